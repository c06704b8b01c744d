/*
 * Base for question screens that keeps the favorite and report-error controls in step with the
 * question shown. Subclasses call onQuestionChanged with each question number; it stores it in
 * index, which the click handlers read, swaps the add and remove favorite buttons, moves the
 * favorite counter, and may queue a one-time report-error tooltip. Answer reveal goes through the
 * question model, and subclasses supply onAnswerTimerFinish. Pausing clears showInterstitial so a
 * pending ad load from BaseActivity is skipped.
 */
package com.dalrito.chestionareauto.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrito.chestionareauto.R;
import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import com.dalrito.chestionareauto.interfaces.QuestionModelTriggerInterface;
import com.dalrito.chestionareauto.utility.Manager;
import com.dalrito.chestionareauto.utility.ReviewManager;
import com.dalrito.chestionareauto.utility.Utility;
import com.dalrito.chestionareauto.view.QuestionModel;

import java.util.ArrayList;

abstract public class BaseQuestionActivity extends BaseActivity {
    private static final String TAG = "BaseQuestionActivity";
    public ArrayList<Integer> questionsList;
    public String image = "";
    public Animation animation1;
    public ImageView imageView;
    public int currentQuestionNumber = 0;
    public int dbSize = 0;
    public int myNr;
    public LinearLayout removeQuestion;
    public Button backButton;
    protected boolean showAnswer;
    protected LinearLayout reportError;
    protected LinearLayout questionWindow;
    int index;
    int showAnswerTime;
    QuestionModel questionModel;
    LinearLayout removeFavorite;
    LinearLayout addFavorite;
    TextView favoriteCounter;
    boolean showReportErrorHintPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both preferences fall back when unset: the answer is shown, and the time is 3000.
        showAnswer = manager.getSharedManager().getBoolean("showAnswer", true);
        showAnswerTime = manager.getSharedManager().getInt("wrongAnswTime", 3000);

        animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);

        // These lookups run after super.onCreate, so the layout must already be set; the listeners
        // below dereference addFavorite, removeFavorite and reportError directly.
        questionWindow = findViewById(R.id.questionLayout);
        isPurchased = Manager.isPurchased();
        reportError = findViewById(R.id.report_error);
        questionModel = findViewById(R.id.question_model_layout);
        favoriteCounter = findViewById(R.id.textView56);
        backButton = findViewById(R.id.backBtc);
        imageView = findViewById(R.id.imageView);
        removeQuestion = findViewById(R.id.removeButton);
        addFavorite = findViewById(R.id.add_favorite);
        removeFavorite = findViewById(R.id.remove_favorite);
        //set click listner to add to favorites
        addFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onQuestionChanged re-reads the updated list, so the buttons swap and the counter
                // rises by one.
                manager.getSharedManager().addFavorite(index);
                onQuestionChanged(index);
            }
        });
        //set click listner to remove from favorites
        removeFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.getSharedManager().removeFromList(index, "favoritesList");
                onQuestionChanged(index);
            }
        });

        //set click listenet to report error
        reportError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReviewManager.getInstance(BaseQuestionActivity.this).ReportError(String.valueOf(index));
            }
        });

        // The hint flag is only read when the button is visible; otherwise it stays false and no
        // tooltip is ever queued.
        if (!manager.isShowReportError()) {
            reportError.setVisibility(View.GONE);
        } else {
            reportError.setVisibility(View.VISIBLE);
            showReportErrorHintPref = manager.getSharedManager().getBoolean(Manager.SHOW_REPORT_ERROR_PREF, true);
        }
    }

    /**
     * Forwards the subclass's trigger callbacks to the question model found in onCreate.
     */
    protected void setQuestionModelTriggerListeners(QuestionModelTriggerInterface interf) {
        questionModel.setTriggerListener(interf);
    }

    private void showReportErrorHints() {
        // All three gates are checked again on every question change.
        if (showReportErrorHintPref && manager.isShowReportErrorHint() && manager.isShowReportError()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is re-read after the 700 delay, so only the first of several queued
                    // runnables shows the tooltip, and only when the image view is hidden.
                    if (showReportErrorHintPref && imageView.getVisibility() == View.GONE) {
                        Utility.showTooltip(BaseQuestionActivity.this, findViewById(R.id.report_error), manager.getReportErrorHint(), Gravity.TOP, new SimpleTooltip.OnDismissListener() {
                            @Override
                            public void onDismiss(SimpleTooltip tooltip) {

                            }
                        });
                        // commit writes synchronously, so the hint stays off on later launches as
                        // well.
                        manager.getSharedManager().getEditor().putBoolean(Manager.SHOW_REPORT_ERROR_PREF, false).commit();
                        showReportErrorHintPref = false;
                    }
                }
            }, 700);
        }
    }

    public void onQuestionChanged(int i) {
        onQuestionChanged(i, true);
    }

    /**
     * With counterUpDown true the counter follows the current state: text "4" becomes "5" if the
     * question is in the list, "3" if not. A caller that only moves between questions also shifts
     * the counter unless it passes false. Empty text is left alone; non-empty text must parse as
     * an integer.
     */
    public void onQuestionChanged(int i, boolean counterUpDown) {
        index = i;
        if (manager.getSharedManager().getList("favoritesList").contains(i)) {
            addFavorite.setVisibility(View.GONE);
            removeFavorite.setVisibility(View.VISIBLE);
            if (counterUpDown && favoriteCounter.getText().length() > 0)
                favoriteCounter.setText(String.valueOf(Integer.valueOf(favoriteCounter.getText().toString()) + 1));
        } else {
            addFavorite.setVisibility(View.VISIBLE);
            removeFavorite.setVisibility(View.GONE);
            // The decrement is skipped at 0, so the counter does not go negative here.
            if (counterUpDown && favoriteCounter.getText().length() > 0 && Integer.valueOf(favoriteCounter.getText().toString()) > 0)
                favoriteCounter.setText(String.valueOf(Integer.valueOf(favoriteCounter.getText().toString()) - 1));
        }
        showReportErrorHints();
    }

    public abstract void onAnswerTimerFinish();

    /**
     * Reveals the correct answer on the question model; what follows the timer is left to
     * onAnswerTimerFinish.
     */
    public void showAnswerTimer() {
        questionModel.showCorrectAnswer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Makes BaseActivity's delayed task skip loadAd if it fires during or after the pause.
        showInterstitial = false;
    }

    public static String getCode() {
        String code = "ASGRGDSFGHJ";
        return code;
    }
}
