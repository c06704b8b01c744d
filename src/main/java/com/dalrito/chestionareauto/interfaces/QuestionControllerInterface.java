/*
 * Marker interface with no methods; implementing it adds no obligations.
 */
package com.dalrito.chestionareauto.interfaces;

public interface QuestionControllerInterface {
}
