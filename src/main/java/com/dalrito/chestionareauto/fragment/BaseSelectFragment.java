/*
 * Shared setup for selection screens where the user picks a category and a question order before
 * starting. initialise(rootView) must run before any button is used. It binds the views, wires the
 * five category buttons and three order buttons to shared listeners, and, when nothing is
 * purchased, creates an interstitial that shows itself as soon as it loads. Clicks highlight the
 * chosen button and pass a number to abstract hooks: onCategoryPress gets 1 to 5, onOrderPress
 * gets 1 to 3, and the start button calls onStartPress.
 */
package com.dalrito.chestionareauto.fragment;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Spinner;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.ads.InterstitialProxy;
import com.dalrito.chestionareauto.utility.Manager;
import com.dalrito.chestionareauto.view.DataBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;

public abstract class BaseSelectFragment extends BaseFragment {
    private static final String TAG = "BaseSelectFragment";
    protected ConstraintLayout selectCategory;
    protected Spinner categorySpinner;
    public boolean isPurchased = false;
    public InterstitialProxy interstitialAd;
    Animation animation;
    /**
     * Holds drawable resource ids, not colours, because they are passed to setBackgroundResource.
     */
    int selectedColor;
    int deselectedColor;
    DataBar progressBar;
    ConstraintLayout orderedQuestionsTab;
    Button a_button, b_button, c_button, d_button, e_button, start_button, order1, order2, order3, button;
    /**
     * Clears all five highlights before marking the pressed button, so only one category looks
     * selected. The buttons map in order: a_button gives 1 and e_button gives 5.
     */
    View.OnClickListener onCategoryButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            resetCategory();
            switch (view.getId()) {
                case R.id.a_button:
                    a_button.setBackgroundResource(selectedColor);
                    onCategoryPress(1);
                    break;
                case R.id.b_button:
                    b_button.setBackgroundResource(selectedColor);
                    onCategoryPress(2);
                    break;
                case R.id.c_button:
                    c_button.setBackgroundResource(selectedColor);
                    onCategoryPress(3);
                    break;
                case R.id.d_button:
                    d_button.setBackgroundResource(selectedColor);
                    onCategoryPress(4);
                    break;
                case R.id.e_button:
                    e_button.setBackgroundResource(selectedColor);
                    onCategoryPress(5);
                    break;
            }
        }
    };
    /**
     * Highlights only when onOrderPress returns true, so a subclass can refuse a choice and keep
     * the old highlight. The mapping does not follow id order: button2 gives 1, button3 gives 2
     * and button12 gives 3.
     */
    View.OnClickListener difficultyButton = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button12:
                    if (onOrderPress(3)) {
                        resetDifficulty();
                        order3.setBackgroundResource(selectedColor);
                    }
                    break;
                case R.id.button2:
                    if (onOrderPress(1)) {
                        resetDifficulty();
                        order1.setBackgroundResource(selectedColor);
                    }
                    break;
                case R.id.button3:
                    if (onOrderPress(2)) {
                        resetDifficulty();
                        order2.setBackgroundResource(selectedColor);
                    }
                    break;
            }
        }
    };

    protected void initialise(View rootView) {
        progressBar = rootView.findViewById(R.id.data_bar);
        progressBar.setMessage("Rata de promovare pentru categoria selectată");
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        // Must be assigned before the listeners run and before order2 is highlighted below.
        selectedColor = R.drawable.ripple_effect_button_settings_selected;
        deselectedColor = R.drawable.ripple_effect_button_settings_deselected;
        selectCategory = rootView.findViewById(R.id.select_category);
        categorySpinner = rootView.findViewById(R.id.spinner2);
        // Read once here, so a purchase made later does not affect this fragment's ad setup.
        isPurchased = Manager.isPurchased();
        if (!isPurchased) {
            MobileAds.initialize(this.getContext());
            interstitialAd = new InterstitialProxy(this.getContext());
            interstitialAd.setAdUnitId(this.getResources().getString(R.string.interstitial_id));
            // The listener shows the interstitial the moment it finishes loading; no load request
            // is made in this method.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialAd.show();
                }
            });
        }
        orderedQuestionsTab = rootView.findViewById(R.id.constraintLayout2);
        a_button = rootView.findViewById(R.id.a_button);
        b_button = rootView.findViewById(R.id.b_button);
        c_button = rootView.findViewById(R.id.c_button);
        d_button = rootView.findViewById(R.id.d_button);
        e_button = rootView.findViewById(R.id.e_button);
        start_button = rootView.findViewById(R.id.start_button);
        button = rootView.findViewById(R.id.button_reset);
        a_button.setOnClickListener(onCategoryButtonClick);
        b_button.setOnClickListener(onCategoryButtonClick);
        c_button.setOnClickListener(onCategoryButtonClick);
        d_button.setOnClickListener(onCategoryButtonClick);
        e_button.setOnClickListener(onCategoryButtonClick);
        order1 = rootView.findViewById(R.id.button2);
        order2 = rootView.findViewById(R.id.button3);
        order3 = rootView.findViewById(R.id.button12);
        order1.setOnClickListener(difficultyButton);
        order2.setOnClickListener(difficultyButton);
        order3.setOnClickListener(difficultyButton);
        // Order 2 starts highlighted, before the user presses any order button.
        order2.setBackgroundResource(selectedColor);
        // The order tab appears only when Manager.isQuestionSet is true at initialisation time.
        if (Manager.isQuestionSet) {
            orderedQuestionsTab.setVisibility(View.VISIBLE);
        } else {
            orderedQuestionsTab.setVisibility(View.GONE);
        }
        start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartPress();
            }
        });
    }

    private void resetDifficulty() {
        order1.setBackgroundResource(deselectedColor);
        order3.setBackgroundResource(deselectedColor);
        order2.setBackgroundResource(deselectedColor);
    }

    private void resetCategory() {
        a_button.setBackgroundResource(deselectedColor);
        b_button.setBackgroundResource(deselectedColor);
        c_button.setBackgroundResource(deselectedColor);
        d_button.setBackgroundResource(deselectedColor);
        e_button.setBackgroundResource(deselectedColor);
    }

    private void resetCategoryButtons(int color) {
        a_button.setBackgroundResource(color);
        b_button.setBackgroundResource(color);
        c_button.setBackgroundResource(color);
        d_button.setBackgroundResource(color);
        e_button.setBackgroundResource(color);
    }

    public abstract void onStartPress();

    public abstract void onCategoryPress(int category);

    public abstract boolean onOrderPress(int order);
}
