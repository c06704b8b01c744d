/*
 * Result screen that draws a pass or fail icon and line from the starting intent's extras, then
 * adds the review list fragment into the container on first creation only.
 */
package com.dalrito.chestionareauto.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrito.chestionareauto.R;

/**
 * The exam's result screen, started by TestActivity with extras "key" (passed), "type" (category)
 * and "count" (correct answers). ExamReviewFragment below shows the exam's questions.
 */
public class FinishFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finish_layout);
        Bundle extras = getIntent().getExtras();
        // The extras must be present and "type" must be non-null, or this line and the next fail;
        // for "a", 20 correct and a pass, the text reads "Admis - categoria A\nRăspunsuri corecte:
        // 20".
        boolean passed = extras.getBoolean("key");
        ((ImageView) findViewById(R.id.result_image)).setImageResource(passed ? R.drawable.ic_check_circle_black_24dp : R.drawable.ic_error_black_24dp);
        ((TextView) findViewById(R.id.result_text)).setText((passed ? "Admis" : "Respins") + " - categoria "
                + extras.getString("type").toUpperCase() + "\nRăspunsuri corecte: " + extras.getInt("count"));
        // After a recreation the fragment manager restores the review fragment itself, so adding
        // it again would stack a second list.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, ExamReviewFragment.newInstance()).commit();
    }
}
