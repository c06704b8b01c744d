/*
 * Drives the settings tab and checks that its choices reach the preferences and the exam screen:
 * the wrong-answer delay, the font size, whether the correct answer is shown, the paid-only
 * question filter, and the policy and rating links. A second test switches the daily reminder on
 * and off. It checks the alarms scheduled, the boot receiver's enabled state and the alarm set
 * again after a boot, then fires the alarm receiver to check the notification title for several
 * exam dates. The helpers read the running exam through ExamAppTest.exam(), so they only work
 * after an exam screen has started.
 */
package com.dalrito.chestionareauto;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrito.chestionareauto.activity.TestActivity;
import com.dalrito.chestionareauto.fragment.MainActivityF;
import com.dalrito.chestionareauto.interfaces.Question;
import com.dalrito.chestionareauto.notification.AlarmReceiver;
import com.dalrito.chestionareauto.notification.DeviceBootReceiver;
import com.dalrito.chestionareauto.utility.AdvancedSharedManager;
import com.dalrito.chestionareauto.utility.Manager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11: the settings tab stores its choices and the question screens use them; the daily reminder.
 */
public class SettingsTest extends AppTest {

    /**
     * The question the exam shows now; only valid once ExamAppTest.startExam has run.
     */
    static Question current() throws Exception {
        return ExamAppTest.exam().getCurrentQuestion();
    }

    /** The ids of the exam that the given screen has just started. */
    static List<Integer> examIds(TestActivity started) throws Exception {
        // Ids in the order the exam holds its questions.
        List<Integer> ids = new ArrayList<>();
        for (Question q : ExamAppTest.exam().getQuestions())
            ids.add(q.getId());
        return ids;
    }

    /** Picks a wrong answer and presses "Verifică". */
    static void answerWrong(TestActivity exam) throws Exception {
        // Clicks B when the correct answer is exactly "A" and A otherwise, then submits.
        exam.findViewById(current().getCorrectAnswer().equals("A") ? R.id.answB : R.id.answA).performClick();
        exam.findViewById(R.id.middle_button).performClick();
    }

