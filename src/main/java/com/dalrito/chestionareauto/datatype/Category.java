/*
 * Holds a sub-category's id, name and question count, either set all at once through the
 * three-argument constructor or one by one after the empty one.
 */
package com.dalrito.chestionareauto.datatype;

/**
 * A question sub-category with its id and the number of questions in it.
 */
public class Category {
    private String id;
    private String category;
    private int count;

    /**
     * Leaves id and category null and count 0 until the setters run.
     */
    public Category() {
    }

    public Category(String id, String category, int count) {
        this.id = id;
        this.category = category;
        this.count = count;
    }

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
