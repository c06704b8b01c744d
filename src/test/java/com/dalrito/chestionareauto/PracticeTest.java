/*
 * Exercises practice mode from the practice tab. It covers the category spinner and counters,
 * answer checking with the correct and wrong ids stored in preferences, moving between questions,
 * and resuming at the stored position. It also checks that the hard order needs the purchase flag
 * and follows Manager's question scores. Category picks made on questions must be stored and then
 * sent to the test server once enough questions have been shown. The helpers build the stored pick
 * text and count its occurrences in the server state.
 */
package com.dalrito.chestionareauto;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.dalrito.chestionareauto.datatype.QuestionCategory;
import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.utility.Manager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** J4 practice: the practice tab, then PracticeActivity. */
public class PracticeTest extends ScreenTest {

    @Test
    public void practiceChecksAnswersMovesAndContinuesAtStoredPosition() throws Exception {
        ActivityController<MainActivityF> main = startMain();
        View select = tab(main.get(), 1);
        Spinner spinner = select.findViewById(R.id.spinner2);
        // The spinner has five entries: the first covers all groups with 40 questions and the
        // second a group of 6; choosing the second sets that count on the tab.
        assertEquals("Toate implicit 40", spinner.getAdapter().getItem(0));
        assertEquals("Mecanică și conducere ecologică (B) 6", spinner.getAdapter().getItem(1));
        assertEquals(5, spinner.getAdapter().getCount());
        spinner.setSelection(1);
        idleFor(100);
        assertEquals("6", text(select, R.id.text_1_value));
        assertEquals("Începe pregătirea", text(select, R.id.start_button));

        Activity practice = open(main.get(), select.findViewById(R.id.start_button));
        assertEquals(View.GONE, practice.findViewById(R.id.category_spinner).getVisibility());
        // question(n) reads position n of the group chosen above, so the screen must follow the
        // database order.
        assertTrue(text(practice, R.id.descriptionData).startsWith("1. " + question(1).getQuestion()));
        practice.findViewById(R.id.middle_button).performClick();
        // Checking with no option marked only shows a toast.
        assertEquals("Este necesar cel puțin un răspuns!", ShadowToast.getTextOfLatestToast());
        answer(practice, question(1).getCorrectAnswer());
        assertTrue(text(practice, R.id.descriptionData).startsWith("2. " + question(2).getQuestion()));
        // The number buttons show the neighbours of the current question, 1 and 3 for question 2.
        assertEquals("1", text(practice, R.id.left_number_button));
        assertEquals("3", text(practice, R.id.right_number_button));
        Manager manager = Manager.getInstance(practice);
        // Correct ids are kept as a string with a comma before each id, here only the first
        // question's.
        assertEquals("," + question(1).getId(), manager.getSharedManager().getString("correctData", ""));

        answer(practice, "A"); // question 2 is C: shows the correct answer and stays
        assertEquals(View.VISIBLE, practice.findViewById(R.id.wrong_answer).getVisibility());
        assertEquals("," + question(2).getId(), manager.getSharedManager().getString("wrongData", ""));
        practice.findViewById(R.id.left_button).performClick();
        practice.findViewById(R.id.left_button).performClick(); // bounces at the start
        assertTrue(text(practice, R.id.descriptionData).startsWith("2. "));
        practice.findViewById(R.id.right_button).performClick();
        // The position stored under b7practice is now 3, the question on screen.
        assertEquals(3, manager.getSharedManager().getInt("b7practice", 0));
        practice.finish();

        // Pausing and resuming the main screen refreshes the tab from that stored position.
        main.pause().resume();
        assertEquals("Continuă pregătirea", text(select, R.id.start_button));
        assertEquals("3", text(select, R.id.text_2_value));
        Activity again = open(main.get(), select.findViewById(R.id.start_button));
        assertTrue(text(again, R.id.descriptionData).startsWith("3. " + question(3).getQuestion()));

        // Reset puts the stored position back to 0 and the button back to its start label.
        select.findViewById(R.id.reset).performClick();
        assertEquals("Începe pregătirea", text(select, R.id.start_button));
        assertEquals(0, manager.getSharedManager().getInt("b7practice", -1));
    }

