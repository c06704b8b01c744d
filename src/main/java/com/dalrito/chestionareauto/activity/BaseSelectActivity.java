/*
 * Base for selection screens where the user picks a category and an order, then starts. onCreate
 * finds the views, maps the five category buttons to 1 to 5 and the three order buttons to 1 to 3,
 * and forwards presses to the abstract onCategoryPress, onOrderPress and onStartPress. Selection
 * is shown by swapping each button's background drawable: a category press always moves the
 * highlight, while an order press moves it only when the subclass accepts it. For users who have
 * not purchased, it initializes the Mobile Ads SDK and prepares an interstitial that shows itself
 * once loaded; this class does not request a load itself.
 */
package com.dalrito.chestionareauto.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.ads.InterstitialProxy;
import com.dalrito.chestionareauto.utility.Manager;
import com.dalrito.chestionareauto.utility.PopupManager;
import com.dalrito.chestionareauto.view.DataBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;

public abstract class BaseSelectActivity extends AppCompatActivity {
    /**
     * Null for purchasers, since it is only built in the unpurchased branch; callers of loadAd
     * must check first.
     */
    public InterstitialProxy interstitialAd;
    Animation animation;
    Button button, a_button, b_button, c_button, d_button, e_button, start_button, order1, order2, order3;
    TextView totalQuestions, answeredQuestions, percentageData;
    Toolbar toolbar;
    ConstraintLayout orderedQuestionsTab;
    DataBar progressBar;
    /**
     * Drawable resource ids, not colors, handed to setBackgroundResource.
     */
    int selectedColor, deselectedColor;
    protected ConstraintLayout selectCategory;
    protected Spinner categorySpinner;
    public boolean isPurchased = false;
    private static final String TAG = "BaseSelectActivity";
    /**
     * Set at the start of onCreate for subclasses to use.
     */
    protected Manager manager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        manager = Manager.getInstance(this);
        // The superclass here is AppCompatActivity, so the subclass must call setContentView
        // before super.onCreate; otherwise these lookups return null and setOnClickListener below
        // fails.
        progressBar = findViewById(R.id.data_bar);
        animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        selectedColor = R.drawable.ripple_effect_button_settings_selected;
        deselectedColor = R.drawable.ripple_effect_button_settings_deselected;

        selectCategory = findViewById(R.id.select_category);
        categorySpinner = findViewById(R.id.spinner2);

        isPurchased = Manager.isPurchased();
        if (!isPurchased) {
            // The SDK is initialized before the interstitial is built; purchasers skip both.
            MobileAds.initialize(this);
            interstitialAd = new InterstitialProxy(BaseSelectActivity.this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
            // Shows the ad the moment a load completes, so a subclass that calls loadAd needs no
            // further step.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialAd.show();
                }
            });
        }

        orderedQuestionsTab = findViewById(R.id.constraintLayout2);
        a_button = findViewById(R.id.a_button);//predefined buttons
        b_button = findViewById(R.id.b_button);
        c_button = findViewById(R.id.c_button);
        d_button = findViewById(R.id.d_button);
        e_button = findViewById(R.id.e_button);
        start_button = findViewById(R.id.start_button);
        button = findViewById(R.id.button_reset);
        totalQuestions = findViewById(R.id.current_questions);
        answeredQuestions = findViewById(R.id.wrong_questions);
        percentageData = findViewById(R.id.percentage_questions);
        toolbar = findViewById(R.id.toolbar);

        // All five share one listener, which tells them apart by view id.
        a_button.setOnClickListener(onCategoryButtonClick);
        b_button.setOnClickListener(onCategoryButtonClick);
        c_button.setOnClickListener(onCategoryButtonClick);
        d_button.setOnClickListener(onCategoryButtonClick);
        e_button.setOnClickListener(onCategoryButtonClick);


        order1 = findViewById(R.id.button2);//difficulty level buttons
        order2 = findViewById(R.id.button3);
        order3 = findViewById(R.id.button12);

        order1.setOnClickListener(difficultyButton);
        order2.setOnClickListener(difficultyButton);
        order3.setOnClickListener(difficultyButton);

        // The middle order button starts highlighted without onOrderPress being called for it.
        order2.setBackgroundResource(selectedColor);


        // A static flag read once here; changing it later does not update an open screen.
        if (Manager.isQuestionSet) {

            orderedQuestionsTab.setVisibility(View.VISIBLE);
        } else {
            orderedQuestionsTab.setVisibility(View.GONE);
        }

        setToolbar();//sets the specific toolbar
        start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartPress();
            }
        });

    }

    /**
     * Clears all three order highlights; called only after onOrderPress accepts a choice.
     */
    private void resetDifficulty() {
        order1.setBackgroundResource(deselectedColor);
        order3.setBackgroundResource(deselectedColor);
        order2.setBackgroundResource(deselectedColor);
    }

    /**
     * Clears all five category highlights before the pressed one is set.
     */
    private void resetCategory() {
        a_button.setBackgroundResource(deselectedColor);
        b_button.setBackgroundResource(deselectedColor);
        c_button.setBackgroundResource(deselectedColor);
        d_button.setBackgroundResource(deselectedColor);
        e_button.setBackgroundResource(deselectedColor);
    }

    /**
     * The highlight moves and onCategoryPress runs on every press, e.g. the third button is
     * highlighted and passes 3. An unknown id still clears every highlight.
     */
    View.OnClickListener onCategoryButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetCategory();
            switch (v.getId()) {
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
     * onOrderPress runs first and decides: on false the old highlight stays. For example button12
     * passes 3 and is highlighted only if accepted.
     */
    View.OnClickListener difficultyButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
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
                case R.id.button12:
                    if (onOrderPress(3)) {
                        resetDifficulty();
                        order3.setBackgroundResource(selectedColor);
                    }
                    break;
            }
        }
    };


    /**
     * The toolbar is installed as the action bar before it is fetched, so the up arrow is set on
     * that toolbar.
     */
    void setToolbar() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView rate_toolbar = findViewById(R.id.rate_toolbar);//listeners for these are set in PopupManager.setButtons
        ImageView share_toolbar = findViewById(R.id.share_toolbar);

        PopupManager.setButtons(rate_toolbar, share_toolbar, getApplicationContext(), this);

    }

    private void resetCategoryButtons(int r_id) {
        a_button.setBackgroundResource(r_id);
        b_button.setBackgroundResource(r_id);
        c_button.setBackgroundResource(r_id);
        d_button.setBackgroundResource(r_id);
        e_button.setBackgroundResource(r_id);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Receives 1 to 5 for buttons a to e, after the highlight has already moved.
     */
    public abstract void onCategoryPress(int categoryNum);

    /**
     * Called on each start press; no selection is checked first.
     */
    public abstract void onStartPress();

    /**
     * Return true to accept order 1, 2 or 3 and move the highlight; false keeps the previous one.
     */
    public abstract boolean onOrderPress(int orderNum);
}
