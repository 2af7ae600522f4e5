/*
 * Feeds a ViewPager one PhotoDetailFragment per Photo in a list the caller supplies.
 * FragmentStatePagerAdapter keeps only nearby pages alive and saves the state of the others.
 */
package com.allatix.wallpaper.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.allatix.wallpaper.fragments.PhotoDetailFragment;
import com.allatix.wallpaper.models.Photo;

import java.util.List;

public final class PhotoSlidePagerAdapter extends FragmentStatePagerAdapter {
    private List<Photo> list;

    public PhotoSlidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public final int getCount() {
        List<Photo> photos = this.list;
        // With no list set there are zero pages, so getItem is never reached.
        return photos != null ? photos.size() : 0;
    }

    /**
     * Builds a new fragment whenever the pager needs a page that has no saved state. The photo and
     * position are handed over by setters, not arguments.
     */
    public final Fragment getItem(int position) {
        PhotoDetailFragment fragment = new PhotoDetailFragment();
        List<Photo> photos = this.list;
        fragment.setPhoto(photos != null ? photos.get(position) : null);
        fragment.setPosition(position);
        return fragment;
    }

    public final List<Photo> getList() {
        return this.list;
    }

    /**
     * Does not notify the pager; call notifyDataSetChanged after replacing the list.
     */
    public final void setList(List<Photo> list) {
        this.list = list;
    }
}
