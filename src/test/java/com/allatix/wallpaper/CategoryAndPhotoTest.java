/*
 * Drives the category grid and the photo slider as a user would. A tap on the main screen's top
 * card starts CategoryActivity, and a tap in its grid starts PhotoSliderActivity. The tests check
 * what those screens show, paging, recreation and setting the wallpaper. Robolectric only records
 * started activities, so each helper reads the recorded intent and builds the next activity from
 * it.
 */
package com.allatix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.allatix.wallpaper.activities.CategoryActivity;
import com.allatix.wallpaper.activities.PhotoSliderActivity;
import com.allatix.wallpaper.fragments.PhotoDetailFragment;
import com.allatix.wallpaper.models.Category;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

public class CategoryAndPhotoTest extends AppTestBase {

    /** Taps the top card on the main screen and opens the activity the app asked for. */
    private static CategoryActivity openTopCategory() {
        MainActivity main = MainActivityTest.startWithData();
        RecyclerView stack = main.findViewById(R.id.cardStackView);
        // findViewByPosition(0) is the top card; the click only records an intent, read on the
        // next line.
        stack.getLayoutManager().findViewByPosition(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
    }

    /** Taps a photo in the top category's grid and opens the slider the app asked for. */
    private static ActivityController<PhotoSliderActivity> openPhoto(int position) {
        CategoryActivity category = openTopCategory();
        RecyclerView grid = category.findViewById(R.id.recyclerView);
        // Grid cells appear asynchronously; wait until both cells of the top category exist before
        // tapping one.
        waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(position).performClick();
        Intent intent = shadowOf(category).getNextStartedActivity();
        assertEquals(PhotoSliderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoSliderActivity.class, intent).setup();
    }

    private static int colour(Bitmap bitmap) {
        // Reads the centre pixel, which stays put when an image is scaled or cropped at its edges.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void tappingACardShowsItsTitleAndPhotoGridWithPlaceholdersAndUpCloses() {
        CategoryActivity category = openTopCategory();
        RecyclerView grid = category.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getChildCount() == 2);

        // Each cell ends as a TransitionDrawable whose layer 0 is the placeholder and layer 1 the
        // loaded thumbnail, so wait until both cells reach that state.
        waitFor(() -> ((ImageView) grid.getChildAt(0)).getDrawable() instanceof TransitionDrawable
                && ((ImageView) grid.getChildAt(1)).getDrawable() instanceof TransitionDrawable);

        assertEquals("Nature", category.getTitle().toString());
        // Expected colours per position: cell 0 expects placeholder 0xFF5C6BC0 and thumbnail
        // 0xFF1B5E20, cell 1 expects 0xFF26A69A and 0xFF9CCC65.
        int[][] placeholderAndThumbnail = {{0xFF5C6BC0, 0xFF1B5E20}, {0xFF26A69A, 0xFF9CCC65}};
        for (int position = 0; position < 2; position++) {
            TransitionDrawable shown = (TransitionDrawable) ((ImageView) grid.getChildAt(position)).getDrawable();
            assertEquals(placeholderAndThumbnail[position][0], colour(((BitmapDrawable) shown.getDrawable(0)).getBitmap()));
            assertEquals(placeholderAndThumbnail[position][1], colour(((BitmapDrawable) shown.getDrawable(1)).getBitmap()));
        }
        // android.R.id.home is the up button; handling it returns true and finishes the activity.
        assertTrue(category.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(category.isFinishing());
    }

    @Test
    public void tappingAPhotoOpensTheSliderOnItWithArrowsHiddenAtTheEnds() {
        ActivityController<PhotoSliderActivity> controller = openPhoto(1);
        PhotoSliderActivity slider = controller.get();
        ViewPager pager = slider.findViewById(R.id.viewPager);
        View next = slider.findViewById(R.id.btnNext);
        View prev = slider.findViewById(R.id.btnPrev);

        // The slider opens on the tapped position. On the last of two pages next is hidden and
        // prev shown, and at page 0 it is the reverse.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, prev.getVisibility());
        prev.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(1, pager.getCurrentItem());

        // A rotation recreates the pages from their saved state, and each still shows its photo.
        slider = controller.recreate().get();
        int pages = 0;
        for (Fragment page : slider.getSupportFragmentManager().getFragments()) {
            if (page instanceof PhotoDetailFragment) {
                pages++;
                assertNotNull(((ImageView) page.getView().findViewById(R.id.img)).getDrawable());
            }
        }
        // Both pages of the two-photo category are held by the fragment manager, not only the
        // current one.
        assertEquals(2, pages);
        slider.findViewById(R.id.btnClose).performClick();
        assertTrue(slider.isFinishing());
    }

    @Test
    public void setWallpaperSetsThe720ThumbnailOnHomeAndLockScreens() {
        // WINDOW_WIDTH is a static that outlives a single test, so it is reset to 0 before each
        // wallpaper test.
        PhotoSliderActivity.Companion.setWINDOW_WIDTH(0);
        ActivityController<PhotoSliderActivity> controller = openPhoto(0);
        PhotoSliderActivity slider = controller.get();
        slider.findViewById(R.id.btnSetWallpaper).performClick();
        assertEquals(View.VISIBLE, slider.findViewById(R.id.loading).getVisibility());

        // The user leaves while the task runs; its result shows when the user comes back.
        controller.pause();
        // A marker task on AsyncTask's serial executor runs only after the tasks queued there
        // before it, so waiting for the marker waits for those as well.
        AtomicBoolean taskDone = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> taskDone.set(true));
        waitFor(taskDone::get);
        shadowOf(Looper.getMainLooper()).idle();
        // No toast has been counted yet, so nothing was shown while the activity was paused.
        assertEquals(0, ShadowToast.shownToastCount());
        controller.resume();

        assertEquals(slider.getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, slider.findViewById(R.id.loading).getVisibility());
        WallpaperManager wallpaper = WallpaperManager.getInstance(slider);
        for (int which : new int[] {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
            // The same checks run for the home and lock screens; each must hold the colour
            // 0xFF1B5E20, the one the grid test expects for the first photo's thumbnail.
            Bitmap bitmap = shadowOf(wallpaper).getBitmap(which);
            assertEquals(0xFF1B5E20, colour(bitmap));
            // Robolectric's screen is 320 x 470 px: the 72 px wide thumbnail is scaled to cover it.
            assertEquals(320, bitmap.getWidth());
            // Only a lower bound on height is checked, since scaling to the width can leave the
            // image taller than the screen.
            assertTrue(bitmap.getHeight() >= 470);
        }
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void setWallpaperOnAWideScreenSetsTheFullImage() {
        PhotoSliderActivity.Companion.setWINDOW_WIDTH(0);
        PhotoSliderActivity slider = openPhoto(0).get();
        // The text label triggers the same action as the button.
        slider.findViewById(R.id.tvSetWallpaper).performClick();
        // Any toast is the sign that the task has finished.
        waitFor(() -> ShadowToast.shownToastCount() > 0);

        assertEquals(0xFF33691E, colour(shadowOf(WallpaperManager.getInstance(slider)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
    }

    @Test
    public void setWallpaperWithAnEmptyPathSaysItCannotAtOnce() {
        // A category whose only photo has no paths is set on Mobi directly, and the slider built
        // without an intent shows it.
        Mobi.Companion.setCategory(new Gson().fromJson("{\"categoryTitle\":\"Empty\",\"photos\":[{}]}", Category.class));
        Mobi.Companion.setPhotoIndex(0);
        PhotoSliderActivity slider = Robolectric.buildActivity(PhotoSliderActivity.class).setup().get();
        slider.findViewById(R.id.btnSetWallpaper).performClick();

        // The toast is checked without waiting, and the loading view stays hidden.
        assertEquals(slider.getString(R.string.cannot_set_wallpaper), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, slider.findViewById(R.id.loading).getVisibility());
    }
}
