/*
 * Holds one card's data, filled once through the nested Builder instead of a constructor;
 * afterwards only the favorite count can change, through setFavorite.
 */
package com.dalrito.chestionareauto.cardView;

/**
 * One legislation article or road sign: id, title, text, drawable name and favorite count.
 */
public class Place {
    private String id;
    private String title;
    private String description;
    private String image;
    private int favorite;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    /**
     * Writes straight into a single Place, and build() returns that same object, so calling a
     * setter after build changes the place already handed out; favorite has no builder setter and
     * stays 0 until setFavorite.
     */
    public static class Builder {
        private final Place place = new Place();

        public Builder setId(String id) {
            place.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            place.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            place.description = description;
            return this;
        }

        public Builder setImage(String image) {
            place.image = image;
            return this;
        }

        public Place build() {
            return place;
        }
    }
}
