/*
 * Shows categories as a swipeable card stack and handles push-notification and share/rating
 * dialogs. onCreate registers a notification channel, fetches the Firebase token, subscribes to a
 * topic and handles the launch intent. It then fills the adapter from a locally saved response
 * before fetching fresh data over the network, and saves that result for the next start. Each
 * swipe moves the top card to the back and steps the background through five drawables. bAppPause,
 * kept by onPause and onResume, stops the delayed rating dialog from showing while the activity is
 * not in front.
 */
package com.allatix.wallpaper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.allatix.base.models.RemoteNotification;
import com.allatix.wallpaper.adapters.CardViewAdapter;
import com.allatix.wallpaper.dialogs.RemoteNotificationDialog;
import com.allatix.wallpaper.dialogs.ShareRatingDialog;
import com.allatix.wallpaper.models.Category;
import com.allatix.wallpaper.responses.PhotoResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.StackFrom;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MainActivity extends AppCompatActivity
{

    /**
     * Records the share_app, rating_me and open_app events.
     */
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Set whenever a notification dialog is shown and never cleared, so it only affects the
     * showDialogShareRating call in onCreate.
     */
    private boolean bHasRemoteDialog;

    /**
     * True between onPause and onResume; read by the delayed rating callback.
     */
    private boolean bAppPause;

    private CardViewAdapter cardViewAdapter;
    private ApiInterface api;

    private ImageView bg;
    private CardStackView cardStackView;

    private View tvHeader;

    /**
     * Counts swipes since creation; handleCardSwiped maps it onto the five background drawables.
     */
    private int holderIndex;



    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Context context = this;

        firebaseAnalytics = FirebaseAnalytics.getInstance(context);


        // Notification channels exist only from API 26, so older versions skip this. Creating a
        // channel again with the same id on each start does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String channelId  = getString(R.string.default_notification_channel_id);
            String channelName = getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);

            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW));
        }

        // Both calls start asynchronous Firebase tasks whose results are only logged.
        getDeviceToken();
        subscribeFirebaseTopics();
        // handleIntent must run before showDialogShareRating. A notification dialog it opens sets
        // bHasRemoteDialog, which stops the rating dialog from being scheduled.
        handleIntent(getIntent());
        showDialogShareRating();


        cardStackView = this.findViewById(R.id.cardStackView);

        api = ApiBuilder.Companion.build();

        cardViewAdapter = new CardViewAdapter();

        // Only onCardSwiped does work; the other callbacks are empty because the interface
        // requires them.
        CardStackLayoutManager manager = new CardStackLayoutManager(context, new CardStackListener()
        {
            @Override
            public final void onCardDragging(Direction direction, float ratio) {

            }

            @Override
            public final void onCardAppeared(View view, int position)
            {

            }

            @Override
            public final void onCardDisappeared(View view, int position)
            {

            }

            @Override
            public final void onCardSwiped(Direction direction)
            {
                handleCardSwiped();
            }

            @Override
            public final void onCardCanceled()
            {

            }

            @Override
            public final void onCardRewound()
            {

            }
        });
        // Three cards are drawn at once, stacked from the top. Only horizontal directions are
        // allowed, so onCardSwiped fires for left or right swipes.
        manager.setVisibleCount(3);
        manager.setStackFrom(StackFrom.Top);
        manager.setTranslationInterval(8.0f);
        manager.setScaleInterval(0.95f);
        manager.setDirections(Direction.HORIZONTAL);

        cardStackView.setLayoutManager(manager);
        cardStackView.setAdapter(cardViewAdapter);

        this.tvHeader = this.findViewById(R.id.tvHeader);

        // The cached response is shown first, so the stack is filled before the network call
        // returns. With no cache or no data, the stack starts empty and the header keeps its
        // layout visibility.
        PhotoResponse response = Utils.Companion.loadData(context);
        if (response != null)
        {
            List<Category> data = response.getData();
            if (data != null)
            {
                Log.i(TAG, "load local data");
                cardViewAdapter.addAll(data);
                cardViewAdapter.notifyDataSetChanged();

                this.tvHeader.setVisibility(View.VISIBLE);
            }
        }

        // holder1 is the image for holderIndex 0, the start of the cycle that handleCardSwiped
        // continues.
        this.bg = this.findViewById(R.id.bg);
        GlideApp.with(this).load(R.drawable.holder1).transition(DrawableTransitionOptions.withCrossFade()).into(bg);

        // Runs after the adapter is attached, so getDataSuccess can append to it.
        getData();
    }

    private final void handleIntent(Intent intent)
    {
        // A null intent is ignored; whether a notification was handled is only logged.
        if (intent == null)
        {
            return;
        }

        boolean handled = handlePushNotification(intent);
        String message;
        if (handled)
        {
            message = "handlePushNotification";
        }
        else
        {
            message = "no thing happen";
        }

        Log.i(TAG, message);
    }

    private final boolean handlePushNotification(Intent intent)
    {
        // Logs every extra with its value, whatever its type.
        if (intent.getExtras() != null)
        {
            Bundle bundle = intent.getExtras();

            Iterator<String> iterator = bundle.keySet().iterator();

            while(iterator.hasNext())
            {
                String keyVal = iterator.next();

                Log.d(TAG, "handlePushNotification Key: " + keyVal + " Value: " + bundle.get(keyVal));
            }
        }

        // A serialized notification in the PUSH_NOTIFICATION_CONTENT extra is tried first. If it
        // is missing, empty or cannot be parsed, the whole intent is tried next.
        String content = intent.getStringExtra(RemoteNotification.PUSH_NOTIFICATION_CONTENT);
        RemoteNotification remoteNotification;
        if (content != null && !TextUtils.isEmpty(content))
        {
            remoteNotification = RemoteNotification.Companion.from(content);
            if (remoteNotification != null)
            {
                Log.i(TAG, "handlePushNotification from PUSH_NOTIFICATION_CONTENT");
                Log.i(TAG, content);
                handleNotification(remoteNotification);
                // Returns true once a notification is parsed, even if handleNotification then
                // decides not to show a dialog.
                return true;
            }
        }

        remoteNotification = RemoteNotification.Companion.from(intent);
        if (remoteNotification != null)
        {
            Log.i(TAG, "handlePushNotification from intent");
            handleNotification(remoteNotification);
            return true;
        }
        else
        {
            return false;
        }
    }

    private final void getDeviceToken()
    {
        FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
        // The token is fetched asynchronously and only logged. A failed task logs its exception,
        // and a null or empty token is skipped.
        firebaseInstanceId.getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>()
        {
            @Override
            public final void onComplete(Task<InstanceIdResult> task)
            {
                if (!task.isSuccessful())
                {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                }
                else
                {
                    InstanceIdResult result = task.getResult();
                    String refreshedToken = result != null ? result.getToken() : null;
                    if (refreshedToken != null && !TextUtils.isEmpty(refreshedToken))
                    {
                        Log.i(TAG, "Device token: " + refreshedToken);
                    }
                }
            }
        });
    }

    private final void getData()
    {
        String version = Utils.Companion.getDataVersion(this);
        Log.i(TAG, "getData version " + version);

        // The saved data version goes with the request. A successful response with a null body is
        // logged as no new data.
        api.getCalendarData(version).enqueue(new Callback<PhotoResponse>()
        {
            // Retrofit on Android runs these callbacks on the main thread, so getDataSuccess can
            // change the adapter and views directly. A non-2xx response and a transport failure
            // are both only logged, leaving any cached cards in place.
            @Override
            public final void onResponse(Call<PhotoResponse> call, Response<PhotoResponse> response)
            {
                if (!response.isSuccessful())
                {
                    Log.i(TAG, "getData error");
                }
                else
                {
                    PhotoResponse photoResponse = response.body();
                    if (photoResponse != null)
                    {
                        getDataSuccess(photoResponse);
                    }
                    else
                    {
                        Log.i(TAG, "getData no new data");
                    }
                }
            }

            @Override
            public final void onFailure(Call<PhotoResponse> call, Throwable t)
            {
                Log.i(TAG, "getData failed");
            }
        });
    }

    private final void getDataSuccess(PhotoResponse response)
    {
        List<Category> data = response.getData();
        if (data == null)
        {
            Log.i(TAG, "getDataSuccess no thing new or no data");
        }
        else
        {
            Log.i(TAG, "getDataSuccess");
            // addAll appends, so cards loaded from the cache in onCreate stay ahead of these. The
            // response is then saved so the next onCreate can show it before its own network call.
            cardViewAdapter.addAll(data);
            cardViewAdapter.notifyDataSetChanged();
            Utils.Companion.saveData(this, response);

            this.tvHeader.setVisibility(View.VISIBLE);
        }
    }


    // Moves the swiped card to the end of the stack and cycles the background image.
    private final void handleCardSwiped()
    {
        // The swiped card is the one at position 0; with cards A, B, C, a swipe leaves B, C, A, so
        // the stack cycles instead of running out.
        Category item = cardViewAdapter.getItem(0);
        cardViewAdapter.remove(item);


        cardViewAdapter.add(item);
        cardViewAdapter.notifyDataSetChanged();
        this.holderIndex++;

        // holderIndex 1 gives "holder2" and 4 gives "holder5", while 5 wraps back to "holder1".
        // Utils.getImageRes resolves the name to a drawable id.
        int holderRes = Utils.Companion.getImageRes(this, "holder" + (this.holderIndex % 5 + 1));

        GlideApp.with(this).load(holderRes).transition(DrawableTransitionOptions.withCrossFade()).into(bg);
    }

    @Override
    public final void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Log.i(TAG, "onNewIntent");
        // A notification tapped while this activity exists arrives here. It can open a
        // notification dialog, but the rating dialog is not rescheduled.
        handleIntent(intent);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        bAppPause = true;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        bAppPause = false;
    }

    private final void showDialogShareRating()
    {
        // Either check skips scheduling entirely; Utils.canShowDialogRating decides from its saved
        // state whether the dialog may appear.
        if (bHasRemoteDialog)
        {
            return;
        }
        else if (!Utils.Companion.canShowDialogRating(this))
        {
            return;
        }

        (new Handler()).postDelayed(new Runnable()
        {
            // Runs 5000 ms after onCreate on the main looper, because the Handler was created on
            // the main thread.
            @Override
            public final void run()
            {
                handleShowRatingDialog();
            }
        }, 5000L);
    }

    private final void subscribeFirebaseTopics()
    {
        Log.d(TAG, "Subscribing to global global");
        // Subscribes this device to a fixed topic so pushes sent to that topic reach it; the
        // outcome is only logged.
        FirebaseMessaging.getInstance().subscribeToTopic("lichvannien_global").addOnCompleteListener(new OnCompleteListener<Void>()
        {
            @Override
            public final void onComplete(Task<Void> task)
            {
                String msg = "subscribe success";
                if (!task.isSuccessful())
                {
                    msg = "subscribe failed";
                }
                Log.d(TAG, msg);
            }
        });
    }

    /**
     * If canDisplayDialog is false, nothing is shown and bHasRemoteDialog stays unchanged.
     */
    private final void handleNotification(RemoteNotification notification)
    {
        Log.i(TAG, "handleNotification");
        if (!notification.canDisplayDialog())
        {
            Log.i(TAG, "is not enough to show dialog");
        }
        else
        {
            // Set before the dialog is shown, so the showDialogShareRating call that follows in
            // onCreate returns early.
            bHasRemoteDialog = true;
            RemoteNotificationDialog dialog = new RemoteNotificationDialog();
            dialog.setRemoteNotification(notification);
            dialog.setListener(new RemoteNotificationDialog.OnClickListener()
            {
                @Override
                public final void onClicked(RemoteNotification notification) {
                    // A null notification passed back by the dialog is ignored.
                    if (notification == null) {
                        return;
                    } else {
                        handleRemoteClicked(notification);
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "RemoteNotificationDialog");
        }
    }

    private final void handleRemoteClicked(RemoteNotification notification)
    {
        Log.i(TAG, "handleRemoteClicked");
        // package_name takes priority: a non-empty value opens its store page and href is ignored.
        // With both empty, the click does nothing.
        if (!TextUtils.isEmpty(notification.getPackage_name()))
        {
            openAppOnGooglePlay(notification.getPackage_name());
        }
        else
        {
            if (!TextUtils.isEmpty(notification.getHref()))
            {
                openUrl(notification.getHref());
            }

        }
    }

    /**
     * Skipped while paused. The show time is saved when the dialog is shown, and on the first
     * start by Utils.canShowDialogRating.
     */
    private final void handleShowRatingDialog()
    {

        if (bAppPause)
        {
            return;
        }
        else
        {
            // The time is saved before the dialog is shown, so it is recorded even if the dialog
            // is dismissed without a choice.
            Utils.Companion.saveShowDialogTime(this);
            ShareRatingDialog dialog = new ShareRatingDialog();
            dialog.setListener(new ShareRatingDialog.OnClickListener()
            {
                @Override
                public final void onShareClicked()
                {
                    // Each button logs an analytics event tagged with this dialog as its source
                    // before acting.
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "share_rating_dialog");
                    firebaseAnalytics.logEvent("share_app", bundle);
                    shareApp();
                }

                @Override
                public final void onRateClicked()
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "share_rating_dialog");
                    firebaseAnalytics.logEvent("rating_me", bundle);
                    ratingMe();
                }
            });
            dialog.show(getSupportFragmentManager(), "ShareRatingDialog");
        }
    }

    private final void shareApp()
    {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // The shared text is the localized share string followed by this app's store link.
        intent.putExtra("android.intent.extra.TEXT", this.getString(R.string.share_app_text) + " https://play.google.com/store/apps/details?id=com.allatix.wallpaper");
        intent.setType("text/plain");
        // resolveActivity returns null when no app can take the intent. In that case nothing
        // happens, and startActivity is not called.
        if (intent.resolveActivity(this.getPackageManager()) != null)
        {
            startActivity(intent);
        }
    }

    private final void ratingMe()
    {
        // Opens this app's own store page, which also logs an open_app event.
        openAppOnGooglePlay("com.allatix.wallpaper");
    }

    private final void openAppOnGooglePlay(String bundleId)
    {
        Log.i(TAG, "openAppOnGooglePlay: " + bundleId);
        Bundle bundle = new Bundle();
        bundle.putString("app_bundle_id", bundleId);

        // Every store open is logged with its target package, including rating clicks.
        this.firebaseAnalytics.logEvent("open_app", bundle);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + bundleId));
        // Limits the intent to the Play Store app. If that app cannot take it, resolveActivity
        // returns null and nothing opens, with no browser fallback.
        intent.setPackage("com.android.vending");
        if (intent.resolveActivity(this.getPackageManager()) != null)
        {
            startActivity(intent);
        }
    }

    private final void openUrl(String url)
    {
        Log.i(TAG, "openUrl: " + url);
        Intent intent = new Intent("android.intent.action.VIEW");
        // The href is parsed as given, and the system picks the app that handles its scheme.
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(this.getPackageManager()) != null)
        {
            startActivity(intent);
        }
    }


    /**
     * Log tag shared by all messages from this activity and its callbacks.
     */
    public static final String TAG = "MainActivity";
}
