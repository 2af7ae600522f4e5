package com.allatix.wallpaper.responses;

import com.allatix.wallpaper.models.Category;

import java.util.List;

/**
 * The API's answer: the data version and, when the asked version is out of date, the categories.
 */
public final class PhotoResponse {
    private String version;
    /**
     * Null when the API has nothing newer, so a cached list should stay as it is.
     */
    private List<Category> data;

    public final String getVersion() {
        return this.version;
    }

    public final List<Category> getData() {
        return this.data;
    }
}
