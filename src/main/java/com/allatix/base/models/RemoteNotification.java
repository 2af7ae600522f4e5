/*
 * Models one incoming push notification. The Companion factories build it from a string map or
 * from an Intent's extras, or by parsing a JSON string with Gson, and the map and Intent factories
 * give null unless both title and body are non-empty. The boolean checks decide whether it can be
 * pushed (title and body) or shown as a dialog (title and image), and getActionTitle picks a
 * button label from package_name first, then href. toJson caches its output in jsonData, which
 * from(String) presets to the parsed input.
 */
package com.allatix.base.models;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Model represent a remote notification, when app receive one
 */
public final class RemoteNotification {

    /**
     * String fields start as "", so TextUtils.isEmpty treats a missing value and an empty one
     * alike; Gson uses the no-arg constructor, so keys absent from parsed JSON keep these
     * defaults.
     */
    private String image = "";
    private String type = "";
    private String title = "";
    private String body = "";
    private String href = "";
    private String target_user_id = "";
    private String package_name = "";
    /**
     * Cache of the serialized form: filled by toJson, or preset by from(String) so that
     * re-serializing gives back the original text.
     */
    private String jsonData = "";

    /**
     * Stays 0 unless setBadge is called or parsed JSON carries it; none of the factories read a
     * badge key.
     */
    private int badge;
    /**
     * Not set by the map or Intent factories; only setItem or Gson parsing of an "item" object
     * fills it.
     */
    private JsonObject item;

    /**
     * A dialog needs a title and an image but not a body, unlike canPush.
     */
    public boolean canDisplayDialog() {
        boolean titleOK = (!TextUtils.isEmpty(title));
        boolean imgOK = (!TextUtils.isEmpty(image));
        return titleOK && imgOK;
    }

    /**
     * Instances from the map or Intent factories always pass this, since those factories reject an
     * empty title or body; Gson-parsed ones may not.
     */
    public boolean canPush() {
        return (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(body));
    }

