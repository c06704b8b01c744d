/*
 * Shows the questions of one saved exam as a horizontal pager. Once the activity exists, it takes
 * the first exam from the shared manager's list and marks it passed. It then hands the exam to a
 * QuestionAdapter in a horizontal RecyclerView with a PagerSnapHelper, so each swipe stops on one
 * question.
 */
package com.dalrito.chestionareauto.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.adapter.QuestionAdapter;
import com.dalrito.chestionareauto.datatype.Exam;

public class ExamReviewFragment extends BaseFragment {

    RecyclerView recyclerView;

    public static ExamReviewFragment newInstance() {
        return new ExamReviewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedinstancestate) {
        View rootView = inflater.inflate(R.layout.exam_review_layout, container, false);
        recyclerView = rootView.findViewById(R.id.list);
        return rootView;
    }

    /**
     * Left empty; this fragment never calls enableBaseRefresh, so the base class never calls it
     * either.
     */
    @Override
    public void onFragmentVisible() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialise();
    }

    private void initialise() {
        // Loads only when the launching intent carries extras. Their contents are not read, and
        // the exam always comes from position 0.
        if (getActivity().getIntent().getExtras() != null) {
            Exam exam = manager.getSharedManager().getExamFromList(0);
            // Set before the adapter is built, so the adapter receives the exam already marked
            // passed.
            exam.setPassed(true);
            setRecycler(exam);
        }
    }

    private void setRecycler(Exam exam) {
        QuestionAdapter questionAdapter = new QuestionAdapter(exam);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        // Attached after the adapter is set, so flings settle on one whole item at a time.
        SnapHelper snapHelper = new PagerSnapHelper();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(questionAdapter);
        snapHelper.attachToRecyclerView(recyclerView);

    }

}
