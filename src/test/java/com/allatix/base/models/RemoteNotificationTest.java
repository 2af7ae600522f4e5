/*
 * Tests how RemoteNotification is built from a data map, from an Intent's extras and from a JSON
 * string. The tests cover which inputs give null, when canPush and canDisplayDialog hold, how the
 * action title is picked, and that toJson round-trips. Runs under Robolectric so Intent works off
 * a device.
 */
package com.allatix.base.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemoteNotificationTest {
    /**
     * Builds a map from alternating keys and values: ("title", "T", "body", "B") gives {title=T,
     * body=B}. An odd count throws ArrayIndexOutOfBoundsException when it reads the value after
     * the last key.
     */
    private static Map<String, String> data(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    @Test
    public void fromDataNeedsATitleAndABodyAndReadsTheRest() {
        // A missing title, an empty title and a missing body each make from return null, so title
        // and body must both be present and non-empty.
        assertNull(RemoteNotification.Companion.from(data("body", "B")));
        assertNull(RemoteNotification.Companion.from(data("title", "", "body", "B")));
        assertNull(RemoteNotification.Companion.from(data("title", "T")));

        RemoteNotification plain = RemoteNotification.Companion.from(data("title", "T", "body", "B"));
        // Title and body alone allow a push but not the dialog; the full set below, which adds an
        // image, allows the dialog.
        assertTrue(plain.canPush());
        assertFalse(plain.canDisplayDialog());

        RemoteNotification full = RemoteNotification.Companion.from(data("title", "T", "body", "B", "image", "i.png",
                "type", "promo", "href", "https://example.com", "package_name", "com.example"));
        assertTrue(full.canDisplayDialog());
        assertEquals("i.png", full.getImage());
        assertEquals("promo", full.getType());
        assertEquals("https://example.com", full.getHref());
        assertEquals("com.example", full.getPackage_name());
    }

    @Test
    public void fromIntentReadsTheSameExtrasUnderTheSameRules() {
        assertNull(RemoteNotification.Companion.from(new Intent().putExtra("title", "T")));

        RemoteNotification notification = RemoteNotification.Companion.from(new Intent()
                .putExtra("title", "T").putExtra("body", "B").putExtra("image", "i.png").putExtra("href", "https://example.com"));
        assertEquals("T", notification.getTitle());
        assertEquals("B", notification.getBody());
        assertTrue(notification.canDisplayDialog());
        assertEquals("https://example.com", notification.getHref());
        // An absent package_name extra reads back as "", not null.
        assertEquals("", notification.getPackage_name());
    }

    @Test
    public void actionTitlePrefersThePackageThenTheLink() {
        // The package name wins over href when both are set; with neither, the third title is
        // used.
        assertEquals("TẢI NGAY", RemoteNotification.Companion.from(
                data("title", "T", "body", "B", "href", "https://example.com", "package_name", "com.example")).getActionTitle());
        assertEquals("ĐỌC TIẾP", RemoteNotification.Companion.from(
                data("title", "T", "body", "B", "href", "https://example.com")).getActionTitle());
        assertEquals("ĐÓNG", RemoteNotification.Companion.from(data("title", "T", "body", "B")).getActionTitle());
    }

    @Test
    public void toJsonRoundTripsAndJsonWithoutABodyCannotPush() {
        RemoteNotification sent = RemoteNotification.Companion.from(
                data("title", "T", "body", "B", "image", "i.png", "package_name", "com.example"));
        String json = sent.toJson();
        RemoteNotification received = RemoteNotification.Companion.from(json);
        assertEquals("T", received.getTitle());
        assertEquals("B", received.getBody());
        assertEquals("i.png", received.getImage());
        assertEquals("com.example", received.getPackage_name());
        assertEquals(json, received.toJson());

        // Unlike the map and intent paths, JSON can yield an object without a body; it is returned
        // but can neither push nor show a dialog. Malformed JSON, the literal null and blank text
        // all give null.
        RemoteNotification titleOnly = RemoteNotification.Companion.from("{\"title\":\"T\"}");
        assertFalse(titleOnly.canPush());
        assertFalse(titleOnly.canDisplayDialog());
        assertNull(RemoteNotification.Companion.from("{\"title\": [}"));
        assertNull(RemoteNotification.Companion.from("null"));
        assertNull(RemoteNotification.Companion.from(" "));
    }
}
