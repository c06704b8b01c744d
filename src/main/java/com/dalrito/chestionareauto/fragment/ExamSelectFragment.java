/*
 * Lists saved exams. On every resume it reloads "examsList" from the shared manager, rebuilds an
 * ExamAdapter, and switches between the list and a no-exams placeholder.
 */
package com.dalrito.chestionareauto.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.adapter.ExamAdapter;
import com.dalrito.chestionareauto.datatype.Exam;

import java.util.ArrayList;

public class ExamSelectFragment extends BaseFragment {

    ExamAdapter examAdapter;
    RecyclerView recyclerView;
    public LinearLayout isNoQuestion;

    public static ExamSelectFragment newInstance() {
        return new ExamSelectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedinstancestate) {
        View rootView = inflater.inflate(R.layout.exam_list_layout, container, false);
        isNoQuestion = rootView.findViewById(R.id.nQuestions);
        recyclerView = rootView.findViewById(R.id.examList);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Called each time the view is created, with two fixed strings.
        manager.sendData("ExamHistory", "ExamHistoryList");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls onFragmentVisible directly, skipping the base class lock, so every resume reloads
        // the list.
        onFragmentVisible();
    }

    @Override
    public void onFragmentVisible() {
        ArrayList<Exam> exams;
        // Read fresh on each call, so changes to the saved exams show up after returning to this
        // screen.
        exams = manager.getSharedManager().getList("examsList", false, Exam.class);
        // An empty list hides the list and shows the placeholder; saved exams show the list again.
        if (exams.size() == 0) {
            showNoQuestions(getView());
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            isNoQuestion.setVisibility(View.GONE);
        }
        // A new adapter is set even when the list is empty, replacing any previous one.
        examAdapter = new ExamAdapter(getActivity(), exams);
        recyclerView.setAdapter(examAdapter);
    }

    /**
     * Looks up the list through the view passed in but uses the stored placeholder field.
     * onFragmentVisible passes getView(), which already exists once the fragment resumes.
     */
    public void showNoQuestions(View view) {
        view.findViewById(R.id.examList).setVisibility(View.GONE);
        isNoQuestion.setVisibility(View.VISIBLE);
    }

}
