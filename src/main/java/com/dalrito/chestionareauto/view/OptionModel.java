/*
 * A two-button settings row for one Option. setData fills the texts from the option, reads the
 * saved on/off state under the option's shared key (default true) and highlights the matching
 * button. Pressing left or right highlights that button and stores true or false under the same
 * key, then notifies the optional trigger interface. Child views are looked up in onFinishInflate,
 * so setData works only after the view has been inflated from XML.
 */
package com.dalrito.chestionareauto.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.datatype.Option;
import com.dalrito.chestionareauto.interfaces.OptionTriggerInterface;
import com.dalrito.chestionareauto.utility.Manager;

public class OptionModel extends ConstraintLayout {
    ConstraintLayout layout;
    Button leftButton;
    Button rightButton;
    TextView title;
    TextView description;
    Manager manager;
    private boolean activated;
    private Option option;
    OptionTriggerInterface triggerInterface;
    public OptionModel(Context context) {
        super(context);
    }

    public OptionModel(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public OptionModel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        init();

    }

    private void init() {
        layout = (ConstraintLayout) findViewById(R.id.layout);

        title=findViewById(R.id.title);
        description =findViewById(R.id.description);

        title =  findViewById(R.id.title);
        leftButton =  findViewById(R.id.left_button);
        rightButton = findViewById(R.id.right_button);
        manager = Manager.getInstance(getContext());

    }
    public void setData(Option option, final OptionTriggerInterface triggerInterface){
        title.setText(option.getTitle());
        description.setText(option.getDescription());
        leftButton.setText(option.getLeftButton());
        rightButton.setText(option.getRightButton());
        this.triggerInterface=triggerInterface;
        this.option=option;

        // An unset key counts as true, which highlights the left button.
        activated= manager.getSharedManager().getBoolean(option.getSharedValue(),true);
        setButtonBackground(activated);

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setButtonBackground(true);
                if(triggerInterface!=null)
                    triggerInterface.onLeftButtonPress();
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setButtonBackground(false);
                if(triggerInterface!=null)
                    triggerInterface.onRightButtonPress();
            }
        });

    }



    /**
     * Clears both buttons to the deselected background, then selects left for true and right for
     * false. It also writes the value back, so setData itself rewrites the value it just read, and
     * each press is stored before the callback runs.
     */
    private void setButtonBackground(boolean activated) {
        resetReminder(R.drawable.ripple_effect_button_settings_deselected);
        if(activated)
            leftButton.setBackgroundResource(R.drawable.ripple_effect_button_settings_selected);
        else
            rightButton.setBackgroundResource(R.drawable.ripple_effect_button_settings_selected);
        manager.getSharedManager().putBoolean(option.getSharedValue(),activated).commit();

    }

    /**
     * Applies one background resource to both buttons, so that setButtonBackground can then select
     * only one.
     */
    private void resetReminder(int resId) {
        leftButton.setBackgroundResource(resId);
        rightButton.setBackgroundResource(resId);

    }
}
