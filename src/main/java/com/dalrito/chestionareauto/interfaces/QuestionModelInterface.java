/*
 * Question view operations: take an answer choice, reveal the correct answer, clear selections,
 * set the font size and attach a trigger listener.
 */
package com.dalrito.chestionareauto.interfaces;

import com.dalrito.chestionareauto.enums.AnswerType;

public interface QuestionModelInterface {
    void onAnswerSelected(AnswerType answerType);
    void showCorrectAnswer();
    void resetSelections();
    void setFont(int fontSize);
    void setTriggerListener(QuestionModelTriggerInterface triggerListener);
}
