package com.allatix.wallpaper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.e;
import android.support.v4.app.g;
import android.support.v7.app.c_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allatix.wallpaper.R;

/**
 * Two-button dialog that forwards rate and share clicks to an optional listener.
 */
public final class ShareRatingDialog extends e {
    private OnClickListener listener;

    public final OnClickListener getListener() {
        return this.listener;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity is not null-checked, so this must only run while the fragment is attached.
        g activity = this.getActivity();

        Context context = (Context) activity;
        c_2.a_2 builder = new c_2.a_2(context);
        activity = this.getActivity();

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_share_rating, (ViewGroup) null);
        // The first handler sends rate and the second sends share; swapping the builder calls
        // would swap the two actions.
        builder.a(dialogView).a().a((DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int i) {
                ShareRatingDialog.OnClickListener clickListener = ShareRatingDialog.this.getListener();
                if (clickListener != null) {
                    clickListener.onRateClicked();
                }

            }
        })).b((DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int i) {
                // A missing listener turns the click into a no-op; the dialog still closes.
                ShareRatingDialog.OnClickListener clickListener = ShareRatingDialog.this.getListener();
                if (clickListener != null) {
                    clickListener.onShareClicked();
                }

            }
        }));
        c_2 dialog = builder.b();
        return (Dialog) dialog;
    }

    public final void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onRateClicked();

        void onShareClicked();
    }
}
