/*
 * Three question modes (exam, practice and revision), each paired with its upper-case name as its
 * string value.
 */
package com.dalrito.chestionareauto.enums;

public enum QuestionModelType {
    EXAM("EXAM"),
    PRACTICE("PRACTICE"),
    REVISION("REVISION");

    private String value;

    QuestionModelType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
