/*
 * Shows a RemoteNotification as an alert dialog with an optional image, a title, an optional body
 * and one action button, and reports a press of that button to a listener. The caller sets the
 * notification and the listener before the dialog is shown. onCreateDialog reads the notification
 * once to fill the view, while the listener is read only when the button is pressed. Neither field
 * is written to saved state, so a dialog the framework rebuilds has both null.
 */
package com.allatix.wallpaper.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allatix.base.models.RemoteNotification;
import com.allatix.wallpaper.GlideApp;
import com.allatix.wallpaper.R;

public final class RemoteNotificationDialog extends DialogFragment {
    private RemoteNotification remoteNotification;
    private RemoteNotificationDialog.OnClickListener listener;

    public final RemoteNotificationDialog.OnClickListener getListener() {
        return this.listener;
    }

    public final RemoteNotification getRemoteNotification() {
        return this.remoteNotification;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Needs an attached activity; DialogFragment calls this method while the fragment is
        // attached.
        FragmentActivity activity = this.getActivity();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = activity.getLayoutInflater();
        // The root is null because AlertDialog supplies the parent, so the layout's root layout
        // params are not applied.
        View dialogView = inflater.inflate(R.layout.dialog_remote_notification, null);
        ImageView imgPushImage = dialogView.findViewById(R.id.imgPushImage);
        TextView tvPushTitle = dialogView.findViewById(R.id.tvPushTitle);
        TextView tvPushBody = dialogView.findViewById(R.id.tvPushBody);
        RemoteNotification notification = this.remoteNotification;
        if (notification != null) {
            String text = notification.getImage();
            // The image and body views are made visible only when their strings are non-empty;
            // otherwise they keep the visibility set in the layout. The title is set whether or
            // not it is empty.
            if (!TextUtils.isEmpty(text)) {
                imgPushImage.setVisibility(View.VISIBLE);
                GlideApp.with(this.getContext()).load(notification.getImage()).into(imgPushImage);
            }

            tvPushTitle.setText(notification.getTitle());
            text = notification.getBody();
            if (!TextUtils.isEmpty(text)) {
                tvPushBody.setVisibility(View.VISIBLE);
                tvPushBody.setText(notification.getBody());
            }
        }

        // The button label is the notification's action title, or null when no notification was
        // set.
        builder.setView(dialogView).setPositiveButton(this.remoteNotification != null ? this.remoteNotification.getActionTitle() : null, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                // The listener is looked up at click time, so one set after the dialog was built
                // is still used. The dialog dismisses itself after the callback.
                RemoteNotificationDialog.OnClickListener clickListener = RemoteNotificationDialog.this.getListener();
                if (clickListener != null) {
                    clickListener.onClicked(RemoteNotificationDialog.this.getRemoteNotification());
                }
            }
        });
        return builder.create();
    }

    public final void setListener(RemoteNotificationDialog.OnClickListener listener) {
        this.listener = listener;
    }

    public final void setRemoteNotification(RemoteNotification remoteNotification) {
        this.remoteNotification = remoteNotification;
    }

    public interface OnClickListener {
        void onClicked(RemoteNotification remoteNotification);
    }
}
