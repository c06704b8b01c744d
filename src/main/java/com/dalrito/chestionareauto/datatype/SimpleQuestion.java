/*
 * Plain data object filled through the Question setters. It keeps no answer state: the answered
 * flag and the user's answer are fixed, and setting them has no effect. Being Serializable, it can
 * be put as a whole into an Intent or Bundle.
 */
package com.dalrito.chestionareauto.datatype;

import com.dalrito.chestionareauto.interfaces.Question;

import java.io.Serializable;

/**
 * A question as read from the database: text, three answers, the correct letters (e.g. "AC"),
 * image name and explanation, plus its 1-based index on screen.
 */
public class SimpleQuestion implements Question, Serializable {
    /**
     * The question's id, as recorded in wrongAnswersList by ExamTest; it is separate from index,
     * which only numbers the question on screen.
     */
    private int id;
    /**
     * 1-based screen number, so the text shown starts with it: the third question reads "3. "
     * followed by the question.
     */
    private int index;
    private String question;
    private String answer1;
    private String answer2;
    private String answer3;
    /**
     * One to three letters in A-B-C order, for example "AC"; ExamTest's answer() clicks each
     * letter in turn before pressing check.
     */
    private String correctAnswer;
    private String explanation;
    /**
     * Null or empty means no picture; ExamTest expects the image view to be GONE in that case and
     * VISIBLE otherwise.
     */
    private String image;

    @Override
    public String getAnswer1() {
        return answer1;
    }

    @Override
    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    @Override
    public String getAnswer2() {
        return answer2;
    }

    @Override
    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    @Override
    public String getAnswer3() {
        return answer3;
    }

    @Override
    public void setAnswer3(String answer3) {
        this.answer3 = answer3;
    }

    @Override
    public String getCorrectAnswer() {
        return correctAnswer;
    }

    @Override
    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    @Override
    public String getExplanation() {
        return explanation;
    }

    @Override
    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    @Override
    public String getImage() {
        return image;
    }

    @Override
    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String getQuestion() {
        return question;
    }

    @Override
    public void setQuestion(String question) {
        this.question = question;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    // A plain question carries no answer; AnsweredQuestion keeps it.
    @Override
    public boolean isAnswered() {
        return false;
    }

    /**
     * Ignored, so isAnswered stays false whatever is passed.
     */
    @Override
    public void setAnswered(boolean answered) {
    }

    /**
     * Returns "" rather than null, so string methods can be called on the result without a null
     * check.
     */
    @Override
    public String getUserAnswer() {
        return "";
    }

    /**
     * Ignored; getUserAnswer keeps returning "".
     */
    @Override
    public void setUserAnswer(String userAnswer) {
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Lists only id, index, question and correct answer; the answers, explanation and image are
     * left out.
     */
    @Override
    public String toString() {
        return "SimpleQuestion{" +
                "id=" + id +
                ", index=" + index +
                ", question='" + question + '\'' +
                ", correctAnswer='" + correctAnswer + '\'' +
                '}';
    }
}
