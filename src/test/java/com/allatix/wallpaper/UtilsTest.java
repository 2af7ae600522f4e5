/*
 * Tests Utils' stored data and rating-dialog timing under Robolectric, using the test
 * application's context so each call reads and writes the app's own storage. One test saves a
 * parsed response and loads it back with its version; the other moves the stored rating timestamp
 * around the three-day mark.
 */
package com.allatix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.allatix.wallpaper.models.Category;
import com.allatix.wallpaper.responses.PhotoResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000.
     */
    private static final long DAY = 86400000L;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gson fills PhotoResponse by the JSON keys, so the test JSON must use the response's field
     * names, such as thumbnail_720.
     */
    private void save(String json) {
        Utils.Companion.saveData(context, new Gson().fromJson(json, PhotoResponse.class));
    }

    @Test
    public void savedDataLoadsBackWithItsVersionAndAnEmptyVersionKeepsTheOldOne() {
        // Before anything is saved, loading gives null and the version reads as an empty string.
        assertNull(Utils.Companion.loadData(context));
        assertEquals("", Utils.Companion.getDataVersion(context));

        save("{\"version\":\"7\",\"data\":[{\"categoryTitle\":\"Sky\",\"categoryColor\":\"#112233\",\"thumbnail_720\":\"sky.png\","
                + "\"photos\":[{\"thumbnail_300\":\"s.png\",\"thumbnail_720\":\"m.png\",\"image\":\"l.png\"}]}]}");
        Category category = Utils.Companion.loadData(context).getData().get(0);
        assertEquals("Sky", category.getCategoryTitle());
        assertEquals("#112233", category.getCategoryColor());
        assertEquals("sky.png", category.getThumbnail_720());
        assertEquals("s.png", category.getPhotos().get(0).getThumbnail_300());
        assertEquals("m.png", category.getPhotos().get(0).getThumbnail_720());
        assertEquals("l.png", category.getPhotos().get(0).getImage());
        assertEquals("7", Utils.Companion.getDataVersion(context));

        // This response has no version, yet the check below still finds "7", so saving without a
        // version leaves the stored one in place.
        save("{\"data\":[]}");
        assertTrue(Utils.Companion.loadData(context).getData().isEmpty());
        assertEquals("7", Utils.Companion.getDataVersion(context));
    }

    @Test
    public void ratingDialogIsAllowedOnlyMoreThanThreeDaysAfterTheFirstStart() {
        // The first call answers false and, as checked next, stores the current time under
        // LAST_SHOW_RATING_DIALOG, within a minute of it.
        assertFalse(Utils.Companion.canShowDialogRating(context));
        long recorded = Utils.Companion.getLongSetting(context, "LAST_SHOW_RATING_DIALOG", 0L);
        assertTrue(Math.abs(System.currentTimeMillis() - recorded) < 60000);
        assertFalse(Utils.Companion.canShowDialogRating(context));

        // One minute short of three days gives false; one minute past gives true.
        Utils.Companion.saveSetting(context, "LAST_SHOW_RATING_DIALOG", System.currentTimeMillis() - 3 * DAY + 60000);
        assertFalse(Utils.Companion.canShowDialogRating(context));
        Utils.Companion.saveSetting(context, "LAST_SHOW_RATING_DIALOG", System.currentTimeMillis() - 3 * DAY - 60000);
        assertTrue(Utils.Companion.canShowDialogRating(context));
        // A start time a day ahead also gives false.
        Utils.Companion.saveSetting(context, "LAST_SHOW_RATING_DIALOG", System.currentTimeMillis() + DAY);
        assertFalse(Utils.Companion.canShowDialogRating(context));
    }
}
