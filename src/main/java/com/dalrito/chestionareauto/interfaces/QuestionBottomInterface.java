/*
 * Click callbacks for a bar of three buttons: left, middle and right.
 */
package com.dalrito.chestionareauto.interfaces;

public interface QuestionBottomInterface{

    void onLeftButtonClick();
    void onMiddleButtonClick();
    void onRightButtonClick();

}
