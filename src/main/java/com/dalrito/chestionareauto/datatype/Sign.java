package com.dalrito.chestionareauto.datatype;

/**
 * A road sign group: its title, the drawable name of its picture and its 0-based chapter.
 */
public class Sign {
    private final String title;
    private final String image;
    private final int chapter;

    public Sign(String title, String image, int chapter) {
        this.title = title;
        this.image = image;
        this.chapter = chapter;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getChapter() {
        return chapter;
    }
}
