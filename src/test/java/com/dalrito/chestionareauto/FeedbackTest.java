/*
 * Drives the feedback paths against the local test server and reads back its debug state to prove
 * what arrived. Error reports come from the exam screen or from the failed exam's result list, and
 * suggestions come from the settings tab. Each form is filled and sent through send, which waits
 * for the toast that follows the attempt. The rating sheet is checked against the stored open
 * counter and against a rating already left.
 */
package com.dalrito.chestionareauto;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrito.chestionareauto.activity.TestActivity;
import com.dalrito.chestionareauto.fragment.FinishFragment;
import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.utility.Manager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12: error report and suggestion forms sent to the server; the rating prompt.
 */
public class FeedbackTest extends AppTest {

    /**
     * Reads the whole debug state body as one string: the \A delimiter matches only at the start
     * of input, so next() returns everything, and try-with-resources closes the stream.
     */
    static String serverState() throws Exception {
        try (InputStream in = new URL("http://localhost:8765/debug/state").openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Presses "Trimite" with the text; returns the form once the reply arrived or it closed. */
    static void send(Dialog form, String text) throws Exception {
        ((TextView) form.findViewById(R.id.editText2)).setText(text);
        // Clears the last toast so the wait below ends only on the toast this send produces, not
        // on one left by an earlier attempt.
        ShadowToast.reset();
        form.findViewById(R.id.likeBtn).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void reportAndSuggestionReachTheServer() throws Exception {
        MainActivityF main = startApp();
        Manager.getInstance(main).setShowReportErrorHint(true);
        TestActivity exam = ExamAppTest.startExam(main, R.id.b_button);
        // the hint shows once, next to the report button of the first question without an image
        idleFor(800);
        // Moves back one question at a time, at most 20 times, until the hint preference turns
        // false, which happens once the hint has been shown; the 800 ms idles give it time to
        // appear.
        for (int i = 0; i < 20 && prefs().getBoolean(Manager.SHOW_REPORT_ERROR_PREF, true); i++) {
            exam.findViewById(R.id.left_button).performClick();
            idleFor(800);
        }
        PopupWindow hint = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(hint.isShowing());
        assertEquals("Raportează întrebare greșită. Mulțumim!", ((TextView) hint.getContentView()).getText().toString());
        hint.dismiss();
        String id = String.valueOf(SettingsTest.current().getId());
        View report = exam.findViewById(R.id.report_error);
        assertEquals(View.VISIBLE, report.getVisibility());
        report.performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Intrebarea: " + id, ((TextView) form.findViewById(R.id.textView34)).getText().toString());
        // An empty message is refused before anything is sent, and the form stays open.
        send(form, "");
        assertEquals("Message field is empty", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        // Diacritics and the characters &, =, # and + check that the text reaches the server
        // unaltered; the nanoTime suffix makes the match below specific to this run.
        String text = "Răspunsul corect e greșit: ț ș î â & id=1 #2 + " + System.nanoTime();
        send(form, text);
        assertEquals("Message sent. Thank you.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());
        assertTrue(serverState().contains("{\"id\": \"" + id + "\", \"text\": \"" + text + "\"}"));

        // the suggestion form from the settings tab; the server refuses a blank text
        tab(main, 5).findViewById(R.id.button17).performClick();
        form = ShadowDialog.getLatestDialog();
        assertEquals("Trimite o sugestie", ((TextView) form.findViewById(R.id.textView32)).getText().toString());
        send(form, "");
        assertEquals("Suggestion field is empty", ShadowToast.getTextOfLatestToast());
        // Spaces pass the form's own empty check but the server refuses them, which gives the
        // connection-error toast while the form stays open.
        send(form, "   ");
        assertEquals("Error occurred. Check internet connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        text = "Mai multe întrebări cu semne & app=x #1 + 2, vă rog " + System.nanoTime();
        send(form, text);
        assertFalse(form.isShowing());
        ExamAppTest.startExam(main, R.id.b_button);
        idleFor(800);
        // Starting another exam shows no new popup, so the report hint appears only once.
        assertSame(hint, shadowOf(main.getApplication()).getLatestPopupWindow());
        assertTrue(serverState().contains("{\"app\": \"com.dalrito.chestionareauto\", \"message\": \"" + text + "\"}"));
    }

    /** The report button on the failed exam's question list opens the form on that screen. */
    @Test
    public void reportFromTheExamResultList() throws Exception {
        MainActivityF main = startApp();
        // Turns off showAnswer before the five wrong answers that end the exam as failed; the
        // result screen is then the next started activity.
        prefs().edit().putBoolean("showAnswer", false).commit();
        TestActivity exam = ExamAppTest.startExam(main, R.id.b_button);
        for (int i = 0; i < 5; i++)
            SettingsTest.answerWrong(exam);
        FinishFragment result = start(FinishFragment.class, shadowOf(main.getApplication()).getNextStartedActivity());
        RecyclerView list = result.findViewById(R.id.list);
        // Lays the list out by hand, since without a layout pass the RecyclerView has no child
        // rows to click.
        list.layout(0, 0, 480, 2000);
        View first = list.getChildAt(0);
        first.findViewById(R.id.report_error).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Intrebarea: " + ExamAppTest.exam().getQuestion(0).getId(),
                ((TextView) form.findViewById(R.id.textView34)).getText().toString());
    }

    /** Rates 5 and 5 from the server: the prompt shows on open 5, 10, 15..., as the sheet. */
    @Test
    public void ratingPromptFollowsTheOpenCounter() throws Exception {
        // A stored counter of 5 brings no dialog on this start, while 10 on the next start brings
        // the sheet in its rating form.
        prefs().edit().putInt("openCounter", 5).commit();
        MainActivityF main = startApp();
        assertNull(ShadowDialog.getLatestDialog());

        prefs().edit().putInt("openCounter", 10).commit();
        main = start(MainActivityF.class, main.getIntent());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.rating).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.close_app).getVisibility());
        sheet.findViewById(R.id.button4).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.leave_rating).getVisibility());
        sheet.findViewById(R.id.button6).performClick();
        idleFor(100);
        assertEquals("market://details?id=com.dalrito.chestionareauto", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(sheet.isShowing());

        // rated: never again, even in a new process at the cadence
        set("utility.ReviewManager", "showReview", true);
        prefs().edit().putInt("openCounter", 15).commit();
        start(MainActivityF.class, main.getIntent());
        assertSame(sheet, ShadowDialog.getLatestDialog());
    }
}
