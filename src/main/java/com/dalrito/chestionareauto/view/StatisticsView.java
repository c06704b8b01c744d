/*
 * Shows one statistics card: a title, three labelled rows and a circular progress indicator, with
 * a reset label that zeroes them. setData fills the rows from a presentation object and keeps both
 * it and an optional trigger listener. reset then clears the displayed values, writes 0 into each
 * shared-preference key that the presentation object lists, and notifies the listener.
 */
package com.dalrito.chestionareauto.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.interfaces.StatisticsModelTriggerInterface;
import com.dalrito.chestionareauto.presentation_data.StatisticsViewPresentationData;
import com.dalrito.chestionareauto.utility.Manager;

public class StatisticsView extends ConstraintLayout{
    /**
     * Text shown for a value that has been reset.
     */
    private static final String ZERO = "0";
    TextView title;
    TextView raw1Label;
    TextView raw1Value;

    TextView raw2Label;
    TextView raw2Value;

    TextView raw3Label;
    TextView raw3Value;

    CircleProgressView circleView;
    TextView resetLabel;

    StatisticsViewPresentationData presentationData;
    StatisticsModelTriggerInterface statisticsModelTriggerInterface;

    Manager manager;

    public StatisticsView(@NonNull Context context) {
        super(context);
    }

    public StatisticsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatisticsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initiate();
    }

    /**
     * Binds the rows and attaches the reset click; this runs after inflation.
     */
    public void initiate() {
        title = findViewById(R.id.title);
        raw1Label = findViewById(R.id.text_1_label);
        raw1Value = findViewById(R.id.text_1_value);

        raw2Label = findViewById(R.id.text_2_label);
        raw2Value = findViewById(R.id.text_2_value);

        raw3Label = findViewById(R.id.text_3_label);
        raw3Value = findViewById(R.id.text_3_value);

        circleView = findViewById(R.id.circle_view);
        resetLabel = findViewById(R.id.reset);
        resetLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });

    }


    /**
     * Without a listener, reset still clears the values but notifies no one.
     */
    public void setData(StatisticsViewPresentationData presentationData) {
        setData(presentationData, null);
    }

    public void setData(StatisticsViewPresentationData presentationData, StatisticsModelTriggerInterface statisticsModelTriggerInterface) {
        this.statisticsModelTriggerInterface = statisticsModelTriggerInterface;
        this.presentationData = presentationData;

        title.setText(presentationData.getTitle());

        raw1Label.setText(presentationData.getRow1Label());
        raw1Value.setText(String.valueOf(presentationData.getRow1Value()));

        raw2Label.setText(presentationData.getRow2Label());
        raw2Value.setText(String.valueOf(presentationData.getRow2Value()));

        raw3Label.setText(presentationData.getRow3Label());
        // Row 3 is a percentage: a value of 75 shows "75 %" and also sets the circle.
        raw3Value.setText(String.format("%d %%", presentationData.getRow3Value()));

        circleView.setValueAnimated(presentationData.getRow3Value());

    }

    /**
     * Works before setData too. In that case only the displayed values are cleared, since no keys
     * are known.
     */
    public void reset() {
        if (manager == null) {
            manager = Manager.getInstance(getContext());
        }
        // A card whose first label contains "Total" keeps its first value; on any other card row 1
        // resets to zero.
        if (raw1Label.getText().toString().contains("Total")) {

        } else {
            raw1Value.setText(ZERO);
        }
        raw2Value.setText(ZERO);
        // Row 3 shows a bare "0" here, without the percent sign that setData adds.
        raw3Value.setText(ZERO);
        circleView.setValueAnimated(0);

        if (presentationData != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Each listed key is set to 0 and committed one by one; both branches do the same.
                presentationData.getSharedValue().stream().forEach(string -> manager.getSharedManager().putInt(string, 0).commit());
            } else {
                for (String shared : presentationData.getSharedValue()) {
                    manager.getSharedManager().putInt(shared, 0).commit();
                }
            }
        }
        if (statisticsModelTriggerInterface != null) {
            statisticsModelTriggerInterface.onButtonPressed();
        }
    }
}