    @Test
    public void settingsAreStoredAndUsedByTheExam() throws Exception {
        MainActivityF main = startApp();
        View settings = tab(main, 5);
        ((Spinner) settings.findViewById(R.id.spinner)).setSelection(0);
        settings.findViewById(R.id.font12).performClick();
        // Lets posted callbacks run before the stored values are read.
        idleFor(100);
        assertEquals(1000, prefs().getInt("wrongAnswTime", 0));
        assertEquals(12, prefs().getInt("fontSize", 0));

        TestActivity exam = ExamAppTest.startExam(main, R.id.b_button);
        TextView question = exam.findViewById(R.id.descriptionData);
        // Font size 12 is in sp, so the view's pixel size is 12 times scaledDensity; 0.01 absorbs
        // float rounding.
        assertEquals(12 * exam.getResources().getDisplayMetrics().scaledDensity, question.getTextSize(), 0.01);
        int first = current().getId();
        answerWrong(exam);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.wrong_answer).getVisibility());
        // With the 1000 ms delay, the same question is still shown at 900 ms, and by 1100 ms the
        // exam has moved on.
        idleFor(900);
        assertEquals(first, current().getId());
        idleFor(200);
        assertNotEquals(first, current().getId());

        // "show correct answer" off: a wrong answer moves on at once
        settings.findViewById(R.id.answer_show).findViewById(R.id.right_button).performClick();
        exam = ExamAppTest.startExam(main, R.id.b_button);
        first = current().getId();
        answerWrong(exam);
        assertNotEquals(first, current().getId());

        // switching the question filter off needs the paid version
        settings.findViewById(R.id.question_filter).findViewById(R.id.right_button).performClick();
        // Without a purchase the switch is refused: a dialog offering the paid version appears and
        // the filter stays on.
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertTrue(((TextView) buy.findViewById(android.R.id.message)).getText().toString().contains("versiunea cu plată"));
        assertTrue(Manager.isHideAnswered());
        // the filter leaves out questions answered right twice only while more than 30 remain
        List<Integer> b = db().getCategoryIds("b");
        // correctTwice holds a list string written by List.toString. With ten such ids the exam
        // still draws from them; with nine it avoids all nine.
        prefs().edit().putString("correctTwice", b.subList(0, 10).toString()).commit();
        assertFalse(Collections.disjoint(examIds(ExamAppTest.startExam(main, R.id.b_button)), b.subList(0, 10)));
        prefs().edit().putString("correctTwice", b.subList(0, 9).toString()).commit();
        assertTrue(Collections.disjoint(examIds(ExamAppTest.startExam(main, R.id.b_button)), b.subList(0, 9)));
        // Once purchased, the same click switches the filter off.
        Manager.setPurchased(true);
        settings.findViewById(R.id.question_filter).findViewById(R.id.right_button).performClick();
        assertFalse(Manager.isHideAnswered());

        // Each button starts an outside activity; its data URI is read from the shadow's queue of
        // started intents.
        settings.findViewById(R.id.policy).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("https://www.freeprivacypolicy.com/"));
        settings.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.dalrito.chestionareauto", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void reminderSchedulesTheDailyNotification() throws Exception {
        MainActivityF main = startApp();
        View reminder = tab(main, 5).findViewById(R.id.reminder);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ComponentName boot = new ComponentName(main, DeviceBootReceiver.class);
        PackageManager pm = main.getPackageManager();

        // The left button switches the reminder on; the loop then checks that every scheduled
        // alarm fires at the next 21:00.
        reminder.findViewById(R.id.left_button).performClick();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            assertNextNine(alarm);
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size()); // the daily one and the exact first
        // The boot receiver is enabled together with the reminder, so it can act after a reboot.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(boot));

        // a reboot clears the alarms; the boot receiver sets the daily one again, at the next 21:00
        for (int requestCode = 0; requestCode < 2; requestCode++)
            alarms.cancel(PendingIntent.getBroadcast(main, requestCode, new Intent(main, AlarmReceiver.class), 0));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // setPackage limits the broadcast to this app's receivers.
        main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(main.getPackageName()));
        idleFor(100);
        // Only the repeating alarm comes back after the boot, with an interval of one day.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
        assertNextNine(shadowOf(alarms).peekNextScheduledAlarm());

        // The right button switches the reminder off: no alarms remain and the boot receiver is
        // disabled again.
        reminder.findViewById(R.id.right_button).performClick();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(boot));

        // the alarm's notification opens the main screen and counts down 1 to 10 days to the exam
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = "Continuă pregătirea pentru examenul auto";
        // Days 1 and 3 give their own title prefixes, while 11 falls outside the countdown and
        // leaves the plain title.
        for (int days : new int[]{1, 3, 11}) {
            // late on the exam day: whole calendar days count, whatever the hour
            Calendar exam = Calendar.getInstance();
            exam.add(Calendar.DAY_OF_MONTH, days);
            exam.set(Calendar.HOUR_OF_DAY, 23);
            exam.set(Calendar.MINUTE, 59);
            prefs().edit().putLong(AdvancedSharedManager.EXAM_DATE, exam.getTimeInMillis()).commit();
            main.sendBroadcast(new Intent(main, AlarmReceiver.class));
            idleFor(100);
            // Every broadcast posts under the same NOTIFICATION_ID, so this reads the notification
            // just posted.
            Notification n = shadowOf(nm).getNotification(AlarmReceiver.NOTIFICATION_ID);
            String prefix = days == 1 ? "Mâine este examenul auto." : days == 3 ? "Mai sunt 3 zile până la examen." : "";
            assertEquals(prefix + title, n.extras.getString(Notification.EXTRA_TITLE));
            // The content intent is read back through its shadow to check that it targets
            // MainActivityF.
            assertEquals(MainActivityF.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    /** The alarm starts at the next 21:00 still to come. */
    private static void assertNextNine(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Only the hour is checked. The trigger must lie after now and at most one day ahead:
        // today's 21:00 if it is still to come, otherwise tomorrow's.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());
        assertTrue(at.getTimeInMillis() <= System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
    }
}
