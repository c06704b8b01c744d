/*
 * Sets the counters that TestActivity keeps, opens the statistics tab and reads each card's three
 * values. The answers card shows right, wrong and percent right; the exams card shows passed,
 * failed and percent passed. Pressing reset on the answers card zeroes its values and stored
 * counters, while the exams card keeps its own.
 */
package com.dalrito.chestionareauto;

import android.view.View;

import com.dalrito.chestionareauto.fragment.MainActivityF;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** J8: the statistics tab shows answer and exam totals with their ratio; reset zeroes one card. */
public class StatisticsTest extends ExamAppTest {

    private static List<String> card(View card) {
        // Values in card order: first count, second count, percentage.
        return Arrays.asList(text(card, R.id.text_1_value), text(card, R.id.text_2_value), text(card, R.id.text_3_value));
    }

    @Test
    public void statisticsShowTotalsAndResetZeroesTheCard() throws Exception {
        MainActivityF main = startApp();
        // the counters as TestActivity and ExamController keep them
        prefs().incrementWithValue("correctAnswers", 7);
        prefs().incrementWithValue("wrongAnswers", 3);
        prefs().incrementWithValue("passedTests", 2);
        View statistics = tab(main, 3);
        View exams = statistics.findViewById(R.id.exam_view), answers = statistics.findViewById(R.id.question_view);
        assertEquals("Raport total întrebări", text(answers, R.id.title));
        // 7 right out of 7 + 3 = 10 gives 70 %; 2 passed and 0 failed gives 100 %.
        assertEquals(Arrays.asList("7", "3", "70 %"), card(answers));
        assertEquals(Arrays.asList("2", "0", "100 %"), card(exams));

        answers.findViewById(R.id.reset).performClick();
        // After the reset the third value reads "0" with no percent sign, so 0 of 0 is not shown
        // as a ratio.
        assertEquals(Arrays.asList("0", "0", "0"), card(answers));
        assertEquals(0, prefs().getInt("correctAnswers", -1));
        assertEquals(0, prefs().getInt("wrongAnswers", -1));
        assertEquals(Arrays.asList("2", "0", "100 %"), card(exams));
        assertEquals(2, prefs().getInt("passedTests", 0));
    }
}
