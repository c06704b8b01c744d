/*
 * Seeds three wrong-answer ids the way an exam stores them, opens the revision screen from the
 * statistics tab, and checks that it walks those questions in stored order. A right answer moves
 * on and keeps the id in the list, while a wrong one shows the wrong-answer panel and stays on the
 * question. Each press of the remove button drops the shown question from the stored list and
 * lowers the subtitle count. Once the list is empty, the question area is hidden and the
 * nQuestions view shows.
 */
package com.dalrito.chestionareauto;

import android.view.View;

import com.dalrito.chestionareauto.activity.RevisionActivity;
import com.dalrito.chestionareauto.fragment.MainActivityF;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

/** J6: the statistics button opens the revision of the questions answered wrong in exams. */
public class RevisionTest extends ExamAppTest {

    @Test
    public void revisionAcceptsCorrectAnswerAndRemovesQuestions() throws Exception {
        MainActivityF main = startApp();
        // Ids 1, 2 and 5 are stored, so the subtitle must count 3.
        for (int id : new int[]{1, 2, 5}) // as TestActivity stores a wrong answer
            prefs().addToList(id, "wrongAnswersList");
        tab(main, 3).findViewById(R.id.int_gresite).performClick();
        RevisionActivity revision = start(RevisionActivity.class, next(main));
        assertEquals("Întrebările la care ați răspuns greșit: 3", revision.getSupportActionBar().getSubtitle());
        assertTrue(text(revision, R.id.descriptionData).startsWith("1. " + db().getQuestion(1, "", false).getQuestion()));

        // A right answer moves on to question 2 but keeps id 1 stored, which the later assertion
        // of [1, 5] relies on.
        answer(revision, db().getQuestion(1, "", false).getCorrectAnswer());
        assertTrue(text(revision, R.id.descriptionData).startsWith("2. " + db().getQuestion(2, "", false).getQuestion()));
        answer(revision, wrong(db().getQuestion(2, "", false).getCorrectAnswer()));
        assertEquals(View.VISIBLE, revision.findViewById(R.id.wrong_answer).getVisibility());
        // The screen is still on question 2, so the first remove press takes id 2 out: [1, 2, 5]
        // becomes [1, 5].
        assertTrue(text(revision, R.id.descriptionData).startsWith("2. "));

        revision.findViewById(R.id.removeButton).performClick();
        assertEquals(Arrays.asList(1, 5), prefs().getList("wrongAnswersList"));
        assertEquals("Întrebările la care ați răspuns greșit: 2", revision.getSupportActionBar().getSubtitle());
        // The two remaining ids go with two more presses, leaving the list empty.
        revision.findViewById(R.id.removeButton).performClick();
        revision.findViewById(R.id.removeButton).performClick();
        assertEquals(Collections.emptyList(), prefs().getList("wrongAnswersList"));
        assertEquals(View.VISIBLE, revision.findViewById(R.id.nQuestions).getVisibility());
        assertEquals(View.GONE, revision.findViewById(R.id.include).getVisibility());
    }
}
