package com.dalrito.chestionareauto;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalrito.chestionareauto.activity.LoadingActivity;
import com.dalrito.chestionareauto.datatype.DBHelper;
import com.dalrito.chestionareauto.fragment.MainActivityF;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: resets the app's singletons around each test (they outlive one
 * Robolectric test) and starts the app as a user does, from LoadingActivity. The server stand-in
 * must run on localhost:8765.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    @After
    public void resetSingletons() throws Exception {
        set("datatype.DBHelper", "single_instance", null);
        set("utility.Manager", "single_instance", null);
        set("utility.Manager", "questionScores", null);
        set("utility.Manager", "generalFavorites", null);
        set("utility.Manager", "isQuestionSet", false);
        set("utility.Manager", "purchased", false);
        set("utility.Manager", "hideAnswered", false);
        set("utility.BaseSharedManager", "instance", null);
        set("utility.AdvancedSharedManager", "instance", null);
        set("utility.DataManager", "instance", null);
        set("utility.ReviewManager", "instance", null);
        set("utility.ReviewManager", "showReview", true);
        set("controller.ExamController", "instance", null);
        set("ads.InterstitialProxy", "showInterstitial", true);
        set("fragment.MainActivityF", "context", null);
        set("view.BottomDialog", "type", 0);
    }

    static void set(String className, String field, Object value) throws Exception {
        Field f = Class.forName("com.dalrito.chestionareauto." + className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Runs the main looper until the condition's value is non-null (background work such as a
     * server reply or the database unpacking ends in the main looper), for 10 s at most.
     */
    public static <T> T waitFor(Callable<T> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value))
                return value;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Starts the app from LoadingActivity and returns the main screen it opens.
     */
    public static MainActivityF startApp() throws Exception {
        final Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        idleFor(600);
        Intent main = waitFor(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(loading).getNextStartedActivity();
            }
        });
        // the reply of the statistics request, sent at start
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.dalrito.chestionareauto.utility.Manager.isQuestionScoresSet();
            }
        });
        return start(MainActivityF.class, main);
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    public static DBHelper db() {
        return DBHelper.getInstance();
    }

    public static Fragment fragment(MainActivityF main, int i) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
    }

    /** Selects tab i of the main screen and returns its fragment's view. */
    public static View tab(MainActivityF main, int i) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(i).select();
        idleFor(100);
        return fragment(main, i).getView();
    }

    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Clicks a view and starts the activity the click asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from, View click) throws Exception {
        click.performClick();
        Intent next = next(from);
        return start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Selects the answer's letters and presses check. */
    public static void answer(Activity a, String letters) {
        for (char c : letters.toCharArray())
            a.findViewById(c == 'A' ? R.id.answA : c == 'B' ? R.id.answB : R.id.answC).performClick();
        a.findViewById(R.id.middle_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sharedPrefs", 0);
    }
}
