/*
 * Base for the app's Robolectric tests. Each test class gets one ApiServer, whose URL goes into
 * the wallpaper.api.url property that ApiBuilder reads on every access. Helpers pump the main
 * looper until a condition or a log line appears.
 */
package com.allatix.wallpaper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allatix.wallpaper.host.ApiServer;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** Runs the app against the wallpaper API stand-in, as the README's start does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer();
        // Set before any activity runs so ApiBuilder.build points at this server; a test that
        // changes the property must set it back for later tests in the class.
        System.setProperty("wallpaper.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void tearDownGlide() {
        // Glide keeps a process-wide singleton; tearing it down after each test gives the next
        // test a fresh instance.
        Glide.tearDown();
    }

    /** Runs the main looper until the condition holds, as the device would while it waits. */
    protected static void waitFor(BooleanSupplier condition) {
        // 400 rounds with a 25 ms sleep give about ten seconds before the test fails.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    protected static void waitForLog(String tag, String message) {
        waitFor(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message)));
    }
}
