package com.dalrito.chestionareauto;

import android.view.View;

import com.dalrito.chestionareauto.activity.TestActivity;
import com.dalrito.chestionareauto.controller.ExamController;
import com.dalrito.chestionareauto.datatype.Exam;
import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.utility.AdvancedSharedManager;
import com.dalrito.chestionareauto.utility.Manager;

import java.lang.reflect.Field;

/** Helpers of the exam, history, statistics, revision and ads tests. */
public abstract class ExamAppTest extends AppTest {

    /** Starts an exam of the given category button from the exam tab. */
    public static TestActivity startExam(MainActivityF main, int category) {
        View select = tab(main, 0);
        select.findViewById(category).performClick();
        select.findViewById(R.id.start_button).performClick();
        return start(TestActivity.class, next(main));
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
