/*
 * Drives whole exams through the real screens under Robolectric, from the exam tab through
 * TestActivity to FinishFragment, then reads history, statistics and shared preferences for what
 * was saved. Each test starts from startApp with singletons reset by AppTest. idleFor moves the
 * main looper's clock, which is how the tests reach the answer delay and the exam timer without
 * waiting in real time. exam() reads the running exam so each question can be answered right or
 * wrong on purpose.
 */
package com.dalrito.chestionareauto;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrito.chestionareauto.activity.TestActivity;
import com.dalrito.chestionareauto.datatype.Exam;
import com.dalrito.chestionareauto.fragment.FinishFragment;
import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.interfaces.Question;
import com.dalrito.chestionareauto.utility.AdvancedSharedManager;
import com.dalrito.chestionareauto.utility.Manager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;

/** J3: the exam from the exam tab to its result, saved to history and statistics. */
public class ExamTest extends ExamAppTest {

    /**
     * Category A, unpaid: the hard order is refused with the paid-version message, the exam runs
     * in normal order, all 20 answers are correct, and the pass then shows on the history and
     * statistics tabs.
     */
    @Test
    public void examAnsweredRightPassesAndIsSavedToHistoryAndStatistics() throws Exception {
        MainActivityF main = startApp();
        View select = tab(main, 0);
        select.findViewById(R.id.a_button).performClick();
        assertTrue(text(select, R.id.test_text).startsWith("-20 de întrebări"));
        // unpaid, the hard order is refused and the normal order kept
        select.findViewById(R.id.button2).performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message).contains("versiunea cu plată"));
        select.findViewById(R.id.start_button).performClick();
        Intent intent = next(main);
        // The default 9 makes the check fail when the "order" extra is missing instead of passing
        // by accident.
        assertEquals(0, intent.getIntExtra("order", 9));
        TestActivity test = start(TestActivity.class, intent);
        idleFor(1500);
        assertEquals(Arrays.asList("20", "0", "0"), Arrays.asList(text(test, R.id.totalAnsw), text(test, R.id.correctAnsw), text(test, R.id.wrongAnsw)));
        // After 1.5 s the timer shows 19:5x, so a category A exam starts from 20:00.
        assertTrue(text(test, R.id.countDown).startsWith("19:5"));
        test.findViewById(R.id.middle_button).performClick();
        // Pressing check with no letter selected only shows the toast; the question stays on
        // screen, and the loop below still starts at question 1.
        assertEquals("Este necesar cel puțin un răspuns!", ShadowToast.getTextOfLatestToast());
        for (int i = 1; i <= 20; i++) {
            Question q = exam().getCurrentQuestion();
            assertTrue(text(test, R.id.descriptionData).startsWith(i + ". " + q.getQuestion()));
            boolean image = q.getImage() != null && !q.getImage().isEmpty();
            assertEquals(image ? View.VISIBLE : View.GONE, test.findViewById(R.id.imageView).getVisibility());
            // With the default settings a correct answer moves straight on, so the counters end at
            // 0 left, 20 correct and 0 wrong.
            answer(test, q.getCorrectAnswer());
        }
        assertEquals(Arrays.asList("0", "20", "0"), Arrays.asList(text(test, R.id.totalAnsw), text(test, R.id.correctAnsw), text(test, R.id.wrongAnsw)));

        FinishFragment result = start(FinishFragment.class, next(test));
        // TestActivity finishes itself when it opens the result, so back from the result does not
        // return to the exam.
        assertTrue(test.isFinishing());
        assertEquals("Admis - categoria A\nRăspunsuri corecte: 20", text(result, R.id.result_text));
        RecyclerView questions = result.findViewById(R.id.list);
        assertEquals(20, questions.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, questions.getChildAt(0).findViewById(R.id.correct_answer).getVisibility());

        View statistics = tab(main, 3);
        assertEquals("1", text(statistics.findViewById(R.id.exam_view), R.id.text_1_value));
        // One exam taken and passed gives 100 %; the question view counts the 20 answered
        // questions.
        assertEquals("100 %", text(statistics.findViewById(R.id.exam_view), R.id.text_3_value));
        assertEquals("20", text(statistics.findViewById(R.id.question_view), R.id.text_1_value));
        View row = ((RecyclerView) tab(main, 2).findViewById(R.id.examList)).getChildAt(0);
        assertEquals("Examen promovat", text(row, R.id.passed));
        assertEquals("Categoria A", text(row, R.id.date3));
        assertEquals("20", text(row, R.id.text4));
    }

    /**
     * Category E has 11 questions, and the third wrong answer ends the exam failed, with the
     * correct answer shown for 3 s after each mistake.
     */
    @Test
    public void wrongAnswerShowsCorrectOneAndThirdMistakeFailsCategoryE() throws Exception {
        MainActivityF main = startApp();
        TestActivity test = startExam(main, R.id.e_button);
        assertEquals("11", text(test, R.id.totalAnsw));
        ArrayList<Integer> wrongIds = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Question q = exam().getCurrentQuestion();
            wrongIds.add(q.getId());
            answer(test, wrong(q.getCorrectAnswer()));
            // the correct answer stays shown, buttons locked, for the 3 s delay; then the next
            // question, or the result after the third mistake
            assertEquals(String.valueOf(i), text(test, R.id.wrongAnsw));
            assertEquals(View.VISIBLE, test.findViewById(R.id.wrong_answer).getVisibility());
            assertFalse(test.findViewById(R.id.left_button).isEnabled());
            // 2.9 s of the 3 s delay: the same question is still shown and no activity has
            // started; the last 0.1 s then moves on.
            idleFor(2900);
            assertTrue(text(test, R.id.descriptionData).startsWith(i + "."));
            assertNull(next(test));
            idleFor(100);
            if (i < 3) {
                assertTrue(text(test, R.id.descriptionData).startsWith((i + 1) + "."));
                assertTrue(test.findViewById(R.id.left_button).isEnabled());
            }
        }
        Intent finish = next(test);
        assertFalse(finish.getBooleanExtra("key", true));
        FinishFragment result = start(FinishFragment.class, finish);
        assertEquals("Respins - categoria E\nRăspunsuri corecte: 0", text(result, R.id.result_text));
        // One failed exam and three wrong answers are counted, and the wrong question ids are
        // saved in the order answered.
        assertEquals(1, prefs().getInt("failedTests", 0));
        assertEquals(3, prefs().getInt("wrongAnswers", 0));
        assertEquals(wrongIds, prefs().getList("wrongAnswersList"));
    }

    /**
     * Paid: the hard order is accepted without a dialog and the default category B has 26
     * questions. With "show answer" off, back offers to leave, and the 30-minute timer running out
     * fails the exam.
     */
    @Test
    public void paidHardOrderBackAsksAndTimeOutFails() throws Exception {
        MainActivityF main = startApp();
        Manager.setPurchased(true);
        // commit() writes the setting at once, before the exam reads it.
        Manager.getInstance(null).getSharedManager().putBoolean("showAnswer", false).commit();
        View select = tab(main, 0);
        select.findViewById(R.id.button2).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        select.findViewById(R.id.start_button).performClick();
        Intent intent = next(main);
        assertEquals(1, intent.getIntExtra("order", 0));
        TestActivity test = start(TestActivity.class, intent);
        assertEquals("26", text(test, R.id.totalAnsw));
        // "show answer" off: a wrong answer moves on at once
        answer(test, wrong(exam().getCurrentQuestion().getCorrectAnswer()));
        assertEquals("1", text(test, R.id.wrongAnsw));
        assertTrue(text(test, R.id.descriptionData).startsWith("2."));

        test.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Doriți ieșirea din examen?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The negative button keeps the exam open and its timer running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(test.isFinishing());
        // Thirty minutes of looper time takes the countdown to 00:00, which ends the exam failed.
        idleFor(30 * 60 * 1000);
        assertEquals("00:00", text(test, R.id.countDown));
        Intent finish = next(test);
        assertFalse(finish.getBooleanExtra("key", true));
        // The type extra is lower case; FinishFragment upper-cases it for display.
        assertEquals("b", finish.getStringExtra("type"));
    }

    /**
     * Leaving an exam through the back dialog and destroying its screen must not let the timer
     * save it later as a failed exam.
     */
    @Test
    public void leftExamIsNotSavedWhenItsTimeRunsOut() throws Exception {
        MainActivityF main = startApp();
        View select = tab(main, 0);
        select.findViewById(R.id.start_button).performClick();
        ActivityController<TestActivity> test = Robolectric.buildActivity(TestActivity.class, next(main)).setup();
        test.get().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        assertTrue(test.get().isFinishing());
        // Runs the rest of the lifecycle so the screen is fully gone before the time passes.
        test.pause().stop().destroy();
        // One minute past the 30-minute limit, so a timer still running would already have fired.
        idleFor(31 * 60 * 1000);
        assertTrue(prefs().getList(AdvancedSharedManager.EXAMS_LIST, Exam.class).isEmpty());
        assertEquals(0, prefs().getInt("failedTests", 0));
    }
}
