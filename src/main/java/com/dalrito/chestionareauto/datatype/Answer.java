/*
 * Holds the options a user has ticked for one question, toggled one AnswerType at a time and kept
 * in enum order by a TreeSet. Because of that ordering, toString gives the same string for the
 * same selection whatever order the clicks came in.
 */
package com.dalrito.chestionareauto.datatype;

import android.os.Build;

import com.dalrito.chestionareauto.enums.AnswerType;

import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class Answer {

    SortedSet<AnswerType> currentAnswer = new TreeSet<>();

    /**
     * Returns true when the option is now selected, and false when this call removed it.
     */
    public boolean onAnswerSelected(AnswerType answerType) {
        if (!currentAnswer.contains(answerType)) {
            currentAnswer.add(answerType);
            return true;
        } else {
            currentAnswer.remove(answerType);
            return false;
        }
    }

    @Override
    public String toString() {
        // Both branches build the same separator-free string; streams are used only on API 24 (N)
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return currentAnswer.stream().map(String::valueOf)
                    .collect(Collectors.joining(""));

        } else {
            StringBuilder string = new StringBuilder();
            for (AnswerType answer : currentAnswer) {
                string.append(String.valueOf(answer));
            }
            return string.toString();
        }

    }


    public boolean contains(AnswerType answerType) {
        return currentAnswer.contains(answerType);
    }

    public void reset() {
        currentAnswer.clear();
    }

    public boolean isEmpty() {
        return currentAnswer.isEmpty();
    }

}
