/*
 * Single no-argument callback, onButtonsLockFinish, with no return value.
 */
package com.dalrito.chestionareauto.interfaces;

public interface QuestionModelTriggerInterface {

    void onButtonsLockFinish();
}
