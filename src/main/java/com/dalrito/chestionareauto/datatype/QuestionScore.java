/*
 * Mutable holder that callers fill field by field through setters. Nothing here computes or checks
 * a value, so percentage is whatever the caller sets and is not tied to correct and wrong.
 */
package com.dalrito.chestionareauto.datatype;

/**
 * Server counts for one question: correct and wrong answers, the percentage correct and the
 * favorite count.
 */
public class QuestionScore {
    /**
     * The id is a String here, unlike QuestionCategory's int id, so the two are not compared
     * directly.
     */
    private String id;
    private String category;
    private int correct;
    private int wrong;
    private float percentage;
    private int favorite;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public int getWrong() {
        return wrong;
    }

    public void setWrong(int wrong) {
        this.wrong = wrong;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
