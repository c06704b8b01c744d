/*
 * Shows every question of one Exam in review form. Each row holds a QuestionModel that receives
 * its question in REVISION mode and is then told to display the answer. The row count and each
 * row's content are read from exam.getQuestions() at call time, so the adapter always reflects the
 * exam's current question list.
 */
package com.dalrito.chestionareauto.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.datatype.Exam;
import com.dalrito.chestionareauto.enums.QuestionModelType;
import com.dalrito.chestionareauto.interfaces.Question;
import com.dalrito.chestionareauto.view.QuestionModel;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ListAdapterHolder> {

    private Exam exam;

    public QuestionAdapter(Exam exam) {
        this.exam = exam;
    }

    public void onBindViewHolder(ListAdapterHolder holder, final int position) {

        // The element is cast to Question, so every entry in the exam's question list must
        // implement it, or binding throws ClassCastException.
        Question question = (Question) exam.getQuestions().get(position);
        holder.questionModel.setQuestion(question, QuestionModelType.REVISION);
        // This is called after setQuestion, so it acts on the question just given to this row
        // rather than one left from an earlier bind.
        holder.questionModel.showAnsweredQuestion();

    }

    @Override
    public ListAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View mView = inflater.inflate(R.layout.question_layout, viewGroup, false);
        return new ListAdapterHolder(mView);
    }

    @Override
    public int getItemCount() {
        return exam.getQuestions().size();
    }

    public class ListAdapterHolder extends RecyclerView.ViewHolder {

        QuestionModel questionModel;


        public ListAdapterHolder(@NonNull View itemView) {
            super(itemView);
            questionModel = (QuestionModel) itemView.findViewById(R.id.question_model_layout);
        }
    }
}