    public boolean hasImage() {
        boolean imgOK = (!TextUtils.isEmpty(image));
        return imgOK;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getImageUrl() {
        return "";
    }

    /** get the short message label, guide the user on what to do with the click
     */
    public String getActionTitle() {
        // Checked in order, so package_name wins: with both package_name and href set, the first
        // label is returned.
        if (!TextUtils.isEmpty(package_name)) {
            return "TẢI NGAY";
        }
        else if (!TextUtils.isEmpty(href)) {
            return "ĐỌC TIẾP";
        }
        else return "ĐÓNG";
    }

    public String getType() {
        return type;
    }

    public String getHref() {
        return href;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getTarget_user_id() {
        return target_user_id;
    }

    public String getImage() {
        return image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setTarget_user_id(String target_user_id) {
        this.target_user_id = target_user_id;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public int getBadge() {
        return badge;
    }

    public JsonObject getItem() {
        return item;
    }

    public void setItem(JsonObject item) {
        this.item = item;
    }

    public String toJson() {
        // Once jsonData is non-empty, later setter changes are not reflected here until
        // setJsonData("") clears it.
        if (!TextUtils.isEmpty(jsonData)) return jsonData;

        Gson gson = new Gson();
        // Serialized while jsonData is still empty, so the output holds jsonData as "" rather than
        // nesting an earlier copy of itself.
        jsonData = gson.toJson(this);
        return jsonData;
    }

    public String getJsonData() {
        return jsonData;
    }

    /**
     * Shared key names for map entries and Intent extras; they match the field names, so the same
     * names also work as JSON keys for from(String).
     */
    public static final String PUSH_TYPE = "type";
    public static final String PUSH_IMAGE = "image";
    public static final String PUSH_TITLE = "title";
    public static final String PUSH_BODY = "body";
    public static final String PUSH_HREF = "href";
    public static final String PUSH_PACKAGE_NAME = "package_name";
    public static final String PUSH_NOTIFICATION_CONTENT = "PUSH_NOTIFICATION_CONTENT";

    /**
     * Holds the factory methods; the private constructor leaves the static Companion field as the
     * only instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Example: {title="Hi", body=""} returns null at the body check, while {title="Hi",
         * body="Yo"} returns a model with image, type, href and package_name left as "".
         */
        public final RemoteNotification from(Map<String, String> data) {
            // Validate the title first
            if (!data.containsKey(PUSH_TITLE) || TextUtils.isEmpty(data.get(PUSH_TITLE))) return null;
            String title = data.get(PUSH_TITLE);
            title = (title == null) ? "" : title;
            // Validate the message content
            if (!data.containsKey(PUSH_BODY) || TextUtils.isEmpty(data.get(PUSH_BODY))) return null;
            String content = data.get(PUSH_BODY);
            content = (content == null) ? "" : content;
            // Init the model
            RemoteNotification obj = new RemoteNotification();
            obj.setTitle(title);
            obj.setBody(content);
            // read data
            if (data.containsKey(PUSH_IMAGE) && !TextUtils.isEmpty(data.get(PUSH_IMAGE))) {
                String imgUrl = data.get(PUSH_IMAGE);
                imgUrl = (imgUrl == null) ? "" : imgUrl;
                obj.setImage(imgUrl);
            }

            if (data.containsKey(PUSH_TYPE) && !TextUtils.isEmpty(data.get(PUSH_TYPE))) {
                String type = data.get(PUSH_TYPE);
                type = (type == null) ? "" : type;
                obj.setType(type);
            }

            if (data.containsKey(PUSH_HREF) && !TextUtils.isEmpty(data.get(PUSH_HREF))) {
                String href = data.get(PUSH_HREF);
                href = (href == null) ? "" : href;
                obj.setHref(href);
            }

            if (data.containsKey(PUSH_PACKAGE_NAME) && !TextUtils.isEmpty(data.get(PUSH_PACKAGE_NAME))) {
                String packageName = data.get(PUSH_PACKAGE_NAME);
                packageName = (packageName == null) ? "" : packageName;
                obj.setPackage_name(packageName);
            }

            return obj;
        }

        /**
         * Same title and body rule as the map version, read through getStringExtra.
         */
        public final RemoteNotification from(Intent intent) {

            // Validate the title first
            if (!intent.hasExtra(PUSH_TITLE) || TextUtils.isEmpty(intent.getStringExtra(PUSH_TITLE))) return null;
            String title = intent.getStringExtra(PUSH_TITLE);
            title = (title == null) ? "" : title;
            // Validate the message content
            if (!intent.hasExtra(PUSH_BODY) || TextUtils.isEmpty(intent.getStringExtra(PUSH_BODY))) return null;
            String content =  intent.getStringExtra(PUSH_BODY);
            content = (content == null) ? "" : content;
            // Init the model
            RemoteNotification obj = new RemoteNotification();
            obj.setTitle(title);
            obj.setBody(content);
            // read data
            if (intent.hasExtra(PUSH_IMAGE) && !TextUtils.isEmpty(PUSH_IMAGE)) {
                String imgUrl = intent.getStringExtra(PUSH_IMAGE);
                imgUrl = (imgUrl == null) ? "" : imgUrl;
                obj.setImage(imgUrl);
            }

            if (intent.hasExtra(PUSH_TYPE) && !TextUtils.isEmpty(PUSH_TYPE)) {
                String type = intent.getStringExtra(PUSH_TYPE);
                type = (type == null) ? "" : type;
                obj.setType(type);
            }

            if (intent.hasExtra(PUSH_HREF) && !TextUtils.isEmpty(PUSH_HREF)) {
                String href = intent.getStringExtra(PUSH_HREF);
                href = (href == null) ? "" : href;
                obj.setHref(href);
            }

            if (intent.hasExtra(PUSH_PACKAGE_NAME) && !TextUtils.isEmpty(PUSH_PACKAGE_NAME)) {
                String packageName = intent.getStringExtra(PUSH_PACKAGE_NAME);
                packageName = (packageName == null) ? "" : packageName;
                obj.setPackage_name(packageName);
            }



            return obj;
        }

        public final RemoteNotification from(String str) {
            // Stays null if parsing throws the caught exception, or when Gson returns null for an
            // empty or blank string or a JSON null, so the caller gets null in those cases.
            RemoteNotification obj = null;
            try {
                Gson gson = new Gson();
                obj = gson.fromJson(str, RemoteNotification.class);
                // Storing the input means toJson returns this exact string instead of serializing
                // the object again.
                if (obj != null) obj.setJsonData(str);
            }
            catch (JsonParseException e) {
                Log.i("RemoteNotification", "Parse failed");
            }
            return obj;
        }
    }

    /**
     * Single shared factory instance, used as RemoteNotification.Companion.from(...).
     */
    public static final Companion Companion = new Companion();
}
