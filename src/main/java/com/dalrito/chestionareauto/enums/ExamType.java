/*
 * Exam modes. REVISION lets Exam.getNextQuestion revisit answered questions, while NORMAL skips
 * them.
 */
package com.dalrito.chestionareauto.enums;

public enum ExamType {
    NORMAL("NORMAL"),
    REVISION("REVISION");

    private String value;
    ExamType(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
