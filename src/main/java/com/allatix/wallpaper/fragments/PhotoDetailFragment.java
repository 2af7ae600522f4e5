/*
 * Shows one Photo as a full page with its 720 thumbnail and two controls that both ask the host
 * activity to set it as wallpaper. A pager or other caller creates the fragment and sets the photo
 * and position through setters before the view is built. onSaveInstanceState and onCreate carry
 * those two values across recreation. The host becomes the listener in onAttach only if it
 * implements OnFragmentInteractionListener, and it is dropped in onDetach. The request is sent
 * with the tag SET_WALLPAPER and the Photo as data.
 */
package com.allatix.wallpaper.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.allatix.wallpaper.ApiBuilder;
import com.allatix.wallpaper.GlideApp;
import com.allatix.wallpaper.GlideRequest;
import com.allatix.wallpaper.R;
import com.allatix.wallpaper.Utils;
import com.allatix.wallpaper.models.Photo;

public final class PhotoDetailFragment extends Fragment {
    /**
     * Tag sent with every wallpaper request so that the listener can tell this action apart from
     * others.
     */
    public static final String SET_WALLPAPER = "SET_WALLPAPER";
    public static final String TAG = "PhotoDetailFragment";
    private int position;
    private Photo photo;
    private boolean bAppPause;
    private ImageView imageView;
    private OnFragmentInteractionListener listener;
    /**
     * Static holder that gives Java callers a companion-style newInstance.
     */
    public static final PhotoDetailFragment.Companion Companion = new PhotoDetailFragment.Companion(null);

    public static final PhotoDetailFragment newInstance() {
        return Companion.newInstance();
    }

    /**
     * Sends nothing when no listener is attached; photo is null if none was ever set.
     */
    private void onSetWallPaper() {
        OnFragmentInteractionListener interactionListener = this.listener;
        if (interactionListener != null) {
            interactionListener.onFragmentInteraction(SET_WALLPAPER, photo);
        }

    }

    public final Photo getPhoto() {
        return this.photo;
    }

    public final int getPosition() {
        return this.position;
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, so both wallpaper
        // controls do nothing.
        if (context instanceof OnFragmentInteractionListener) {
            this.listener = (OnFragmentInteractionListener) context;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After rotation or process restore the pager recreates this fragment with the no-argument
        // constructor, so the photo and position come back from the saved state.
        if (savedInstanceState != null) {
            // The cast relies on the value that onSaveInstanceState stored; a null photo
            // round-trips as null.
            photo = (Photo) savedInstanceState.getSerializable("photo");
            position = savedInstanceState.getInt("position");
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Photo must be Serializable to go into the bundle; position is saved as 0 if it was never
        // set.
        outState.putSerializable("photo", photo);
        outState.putInt("position", position);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_detail, container, false);
        imageView = view.findViewById(R.id.img);
        Photo currentPhoto = photo;
        // Without a photo or a context, nothing is loaded and the image view keeps whatever the
        // layout gives it.
        if (currentPhoto != null) {
            Context context = this.getContext();
            if (context != null) {
                // Cycle through the five placeholder drawables holder1..holder5
                String holderName = "holder" + (position % 5 + 1);
                int imageRes = Utils.Companion.getImageRes(context, holderName);
                // Glide is bound to this fragment, so the load follows the fragment's lifecycle.
                // Position 12 gives 12 % 5 + 1 = 3, which picks holder3 as the placeholder.
                GlideRequest<Drawable> request = GlideApp.with(this).load(ApiBuilder.Companion.getResUrl(currentPhoto.getThumbnail_720())).placeholder(imageRes).transition(DrawableTransitionOptions.withCrossFade());

                request.into(imageView);
            }
        }

        // The button and the text label run the same handler, so tapping either one sends a single
        // request.
        view.findViewById(R.id.btnSetWallpaper).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                PhotoDetailFragment.this.onSetWallPaper();
            }
        });
        view.findViewById(R.id.tvSetWallpaper).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                PhotoDetailFragment.this.onSetWallPaper();
            }
        });
        return view;
    }

    public void onDetach() {
        super.onDetach();
        // Cleared so that a click after detaching cannot reach the old activity.
        listener = null;
    }

    public void onPause() {
        super.onPause();
        bAppPause = true;
    }

    public void onResume() {
        super.onResume();
        bAppPause = false;
    }

    public final void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public static final class Companion {
        /**
         * Returns a fragment with no photo and position 0; setPhoto and setPosition must be called
         * before the view is created.
         */
        public final PhotoDetailFragment newInstance() {
            PhotoDetailFragment fragment = new PhotoDetailFragment();
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String tag, Object data);
    }
}
