/*
 * Shows per-question statistics: a percentage, correct and wrong counts and a progress bar, read
 * from Manager's static question scores. It also shows a description line that tapping the bar
 * expands or collapses with a fixed extra text. setMessage stores the base description and
 * setProgress fills in the numbers; both call initialize first, so the child views are looked up
 * lazily once they exist.
 */
package com.dalrito.chestionareauto.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.datatype.QuestionScore;
import com.dalrito.chestionareauto.utility.Manager;

public class DataBar extends ConstraintLayout {

    private static final String TAG = "DataBar";
    private final String onPressMessage=" \nIlustrează nivelul de dificultate \nUn procent mic indică o dificultate ridicată";
    private TextView message;
    private ProgressBar progressBar;
    private TextView percentageBar;
    private TextView correctAnswersBar;
    private TextView wrongAnswersBar;
    private String dataDescription;


    public DataBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();

    }

    /**
     * Child views are looked up only while progressBar is still null, so the lookup repeats until
     * it succeeds; the click listener is set again on every call, replacing the earlier one.
     */
    public void initialize() {
        if (progressBar == null) {
            message = (TextView) findViewById(R.id.description);
            progressBar = (ProgressBar) findViewById(R.id.progressBar2);
            percentageBar =  (TextView) findViewById(R.id.textView46);
            correctAnswersBar =  (TextView) findViewById(R.id.textView47);
            wrongAnswersBar =  (TextView) findViewById(R.id.textView48);

        }


        // Tapping toggles the extra explanation under the description
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the shown text with the stored base description. Example: with
                // description "X", a tap shows "X" plus the extra text, and a second tap shows "X"
                // again.
                if (message.getText().toString().equals(dataDescription)) {
                    message.setText(dataDescription+onPressMessage);
                } else {
                    message.setText(dataDescription);
                }
            }
        });
    }


    public void setMessage(String description) {
        initialize();
        dataDescription = description;
        message.setText(description);
    }

    /**
     * Returns true only when the score was found and shown. If no scores are loaded, or any
     * exception is thrown while reading or formatting the score, the whole bar is hidden and false
     * is returned.
     */
    public boolean setProgress(String questionId) {
        initialize();
        if (Manager.questionScores == null) {
            setVisibility(View.GONE);
            return false;
        }
        try {

            QuestionScore qs = Manager.getQuestionByID(questionId);

            percentageBar.setText(qs.getPercentage() + "%");
            correctAnswersBar.setText(Manager.getFormatter().format(qs.getCorrect()));
            wrongAnswersBar.setText(Manager.getFormatter().format(qs.getWrong()));
            // With no answers yet the progress bar is left at its previous value rather than set
            // from a zero-total percentage; the text fields are still updated.
            if (qs.getCorrect() + qs.getWrong() != 0)
                progressBar.setProgress((int) qs.getPercentage());
            // The description line is shown only when it has text, so an empty description takes
            // up no space.
            if (!message.getText().toString().isEmpty())
                message.setVisibility(View.VISIBLE);
            else
                message.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);

            return true;
        } catch (Exception e) {
            setVisibility(View.GONE);
        }
        return false;
    }
}
