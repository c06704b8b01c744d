/*
 * Shows Sign items in a RecyclerView where each row is a SignSquareView that draws the Sign passed
 * to setData. The row count follows the size of the list given to the constructor.
 */
package com.dalrito.chestionareauto.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.datatype.Sign;
import com.dalrito.chestionareauto.view.SignSquareView;

import java.util.ArrayList;

public class SignAdapter extends RecyclerView.Adapter<SignAdapter.ListAdapterHolder> {

    private Activity activity;
    private ArrayList<Sign> myList;

    public SignAdapter(Activity activity, ArrayList<Sign> dataObj) {
        this.activity = activity;
        this.myList = dataObj;
    }

    public void onBindViewHolder(ListAdapterHolder holder, final int position) {

        final Sign sign = myList.get(position);

        // Null entries are skipped, which leaves a recycled row showing the sign it held before.
        if (sign == null)
            return;
        holder.layout.setData(sign);

    }

    @Override
    public ListAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View mView = inflater.inflate(R.layout.sign_layout, viewGroup, false);
        return new ListAdapterHolder(mView);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    public class ListAdapterHolder extends RecyclerView.ViewHolder {

        SignSquareView layout;

        public ListAdapterHolder(@NonNull View itemView) {
            super(itemView);
            // The commentLayout view in sign_layout must be a SignSquareView, or this cast throws
            // when the row is created.
            layout = (SignSquareView) itemView.findViewById(R.id.commentLayout);
        }
    }
}
