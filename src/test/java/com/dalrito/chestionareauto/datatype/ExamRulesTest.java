/*
 * Tests Exam on small exams built by a helper, where each question expects "AC". The tests check
 * that an answer counts only once, that an exam fails at each category's limit of wrong answers,
 * and how long each category's exam lasts. They also check the walk to the next question and a
 * JSON round trip. Each test builds its own exams, so no state passes between them.
 */
package com.dalrito.chestionareauto.datatype;

import com.dalrito.chestionareauto.AppTest;
import com.dalrito.chestionareauto.enums.ExamType;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.*;

/** The rules of datatype.Exam that the exam, its result and the history rest on. */
public class ExamRulesTest extends AppTest {

    /**
     * Ids start at 1 while the tests address questions by position from 0, so position i holds id
     * i + 1.
     */
    private static Exam exam(String category, int questions) {
        Exam exam = new Exam();
        exam.setCategory(category);
        for (int id = 1; id <= questions; id++) {
            AnsweredQuestion q = new AnsweredQuestion();
            q.setId(id);
            q.setCorrectAnswer("AC");
            exam.addQuestion(q);
        }
        return exam;
    }

    @Test
    public void answerCountsOnceAndExamFailsAtCategoryLimit() {
        Exam exam = exam("b", 3);
        assertTrue(exam.answerQuestion(0, "AC"));
        // A second answer to an answered position still returns true, yet the first answer and all
        // counts stay as they were.
        assertTrue(exam.answerQuestion(0, "B"));
        assertEquals("AC", exam.getQuestion(0).getUserAnswer());
        assertEquals(1, exam.getAnsweredQuestions());
        assertEquals(1, exam.getCorrectAnswers());
        assertEquals(0, exam.getWrongAnswers());

        // For each category, the number of wrong answers that fails the exam and its time in
        // minutes. getExamTime is in milliseconds, so b's 30 minutes give 1,800,000.
        String[] categories = {"a", "b", "e"};
        int[] limits = {4, 5, 3};
        int[] minutes = {20, 30, 10};
        for (int c = 0; c < 3; c++) {
            exam = exam(categories[c], 8);
            assertEquals(minutes[c] * 60000, exam.getExamTime());
            // The exam still passes before each wrong answer, so it fails exactly at the limit:
            // for a, at the fourth wrong answer.
            for (int i = 0; i < limits[c]; i++) {
                assertTrue(exam.isPassed());
                assertFalse(exam.answerQuestion(i, "A"));
            }
            assertFalse(categories[c], exam.isPassed());
        }
    }

    @Test
    public void nextQuestionWrapsAndSkipsAnsweredOnes() {
        Exam exam = exam("b", 4);
        // From -1 the next question is position 0, id 1.
        exam.setCurrentQuestion(-1);
        assertEquals(1, exam.getNextQuestion().getId());
        exam.answerQuestion(1, "AC");
        exam.answerQuestion(2, "AC");
        // With positions 1 and 2 answered, the walk from position 0 skips to position 3 (id 4),
        // then wraps to position 0 (id 1).
        assertEquals(4, exam.getNextQuestion().getId());
        assertEquals(1, exam.getNextQuestion().getId());
        // Without a position, the answer goes to the current question, position 0, which leaves
        // position 3 as the last unanswered one.
        exam.answerQuestion("AC");
        exam.answerQuestion(3, "B");
        assertTrue(exam.finishedExam());
        assertNull(exam.getNextQuestion());
        // a reviewed exam steps through answered questions too
        exam.setExamType(ExamType.REVISION);
        // The walk stopped at position 0, so the next question in review is position 1, id 2.
        assertEquals(2, exam.getNextQuestion().getId());
    }

    @Test
    public void jsonRoundTripKeepsAnswersAndDate() throws Exception {
        Exam exam = exam("e", 3);
        exam.answerQuestion(0, "AC");
        exam.answerQuestion(2, "B");
        exam.setMinutes(7);
        exam.setPassed(false);
        // A fixed millisecond date lets the round-tripped date be compared exactly.
        exam.setDate(new Date(1767225600000L));

        Exam back = new Exam().fromJSON(new JSONObject(exam.toJSON().toString()), false);
        assertEquals(exam.getDate(), back.getDate());
        assertEquals("e", back.getCategory());
        // The limit 3 comes from category e, as in the first test.
        assertEquals(3, back.getMaxWrongAnswers());
        assertEquals(7, back.getMinutes());
        assertFalse(back.isPassed());
        assertEquals(1, back.getCorrectAnswers());
        assertEquals(1, back.getWrongAnswers());
        assertEquals(2, back.getAnsweredQuestions());
        // Two of three questions are answered, so the exam is not finished.
        assertFalse(back.finishedExam());
        // The unanswered middle question reads back with an empty answer.
        String[] answers = {"AC", "", "B"};
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, back.getQuestion(i).getId());
            assertEquals(answers[i], back.getQuestion(i).getUserAnswer());
        }
    }
}
