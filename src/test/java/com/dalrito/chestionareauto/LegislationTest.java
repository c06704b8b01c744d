/*
 * Checks the road-sign and legislation browsers reached from the main screen. The signs tab lists
 * eight groups, and opening one lists its signs. The test server is first told to add favorites to
 * two articles. The legislation chapters on both pager tabs must then order their articles by
 * favorite count, highest first. A heart on an article row raises and lowers its count and adds or
 * removes the article id in the stored favorite lists.
 */
package com.dalrito.chestionareauto;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.utility.AdvancedSharedManager;

import org.junit.Test;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/** J9 road signs and J10 legislation: from the main screen to the list of rows. */
public class LegislationTest extends ScreenTest {

    @Test
    public void signGroupOpensItsSigns() throws Exception {
        MainActivityF main = startApp();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(4);
        idleFor(100);
        RecyclerView groups = main.findViewById(R.id.recycler);
        assertEquals(8, groups.getAdapter().getItemCount());
        View first = groups.getChildAt(0);
        assertEquals("Prioritate", text(first, R.id.signText));
        assertNotNull(((android.widget.ImageView) first.findViewById(R.id.signImage)).getDrawable());

        Activity signs = open(main, first);
        assertEquals("Prioritate", ((android.support.v7.widget.Toolbar) signs.findViewById(R.id.toolbar)).getTitle());
        RecyclerView list = list(signs, R.id.list);
        assertEquals(3, list.getChildCount());
        assertEquals("Drum cu prioritate", text(list.getChildAt(2), R.id.title));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.imageCard).getVisibility());
    }

    @Test
    public void chaptersOfBothTabsListArticlesMostFavoritedFirstAndToggleFavorites() throws Exception {
        // Art. 2 of chapter 1 and Art. 12 of chapter 15 get a favorite on the server
        new URL("http://localhost:8765/api2.php?function=UpdateFavorites&favorites=2375,2408").openStream().close();
        MainActivityF main = startApp();
        Activity legislation = open(main, main.findViewById(R.id.legislation_button));

        Activity chapter1 = open(legislation, legislation.findViewById(R.id.l1));
        assertArticlesByFavorites(list(chapter1, R.id.list), "Art. 2");

        ((ViewPager) legislation.findViewById(R.id.container)).setCurrentItem(1);
        idleFor(100);
        Activity chapter15 = open(legislation, legislation.findViewById(R.id.l15));
        RecyclerView list = list(chapter15, R.id.list);
        assertArticlesByFavorites(list, "Art. 12");

        View row = list.getChildAt(2);
        // Starting count of Art. 11, so each toggle can be checked as a change of exactly one.
        int count = Integer.parseInt(text(row, R.id.textView55));
        int id = 2407; // the articles with no favorite keep their reversed query order: Art. 13, Art. 11
        assertEquals("Art. 11", text(row, R.id.title));
        AdvancedSharedManager prefs = AdvancedSharedManager.getInstance(chapter15);
        row.findViewById(R.id.imageView14).performClick();
        assertEquals(String.valueOf(count + 1), text(row, R.id.textView55));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView15).getVisibility());
        assertTrue(prefs.getList("favoritesList").contains(id));
        assertTrue(prefs.getList("favoritesListNew").contains(id));
        row.findViewById(R.id.imageView15).performClick();
        assertEquals(String.valueOf(count), text(row, R.id.textView55));
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView14).getVisibility());
        assertFalse(prefs.getList("favoritesList").contains(id));
    }

    /** The rows' favorite counts never rise down the list, and the favored article leads. */
    static void assertArticlesByFavorites(RecyclerView list, String top) {
        // Collects the count shown on each laid-out row, top first.
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            counts.add(Integer.parseInt(text(list.getChildAt(i), R.id.textView55)));
        assertEquals(top, text(list.getChildAt(0), R.id.title));
        // The first row must have at least one favorite, so a list of all zeros fails even though
        // it never rises.
        assertTrue(counts.get(0) > 0);
        // Each count must be no more than the one above it: counts [1, 0, 0] pass and [0, 1] fail,
        // and the list is printed when the check fails.
        for (int i = 1; i < counts.size(); i++)
            assertTrue(counts.toString(), counts.get(i) <= counts.get(i - 1));
    }
}
