/*
 * Holds a toggle setting for display: a title, a description, labels for its two buttons, an
 * on/off flag and a sharedValue string. The button labels default to ACTIVAT and DEZACTIVAT unless
 * the five-argument constructor replaces them. Title and description have no setters, so they
 * cannot change after construction.
 */
package com.dalrito.chestionareauto.datatype;

public class Option {
    private String title;
    private String description;
    private String leftButton = "ACTIVAT";
    private String rightButton = "DEZACTIVAT";
    /**
     * Starts false, since the constructors never set it.
     */
    private boolean activated;
    private String sharedValue;
    public Option(String title, String description,String sharedValue) {
        this.title = title;
        this.description = description;
        this.sharedValue = sharedValue;
    }

    public String getSharedValue() {
        return sharedValue;
    }

    public void setSharedValue(String sharedValue) {
        this.sharedValue = sharedValue;
    }

    public Option(String title, String description, String leftButton, String rightButton,String sharedValue) {
        // Chains to the three-argument constructor first, then overwrites the default labels.
        this(title, description,sharedValue);
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLeftButton() {
        return leftButton;
    }

    public String getRightButton() {
        return rightButton;
    }
}
