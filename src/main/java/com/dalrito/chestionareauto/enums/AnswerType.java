package com.dalrito.chestionareauto.enums;

/**
 * The three answer letters. Declaration order is the natural order, so a sorted selection reads
 * "AB", "AC" and so on.
 */
public enum AnswerType {
    A, B, C
}
