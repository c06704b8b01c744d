/*
 * Holds what a statistics view displays: a title, three label/value rows, a list of strings and a
 * reset label that starts with a fixed default text. It is a plain mutable holder; values go in
 * through the constructors or setters and are read back through the getters.
 */
package com.dalrito.chestionareauto.presentation_data;

import java.util.ArrayList;

public class StatisticsViewPresentationData {

    private String title;
    private String row1Label;
    /**
     * Integer rather than int, so each row value is null until set; unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer row1Value;
    private String row2Label;
    private Integer row2Value;
    private String row3Label;
    private Integer row3Value;

    /**
     * Starts as an empty list, so getSharedValue returns null only after setSharedValue(null).
     */
    private ArrayList<String> sharedValue = new ArrayList<>();
    private String resetLabel = "Reseteaza raport";

    /**
     * Every label, value and the title start as null.
     */
    public StatisticsViewPresentationData() {
    }

    /**
     * Leaves sharedValue as its initial empty list.
     */
    public StatisticsViewPresentationData(String title, String row1Label, Integer row1Value, String row2Label, Integer row2Value, String row3Label, Integer row3Value) {
        this.title = title;
        this.row1Label = row1Label;
        this.row1Value = row1Value;
        this.row2Label = row2Label;
        this.row2Value = row2Value;
        this.row3Label = row3Label;
        this.row3Value = row3Value;
    }

    /**
     * Copies the items into this object's own list, so later changes to the caller's list do not
     * show here; a null list makes addAll throw NullPointerException.
     */
    public StatisticsViewPresentationData(String title, String row1Label, Integer row1Value, String row2Label, Integer row2Value, String row3Label, Integer row3Value, ArrayList<String> sharedValue) {
        this(title, row1Label, row1Value, row2Label, row2Value, row3Label, row3Value);
        this.sharedValue.addAll(sharedValue);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResetLabel() {
        return resetLabel;
    }

    public void setResetLabel(String resetLabel) {
        this.resetLabel = resetLabel;
    }

    public String getRow1Label() {
        return row1Label;
    }

    public void setRow1Label(String row1Label) {
        this.row1Label = row1Label;
    }

    public Integer getRow1Value() {
        return row1Value;
    }

    public void setRow1Value(Integer row1Value) {
        this.row1Value = row1Value;
    }

    public String getRow2Label() {
        return row2Label;
    }

    public void setRow2Label(String row2Label) {
        this.row2Label = row2Label;
    }

    public Integer getRow2Value() {
        return row2Value;
    }

    public void setRow2Value(Integer row2Value) {
        this.row2Value = row2Value;
    }

    public String getRow3Label() {
        return row3Label;
    }

    public void setRow3Label(String row3Label) {
        this.row3Label = row3Label;
    }

    public Integer getRow3Value() {
        return row3Value;
    }

    public void setRow3Value(Integer row3Value) {
        this.row3Value = row3Value;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller change this object.
     */
    public ArrayList<String> getSharedValue() {
        return sharedValue;
    }

    /**
     * Keeps the given reference itself, unlike the eight-argument constructor, which copies the
     * items.
     */
    public void setSharedValue(ArrayList<String> sharedValue) {
        this.sharedValue = sharedValue;
    }
}
