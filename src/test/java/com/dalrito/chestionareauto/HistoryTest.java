/*
 * Checks the history tab using exams stored directly through the preferences. The tab shows its
 * placeholder until a resume reloads the list, which then puts the newest exam first with its
 * category, minutes, date, counts and result. Opening a row replays that exam, answered, in
 * ExamReviewActivity. Repeating it starts a fresh TestActivity on the same questions in the same
 * order, none of them answered.
 */
package com.dalrito.chestionareauto;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrito.chestionareauto.activity.ExamReviewActivity;
import com.dalrito.chestionareauto.activity.TestActivity;
import com.dalrito.chestionareauto.adapter.ExamAdapter;
import com.dalrito.chestionareauto.datatype.Exam;
import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.interfaces.Question;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.*;

/** J7: the history tab lists saved exams; one opens answered and repeats as a new exam. */
public class HistoryTest extends ExamAppTest {

    @Test
    public void historyListsNewestFirstReviewsAndRepeats() throws Exception {
        // Built through an ActivityController so the screen can be paused and resumed later, as
        // when returning from another screen.
        ActivityController<MainActivityF> screen = Robolectric.buildActivity(MainActivityF.class, startApp().getIntent()).setup();
        MainActivityF main = screen.get();
        View history = tab(main, 2);
        assertEquals(View.VISIBLE, history.findViewById(R.id.nQuestions).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.examList).getVisibility());

        // two exams saved as ExamController saves them, the second the newest
        for (String category : new String[]{"a", "e"}) {
            // Category a takes 20 questions and e takes 11; each exam gets one correct and one
            // wrong answer, 4 minutes and the same fixed date.
            Exam exam = db().getExam(category.equals("a") ? 20 : 11, category, false);
            exam.answerQuestion(0, exam.getQuestion(0).getCorrectAnswer());
            exam.answerQuestion(1, wrong(exam.getQuestion(1).getCorrectAnswer()));
            exam.setMinutes(4);
            exam.setDate(new Date(1767225600000L));
            prefs().addExamToList(exam);
        }
        // back on the history tab from another screen
        screen.pause().resume();
        idleFor(100);
        RecyclerView list = history.findViewById(R.id.examList);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.nQuestions).getVisibility());
        View row = list.getChildAt(0);
        assertEquals("Categoria E", text(row, R.id.date3));
        assertEquals("4 minute", text(row, R.id.date2));
        assertEquals(Exam.decodeFormatter.format(new Date(1767225600000L)), text(row, R.id.date));
        // One correct and one wrong answer, as given above.
        assertEquals("1", text(row, R.id.text4));
        assertEquals("1", text(row, R.id.text3));
        assertEquals("Examen promovat", text(row, R.id.passed));
        assertEquals("Categoria A", text(list.getChildAt(1), R.id.date3));

        // Clicking the newest row fires the intent that is started here as ExamReviewActivity.
        row.performClick();
        ExamReviewActivity review = start(ExamReviewActivity.class, next(main));
        // Index 0 holds the category E exam, the last one added.
        Exam saved = prefs().getExamFromList(0);
        assertTrue(text(review, R.id.descriptionData).startsWith("1. " + saved.getQuestion(0).getQuestion()));
        assertEquals(View.VISIBLE, review.findViewById(R.id.correct_answer).getVisibility());
        review.findViewById(R.id.left_button).performClick();
        assertTrue(text(review, R.id.descriptionData).startsWith("2. "));
        // The second question shows the wrong answer given above.
        assertEquals(View.VISIBLE, review.findViewById(R.id.wrong_answer).getVisibility());

        review.findViewById(R.id.repeat_exam).performClick();
        assertTrue(review.isFinishing());
        TestActivity repeat = start(TestActivity.class, next(review));
        assertEquals("11", text(repeat, R.id.totalAnsw));
        assertEquals("0", text(repeat, R.id.wrongAnsw));
        assertTrue(text(repeat, R.id.descriptionData).startsWith("1. " + saved.getQuestion(0).getQuestion()));
        for (int i = 0; i < 11; i++) {
            // exam() is the exam now running; each of its 11 questions must match the saved one by
            // id at the same index and carry no answer.
            Question q = exam().getQuestion(i);
            assertEquals(saved.getQuestion(i).getId(), q.getId());
            assertFalse(q.isAnswered());
        }

        // no saved exam at the index: the placeholder, not the exam last run, and nothing to repeat
        ExamReviewActivity missing = start(ExamReviewActivity.class, new Intent(main, ExamReviewActivity.class).putExtra("index", 5));
        assertEquals(View.VISIBLE, missing.findViewById(R.id.nQuestions).getVisibility());
        assertEquals(View.GONE, missing.findViewById(R.id.repeat_exam).getVisibility());

        // a row bound again to an exam without a date shows no date
        RecyclerView.Adapter undated = new ExamAdapter(main, new ArrayList<>(Collections.singletonList(new Exam())));
        undated.onBindViewHolder(list.getChildViewHolder(row), 0);
        assertEquals("", text(row, R.id.date));
    }
}
