package com.allatix.wallpaper.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allatix.base.models.RemoteNotification;
import com.allatix.wallpaper.GlideApp;
import com.allatix.wallpaper.GlideRequest;
import com.allatix.wallpaper.R;

/**
 * Dialog showing a remote notification's image, title and body, with one action button whose label
 * comes from the notification.
 */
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
        // getActivity is used without a null check, so this dialog must only be created while
        // attached to an activity.
        FragmentActivity activity = this.getActivity();

        Context context = (Context) activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        activity = this.getActivity();

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent because the builder hosts the view, so root layout params in
        // the layout file are ignored.
        View dialogView = inflater.inflate(R.layout.dialog_remote_notification, (ViewGroup) null);
        View imageFound = dialogView.findViewById(R.id.imgPushImage);
        ImageView imgPushImage = (ImageView) imageFound;
        View textFound = dialogView.findViewById(R.id.tvPushTitle);
        TextView tvPushTitle = (TextView) textFound;
        textFound = dialogView.findViewById(R.id.tvPushBody);
        TextView tvPushBody = (TextView) textFound;
        RemoteNotification notification = this.remoteNotification;
        // With no notification set, the dialog shows the layout defaults and a null button label.
        if (notification != null) {
            String text = notification.getImage();
            // The image view becomes visible only when an image URL is present; otherwise it keeps
            // its layout visibility.
            if (!TextUtils.isEmpty((CharSequence) text)) {
                imgPushImage.setVisibility(View.VISIBLE);
                Context imageContext = this.getContext();

                GlideRequest<Drawable> request = GlideApp.with(imageContext).load(notification.getImage());
                request.into(imgPushImage);
            }

            tvPushTitle.setText((CharSequence) notification.getTitle());
            text = notification.getBody();
            // The body follows the same rule as the image: it is shown only when non-empty, while
            // the title is always set, even to null.
            if (!TextUtils.isEmpty((CharSequence) text)) {
                tvPushBody.setVisibility(View.VISIBLE);
                tvPushBody.setText((CharSequence) notification.getBody());
            }
        }

        builder.setView(dialogView).setPositiveButton((CharSequence) (this.remoteNotification != null ? this.remoteNotification.getActionTitle() : null), (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                // The listener is read at click time, so setting it after the dialog is shown
                // still takes effect.
                RemoteNotificationDialog.OnClickListener clickListener = RemoteNotificationDialog.this.getListener();
                if (clickListener != null) {
                    clickListener.onClicked(RemoteNotificationDialog.this.getRemoteNotification());
                }
            }
        }));
        AlertDialog dialog = builder.create();
        return (Dialog) dialog;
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
