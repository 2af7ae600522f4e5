package com.allatix.wallpaper.models;

import java.io.Serializable;

/**
 * One photo of a category: paths of its two thumbnails and of the full image, relative to the
 * API's address. Serializable so a photo page can keep it in its saved state.
 */
public final class Photo implements Serializable {
    /**
     * Any of these is null when the JSON lacks it. ApiBuilder.getResUrl turns a null or empty path
     * into "".
     */
    private String thumbnail_300;
    private String thumbnail_720;
    private String image;

    public final String getThumbnail_300() {
        return this.thumbnail_300;
    }

    public final String getThumbnail_720() {
        return this.thumbnail_720;
    }

    public final String getImage() {
        return this.image;
    }
}
