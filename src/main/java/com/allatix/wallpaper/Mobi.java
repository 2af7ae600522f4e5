/*
 * Holds the selected category and photo index in static fields, so screens opened later can read
 * them instead of receiving intent extras. openCategory and openPhoto store their arguments first,
 * then start CategoryActivity or PhotoSliderActivity, which can read them back through the
 * getters. The values are process-wide, overwritten by each call, and null or zero until one is
 * made.
 */
package com.allatix.wallpaper;

import android.content.Context;
import android.content.Intent;

import com.allatix.wallpaper.activities.CategoryActivity;
import com.allatix.wallpaper.activities.PhotoSliderActivity;
import com.allatix.wallpaper.models.Category;

public final class Mobi
{


    private static Category category;
    private static int photoIndex;

    public static final Companion Companion = new Companion();

    public static final class Companion
    {
        public final int getPhotoIndex()
        {
            return Mobi.photoIndex;
        }



        public final Category getCategory()
        {
            return Mobi.category;
        }

        public final void setPhotoIndex(int index)
        {
            Mobi.photoIndex = index;
        }

        public final void setCategory(Category category)
        {
            Mobi.category = category;
        }

        /**
         * Leaves photoIndex at whatever an earlier openPhoto call set.
         */
        public final void openCategory(Context context, Category cate)
        {
            setCategory(cate);
            Intent intent = new Intent(context, CategoryActivity.class);
            context.startActivity(intent);
        }

        public final void openPhoto(Context context, Category cate, int photoIndex)
        {
            setCategory(cate);
            setPhotoIndex(photoIndex);
            Intent intent = new Intent(context, PhotoSliderActivity.class);
            context.startActivity(intent);
        }

        private Companion()
        {
        }
    }
}
