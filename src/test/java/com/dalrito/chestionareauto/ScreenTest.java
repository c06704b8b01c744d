package com.dalrito.chestionareauto;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.utility.Manager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers of the practice, favorites, signs and legislation tests. */
public abstract class ScreenTest extends AppTest {

    /**
     * Starts the app, waits for the question categories the server sends after the settings, and
     * opens the main screen again, as a user coming back to it.
     */
    static ActivityController<MainActivityF> startMain() throws Exception {
        final MainActivityF first = startApp();
        waitFor(() -> Manager.getInstance(first).getQuestionCategories());
        ActivityController<MainActivityF> main = Robolectric.buildActivity(MainActivityF.class).setup();
        idleFor(100);
        return main;
    }

    /** The list's rows, all laid out. */
    static RecyclerView list(Activity a, int id) {
        RecyclerView list = a.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 480, 20000);
        return list;
    }

}
