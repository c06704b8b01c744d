/*
 * Lists chapter titles, labelling each row "CAPITOLUL n" where n is the position plus one. Tapping
 * a row opens LegislationIndicatorActivity with the "capitol" extra set to position + 1 + start.
 * This lets a list that holds a later group of chapters still number its rows from 1 while sending
 * the chapter's global number.
 */
package com.dalrito.chestionareauto.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.cardView.LegislationIndicatorActivity;

import java.util.ArrayList;

public class LegislationAdapter extends RecyclerView.Adapter<LegislationAdapter.ListAdapterHolder> {

    private Activity activity;
    private ArrayList<String> myList;
    /**
     * Offset added only to the chapter number sent on click. It is unboxed in that sum, so it must
     * not be null.
     */
    Integer start;

    public LegislationAdapter(Activity activity, ArrayList<String> dataObj, Integer start) {
        this.activity = activity;
        this.myList = dataObj;
        this.start = start;
    }

    public void onBindViewHolder(ListAdapterHolder holder, final int position) {

        String chapterTitle = myList.get(position);
        // The label ignores start, so it always counts from 1 within this list.
        String chapterNumber = String.format("CAPITOLUL %d", position + 1);
        holder.chapterNumber.setText(chapterNumber);
        holder.chapterTitle.setText(chapterTitle);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent myIntent = new Intent(activity.getApplicationContext(), LegislationIndicatorActivity.class);
                Bundle b = new Bundle();
                // With start 10, the first row shows CAPITOLUL 1 but sends capitol 11.
                // LegislationIndicatorActivity reads index 10 of its tables, which is the first
                // chapter of the second group of titles.
                b.putInt("capitol", position + 1 + start);
                myIntent.putExtras(b);
                activity.startActivity(myIntent);

            }
        });

    }

    @Override
    public ListAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View mView = inflater.inflate(R.layout.chapter_layout, viewGroup, false);
        return new ListAdapterHolder(mView);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class ListAdapterHolder extends RecyclerView.ViewHolder {

        TextView chapterTitle, chapterNumber;
        ConstraintLayout layout;

        public ListAdapterHolder(@NonNull View itemView) {
            super(itemView);
            chapterTitle = (TextView) itemView.findViewById(R.id.chapterTitle);
            chapterNumber = (TextView) itemView.findViewById(R.id.chapterNumber);
            layout = (ConstraintLayout) itemView.findViewById(R.id.commentLayout);
        }
    }
}
