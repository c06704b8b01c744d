/*
 * The first test seeds a pending favorite list and a user selection, starts the app and waits for
 * the server to take them, reading the server's counts through FeedbackTest.serverState(). It then
 * answers a practice question, checks when that answer is sent, and checks that the next
 * statistics reply counts it. The second test checks that values added to a pending list while a
 * send is under way remain after that send clears what it took. The third points the server URL at
 * a closed port and checks the defaults and hidden features the app falls back to.
 */
package com.dalrito.chestionareauto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.dalrito.chestionareauto.activity.LoadingActivity;
import com.dalrito.chestionareauto.activity.PracticeActivity;
import com.dalrito.chestionareauto.activity.TestActivity;
import com.dalrito.chestionareauto.api.GetUrlContentTask;
import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.interfaces.Question;
import com.dalrito.chestionareauto.utility.AdvancedSharedManager;
import com.dalrito.chestionareauto.utility.DataManager;
import com.dalrito.chestionareauto.utility.Manager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * J14: exchanges with the server stand-in at start and during practice; the server unreachable.
 */
public class SyncTest extends AppTest {

    /** A count the server keeps for an id ("correct", "wrong" or "fav"), 0 when it has none. */
    static int count(int id, String what) throws Exception {
        // Scans the server's "counts" array for the matching id. With no entry it returns 0, so
        // before-and-after comparisons also work for ids the server has not seen.
        JSONArray counts = new JSONObject(FeedbackTest.serverState()).getJSONArray("counts");
        for (int i = 0; i < counts.length(); i++)
            if (counts.getJSONObject(i).getInt("id") == id)
                return counts.getJSONObject(i).getInt(what);
        return 0;
    }

    static String barText(Activity a, int id) {
        return ((TextView) a.findViewById(R.id.data_bar).findViewById(id)).getText().toString();
    }

    @Test
    public void startAndPracticeExchangeData() throws Exception {
        // The server's counts carry over from other tests, so the test compares against these
        // starting values rather than zero.
        int fav = count(2, "fav"), fav2 = count(2380, "fav");
        // A fresh id each run, so the later contains check cannot match a selection sent earlier.
        int selection = (int) (System.nanoTime() % 1000000) + 10000;
        prefs().edit().putString("favoritesListNew", "[2, 2380]")
                .putString("userSelectionListNew", "[{\"id\":" + selection + ",\"category\":3}]").commit();
        MainActivityF main = startApp();
        Manager manager = Manager.getInstance(main);
        // the settings string: new-style rating, report button
        assertTrue(manager.isDataSetFinish());
        assertFalse(manager.isShowOldRating());
        assertTrue(manager.isShowReportError());
        // Sending runs in the background; the list turning "[]" is the sign the server took it.
        waitFor(() -> prefs().getString("favoritesListNew", null).equals("[]"));
        assertEquals(fav + 1, count(2, "fav"));
        assertEquals(fav2 + 1, count(2380, "fav"));
        assertEquals("Semne de circulație (A)", waitFor(() -> manager.getQuestionCategories()).get(0).getCategory());
        // with userSelectable the question categories arrive and pending selections go out
        waitFor(() -> prefs().getString("userSelectionListNew", null).equals("[]"));
        // The server's copy uses ", " and ": " spacing while the stored copy has none, so the two
        // checks use different formats.
        assertTrue(FeedbackTest.serverState().contains("{\"id\": " + selection + ", \"category\": 3}"));
        assertTrue(prefs().getString("userSelectionListSent", "").contains("\"id\":" + selection));

        // the first practice question shows its server statistics
        tab(main, 1).findViewById(R.id.start_button).performClick();
        PracticeActivity practice = start(PracticeActivity.class, shadowOf(main).getNextStartedActivity());
        Question q = db().getQuestion(1, "b", "0", true);
        int correct = count(q.getId(), "correct"), wrong = count(q.getId(), "wrong");
        assertEquals(View.VISIBLE, practice.findViewById(R.id.data_bar).getVisibility());
        // textView47 holds the right count and textView48 the wrong count.
        assertEquals(String.valueOf(correct), barText(practice, R.id.textView47));
        assertEquals(String.valueOf(wrong), barText(practice, R.id.textView48));

        // answered right, then sent on the 30th question shown
        for (char c : q.getCorrectAnswer().toCharArray())
            practice.findViewById(c == 'A' ? R.id.answA : c == 'B' ? R.id.answB : R.id.answC).performClick();
        practice.findViewById(R.id.middle_button).performClick();
        // correctData grows by "," plus the id for each right answer.
        assertEquals("," + q.getId(), prefs().getString("correctData", ""));
        // Twenty-seven forward clicks; the idle that follows shows nothing is sent yet, and the
        // next click starts the send.
        for (int shown = 2; shown < 29; shown++)
            practice.findViewById(R.id.right_button).performClick();
        idleFor(500);
        assertEquals("," + q.getId(), prefs().getString("correctData", ""));
        practice.findViewById(R.id.right_button).performClick();
        // correctData is emptied only when the send completes.
        waitFor(() -> prefs().getString("correctData", null).isEmpty());
        assertEquals(correct + 1, count(q.getId(), "correct"));

        // the next statistics reply counts it
        Manager.questionScores = null;
        startApp();
        assertEquals(correct + 1, Manager.getQuestionByID(String.valueOf(q.getId())).getCorrect());
    }

