/*
 * Shows the photos of the category held by Mobi's companion in a swipeable pager, with close,
 * previous and next buttons, and sets a chosen photo as the device wallpaper when a detail
 * fragment asks for it. onCreate fills the adapter and jumps to the stored photo index, and next,
 * prev and updateBtn keep the arrow buttons in step with the pager position. setWallpaper measures
 * the screen once, picks an image URL, shows the spinner and starts SetWallpaperTask. The task's
 * boolean result comes back through a listener to setWallpaperSuccess, and the pause flag and
 * pendingResult, shared with onPause and onResume, hold back a result that arrives while paused.
 */
package com.allatix.wallpaper.activities;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.allatix.wallpaper.ApiBuilder;
import com.allatix.wallpaper.GlideApp;
import com.allatix.wallpaper.Mobi;
import com.allatix.wallpaper.R;
import com.allatix.wallpaper.adapters.PhotoSlidePagerAdapter;
import com.allatix.wallpaper.fragments.PhotoDetailFragment;
import com.allatix.wallpaper.models.Category;
import com.allatix.wallpaper.models.Photo;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

class PhotoSliderActivity : AppCompatActivity(), PhotoDetailFragment.OnFragmentInteractionListener {
    companion object {
        const val TAG = "PhotoSliderActivity";

        /**
         * Screen size in pixels, filled by setWallpaper while the width is still 0 and read by
         * SetWallpaperTask as the bitmap target size; as companion fields they are shared by every
         * instance of this activity.
         */
        var WINDOW_WIDTH = 0;
        var WINDOW_HEIGHT = 0;
    }

