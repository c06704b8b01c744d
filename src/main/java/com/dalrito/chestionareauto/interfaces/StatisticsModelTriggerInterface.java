/*
 * Single callback, onButtonPressed, with no arguments and no result.
 */
package com.dalrito.chestionareauto.interfaces;

public interface StatisticsModelTriggerInterface {

    void onButtonPressed();

}
