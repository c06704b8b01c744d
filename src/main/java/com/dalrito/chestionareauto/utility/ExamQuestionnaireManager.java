/*
 * Builds an exam-result query from the locally stored test and answer counters and hands it to
 * DataManager.SendExamResult. It also shows a feedback dialog that cannot be cancelled and closes
 * only through its button. The dialog is kept in a static field shared by all instances.
 */
package com.dalrito.chestionareauto.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalrito.chestionareauto.R;

public class ExamQuestionnaireManager {
    private static ExamQuestionnaireManager instance;
    /**
     * Static, so the button's click listener always dismisses the most recently created dialog.
     */
    private static Dialog dialog;

    Activity activity;
    Manager manager;

    public static ExamQuestionnaireManager getInstance(Activity activity) {
        instance = new ExamQuestionnaireManager(activity);
        return instance;
    }

    private ExamQuestionnaireManager(Activity activity) {
        this.activity = activity;
        manager = Manager.getInstance(this.activity);
    }

    /**
     * Each part is a resource string followed by its value, joined with "&" but with no trailing
     * one, because SendExamResult appends it. Nothing is sent and false is returned when no exam
     * date is stored or passedTests is 0; true only means the request was started.
     */
    public boolean OnAnswer(boolean isExamPassed) {
        int finishedExams = manager.getSharedManager().getInt("passedTests", 0);
        int unFinishedExams = manager.getSharedManager().getInt("failedTests", 0);
        int correctQuestions = manager.getSharedManager().getInt("correctAnswers", 0);
        int wrongQuestions = manager.getSharedManager().getInt("wrongAnswers", 0);
        long examDate = manager.getSharedManager().getLong(AdvancedSharedManager.EXAM_DATE, 0);


        StringBuilder sb = new StringBuilder();
        sb.append(activity.getString(R.string.exam_answer) + "&");
        sb.append(activity.getString(R.string.correct) + finishedExams + "&");
        sb.append(activity.getString(R.string.wrong) + unFinishedExams + "&");
        sb.append(activity.getString(R.string.question_correct) + correctQuestions + "&");
        sb.append(activity.getString(R.string.question_wrong) + wrongQuestions + "&");
        sb.append(activity.getString(R.string.exam_result) + (isExamPassed ? "1" : "0"));

        if (examDate == 0 || finishedExams == 0)
            return false;

        manager.getDataManager().SendExamResult(sb.toString());

        return true;
    }

    public void ShowQuestionnaire() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View view = activity.getLayoutInflater().inflate(R.layout.exam_questionnaire, null);

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fadein);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.window);
        Button button = (Button) view.findViewById(R.id.likeBtn);

        linearLayout.startAnimation(animation);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned before show, so it is set by the time the button can be
                // clicked.
                dialog.dismiss();
            }
        });

        builder.setView(view);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }
}
