/*
 * A lazily created singleton that maps a QuestionBottomType to the layout resource id of the
 * matching bottom bar.
 */
package com.dalrito.chestionareauto.factory;

import com.dalrito.chestionareauto.R;
import com.dalrito.chestionareauto.enums.QuestionBottomType;

public class QuestionBottomFactory {
    private static QuestionBottomFactory single_instance = null;

    private QuestionBottomFactory() {
    }

    /**
     * Synchronized, so that two threads making the first call at the same moment still create only
     * one instance.
     */
    public synchronized static QuestionBottomFactory getInstance() {
        if (single_instance == null)
            single_instance = new QuestionBottomFactory();
        return single_instance;
    }

    public int getBottomLayout(QuestionBottomType type) {
        // The practice layout is the starting value, so any type without a case also gets it. A
        // null type throws NullPointerException at the switch.
        int layoutResource = R.layout.bottom_practice_layout;
        switch (type) {
            case TEST:
                layoutResource = R.layout.bottom_test_layout;
                break;
            case PRACTICE:
                layoutResource = R.layout.bottom_practice_layout;
                break;
            case REVISION:
                layoutResource = R.layout.bottom_revision_layout;
                break;
        }

        return layoutResource;
    }
}
