/*
 * Walks the main screen. Each of its six tabs must hold the expected fragment, and the toolbar and
 * entry buttons start the store, share, legislation and favorites screens. Back raises a close
 * sheet whose two buttons keep or end the app. The exam-date field then goes from its prompt to a
 * countdown and a tomorrow message. Once the date is past, it shows a question whose answer is
 * sent to the test server together with the stored pass and fail counts.
 */
package com.dalrito.chestionareauto;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrito.chestionareauto.activity.FavoritesActivity;
import com.dalrito.chestionareauto.fragment.ExamSelectFragment;
import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.fragment.PracticeSelectFragment;
import com.dalrito.chestionareauto.fragment.SettingsFragment;
import com.dalrito.chestionareauto.fragment.SignFragment;
import com.dalrito.chestionareauto.fragment.StatisticsFragment;
import com.dalrito.chestionareauto.fragment.TestSelectFragment;
import com.dalrito.chestionareauto.legislationView.LegislationActivity;
import com.dalrito.chestionareauto.utility.AdvancedSharedManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2 main screen and J13 exam date.
 */
public class MainScreenTest extends AppTest {

    @Test
    public void tabsEntriesAndCloseSheet() throws Exception {
        MainActivityF main = startApp();
        Class<?>[] tabs = {TestSelectFragment.class, PracticeSelectFragment.class, ExamSelectFragment.class,
                StatisticsFragment.class, SignFragment.class, SettingsFragment.class};
        // Index i of tabs must match the fragment at tab i, and that fragment must be visible once
        // its tab is selected.
        for (int i = 0; i < tabs.length; i++) {
            tab(main, i);
            assertEquals(tabs[i], fragment(main, i).getClass());
            assertTrue(fragment(main, i).isVisible());
        }

        main.findViewById(R.id.rate_toolbar).performClick();
        assertEquals("market://details?id=com.dalrito.chestionareauto", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.share_toolbar).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        main.findViewById(R.id.legislation_button).performClick();
        // Each entry button's intent is started so its own layout can be checked: the legislation
        // tabs here, the favorites question layout below.
        assertNotNull(start(LegislationActivity.class, shadowOf(main).getNextStartedActivity()).findViewById(R.id.tabs));
        main.findViewById(R.id.favorites_button).performClick();
        assertNotNull(start(FavoritesActivity.class, shadowOf(main).getNextStartedActivity()).findViewById(R.id.question_model_layout));

        // Back: the close sheet; "Rămâi" keeps the app, "Ieși din aplicație" ends it
        main.onBackPressed();
        idleFor(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.close_app).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.rating).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.send_feedback).getVisibility());
        // button7 is the stay button: the sheet closes and the activity keeps running.
        sheet.findViewById(R.id.button7).performClick();
        idleFor(100);
        assertFalse(sheet.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        idleFor(100);
        // button10 ends the app: the activity finishes and the process is marked killed.
        ShadowDialog.getLatestDialog().findViewById(R.id.button10).performClick();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void examDateCountdownThenHowItWent() throws Exception {
        MainActivityF main = startApp();
        TextView date = main.findViewById(R.id.exam_date);
        assertEquals("Selectează data examenului", date.getText().toString());
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        long now = System.currentTimeMillis();
        // The earliest date allowed is a week from now; the 60 s delta absorbs the time spent
        // between the click and this reading.
        assertEquals(now + 7 * DateUtils.DAY_IN_MILLIS, picker.getDatePicker().getMinDate(), 60000);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 10);
        // Ten days ahead, above the one-week minimum, gives the countdown text.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals("Mai sunt 10 zile până la examen.\nData examenului: " + new SimpleDateFormat("dd/MM/yyyy").format(day.getTime()),
                date.getText().toString());
        // an exam late tomorrow is tomorrow, whatever the hour now
        Calendar tomorrow = Calendar.getInstance();
        // Days are counted by calendar date: at 08:00 today an exam at 23:59 tomorrow is nearly 40
        // hours away, yet it must read as tomorrow.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 23);
        tomorrow.set(Calendar.MINUTE, 59);
        prefs().edit().putLong(AdvancedSharedManager.EXAM_DATE, tomorrow.getTimeInMillis()).commit();
        // Restarting the activity rereads the stored exam date.
        main = start(MainActivityF.class, main.getIntent());
        assertEquals("Mâine este examenul auto.\n După examen spune-ne cum a fost.", text(main, R.id.exam_date));

        // the date is past; with no finished exam the answer is not sent and the date stays
        prefs().edit().putLong(AdvancedSharedManager.EXAM_DATE, now - DateUtils.DAY_IN_MILLIS).commit();
        main = start(MainActivityF.class, main.getIntent());
        assertEquals("Cum a fost la examen?", ((TextView) main.findViewById(R.id.exam_date)).getText().toString());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no finished exam stored, the positive answer sends nothing: no thanks dialog
        // follows and the date is kept.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertSame(ask, ShadowDialog.getLatestDialog());
        assertEquals(now - DateUtils.DAY_IN_MILLIS, prefs().getLong(AdvancedSharedManager.EXAM_DATE, 0));

        // Unique per run and between 1 and 100000, so the server-state match below can only come
        // from this send.
        int passed = (int) (now % 100000) + 1;
        prefs().edit().putInt("passedTests", passed).putInt("failedTests", 3).commit();
        main = start(MainActivityF.class, main.getIntent());
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Nu am promovat", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits until the stored exam date is cleared to 0, which follows the negative answer.
        waitFor(() -> prefs().getLong(AdvancedSharedManager.EXAM_DATE, -1) == 0);
        Dialog thanks = ShadowDialog.getLatestDialog();
        Button ok = thanks.findViewById(R.id.likeBtn);
        assertEquals("Mulțumim pentru răspuns!", ok.getText().toString());
        ok.performClick();
        assertFalse(thanks.isShowing());
        // The answer goes out with the stored pass and fail counts, and the negative choice
        // arrives as exam_result 0.
        assertTrue(FeedbackTest.serverState().contains("{\"correct\": " + passed + ", \"wrong\": 3, \"question_correct\": 0, \"question_wrong\": 0, \"exam_result\": 0}"));
    }
}
