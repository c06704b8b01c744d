/*
 * Kinds of bottom bar for a question screen; QuestionBottomFactory maps each kind to a layout
 * resource.
 */
package com.dalrito.chestionareauto.enums;

public enum QuestionBottomType {
    TEST("test"),
    PRACTICE("practice"),
    REVISION("revision");

    String value;

    QuestionBottomType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
