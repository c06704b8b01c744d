package com.dalrito.chestionareauto.datatype;

/**
 * A question category sent by the server, by id and name.
 */
public class QuestionCategory {
    private int id;
    private String category;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
