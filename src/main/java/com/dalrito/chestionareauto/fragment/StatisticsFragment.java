/*
 * Shows totals of correct and wrong answers and of passed and failed exams from shared
 * preferences, each with a whole-number percentage. The figures are rebuilt every time the
 * fragment becomes visible. setQuestions and setExams read sharedPreferences, which is assigned in
 * onCreateView, so they depend on visibility callbacks arriving after the view is created. A
 * button opens RevisionActivity.
 */
package com.dalrito.chestionareauto.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.activity.RevisionActivity;
import com.dalrito.chestionareauto.presentation_data.StatisticsViewPresentationData;
import com.dalrito.chestionareauto.utility.AdvancedSharedManager;
import com.dalrito.chestionareauto.view.StatisticsView;

public class StatisticsFragment extends BaseFragment {
    StatisticsView examStatisticsView, questionStatisticsView;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    Button startRevision;

    public static StatisticsFragment newInstance() {
        return new StatisticsFragment();
    }

    /**
     * Returns the input with a fixed prefix added in front.
     */
    public static String res(String string) {
        return "banu1" + string;
    }

    public StatisticsFragment() {
        enableBaseRefresh();
    }

    @Override
    public void onFragmentVisible() {
        // Both figures are recomputed on each visibility, so results from finished sessions show
        // without recreating the view.
        setQuestions();
        setExams();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.statistics, container, false);
        sharedPreferences = manager.getSharedManager();
        editor = manager.getSharedManager().getEditor();
        examStatisticsView = (StatisticsView) rootView.findViewById(R.id.exam_view);
        questionStatisticsView = (StatisticsView) rootView.findViewById(R.id.question_view);
        startRevision = (Button) rootView.findViewById(R.id.int_gresite);
        startRevision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRevisionActivity();
            }
        });
        return rootView;
    }


    private void setQuestions() {
        int correctAnswers = sharedPreferences.getInt("correctAnswers", 0);
        int wrongAnswers = sharedPreferences.getInt("wrongAnswers", 0);
        int ratio = 0;
        // Percentage correct, truncated: 30 correct and 10 wrong gives 3000/40 = 75. With no wrong
        // answers it is 100 if any are correct, or 0 when both are 0, which avoids dividing by
        // zero.
        if (wrongAnswers > 0) {
            ratio = correctAnswers * 100 / (correctAnswers + wrongAnswers);
        } else {
            if (correctAnswers > 0)
                ratio = 100;
        }
        // AdvancedSharedManager.ANSWERS goes to the view alongside the three labelled values.
        StatisticsViewPresentationData statisticsViewPresentationData = new StatisticsViewPresentationData("Raport total întrebări", "Răspunsuri corecte", correctAnswers, "Răspunsuri gresite", wrongAnswers, "Raport întrebări", ratio, AdvancedSharedManager.ANSWERS);
        questionStatisticsView.setData(statisticsViewPresentationData);
    }

    private void setExams() {
        int passedTests = sharedPreferences.getInt("passedTests", 0);
        int failedTests = sharedPreferences.getInt("failedTests", 0);
        int ratio = 0;
        // Same rule as for answers: 2 passed and 1 failed gives 200/3 = 66, and no failures give
        // 100 or 0.
        if (failedTests > 0) {
            ratio = passedTests * 100 / (passedTests + failedTests);
        } else {
            if (passedTests > 0)
                ratio = 100;
        }

        // AdvancedSharedManager.EXAMS goes to the view alongside the exam figures.
        StatisticsViewPresentationData statisticsViewPresentationData = new StatisticsViewPresentationData("Raport examene efectuate", "Examene promovate", passedTests, "Examene nepromovate", failedTests, "Rata de promovare", ratio, AdvancedSharedManager.EXAMS);
        examStatisticsView.setData(statisticsViewPresentationData);
    }


    private void startRevisionActivity() {
        // getContext() supplies the context for the intent that opens RevisionActivity.
        startActivity(new Intent(getContext(), RevisionActivity.class));
    }

}
