/*
 * Shows the time left until the stored exam date in a TextView and lets the user pick that date.
 * Tapping the text opens a date dialog that allows only days at least a week ahead. The chosen day
 * is stored under EXAM_DATE, and the text is recomputed through SetDatePickerText. On or after the
 * exam day the text changes and DatePickerInterface.OnExam is called. Each getInstance call builds
 * a fresh object bound to the given view.
 */
package com.dalrito.chestionareauto.utility;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DatePickerManager {
    private static final String TAG = "DatePickerManager";
    private static DatePickerManager instance;
    private static SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

    public DatePickerInterface datePickerInterface;
    Context context;
    Manager manager;
    TextView displayText;
    private DatePickerDialog.OnDateSetListener mDateSetListener;

    /**
     * Always builds a new object and overwrites the static field; nothing is reused between calls.
     */
    public static DatePickerManager getInstance(Context context, TextView displayText, DatePickerInterface datePickerInterface) {
        instance = new DatePickerManager(context, displayText, datePickerInterface);
        return instance;
    }

    private DatePickerManager(Context context, TextView displayText, DatePickerInterface datePickerInterface) {
        this.context = context;
        this.displayText = displayText;

        this.manager = Manager.getInstance(this.context);

        // The listener must be set before the text is computed, because SetDatePickerText can call
        // OnExam at once.
        SetDatePickerListener(datePickerInterface);

        SetDatePickerText();
        SetDatePicker();
    }

    public void SetDatePickerListener(DatePickerInterface datePickerInterface) {
        this.datePickerInterface = datePickerInterface;
    }

    public void SetDatePickerText() {
        SetDatePickerText(false);
    }

    /**
     * Passing true forces the prompt text whatever date is stored; a stored 0 means no exam date
     * was chosen.
     */
    public void SetDatePickerText(boolean setText) {
        AdvancedSharedManager advancedSharedManager = manager.getSharedManager();
        long examDate = advancedSharedManager.getLong(AdvancedSharedManager.EXAM_DATE, 0);
        if (examDate == 0 || setText) {
            displayText.setText("Selectează data examenului");
        } else {
            // The day before the exam gives 1, the "tomorrow" text, and the exam day itself or a
            // past date 0 or less.
            int diffDays = daysUntil(examDate);

            if (diffDays == 1) {

                displayText.setText("Mâine este examenul auto.\n După examen spune-ne cum a fost.");

            } else if (diffDays <= 0) {
                displayText.setText("Cum a fost la examen?");
                this.datePickerInterface.OnExam();
            } else {
                String dateText = formatter.format(examDate);
                displayText.setText("Mai sunt " + diffDays + " zile până la examen.\nData examenului: " + dateText);
            }
        }
    }

    /**
     * Calendar days from today to the given time in the local time zone, whatever the time of day:
     * tomorrow gives 1, today 0 and an earlier day less.
     */
    public static int daysUntil(long time) {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // Both instants are shifted by the local offset before whole-day division, e.g. with a +2h
        // offset a time of 23:30 UTC on day N counts as 01:30 on day N+1.
        return (int) ((time + zone.getOffset(time)) / DateUtils.DAY_IN_MILLIS - (now + zone.getOffset(now)) / DateUtils.DAY_IN_MILLIS);
    }

    private void SetDatePicker() {
        displayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today, and setMinDate below then bars any day before a week
                // from now.
                final Calendar cal = Calendar.getInstance();

                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(
                        context,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener,
                        year, month, day);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setTitle("Selectează data examenului:");
                // cal is reused for the minimum date, so this add must come after today's fields
                // are read.
                cal.add(Calendar.DAY_OF_MONTH, 7);
                dialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                dialog.show();
            }
        });

        // Assigned after the click listener is installed; onClick reads the field only when
        // tapped, by which time it is set.
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Starts from the current instant, so the stored date keeps the current time of
                // day on the chosen day.
                Calendar chosenDate = Calendar.getInstance();
                chosenDate.set(Calendar.DAY_OF_MONTH, view.getDayOfMonth());
                chosenDate.set(Calendar.MONTH, view.getMonth());
                chosenDate.set(Calendar.YEAR, view.getYear());

                manager.sendData("Exam", "ExamDateSet");
                // Committed before SetDatePickerText so the refreshed text reads the new date.
                manager.getSharedManager().putLong(AdvancedSharedManager.EXAM_DATE, chosenDate.getTimeInMillis()).commit();
                SetDatePickerText();
            }
        };

    }

    public interface DatePickerInterface {
        void OnExam();
    }
}
