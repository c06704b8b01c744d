/*
 * Builds the bottom button bar of a question screen. QuestionBottomFactory supplies a layout
 * resource for the given QuestionBottomType, which is inflated and added as the only child of this
 * ConstraintLayout. Clicks on the left, middle and right buttons are forwarded to the supplied
 * callback, and the public view fields let the owning screen reach the buttons directly.
 */
package com.dalrito.chestionareauto.view;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.enums.QuestionBottomType;
import com.dalrito.chestionareauto.factory.QuestionBottomFactory;
import com.dalrito.chestionareauto.interfaces.QuestionBottomInterface;

public class BottomLayoutModel extends ConstraintLayout {

    Activity activity;

    QuestionBottomInterface questionBottomInterface;
    QuestionBottomType type;

    public View leftButton;
    public View middleButton;
    public View rightButton;

    public TextView leftNumberButton;
    public TextView rightNumberButton;

    /**
     * The application context goes to super, while the activity is kept for its layout inflater;
     * init runs here, so every field is set once construction returns.
     */
    public BottomLayoutModel(Activity activity,  QuestionBottomType type,QuestionBottomInterface questionBottomInterface) {
        super(activity.getApplicationContext());
        this.activity = activity;
        this.questionBottomInterface = questionBottomInterface;
        this.type=type;
        init();
    }

    private void init() {
        // Inflated with no parent, so the root gets no layout params from this view; addView
        // attaches it at the end of init.
        View v = activity.getLayoutInflater().inflate(QuestionBottomFactory.getInstance().getBottomLayout(type), null, false);
        leftButton=v.findViewById(R.id.left_button);
        middleButton=v.findViewById(R.id.middle_button);
        rightButton=v.findViewById(R.id.right_button);
        // With a null callback no listeners are set, and the three buttons do nothing on click.
        if(questionBottomInterface!=null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    questionBottomInterface.onLeftButtonClick();
                }
            });
            middleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    questionBottomInterface.onMiddleButtonClick();
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    questionBottomInterface.onRightButtonClick();
                }
            });
        }
        // Number buttons are looked up only for PRACTICE; for every other type leftNumberButton
        // and rightNumberButton stay null, so callers must check the type first.
        if(type.equals(QuestionBottomType.PRACTICE)) {
            leftNumberButton=v.findViewById(R.id.left_number_button);
            rightNumberButton=v.findViewById(R.id.right_number_button);
        }

        addView(v);

    }


}
