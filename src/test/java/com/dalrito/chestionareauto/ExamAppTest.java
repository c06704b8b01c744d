package com.dalrito.chestionareauto;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalrito.chestionareauto.controller.ExamController;
import com.dalrito.chestionareauto.datatype.Exam;
import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.utility.AdvancedSharedManager;
import com.dalrito.chestionareauto.utility.Manager;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the exam, history, statistics, revision and ads tests. */
public abstract class ExamAppTest extends AppTest {

    /** Shows tab i of the main screen and returns its fragment's view. */
    public static View tab(MainActivityF main, int i) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(i);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
    }

    public static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Selects the letters and presses check. */
    public static void answer(Activity a, String letters) {
        for (char c : letters.toCharArray())
            a.findViewById(c == 'A' ? R.id.answA : c == 'B' ? R.id.answB : R.id.answC).performClick();
        a.findViewById(R.id.middle_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The running exam (ExamController.getInstance would renew its finished LiveData). */
    public static Exam exam() throws Exception {
        Field f = ExamController.class.getDeclaredField("instance");
        f.setAccessible(true);
        return ((ExamController) f.get(null)).getExam();
    }

    public static String wrong(String correct) {
        return correct.equals("A") ? "B" : "A";
    }

    public static AdvancedSharedManager prefs() {
        return Manager.getInstance(null).getSharedManager();
    }
}
