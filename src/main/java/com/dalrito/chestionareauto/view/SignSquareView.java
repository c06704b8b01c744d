/*
 * Shows a road-sign card with its image and title, and opens the legislation screen for the sign's
 * chapter when tapped. The child views are bound after inflation and again on each measure, and
 * the card is measured square from its width. setData must come after inflation so that the bound
 * views exist.
 */
package com.dalrito.chestionareauto.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.cardView.LegislationIndicatorActivity;
import com.dalrito.chestionareauto.datatype.Sign;

public class SignSquareView extends CardView {
    TextView title;
    ImageView image;
    CardView layout;
    Sign sign;

    public SignSquareView(@NonNull Context context) {
        super(context);
    }

    public SignSquareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SignSquareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initiate();
    }

    public void initiate() {
        layout = findViewById(R.id.commentLayout);
        title = findViewById(R.id.signText);
        image = findViewById(R.id.signImage);
    }


    /**
     * The image is resolved from a drawable name; with no name the previous image stays. The click
     * passes the chapter as "capitol" and the fixed table name "indicatoare".
     */
    public void setData(Sign sign) {
        if (sign.getImage() != null) {
            image.setImageResource(getContext().getResources().getIdentifier(sign.getImage() , "drawable", getContext().getPackageName()));
        }
        title.setText(sign.getTitle());
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentLegislation = new Intent(getContext(), LegislationIndicatorActivity.class);
                Bundle extras = new Bundle();
                extras.putInt("capitol", sign.getChapter());
                extras.putString("table", "indicatoare");
                intentLegislation.putExtras(extras);
                getContext().startActivity(intentLegislation);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for the height too, which makes the card square. initiate
        // re-binds the child views on every measure.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        initiate();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Reports the width as the height, so size-change handling sees the square shape.
        super.onSizeChanged(w, w, oldw, oldw);
    }


}
