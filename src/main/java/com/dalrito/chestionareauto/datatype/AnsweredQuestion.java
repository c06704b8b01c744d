/*
 * Extends SimpleQuestion with the user's answer text and an answered flag, so a question in an
 * exam can carry the response given.
 */
package com.dalrito.chestionareauto.datatype;

import java.io.Serializable;

public class AnsweredQuestion extends SimpleQuestion implements Serializable {
    private String userAnswer="";
    private boolean answered=false;

    @Override
    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * Storing any answer, even an empty string, marks the question answered. setAnswered can clear
     * the flag without changing the text.
     */
    @Override
    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
        answered=true;
    }

    @Override
    public boolean isAnswered() {
        return answered;
    }

    @Override
    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    @Override
    public String toString() {
        return "AnsweredQuestion{" +
                "userAnswer='" + userAnswer + '\'' +
                ", answered=" + answered +
                '}'+super.toString();
    }
}
