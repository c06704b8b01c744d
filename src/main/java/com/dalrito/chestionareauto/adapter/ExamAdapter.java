/*
 * Binds a list of Exam records to rows of exam_details_layout, showing for each row the correct
 * and wrong answer counts, the formatted date, a passed or failed label with a coloured icon, the
 * category and the duration in minutes. onCreateViewHolder inflates a row and ListAdapterHolder
 * looks up its views once; onBindViewHolder then fills those views from the Exam at the row's
 * position. Tapping a row opens ExamReviewActivity with that position as the "index" extra, so the
 * review screen must read the same list in the same order. The row count is the current size of
 * the list passed in.
 */
package com.dalrito.chestionareauto.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.activity.ExamReviewActivity;
import com.dalrito.chestionareauto.datatype.Exam;

import java.util.ArrayList;

public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ListAdapterHolder> {

    AssetManager assetManager;
    private Activity activity;
    /**
     * Stored as given, not copied, so later edits to the caller's list show up once the adapter is
     * notified.
     */
    private ArrayList<Exam> myList;

    public ExamAdapter(Activity activity, ArrayList<Exam> dataObj) {
        this.activity = activity;
        this.myList = dataObj;
    }

    public void onBindViewHolder(ListAdapterHolder holder, final int position) {

        final Exam exam = myList.get(position);

        // A null entry returns before any view is touched, so a recycled row keeps whatever the
        // previous exam bound into it.
        if (exam == null)
            return;
        holder.correctAnswers.setText(String.valueOf(exam.getCorrectAnswers()));
        holder.wrongAnswers.setText(String.valueOf(exam.getWrongAnswers()));
        // A null date clears the date text, so a recycled row keeps no other exam's date.
        if (exam.getDate() != null) {
            holder.date.setText(Exam.decodeFormatter.format(exam.getDate()));
        } else {
            holder.date.setText("");
        }
        // Both branches set the label, its colour, the icon and its tint, so a recycled row that
        // switches between passed and failed has all four replaced. The icon is looked up by
        // drawable name at run time.
        if (exam.isPassed()) {
            holder.isPassed.setText("Examen promovat");
            holder.isPassed.setTextColor(activity.getResources().getColor(R.color.green));
            int id = activity.getResources().getIdentifier("ic_check_circle_black_24dp", "drawable", activity.getPackageName());
            holder.isPassedImage.setImageResource(id);
            // setImageTintList exists only from API 21, so older devices colour the icon's
            // background instead of tinting the icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.isPassedImage.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.green)));
            } else {
                holder.isPassedImage.setBackgroundColor(activity.getResources().getColor(R.color.green));
            }
        } else {
            holder.isPassed.setTextColor(activity.getResources().getColor(R.color.red));
            holder.isPassed.setText("Examen esuat");
            int id = activity.getResources().getIdentifier("ic_error_black_24dp", "drawable", activity.getPackageName());
            holder.isPassedImage.setImageResource(id);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.isPassedImage.setImageTintList(ColorStateList.valueOf(activity.getResources().getColor(R.color.red)));
            } else {
                holder.isPassedImage.setBackgroundColor(activity.getResources().getColor(R.color.red));
            }
        }
        // getCategory must be non-null; a category of "b" is shown as "Categoria B".
        holder.category.setText("Categoria " + exam.getCategory().toUpperCase());
        holder.minutes.setText(String.valueOf(exam.getMinutes()) + " minute");


        // A new listener replaces the old one on each bind, so the position captured here is the
        // one this row was last bound with.
        holder.examLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(activity, ExamReviewActivity.class);
                myIntent.putExtra("index", position);
                activity.startActivity(myIntent);
            }
        });

    }

    @Override
    public ListAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {


        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View mView = inflater.inflate(R.layout.exam_details_layout, viewGroup, false);
        assetManager = activity.getAssets();

        return new ListAdapterHolder(mView);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }


    /**
     * Caches the row's views so binding avoids repeated lookups. The view IDs do not match the
     * field roles: correct answers come from text4, wrong answers from text3, minutes from date2
     * and category from date3.
     */
    public class ListAdapterHolder extends RecyclerView.ViewHolder {
        TextView isPassed;
        TextView wrongAnswers;
        TextView correctAnswers;
        TextView minutes;
        TextView category;
        TextView date;
        ImageView isPassedImage;
        ConstraintLayout examLayout;

        public ListAdapterHolder(@NonNull View itemView) {

            super(itemView);
            isPassed = itemView.findViewById(R.id.passed);
            correctAnswers = itemView.findViewById(R.id.text4);
            date = itemView.findViewById(R.id.date);
            isPassedImage = itemView.findViewById(R.id.examImage);
            wrongAnswers = itemView.findViewById(R.id.text3);
            minutes = itemView.findViewById(R.id.date2);
            category = itemView.findViewById(R.id.date3);
            examLayout = itemView.findViewById(R.id.commentLayout);

        }
    }
}
