package com.dalrito.chestionareauto.datatype;

/**
 * How many users favorited a legislation or sign row, by row id.
 */
public class Favorite {
    private String id;
    private int favorite;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }
}
