/*
 * Lists chapters 1 to 10 as tappable rows, and each row's click opens LegislationIndicatorActivity
 * with its chapter number under the "capitol" key. onCreateView inflates the layout and attaches
 * one listener per row. All listeners share startNewActivity to build the Intent.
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

public class Legislation_tab1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.legislation_tab1_layout, container, false);
        // Each id from l1 to l10 must exist in legislation_tab1_layout; for a missing id
        // findViewById returns null, and the setOnClickListener call below would throw.
        LinearLayout l1 = view.findViewById(R.id.l1);
        LinearLayout l2 = view.findViewById(R.id.l2);
        LinearLayout l3 = view.findViewById(R.id.l3);
        LinearLayout l4 = view.findViewById(R.id.l4);
        LinearLayout l5 = view.findViewById(R.id.l5);
        LinearLayout l6 = view.findViewById(R.id.l6);
        LinearLayout l7 = view.findViewById(R.id.l7);
        LinearLayout l8 = view.findViewById(R.id.l8);
        LinearLayout l9 = view.findViewById(R.id.l9);
        LinearLayout l10 = view.findViewById(R.id.l10);

        // The number passed equals the row's suffix, so l1 opens chapter 1 and l10 opens chapter
        // 10; changing one number sends that row to a different chapter.
        l1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(1);
            }
        });
        l2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(2);

            }
        });
        l3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(3);

            }
        });
        l4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(4);

            }
        });
        l5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startNewActivity(5);
            }
        });
        l6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startNewActivity(6);
            }
        });
        l7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startNewActivity(7);
            }
        });
        l8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startNewActivity(8);
            }
        });
        l9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startNewActivity(9);
            }
        });
        l10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startNewActivity(10);
            }
        });

        return view;
    }
     /**
      * Builds an explicit Intent to LegislationIndicatorActivity with the chapter as an int extra
      * named "capitol", and the receiving activity must read that same key. getContext is null
      * when the fragment is detached, so this is called from row clicks while it is attached.
      */
     public void startNewActivity(int capitol){
         Intent intent = new Intent(getContext(), LegislationIndicatorActivity.class);
         // putExtras adds every entry of this Bundle to the Intent, which has the same effect as
         // putExtra("capitol", capitol).
         Bundle mBundle = new Bundle();
         mBundle.putInt("capitol", capitol);
         intent.putExtras(mBundle);
         startActivity(intent);
    }

}
