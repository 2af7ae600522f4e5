/*
 * Keeps app settings and a cached photo response in one private SharedPreferences file, and times
 * the rating dialog. All helpers sit on the static Companion instance and open the file named by
 * getSettingFileName on every call, so values written through saveSetting are read back by the get
 * methods from the same store. saveData turns a PhotoResponse into Gson JSON under DATA_KEY, with
 * its version under DATA_VERSION, and loadData parses it back. The rating timer stores a
 * millisecond timestamp under LAST_SHOW_RATING_DIALOG, which canShowDialogRating checks against a
 * three-day gap.
 */
package com.allatix.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.allatix.wallpaper.responses.PhotoResponse;
import com.google.gson.Gson;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class Utils {
    private static final String preferenceFileKey = "settings";

    /**
     * Key for the JSON text of the last saved PhotoResponse.
     */
    private static final String DATA_KEY = "DATA_KEY";

    /**
     * Key for that response's version string, read back by getDataVersion.
     */
    private static final String DATA_VERSION = "DATA_VERSION";

    private static final String LAST_SHOW_RATING_DIALOG = "LAST_SHOW_RATING_DIALOG";
    /**
     * Three days in milliseconds: 1000 * 60 * 60 * 24 * 3 = 259,200,000, which still fits in an
     * int and is widened to long in the comparison in canShowDialogRating.
     */
    private static final int DIALOG_RATING_DISTANCE_TIME = 1000 * 60 * 60 * 24 * 3;

    /**
     * Single shared instance through which callers reach every helper, as in
     * Utils.Companion.saveSetting(...).
     */
    public static final Companion Companion = new Companion();
    public Utils() {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Every reader and writer below opens the preferences under this name, so changing it
         * would hide all values stored so far.
         */
        private final String getSettingFileName() {
            return "com.allatix.wallpaper.settings";
        }

        /**
         * Looks up a drawable by resource name in the app's own package; getIdentifier returns 0
         * when no drawable has that name, so callers get 0 rather than an exception.
         */
        public final int getImageRes(Context context, String drawableName) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(drawableName, "drawableName");
            Resources res = context.getResources();
            String pkgName = context.getPackageName();
            return res.getIdentifier(drawableName, "drawable", pkgName);
        }

        /**
         * Each overload stores with the matching typed put call, so a key must be read back with
         * the getter of the same type; SharedPreferences throws ClassCastException when, for
         * example, a long is read as an int.
         */
        public final void saveSetting(Context context, String key, int value) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            // apply() below writes asynchronously, so a read right after sees the in-memory value
            // but the disk write may lag.
            SharedPreferences sharedPref = context.getSharedPreferences(this.getSettingFileName(), Context.MODE_PRIVATE);
            if (sharedPref == null) return;
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putInt(key, value);
            editor.apply();
        }

        public final void saveSetting(Context context, String key, long value) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            SharedPreferences sharedPref = context.getSharedPreferences(this.getSettingFileName(), Context.MODE_PRIVATE);
            if (sharedPref == null) return;
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong(key, value);
            editor.apply();
        }

        public final void saveSetting(Context context, String key, String value) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            // Null values are rejected here, so a key cannot be cleared by saving null;
            // removeSetting does that.
            Intrinsics.checkParameterIsNotNull(value, "value");
            SharedPreferences sharedPref = context.getSharedPreferences(this.getSettingFileName(), Context.MODE_PRIVATE);
            if (sharedPref == null) return;
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(key, value);
            editor.apply();
        }

        public final int getIntSetting(Context context, String key) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            return this.getIntSetting(context, key, 0);
        }

        public final int getIntSetting(Context context, String key, int defaultValue) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            SharedPreferences sharedPref = context.getSharedPreferences(this.getSettingFileName(), Context.MODE_PRIVATE);
            return sharedPref == null ? defaultValue : sharedPref.getInt(key, defaultValue);
        }

        public final String getStringSetting(Context context, String key) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            return this.getStringSetting(context, key, "");
        }

        public final long getLongSetting(Context context, String key, long defaultValue) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            SharedPreferences sharedPref = context.getSharedPreferences(this.getSettingFileName(), Context.MODE_PRIVATE);
            return sharedPref == null ? defaultValue : sharedPref.getLong(key, defaultValue);
        }

        public final String getStringSetting(Context context, String key, String defaultValue) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            Intrinsics.checkParameterIsNotNull(defaultValue, "defaultValue");
            SharedPreferences sharedPref = context.getSharedPreferences(this.getSettingFileName(), Context.MODE_PRIVATE);
            if (sharedPref == null) {
                return defaultValue;
            } else {
                String value = sharedPref.getString(key, defaultValue);
                // A missing key already yields defaultValue; a null result is turned into the
                // empty string so callers never receive null.
                return value == null ? "" : value;
            }
        }

        /**
         * After removal the next read returns the caller's default again; for the rating key that
         * makes canShowDialogRating treat the next call as a first start.
         */
        public final void removeSetting(Context context, String key) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            SharedPreferences sharedPref = context.getSharedPreferences(this.getSettingFileName(), Context.MODE_PRIVATE);
            if (sharedPref == null) return;
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.remove(key);
            editor.apply();
        }

        public final void saveData(Context context, PhotoResponse response) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(response, "response");

            // Gson writes the response's fields into one JSON string, which is stored as a single
            // preference value.
            String content = new Gson().toJson(response);
            if (!TextUtils.isEmpty(content)) {
                this.saveSetting(context, DATA_KEY, content);
            }

            // The version is saved only when non-empty, so a response without a version leaves the
            // previously stored DATA_VERSION next to the new data.
            if (!TextUtils.isEmpty(response.getVersion())) {
                this.saveSetting(context, DATA_VERSION, response.getVersion());
            }
        }

        public final String getDataVersion(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return this.getStringSetting(context, DATA_VERSION, "");
        }

        /**
         * Returns null when nothing has been saved (getStringSetting gives the empty string) or
         * when Gson yields null for the stored text; otherwise returns a new PhotoResponse parsed
         * from the JSON.
         */
        public final PhotoResponse loadData(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            String content = this.getStringSetting(context, DATA_KEY);
            if (!TextUtils.isEmpty(content)) {
                PhotoResponse data = new Gson().fromJson(content, PhotoResponse.class);
                if (data != null) {
                    return data;
                }
            }
            return null;
        }

        public final void saveShowDialogTime(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Stored as a long through the long overload, so it has to be read with
            // getLongSetting.
            this.saveSetting(context, LAST_SHOW_RATING_DIALOG, Calendar.getInstance().getTimeInMillis());
        }

        public final boolean canShowDialogRating(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            long time = this.getLongSetting(context, LAST_SHOW_RATING_DIALOG, 0L);
            // A stored time of 0 means no dialog time was saved yet
            if (time == 0L) {
                // The first start records the time, so the dialog can show once three days have
                // passed since then.
                this.saveShowDialogTime(context);
                return false;
            }
            Calendar calendar = Calendar.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance()");
            long currentTime = calendar.getTimeInMillis();
            // The test is strictly greater: with a time saved at T, a call at T + 259,200,000 ms
            // returns false and one at T + 259,200,001 ms returns true. If the clock is earlier
            // than T, the difference is negative and the result is false.
            return currentTime - time > DIALOG_RATING_DISTANCE_TIME;
        }
    }
}
