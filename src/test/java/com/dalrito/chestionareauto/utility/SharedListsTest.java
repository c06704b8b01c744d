/*
 * Checks the list storage of the shared managers on Robolectric's application. Lists are read from
 * strings such as "[3, 7, 3]" under a key. The first test covers adding to several keys at once,
 * removal, the correct-answer lists and the favorites filter. The second waits for Manager's data,
 * then lowers the exam history limit and fills the history past it.
 */
package com.dalrito.chestionareauto.utility;

import android.app.Activity;

import com.dalrito.chestionareauto.AppTest;
import com.dalrito.chestionareauto.datatype.Exam;
import com.dalrito.chestionareauto.datatype.UserSelection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.*;

/** The list storage of BaseSharedManager / AdvancedSharedManager. */
public class SharedListsTest extends AppTest {

    @Test
    public void intListsAndCorrectAnswerLists() {
        AdvancedSharedManager shared = AdvancedSharedManager.getInstance(RuntimeEnvironment.getApplication());
        // 3 is not yet in k, so it is added to both k and k2 and the call returns true. The second
        // call returns false because 3 is already in k, and k3 stays empty.
        assertTrue(shared.addToList(3, "k", "k2"));
        assertFalse(shared.addToList(3, "k", "k3"));
        assertEquals(Arrays.asList(3), shared.getList("k"));
        assertEquals(Arrays.asList(3), shared.getList("k2"));
        assertEquals(Collections.emptyList(), shared.getList("k3"));
        shared.putString("k", "[3, 7, 3]").commit();
        // Removal drops every 3, duplicates included, and returns what is left.
        assertEquals(Arrays.asList(7), shared.removeFromList(3, "k"));
        assertEquals(Arrays.asList(7), shared.getList("k"));
        shared.emptyList("k");
        assertEquals(Collections.emptyList(), shared.getList("k"));
        // new to the first list: added to both others, whatever the second held
        shared.putString("k2", "[4]").commit();
        assertTrue(shared.addToList(4, "k", "k2", "k3"));
        // k3 receives 4 although k2 already held it.
        assertEquals(Arrays.asList(4), shared.getList("k3"));

        // correct once, then twice; a wrong answer drops it from the first list only
        shared.simpleAddToList(5, "correctData");
        assertEquals(Arrays.asList(5), shared.getList("correctOnce"));
        assertEquals(Collections.emptyList(), shared.getList("correctTwice"));
        // A second correct answer also puts 5 in correctTwice.
        shared.simpleAddToList(5, "correctData");
        assertEquals(Arrays.asList(5), shared.getList("correctTwice"));
        shared.simpleAddToList(5, "wrongData");
        assertEquals(Collections.emptyList(), shared.getList("correctOnce"));
        assertEquals(Arrays.asList(5), shared.getList("correctTwice"));
        // The data keys keep every answer as a comma-led string, so two correct answers give
        // ",5,5".
        assertEquals(",5,5", shared.getString("correctData", ""));
        assertEquals(",5", shared.getString("wrongData", ""));

        // favorites keep only question ids: below 2374 and 3049-3390
        shared.putString("favoritesList", "[5, 2373, 2374, 3048, 3049, 3390, 3391]").commit();
        // 2374, 3048 and 3391 fall outside the ranges and are dropped, and the order of the rest
        // is kept.
        assertEquals(Arrays.asList(5, 2373, 3049, 3390), shared.getFavoritesList("favoritesList"));
    }

    @Test
    public void examHistoryNewestFirstWithinTheLimit() throws Exception {
        Manager manager = Manager.getInstance(Robolectric.buildActivity(Activity.class).get());
        waitFor(manager::isDataSetFinish); // the server's settings, limit 60, come first
        // The limit is set after the wait, so 2 is the limit in force when the exams are added.
        manager.setExamHistoryLimit(2);
        for (String category : new String[]{"a", "b", "e"}) {
            Exam exam = new Exam();
            exam.setCategory(category);
            exam.setDate(new Date());
            manager.getSharedManager().addExamToList(exam);
        }
        // Three exams against a limit of 2 leave two. Index 0 is the newest, e, and a, the oldest,
        // is gone.
        assertEquals(2, manager.getSharedManager().getList("examsList", Exam.class).size());
        assertEquals("e", manager.getSharedManager().getExamFromList(0).getCategory());
        assertEquals("b", manager.getSharedManager().getExamFromList(1).getCategory());

        // a full list keeps all it holds when the element, skipped as a duplicate, is not added
        UserSelection held = new UserSelection();
        held.setId(7);
        manager.getSharedManager().putString("picks", "[{\"id\":7,\"category\":0},{\"id\":8,\"category\":0}]").commit();
        // Id 7 is already held, so the call returns false, and 8 is not evicted to make room.
        assertFalse(manager.getSharedManager().addToList(held, "picks", UserSelection.class, 2, true, false));
        assertEquals(2, manager.getSharedManager().getList("picks", UserSelection.class).size());
    }
}