    /** What is recorded while a send is under way stays for the next send. */
    @Test
    public void recordsMadeDuringASendStayPending() throws Exception {
        MainActivityF main = startApp();
        Manager manager = Manager.getInstance(main);
        // Waiting for the categories lets the start's own sends finish first, so they cannot clear
        // the values seeded next.
        waitFor(() -> manager.getQuestionCategories()); // the start's sends are done
        AdvancedSharedManager shared = manager.getSharedManager();
        prefs().edit().putString("favoritesListNew", "[2]").putString("correctData", ",1")
                .putString("userSelectionListNew", "[{\"id\":1,\"category\":3}]").commit();
        // The three sends start without waiting, so the additions right after them happen while
        // they are in flight.
        manager.getDataManager().sendFavoritesData();
        manager.getDataManager().sendQuestionsData();
        manager.getDataManager().sendUserSelectionData();
        shared.addToList(2380, "favoritesListNew");
        shared.simpleAddToList("2", "correctData");
        shared.addUserSelectionToList(2, 3);

        // Each list ends holding only the value added during its send: ",1", favorite 2 and
        // selection 1 are gone, and the new ones remain. A send therefore removes just what it
        // took.
        waitFor(() -> prefs().getString("correctData", "").equals(",2"));
        waitFor(() -> shared.getList("favoritesListNew").equals(java.util.Collections.singletonList(2380)));
        waitFor(() -> prefs().getString("userSelectionListNew", "").equals("[{\"id\":2,\"category\":3}]"));
    }

    /** Server unreachable: the app opens with its defaults, keeps what it could not send. */
    @Test
    public void unreachableServerLeavesDefaults() throws Exception {
        prefs().edit().putString("favoritesListNew", "[2]").putInt("openCounter", 4).commit();
        // every request of the app goes through DataManager's context: give it a closed port
        Context app = RuntimeEnvironment.getApplication();
        Resources r = app.getResources();
        // Only the server_url string is replaced; every other resource comes from the real one.
        Resources closed = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.server_url ? "http://localhost:1/" : super.getString(id);
            }
        };
        Context offline = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return closed;
            }
        };
        // Called before the loading screen starts, so the requests use the wrapped context.
        DataManager.getInstance(offline);
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idleFor(600);
        Intent intent = waitFor(() -> shadowOf(loading).getNextStartedActivity());
        // requests run in order: the last one's empty reply means all have failed
        String[] last = new String[1];
        GetUrlContentTask task = new GetUrlContentTask(offline);
        task.setDatabaseCallbackResult((result, tag) -> last[0] = result);
        task.execute("get_app_data.php", "last");
        // An empty reply marks a failed request.
        assertEquals("", waitFor(() -> last[0]));

        MainActivityF main = start(MainActivityF.class, intent);
        Manager manager = Manager.getInstance(main);
        // Neither the settings nor the statistics reply arrived, so both stay unset.
        assertFalse(manager.isDataSetFinish());
        assertNull(Manager.questionScores);
        // The favorite that could not be sent stays pending.
        assertEquals("[2]", prefs().getString("favoritesListNew", ""));
        // by default the rating prompt is the old star dialog; a star stops it for good
        Dialog stars = ShadowDialog.getLatestDialog();
        assertEquals(manager.getReviewMessage(), ((TextView) stars.findViewById(R.id.textView34)).getText().toString());
        // Pressing the star closes the dialog and stores showagain as false.
        stars.findViewById(R.id.imageButton3).performClick();
        idleFor(100);
        assertFalse(stars.isShowing());
        assertFalse(prefs().getBoolean("showagain", true));
        // a low rating offers the feedback form
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.send_feedback).getVisibility());
        sheet.findViewById(R.id.button8).performClick();
        idleFor(100);
        assertEquals("Trimite o sugestie", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView32)).getText().toString());
        // the exam screen: no report button, no statistics bar
        TestActivity exam = ExamAppTest.startExam(main, R.id.b_button);
        assertEquals(View.GONE, exam.findViewById(R.id.report_error).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.data_bar).getVisibility());
    }
}
