/*
 * Shared helpers for the store tests. waitFor alternates between running the main looper and real
 * sleeps, so both posted tasks and background threads make progress. sent filters the broadcasts
 * recorded so far by action. image writes a two-colour PNG of a given size to disk for the tests
 * to save or pick.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Helpers of the store tests: waiting for background work, the broadcasts sent, an image file to work on. */
final class StoreTestSupport {
    /** Runs the main looper (and its delayed tasks) until condition holds; fails after 20 s. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The 20 s deadline is wall-clock time, not the looper's shadow clock.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each round advances the main looper's clock by 50 ms, so tasks posted with a delay
            // also come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            // Checked after the condition, so a condition that turns true in the last round still
            // passes. fail throws, which ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Gives background threads real time to post their results before the next round.
            Thread.sleep(20);
        }
    }

    /** The broadcasts sent with this action so far. */
    static List<Intent> sent(String action) {
        List<Intent> out = new ArrayList<>();
        // The application shadow records every broadcast sent in the test so far. Calling equals
        // on action means an intent without an action is skipped.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                out.add(i);
            }
        }
        return out;
    }

    /** A PNG of width x height: left half red, right half blue. */
    static File image(File dir, String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // The blue half starts at width / 2f, so for an odd width such as 301 the edge falls at
        // 150.5.
        canvas.drawRect(width / 2f, 0, width, height, blue);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
