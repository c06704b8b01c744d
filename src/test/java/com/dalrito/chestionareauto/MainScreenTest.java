package com.dalrito.chestionareauto;

import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalrito.chestionareauto.fragment.MainActivityF;

import org.robolectric.RuntimeEnvironment;

/**
 * J2 main screen and J13 exam date.
 */
public class MainScreenTest extends AppTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", 0);
    }

    /** Shows tab i of the main screen and returns its fragment's view. */
    static View tab(MainActivityF main, int i) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(i);
        idleFor(100);
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
    }
}
