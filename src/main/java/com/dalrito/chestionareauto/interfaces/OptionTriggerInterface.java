/*
 * Callback pair for a left button press and a right button press.
 */
package com.dalrito.chestionareauto.interfaces;

public interface OptionTriggerInterface {
    void onLeftButtonPress();
    void onRightButtonPress();
}
