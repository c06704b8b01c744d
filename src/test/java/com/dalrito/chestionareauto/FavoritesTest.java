/*
 * Checks the favorites flow end to end. With none saved, the favorites screen shows its
 * placeholder. Hearts set on practice questions are counted and stay set while moving between
 * questions, while a legislation article's heart is kept out of the question count. The favorites
 * screen then lists the saved questions in the order they were added and moves on after a correct
 * answer.
 */
package com.dalrito.chestionareauto;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dalrito.chestionareauto.fragment.MainActivityF;

import org.junit.Test;

import static org.junit.Assert.*;

/** J5 favorites: the heart buttons on a question screen and a legislation row, then FavoritesActivity. */
public class FavoritesTest extends ScreenTest {

    @Test
    public void favoritesAddedOnQuestionsAreBrowsedAndAnswered() throws Exception {
        MainActivityF main = startApp();
        Activity none = open(main, main.findViewById(R.id.favorites_button));
        assertEquals(View.VISIBLE, none.findViewById(R.id.nQuestions).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.include).getVisibility());

        Activity practice = open(main, tab(main, 1).findViewById(R.id.start_button));
        // Drops the three-character position prefix such as "1. ", so the text can be matched
        // later when the favorites screen numbers it again.
        String first = text(practice, R.id.descriptionData).substring(3);
        practice.findViewById(R.id.add_favorite).performClick();
        assertEquals(View.VISIBLE, practice.findViewById(R.id.remove_favorite).getVisibility());
        assertEquals("1", text(practice, R.id.textView56));
        practice.findViewById(R.id.right_button).performClick();
        assertEquals("1", text(practice, R.id.textView56));
        String second = text(practice, R.id.descriptionData).substring(3);
        practice.findViewById(R.id.add_favorite).performClick();
        practice.findViewById(R.id.right_button).performClick();
        practice.findViewById(R.id.add_favorite).performClick();
        // Adding and then removing the heart on the third question leaves it out, so only the
        // first two questions are favorites.
        practice.findViewById(R.id.remove_favorite).performClick();
        assertEquals(View.VISIBLE, practice.findViewById(R.id.add_favorite).getVisibility());
        assertEquals("2", text(practice, R.id.textView56)); // moves leave the counter alone

        Activity legislation = open(main, main.findViewById(R.id.legislation_button));
        Activity chapter = open(legislation, legislation.findViewById(R.id.l1));
        // Hearts the first article of chapter 1; the toolbar total below still reads 2, so this
        // favorite is not counted as a question.
        list(chapter, R.id.list).getChildAt(0).findViewById(R.id.imageView14).performClick();

        Activity favorites = open(main, main.findViewById(R.id.favorites_button));
        assertEquals("Total întrebările favorite: 2", ((Toolbar) favorites.findViewById(R.id.toolbar)).getSubtitle());
        assertEquals("1. " + first, text(favorites, R.id.descriptionData));
        // A correct answer to the first favorite moves the screen on to the second.
        answer(favorites, db().getQuestion(1, "b", true).getCorrectAnswer());
        assertEquals("2. " + second, text(favorites, R.id.descriptionData));
        favorites.findViewById(R.id.right_button).performClick(); // bounces at the end
        assertEquals("1. " + first, text(favorites, R.id.descriptionData));
        assertEquals("0", text(favorites, R.id.textView56));
    }
}
