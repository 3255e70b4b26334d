/*
 * Starts LaunchActivity through Robolectric's full setup and waits until the promo grid has rows
 * and its last laid-out row shows an image. It then prints which start button is visible and each
 * row's title. Last, it draws the decor view into a bitmap and saves it as a PNG.
 */
package com.telvezo.writetextonvideos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start, run by the README's start command and left out of the test run: does the
 * Android host's part for LaunchActivity, prints what the launch screen shows and writes a
 * screenshot of it to target/launch-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample {

    @Test
    public void start() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view_crosspromtion);
        // Rows can exist before their images are set, so the wait also needs the last row's
        // drawable; waitFor keeps the main looper moving so posted results can land.
        Screens.waitFor(() -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.imageCrossPromoFirst)).getDrawable() != null);

        boolean start = activity.findViewById(R.id.start).getVisibility() == View.VISIBLE;
        // Prints "start" only when that view is VISIBLE; INVISIBLE and GONE both print
        // "start_new".
        System.out.println("Launch screen: start button shown: " + (start ? "start" : "start_new"));
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Promo grid: " + ((TextView) grid.getChildAt(i).findViewById(R.id.tvCrossPromoFirst)).getText());
        }

        View window = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist there.
        try (FileOutputStream png = new FileOutputStream("target/launch-screen.png")) {
            // PNG is lossless, so the quality 100 is ignored.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screenshot: target/launch-screen.png");
    }
}
