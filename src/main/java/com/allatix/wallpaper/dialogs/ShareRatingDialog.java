/*
 * Shows the fixed dialog_share_rating layout with a Rate positive button and a Share negative
 * button, and forwards whichever is pressed to a listener set by the caller.
 */
package com.allatix.wallpaper.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.allatix.wallpaper.R;

public final class ShareRatingDialog extends DialogFragment {
    /**
     * Kept only in memory, so a dialog the framework recreates has no listener and its buttons
     * just dismiss it.
     */
    private OnClickListener listener;

    public final OnClickListener getListener() {
        return this.listener;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = this.getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_share_rating, null);
        // Rate is the positive button and Share the negative one, so their on-screen placement
        // follows the platform's positive/negative order, not the order of these calls.
        builder.setView(dialogView).setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int i) {
                // Read at click time, so setListener may be called after the dialog is built; with
                // a null listener the button only dismisses.
                ShareRatingDialog.OnClickListener clickListener = ShareRatingDialog.this.getListener();
                if (clickListener != null) {
                    clickListener.onRateClicked();
                }

            }
        }).setNegativeButton(R.string.share, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int i) {
                ShareRatingDialog.OnClickListener clickListener = ShareRatingDialog.this.getListener();
                if (clickListener != null) {
                    clickListener.onShareClicked();
                }

            }
        });
        return builder.create();
    }

    public final void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onRateClicked();

        void onShareClicked();
    }
}
