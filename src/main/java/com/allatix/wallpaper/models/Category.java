package com.allatix.wallpaper.models;

import java.util.List;

/**
 * One category card as the API sends it; Gson fills the fields. categoryColor is "#RRGGBB".
 */
public final class Category {
    /**
     * Field names must match the JSON keys, since Gson maps by field name. Renaming one leaves
     * that value null.
     */
    private String categoryTitle;
    private String categoryColor;
    private String thumbnail_720;
    private List<Photo> photos;

    public final String getCategoryTitle() {
        return this.categoryTitle;
    }

    public final String getCategoryColor() {
        return this.categoryColor;
    }

    public final String getThumbnail_720() {
        return this.thumbnail_720;
    }

    public final List<Photo> getPhotos() {
        return this.photos;
    }
}