    @Test
    public void hardOrderIsPaidAndStartsAtFirstOrderedQuestion() throws Exception {
        ActivityController<MainActivityF> main = startMain();
        View select = tab(main.get(), 1);
        assertEquals(View.VISIBLE, select.findViewById(R.id.constraintLayout2).getVisibility());
        select.findViewById(R.id.button2).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // unpaid: the paid-version message
        Activity normal = open(main.get(), select.findViewById(R.id.start_button));
        // The -9 default tells a missing extra apart from the normal order 0.
        assertEquals(0, normal.getIntent().getIntExtra("order", -9)); // normal order kept

        // With the purchase flag set, the same button turns the hard order on.
        Manager.setPurchased(true);
        select.findViewById(R.id.button2).performClick();
        Activity hard = open(main.get(), select.findViewById(R.id.start_button));
        assertEquals(1, hard.getIntent().getIntExtra("order", -9));
        // The expected order, read from Manager's question scores for group b; the first two
        // screens must show these questions in turn.
        java.util.ArrayList<com.dalrito.chestionareauto.datatype.QuestionScore> ordered =
                Manager.getQuestionScores("b", db().getCategoryIds("b", "0"), 1);
        for (int i = 0; i < 2; i++) {
            int id = Integer.parseInt(ordered.get(i).getId());
            assertEquals((i + 1) + ". " + db().getQuestion(id, "", false).getQuestion(), text(hard, R.id.descriptionData));
            hard.findViewById(R.id.right_button).performClick();
        }

        assertEquals(View.VISIBLE, select.findViewById(R.id.question_order).getVisibility());
        Activity byCategory = open(main.get(), select.findViewById(R.id.button16));
        assertEquals("yes", byCategory.getIntent().getStringExtra("userSelect"));
        assertTrue(text(byCategory, R.id.descriptionData).startsWith("3. ")); // the position of group b

        // a stored position past a shorter ordered list: its last entry, and back moves from there
        Manager.questionScores = new java.util.ArrayList<>(ordered.subList(0, 5));
        prefs().edit().putInt("bpractice", 20).commit();
        Activity shorter = open(main.get(), select.findViewById(R.id.start_button));
        assertEquals("5. " + db().getQuestion(Integer.parseInt(ordered.get(4).getId()), "", false).getQuestion(), text(shorter, R.id.descriptionData));
        shorter.findViewById(R.id.left_button).performClick();
        assertEquals("4. " + db().getQuestion(Integer.parseInt(ordered.get(3).getId()), "", false).getQuestion(), text(shorter, R.id.descriptionData));
    }

    @Test
    public void categoryPickerStoresPicksOfShownQuestionsAndSendsThem() throws Exception {
        ActivityController<MainActivityF> main = startMain();
        Activity practice = open(main.get(), tab(main.get(), 1).findViewById(R.id.button16));
        java.util.List<QuestionCategory> categories = Manager.getInstance(practice).getQuestionCategories();
        Spinner picker = practice.findViewById(R.id.category_spinner);
        assertEquals(View.VISIBLE, picker.getVisibility());
        assertEquals("Selectează categoria", picker.getSelectedItem());
        // Expected stored pairs for the picks on questions 1 and 3; the server counts are taken
        // first so that only new sends are measured.
        String first = pair(1, categories.get(1)), third = pair(3, categories.get(0));
        int sentFirst = occurrences(first), sentThird = occurrences(third);

        picker.setSelection(1);
        idleFor(100);
        practice.findViewById(R.id.right_button).performClick();
        idleFor(100);
        assertEquals("Selectează categoria", picker.getSelectedItem()); // question 2 left on the hint
        practice.findViewById(R.id.right_button).performClick();
        idleFor(100);
        picker.setSelection(0);
        idleFor(100);
        // The stored list holds the pick for question 3 ahead of the one for question 1; question
        // 2, left on the hint, has no entry.
        assertEquals("[" + third + "," + first + "]", prefs().getString("userSelectionListNew", "").replace(" ", ""));

        // Moving on to the 30th question empties the stored list, after which each pair must
        // appear once more in the server state.
        for (int shown = 3; shown < 30; shown++)
            practice.findViewById(R.id.right_button).performClick();
        waitFor(() -> prefs().getString("userSelectionListNew", null).equals("[]"));
        assertEquals(sentFirst + 1, occurrences(first));
        assertEquals(sentThird + 1, occurrences(third));
    }

    /** A (question at position, category) selection as stored and as the server state lists it, spaces left out. */
    static String pair(int position, QuestionCategory category) {
        // Builds the JSON object for the question at that position in group "0"; occurrences
        // strips spaces from the server state so it compares with this.
        return "{\"id\":" + question(position, "0").getId() + ",\"category\":" + category.getId() + "}";
    }

    static int occurrences(String pair) throws Exception {
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // is the match count: "xPyP" split on P gives three pieces, two matches.
        return FeedbackTest.serverState().replace(" ", "").split(java.util.regex.Pattern.quote(pair), -1).length - 1;
    }

    static com.dalrito.chestionareauto.interfaces.Question question(int position) {
        // Position in group "7" of category b, the group used by the first practice test.
        return question(position, "7");
    }

    static com.dalrito.chestionareauto.interfaces.Question question(int position, String category) {
        return db().getQuestion(position, "b", category, true);
    }

}
