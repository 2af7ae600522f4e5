// Stand-in for the Android host, which can't be had here: the README's start command. It starts
// the wallpaper API stand-in, then, with Robolectric as the device, starts the app as Android
// would (MainApplication, then the launcher activity MainActivity), waits for the API's answer
// and prints what the main screen shows: the header and the category cards in stack order.
package com.allatix.wallpaper.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allatix.wallpaper.MainActivity;
import com.allatix.wallpaper.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

public final class AppHost {
    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer();
        System.setProperty("wallpaper.api.url", server.url());
        System.out.println("Wallpaper API stand-in at " + server.url());
        Result result = JUnitCore.runClasses(Device.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric runs the app inside this class; Android's part is only the start. */
    @RunWith(RobolectricTestRunner.class)
    public static final class Device {
        @Test
        public void start() throws InterruptedException {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView stack = activity.findViewById(R.id.cardStackView);
            // Gives up after about 5 s (100 × 50 ms) and prints whatever is shown; a device would
            // keep waiting.
            for (int i = 0; i < 100 && stack.getAdapter().getItemCount() == 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            TextView header = activity.findViewById(R.id.tvHeader);
            System.out.println("Header: " + (header.getVisibility() == View.VISIBLE ? header.getText() : "(hidden)"));
            System.out.println("Cards, top first (" + stack.getAdapter().getItemCount() + " in the stack):");
            for (int position = 0; position < stack.getAdapter().getItemCount(); position++) {
                View card = stack.getLayoutManager().findViewByPosition(position);
                if (card != null) {
                    System.out.println("  " + ((TextView) card.findViewById(R.id.tvTitle)).getText());
                }
            }
        }
    }
}
