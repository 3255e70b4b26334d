/*
 * video shells out to ffmpeg for a test clip and registers its size and length with Robolectric's
 * metadata shadow. tap sends a down and an up event at an entry's centre. waitFor alternates real
 * sleeps with advances of the paused main looper.
 */
package com.telvezo.writetextonvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What a user and the Android host do in the tests: record a video, tap a list entry, and let
 * background work finish while the main thread keeps running.
 */
final class Screens {

    /**
     * Records a real two-second video with ffmpeg and gives the host's MediaMetadataRetriever its
     * size and length, as a device reads them from the file.
     */
    static String video(File dir, int width, int height) throws Exception {
        // Only the width is in the name, so a later call in the same dir with that width reuses
        // the earlier clip, whatever height it asks for.
        File file = new File(dir, "clip" + width + ".mp4");
        if (!file.exists()) {
            // Needs ffmpeg on the PATH; testsrc at 10 frames a second for 2 seconds gives 20
            // frames.
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-f", "lavfi", "-i",
                    "testsrc=duration=2:size=" + width + "x" + height + ":rate=10", "-pix_fmt", "yuv420p",
                    file.getPath()).inheritIO().start();
            assertEquals(0, ffmpeg.waitFor());
        }
        String path = file.getPath();
        // Robolectric's retriever reads nothing from the file, only what is registered for this
        // path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        return path;
    }

    /** Touches the entry at position down and up again, as a finger would. */
    static void tap(RecyclerView list, int position) {
        View entry = list.getLayoutManager().findViewByPosition(position);
        // getLeft and getTop are relative to the list, the frame its touch events use, so x, y is
        // the entry's centre.
        float x = entry.getLeft() + entry.getWidth() / 2f;
        float y = entry.getTop() + entry.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the main looper, 250 ms of its clock at a time, until done holds (at most 60 s). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock: each round sleeps at least 50 ms, so at most about 1200
        // rounds, up to 300 s of looper time.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives background threads real time; idleFor then moves the looper clock
            // and runs what they posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }
}
