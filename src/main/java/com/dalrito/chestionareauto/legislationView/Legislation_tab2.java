/*
 * Second legislation tab: rows for chapters 11 to 18, each tap opening
 * LegislationIndicatorActivity with its chapter number under "capitol". Chapter numbers continue
 * where Legislation_tab1 stops at 10.
 */
package com.dalrito.chestionareauto.legislationView;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.cardView.LegislationIndicatorActivity;

public class Legislation_tab2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.legislation_tab2_layout, container, false);

        // Ids l11 to l18 must be present in legislation_tab2_layout; findViewById returns null for
        // a missing id, and the listener setup below would then throw.
        LinearLayout l11 = view.findViewById(R.id.l11);
        LinearLayout l12 = view.findViewById(R.id.l12);
        LinearLayout l13 = view.findViewById(R.id.l13);
        LinearLayout l14 = view.findViewById(R.id.l14);
        LinearLayout l15 = view.findViewById(R.id.l15);
        LinearLayout l16 = view.findViewById(R.id.l16);
        LinearLayout l17 = view.findViewById(R.id.l17);
        LinearLayout l18 = view.findViewById(R.id.l18);

        // Each row passes its own suffix number, so l11 opens chapter 11 and l18 opens chapter 18,
        // which keeps numbering continuous with the first tab's 1 to 10.
        l11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(11);
            }
        });
        l12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(12);
            }
        });
        l13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(13);

            }
        });
        l14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(14);
            }
        });
        l15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(15);
            }
        });
        l16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(16);
            }
        });
        l17.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(17);
            }
        });
        l18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startNewActivity(18);
            }
        });

        return view;
    }

    /**
     * Same helper as in Legislation_tab1: it puts the chapter in a Bundle as the int extra
     * "capitol", attaches it to an explicit Intent and starts the activity; getContext must be
     * non-null, which holds while the fragment is attached.
     */
    public void startNewActivity(int capitol){
        Intent intent = new Intent(getContext(), LegislationIndicatorActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putInt("capitol", capitol);
        intent.putExtras(mBundle);
        startActivity(intent);
    }
}