    private var viewPager: ViewPager? = null;
    private var adapter: PhotoSlidePagerAdapter? = null;
    private var loading: ProgressBar? = null;
    private var loadingBg: View? = null;
    private var btnNext: View? = null;
    private var btnPrev: View? = null;
    /**
     * True between onPause and onResume; setWallpaperSuccess checks it to decide whether to show a
     * result now or store it.
     */
    private var bAppPause = false;
    /**
     * Result of a task that finished while paused, or null when none is waiting.
     */
    private var pendingResult: Boolean? = null;
    private var category: Category? = null;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_slider);
        viewPager = findViewById(R.id.viewPager);
        adapter = PhotoSlidePagerAdapter(supportFragmentManager);
        viewPager?.adapter = adapter;
        loading = findViewById(R.id.loading);
        loadingBg = findViewById(R.id.loadingBg);
        findViewById<View>(R.id.btnClose)!!.setOnClickListener { finish() }
        btnNext = findViewById<View>(R.id.btnNext)!!.apply { setOnClickListener { next() } }
        btnPrev = findViewById<View>(R.id.btnPrev)!!.apply { setOnClickListener { prev() } }

        // Typed, so that Kotlin reads Mobi's Companion field rather than its nested class.
        val mobi: Mobi.Companion = Mobi.Companion;
        mobi.category?.also {
            setTitle(it.categoryTitle);
            category = it;
            adapter?.list = it.photos;
            // The stored index is applied as it is; updateBtn then hides Prev on page 0 and Next
            // on the last page.
            viewPager?.currentItem = mobi.photoIndex;
            adapter?.notifyDataSetChanged();
            updateBtn();
        }
    }

    private fun next() {
        viewPager?.apply {
            // With 5 photos the bound is 4, so a click on page 4 does nothing; an empty adapter
            // gives -1 and a missing one 0, and neither lets the position grow.
            if (currentItem < (adapter?.count?.minus(1) ?: 0)) {
                currentItem = currentItem + 1;
            }
        };

        updateBtn();
    }

    private fun prev() {

        viewPager?.apply {
            if (currentItem > 0) {
                currentItem = currentItem - 1;
            }
        };

        updateBtn();
    }

    /**
     * Only "SET_WALLPAPER" with a Photo payload is acted on; any other action or payload is
     * ignored.
     */
    override fun onFragmentInteraction(action: String, obj: Any?) {
        when (action) {
            "SET_WALLPAPER" -> {
                if (obj is Photo) setWallpaper(obj);
            }
        }
    }

    private fun setWallpaper(photo: Photo) {
        if (WINDOW_WIDTH == 0) {
            windowManager.defaultDisplay.apply {
                Point().also { size ->
                    getSize(size);
                    WINDOW_WIDTH = size.x;
                    WINDOW_HEIGHT = size.y;
                    Log.i(TAG, "window width $WINDOW_WIDTH, height $WINDOW_HEIGHT");
                }
            }
        }

        // A display narrower than 720 pixels, such as 480, uses thumbnail_720, while 1080 uses the
        // full image.
        val path = ApiBuilder.getResUrl(if (WINDOW_WIDTH < 720) photo.thumbnail_720 else photo.image);

        // A null or empty URL shows the failure toast and starts no task, so the spinner never
        // appears.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, R.string.cannot_set_wallpaper, Toast.LENGTH_SHORT).show();
            return;
        }

        loadingBg?.visibility = View.VISIBLE;
        loading?.visibility = View.VISIBLE;
        // The listener holds the activity weakly too, so the task keeps no finished activity alive.
        val activity = WeakReference(this);
        SetWallpaperTask(this, object : SetWallpaperTask.Listener {
            override fun onResult(bResult: Boolean) {
                activity.get()?.setWallpaperSuccess(bResult);
            }
        }).execute(path);

    }

    private class SetWallpaperTask(c: Context, listener: Listener) : AsyncTask<String, Int, Boolean>() {
        var listener = listener;
        var context: WeakReference<Context> = WeakReference(c);
        override fun doInBackground(vararg params: String?): Boolean {
            // A null path, or a context already collected, ends the task with false.
            val path = params[0] ?: return false
            try {
                val context = context.get() ?: return false;
                // get() blocks this background thread until Glide has loaded the bitmap at the
                // screen size; a failed load surfaces as ExecutionException, caught below.
                val bitmap = GlideApp.with(context).asBitmap().load(path).submit(WINDOW_WIDTH, WINDOW_HEIGHT).get();
                if (bitmap != null) {
                    WallpaperManager.getInstance(context).apply {
                        return try {
                            // From API 24 the bitmap goes to both the home and lock screens, with
                            // no crop hint and backup allowed.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK or WallpaperManager.FLAG_SYSTEM);
                            } else {
                                setBitmap(bitmap);
                            }
                            true;
                        } catch (e: Exception) {
                            Log.i("PhotoDetailFragment", "SetWallpaperTask setBitmap failed " + e.message);
                            false;
                        }
                    }
                }
                // Reached when Glide hands back a null bitmap.
                return false;
            } catch (ignore: InterruptedException) {
                Log.i("PhotoDetailFragment", "SetWallpaperTask failed InterruptedException " + ignore.message)
            } catch (ignore: ExecutionException) {
                Log.i("PhotoDetailFragment", "SetWallpaperTask failed ExecutionException " + ignore.message)
            }
            return false;
        }

        override fun onPostExecute(result: Boolean) {
            // onPostExecute runs on the main thread, so the listener may touch views.
            listener.onResult(result);
        }

        interface Listener {
            fun onResult(bResult: Boolean);
        }
    }

    private fun setWallpaperSuccess(bValue: Boolean) {
        // A result that arrives while paused is kept, and onResume hides the spinner and shows the
        // toast then.
        if (bAppPause) {
            pendingResult = bValue;
            return;
        }
        loading?.visibility = View.GONE;
        loadingBg?.visibility = View.GONE;
        Toast.makeText(this, if (bValue) R.string.set_wallpaper_success else R.string.cannot_set_wallpaper, Toast.LENGTH_SHORT).show();
    }

    private fun updateBtn() {
        viewPager?.apply {
            btnPrev?.visibility = if (currentItem == 0) View.GONE else View.VISIBLE;
            btnNext?.visibility = if (currentItem >= (adapter?.count?.minus(1) ?: 0)) View.GONE else View.VISIBLE;
        }
    }

    override fun onPause() {
        super.onPause();
        bAppPause = true;
    }

    override fun onResume() {
        super.onResume();
        bAppPause = false;
        // The stored result is cleared before it is replayed, so it is shown once, and because
        // bAppPause is already false it is shown at once.
        pendingResult?.also { pendingResult = null; setWallpaperSuccess(it); };
    }

}
