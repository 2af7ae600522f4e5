/*
 * Tests the main screen end to end against the local API: loading and caching the card stack,
 * swiping it, notification dialogs from a start or a new intent, and the timing of the
 * share-or-rate dialog. Robolectric records started activities instead of starting them. Tests
 * therefore install handlers for the intents a tap should send and compare the recorded intent
 * with filterEquals. Settings and cached data go through Utils in the application's storage, which
 * tests seed before building the activity.
 */
package com.allatix.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allatix.wallpaper.adapters.CardViewAdapter;
import com.allatix.wallpaper.host.ApiServer;
import com.allatix.wallpaper.responses.PhotoResponse;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.yuyakaido.android.cardstackview.CardStackView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {
    /**
     * Prefix of the store page address; either the app's own package or a notification's package
     * name is appended.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /** Starts MainActivity and waits until the API's three cards are laid out. */
    static MainActivity startWithData() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CardStackView stack = activity.findViewById(R.id.cardStackView);
        // The adapter can hold all three items before layout has run, so the wait also requires
        // the top card's view to exist.
        waitFor(() -> stack.getAdapter().getItemCount() == 3 && stack.getLayoutManager().findViewByPosition(0) != null);
        return activity;
    }

    private static List<String> shownTitles(CardStackView stack) {
        List<String> titles = new ArrayList<>();
        for (int position = 0; position < stack.getAdapter().getItemCount(); position++) {
            View card = stack.getLayoutManager().findViewByPosition(position);
            // A position with no laid-out view records null, so each card still keeps its place in
            // the list.
            titles.add(card == null ? null : ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    private static int backgroundColour(MainActivity activity) {
        Drawable drawable = ((ImageView) activity.findViewById(R.id.bg)).getDrawable();
        // While a new background fades in, the ImageView holds a TransitionDrawable whose layer 1
        // is the incoming image.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        // 0 stands for no bitmap yet; it never equals the opaque colours expected, so waitFor
        // keeps polling.
        return bitmap == null ? 0 : bitmap.getPixel(0, 0);
    }

    /** Lets the package manager find an app for the intent, as a device with one installed. */
    static void installHandler(Intent intent) {
        // Registers a ResolveInfo with placeholder names so package-manager queries for an equal
        // intent return one match.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "handler";
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static AlertDialog dialog(MainActivity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Gives null when no fragment with the tag was added, so tests can assert that a dialog is
        // absent.
        return fragment == null ? null : (AlertDialog) fragment.getDialog();
    }

    private static void cache(Context context, String json) {
        // Parses the JSON into a PhotoResponse and stores it through Utils as if an earlier run
        // had fetched it.
        Utils.Companion.saveData(context, new Gson().fromJson(json, PhotoResponse.class));
    }

    @Test
    public void startShowsTheApiCardsAndCachesThemWithTheirVersion() {
        MainActivity activity = startWithData();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvHeader).getVisibility());
        assertEquals(Arrays.asList("Nature", "Ocean", "City"), shownTitles(activity.findViewById(R.id.cardStackView)));
        // The version from the API's answer, here "3", is stored so the next request can send it
        // as the version it already has.
        assertEquals("3", Utils.Companion.getDataVersion(activity));
        assertEquals(3, Utils.Companion.loadData(activity).getData().size());
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // The start also creates the default notification channel, subscribes to push and logs a
        // device token and a Crashlytics start.
        assertNotNull(notifications.getNotificationChannel(activity.getString(R.string.default_notification_channel_id)));
        waitForLog("MainActivity", "subscribe success");
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.startsWith("Device token: ")));
        assertTrue(ShadowLog.getLogsForTag("Fabric").stream().anyMatch(log -> log.msg.equals("started Crashlytics")));
    }

    @Test
    public void cachedCardsShowAtOnceAndAnAnswerWithoutDataLeavesThem() {
        // The cached version "3" is the API's current one, so the API answers without data and the
        // single cached card stays.
        cache(RuntimeEnvironment.getApplication(), "{\"version\":\"3\",\"data\":[{\"categoryTitle\":\"Saved\",\"categoryColor\":\"#000000\",\"photos\":[]}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CardViewAdapter adapter = (CardViewAdapter) ((CardStackView) activity.findViewById(R.id.cardStackView)).getAdapter();

        // The cached card is already shown after setup, before any answer arrives.
        assertEquals(1, adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvHeader).getVisibility());
        waitForLog("MainActivity", "getDataSuccess no thing new or no data");
        assertEquals(1, adapter.getItemCount());
        assertEquals("Saved", adapter.getItem(0).getCategoryTitle());
    }

    @Test
    public void anApiErrorOrAFailedCallLeavesTheStackEmpty() throws Exception {
        // An API address under an unknown path leads to the error branch; the stopped server below
        // leads to the failure branch.
        System.setProperty("wallpaper.api.url", server.url() + "missing/");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLog("MainActivity", "getData error");

        // Starting and then stopping a server gives an address where nothing listens, so the call
        // fails to connect.
        ApiServer stopped = new ApiServer();
        stopped.stop();
        System.setProperty("wallpaper.api.url", stopped.url());
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForLog("MainActivity", "getData failed");
        // The property is global to the test run, so the working address is restored for the rest
        // of the class.
        System.setProperty("wallpaper.api.url", server.url());

        for (MainActivity each : Arrays.asList(activity, offline)) {
            assertEquals(0, ((CardStackView) each.findViewById(R.id.cardStackView)).getAdapter().getItemCount());
            assertEquals(View.GONE, each.findViewById(R.id.tvHeader).getVisibility());
        }
        // Neither answer stored a version, so it reads back as empty.
        assertEquals("", Utils.Companion.getDataVersion(activity));
    }

    @Test
    public void swipingTheTopCardSendsItToTheBackAndCyclesTheBackground() {
        MainActivity activity = startWithData();
        CardStackView stack = activity.findViewById(R.id.cardStackView);
        // The background starts at the top card's colour.
        waitFor(() -> backgroundColour(activity) == 0xFF5C6BC0);

        float x = stack.getWidth() / 2f;
        float y = stack.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A synthetic drag from the centre to 200 px right over 30 ms is enough for the card stack
        // to count as a swipe.
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x + 40, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x + 200, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x + 200, y, 0));
        waitFor(() -> "Ocean".equals(shownTitles(stack).get(0)));

        // The swiped card moves to the back instead of leaving the list, so the adapter still
        // holds three cards.
        assertEquals(Arrays.asList("Ocean", "City", "Nature"), shownTitles(stack));
        // The background then changes to the new top card's colour.
        waitFor(() -> backgroundColour(activity) == 0xFF26A69A);
    }

    @Test
    public void aNotificationWithAnImageShowsADialogWhoseActionOpensTheStorePage() {
        // With package_name set, the positive action is expected to open that package's store page
        // in the store app.
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "com.example.pack")).setPackage("com.android.vending");
        installHandler(store);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("title", "New pack").putExtra("body", "Fresh wallpapers")
                .putExtra("image", server.url() + "images/reef.png").putExtra("package_name", "com.example.pack");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the dialog fragment's commit run before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = dialog(activity, "RemoteNotificationDialog");
        assertEquals("New pack", ((TextView) dialog.findViewById(R.id.tvPushTitle)).getText().toString());
        assertEquals("Fresh wallpapers", ((TextView) dialog.findViewById(R.id.tvPushBody)).getText().toString());
        // The image view is shown because the notification carries an image.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imgPushImage).getVisibility());
        assertEquals("TẢI NGAY", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // filterEquals compares action, data, type, package, component and categories, but not
        // extras.
        assertTrue(shadowOf(activity).getNextStartedActivity().filterEquals(store));
    }

    @Test
    public void aNewIntentsNotificationOpensItsLinkAndOneWithoutAnImageShowsNoDialog() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/news"));
        installHandler(link);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Notification content arrives as JSON in a single extra on a new intent, the form that
        // from(String) parses.
        String content = "{\"title\":\"News\",\"body\":\"Read it\",\"image\":\"" + server.url() + "images/wave.png\",\"href\":\"https://example.com/news\"}";
        controller.newIntent(new Intent().putExtra("PUSH_NOTIFICATION_CONTENT", content));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = dialog(activity, "RemoteNotificationDialog");
        // The notification has no package but has a link, so the positive action opens the link.
        assertEquals("ĐỌC TIẾP", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getNextStartedActivity().filterEquals(link));

        // Title and body without an image make canDisplayDialog false, so no dialog fragment is
        // added.
        controller.newIntent(new Intent().putExtra("title", "News").putExtra("body", "No picture"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("RemoteNotificationDialog"));
    }

    @Test
    public void shareRatingDialogShowsFiveSecondsAfterAStartThreeDaysOnAndRatesOrShares() {
        Context context = RuntimeEnvironment.getApplication();
        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE + "com.allatix.wallpaper")).setPackage("com.android.vending");
        installHandler(store);
        installHandler(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        int before = analytics.getLoggedEvents().size();

        // Last shown four days ago, past the three-day gap, so the dialog is due.
        Utils.Companion.saveSetting(context, "LAST_SHOW_RATING_DIALOG", System.currentTimeMillis() - 4 * 86400000L);
        MainActivity rated = Robolectric.buildActivity(MainActivity.class).setup().get();
        // At 4.9 s the dialog is not there yet; another 0.1 s reaches the 5 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(dialog(rated, "ShareRatingDialog"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The positive button rates the app by opening its store page.
        dialog(rated, "ShareRatingDialog").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(rated).getNextStartedActivity().filterEquals(store));

        // The timestamp is set again so the second activity also finds the dialog due.
        Utils.Companion.saveSetting(context, "LAST_SHOW_RATING_DIALOG", System.currentTimeMillis() - 4 * 86400000L);
        MainActivity shared = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The negative button shares a text that ends with the app's store address.
        dialog(shared, "ShareRatingDialog").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(shared).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(context.getString(R.string.share_app_text) + " " + STORE + "com.allatix.wallpaper",
                share.getStringExtra(Intent.EXTRA_TEXT));

        List<String> events = new ArrayList<>();
        analytics.getLoggedEvents().subList(before, analytics.getLoggedEvents().size()).forEach(event -> events.add(event.first));
        // Only events logged since the count taken before the test are compared, in order.
        assertEquals(Arrays.asList("rating_me", "open_app", "share_app"), events);
    }

    @Test
    public void shareRatingDialogWaitsWhenPausedOrAfterANotificationDialog() {
        Context context = RuntimeEnvironment.getApplication();
        Utils.Companion.saveSetting(context, "LAST_SHOW_RATING_DIALOG", System.currentTimeMillis() - 4 * 86400000L);
        // Paused right after setup, so its delayed dialog must not show.
        ActivityController<MainActivity> paused = Robolectric.buildActivity(MainActivity.class).setup().pause();
        Intent notification = new Intent(context, MainActivity.class).putExtra("title", "News")
                .putExtra("body", "Read it").putExtra("image", server.url() + "images/wave.png");
        MainActivity notified = Robolectric.buildActivity(MainActivity.class, notification).setup().get();
        // Six seconds passes the 5 s delay for both activities.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertNull(dialog(paused.get(), "ShareRatingDialog"));
        // A notification dialog shown at start keeps the rating dialog from appearing.
        assertNull(dialog(notified, "ShareRatingDialog"));
        assertNotNull(dialog(notified, "RemoteNotificationDialog"));
    }
}
