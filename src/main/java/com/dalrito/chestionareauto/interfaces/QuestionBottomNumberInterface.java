/*
 * Click callbacks for a bar with only a left and a right button.
 */
package com.dalrito.chestionareauto.interfaces;

public interface QuestionBottomNumberInterface {
    void onLeftButtonClick();
    void onRightButtonClick();
}
