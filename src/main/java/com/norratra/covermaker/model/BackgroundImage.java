/*
 * Holds one background's id, thumbnail url, full image url and category name, set once in the
 * constructor and only read after that. BacgroundAdapter shows the thumbnail and passes the other
 * values on when a cell is tapped.
 */
package com.norratra.covermaker.model;

/**
 * One background of thumbnail_bg.json.
 */
public class BackgroundImage {
    private int id;
    private String thumbUrl, imageUrl, categoryName;

    public BackgroundImage(int id, String thumbUrl, String imageUrl, String categoryName) {
        this.id = id;
        this.thumbUrl = thumbUrl;
        this.imageUrl = imageUrl;
        this.categoryName = categoryName;
    }

    public int getId() {
        return id;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
