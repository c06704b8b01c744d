/*
 * Get and set contract for one question: its text, three answer strings, the correct answer, an
 * explanation and an image string, plus an id, an index, an answered flag and the user's answer.
 * Implementations hold this state; nothing here computes.
 */
package com.dalrito.chestionareauto.interfaces;

public interface Question {

    String getAnswer1();

    void setAnswer1(String answer1);

    String getAnswer2();

    void setAnswer2(String answer2);

    String getAnswer3();

    void setAnswer3(String answer3);

    String getCorrectAnswer();

    void setCorrectAnswer(String correctAnswer);

    String getExplanation();

    void setExplanation(String explanation);

    String getImage();

    void setImage(String image);

    String getQuestion();

    void setQuestion(String question);

    int getId();

    void setId(int id);

    boolean isAnswered();

    void setAnswered(boolean answered);

    String getUserAnswer();

    void setUserAnswer(String userAnswer);

    int getIndex();

    void setIndex(int index);

}
