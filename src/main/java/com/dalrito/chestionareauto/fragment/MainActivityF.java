/*
 * Sets up the main screen. A FragmentPagerAdapter builds one fragment per tab from its position,
 * and TabLayout labels the tabs from TITLES. Toolbar buttons go through PopupManager, and the exam
 * date goes through DatePickerManager, which calls back OnExam when the stored date is past. The
 * answer is then handed to ExamQuestionnaireManager. The activity stores itself in a static field
 * that getContext exposes.
 */
package com.dalrito.chestionareauto.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.activity.FavoritesActivity;
import com.dalrito.chestionareauto.legislationView.LegislationActivity;
import com.dalrito.chestionareauto.utility.DatePickerManager;
import com.dalrito.chestionareauto.utility.ExamQuestionnaireManager;
import com.dalrito.chestionareauto.utility.PopupManager;
import com.dalrito.chestionareauto.utility.ReviewManager;
import com.dalrito.chestionareauto.view.BottomDialog;

/**
 * The main screen: the six tabs in a ViewPager, the toolbar's rate and share buttons, the exam-date
 * line and the ways into legislation and favorites. Back opens the close-app sheet.
 */
public class MainActivityF extends AppCompatActivity implements DatePickerManager.DatePickerInterface {
    /**
     * Order must match the switch in getItem: index 0 is the exam tab, 5 the settings tab.
     */
    private static final String[] TITLES = {"Examen", "Pregătire", "Istoric", "Statistici", "Indicatoare", "Setări"};
    /**
     * Static, so it holds the most recently created main screen; AppTest resets it to null between
     * tests because it outlives a single test.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the layout and managers are set up, so getContext returns this instance
        // from here on.
        context = this;
        setContentView(R.layout.main_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        PopupManager.setButtons((ImageView) findViewById(R.id.rate_toolbar), (ImageView) findViewById(R.id.share_toolbar), getApplicationContext(), this);

        ViewPager viewPager = findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", which
        // is how AppTest.fragment finds a tab's fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return TestSelectFragment.newInstance();
                    case 1:
                        return PracticeSelectFragment.newInstance();
                    case 2:
                        return ExamSelectFragment.newInstance();
                    case 3:
                        return StatisticsFragment.newInstance();
                    case 4:
                        return SignFragment.newInstance();
                    // Covers position 5; getCount returns TITLES.length (6), so a title added
                    // without its own case would show another SettingsFragment.
                    default:
                        return SettingsFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        findViewById(R.id.legislation_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityF.this, LegislationActivity.class));
            }
        });
        findViewById(R.id.favorites_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityF.this, FavoritesActivity.class));
            }
        });

        // Passes this activity as the DatePickerInterface, which is how OnExam gets called.
        DatePickerManager.getInstance(this, (TextView) findViewById(R.id.exam_date), this);
        ReviewManager.getInstance(this).showReview();
    }

    /**
     * The stored exam date is past: asks how the exam went, sends the answer and thanks.
     */
    @Override
    public void OnExam() {
        // Both buttons go through onExamAnswer; dismissing the dialog by other means sends no
        // answer.
        new AlertDialog.Builder(this)
                .setTitle("Cum a fost la examen?")
                .setPositiveButton("Am promovat", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onExamAnswer(true);
                    }
                })
                .setNegativeButton("Nu am promovat", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onExamAnswer(false);
                    }
                })
                .show();
    }

    /**
     * The questionnaire opens only when OnAnswer returns true; on false the answer is handed over
     * and nothing else is shown.
     */
    private void onExamAnswer(boolean passed) {
        ExamQuestionnaireManager examQuestionnaireManager = ExamQuestionnaireManager.getInstance(this);
        if (examQuestionnaireManager.OnAnswer(passed))
            examQuestionnaireManager.ShowQuestionnaire();
    }

    @Override
    public void onBackPressed() {
        // The type is a static shared by every BottomDialog, so it is set right before each show;
        // AppTest resets it to 0 between tests.
        BottomDialog.type = BottomDialog.CLOSE;
        new BottomDialog().show(getSupportFragmentManager(), "");
    }
}
