/*
 * Opens TextActivityNew with a generated 320x240 clip, as its "videopath" extra. Each test drives
 * it through clicks and faked results. writeText plays the editor's part by checking the started
 * intent and returning styled text. shownPreview checks that exactly one of the seven previews is
 * visible. The save test runs the real ffmpeg export and checks the overlay, the output file and
 * the screen that shows it.
 */
package com.telvezo.writetextonvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.arthenica.mobileffmpeg.Statistics;
import com.facebook.android.VideoWithNativeAd;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

/** The text screen, opened as the launch screen opens it, on a real video made with ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class TextActivityNewTest {
    @ClassRule
    public static TemporaryFolder videos = new TemporaryFolder();
    /**
     * Each position the text can take has its own preview view; shownPreview expects exactly one
     * of them visible.
     */
    private static final int[] PREVIEWS = {R.id.EditTextCenter, R.id.EditTextTopRight, R.id.EditTextTopLeft,
            R.id.EditTextBottomRight, R.id.EditTextBottomLeft, R.id.EditTextBottomCenter, R.id.EditTextTopCenter};
    private String video;
    private TextActivityNew screen;

    @Before
    public void openTheTextScreen() throws Exception {
        video = Screens.video(videos.getRoot(), 320, 240);
        // setup takes the activity through create, start and resume before any test clicks.
        screen = Robolectric.buildActivity(TextActivityNew.class, new Intent().putExtra("videopath", video)).setup().get();
    }

    /** Adds text through the editor, as the user does: addtext, then the editor's result. */
    private void writeText(String text) {
        screen.findViewById(R.id.addtext).performClick();
        // The addtext click must start the editor with the same video path; receiveResult then
        // feeds onActivityResult the text, colour, size and font asset path.
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditText.class.getName(), editor.getComponent().getClassName());
        assertEquals(video, editor.getStringExtra("videopath"));
        shadowOf(screen).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("text", text)
                .putExtra("selectedcolor", Color.YELLOW).putExtra("selectedsize", 40)
                .putExtra("selectedstyle", "fonts/DroidSans-Bold.ttf"));
    }

    /**
     * Returns the visible preview's id, or 0 when none shows; a second visible one fails the
     * assertion.
     */
    private int shownPreview() {
        int shown = 0;
        for (int id : PREVIEWS) {
            if (screen.findViewById(id).getVisibility() == View.VISIBLE) {
                assertEquals("only one preview shows", 0, shown);
                shown = id;
            }
        }
        return shown;
    }

    private VideoView videoView() {
        return (VideoView) screen.findViewById(R.id.videoViewParent);
    }

    @Test
    public void opensOnTheVideosThumbnailWithTheCentrePreview() {
        // A BitmapDrawable background means the screen set a bitmap, the clip's thumbnail, on the
        // video view before playing.
        assertTrue(videoView().getBackground() instanceof BitmapDrawable);
        assertEquals(R.id.EditTextCenter, shownPreview());
    }

    @Test
    public void editorResultStylesEveryPreview() {
        writeText("Hello video");
        for (int id : PREVIEWS) {
            TextView preview = (TextView) screen.findViewById(id);
            assertEquals("Hello video", preview.getText().toString());
            assertEquals(Color.YELLOW, preview.getCurrentTextColor());
            // getTextSize reports pixels, so the editor's 40 must arrive as 40 pixels at the
            // test's display density.
            assertEquals(40f, preview.getTextSize(), 0.01f);
            // Robolectric's typeface shadow records the asset path it was created from as the
            // family name.
            assertEquals("fonts/DroidSans-Bold.ttf", shadowOf(preview.getTypeface()).getFontDescription().getFamilyName());
        }
        assertEquals(R.id.EditTextCenter, shownPreview());
    }

    @Test
    public void positionCyclesThroughTheCornersOnceThereIsText() {
        // Without text the button only shows a toast and the centre preview stays.
        screen.findViewById(R.id.position).performClick();
        assertEquals("Please enter some text..", ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.EditTextCenter, shownPreview());

        writeText("Hi");
        // From the centre the button steps through four corners and back to the centre, then
        // repeats. BottomCenter and TopCenter are not in this loop.
        int[] cycle = {R.id.EditTextTopRight, R.id.EditTextTopLeft, R.id.EditTextBottomLeft, R.id.EditTextBottomRight,
                R.id.EditTextCenter, R.id.EditTextTopRight};
        for (int expected : cycle) {
            screen.findViewById(R.id.position).performClick();
            assertEquals(expected, shownPreview());
        }
    }

    @Test
    public void playPlaysTheSourceAndShowsPlayAgainWhenDone() {
        screen.findViewById(R.id.play).performClick();
        ShadowVideoView player = shadowOf(videoView());
        assertEquals(video, player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.play).getVisibility());
        // The completion listener is called with a null player, so it must not use its argument.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void saveWithoutTextAsksForText() {
        screen.findViewById(R.id.done).performClick();
        assertEquals("Please add text before saving...", ShadowToast.getTextOfLatestToast());
        // Nothing is started, so no export ran.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /**
     * csv=p=0 prints the bare duration in seconds on one line, which parseDouble reads.
     */
    private static double seconds(String path) throws Exception {
        Process ffprobe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", path).start();
        String duration = new BufferedReader(new InputStreamReader(ffprobe.getInputStream())).readLine();
        assertEquals(0, ffprobe.waitFor());
        return Double.parseDouble(duration);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveBurnsTheTextIntoANewVideoAndShowsIt() throws Exception {
        writeText("Burned in");
        // One click after text moves the text to TopRight, away from the default centre.
        screen.findViewById(R.id.position).performClick();
        File exports = new File(Environment.getExternalStorageDirectory(), "AddtextOnvideo");
        exports.mkdirs();
        // Sixty-one earlier exports, numbered 20 to 80, fill the folder. The later check that each
        // is unchanged means the screen must pick a name no file uses.
        for (int n = 20; n <= 80; n++) {
            Files.write(new File(exports, "AddtextOnvideo" + n + ".mp4").toPath(), "earlier export".getBytes());
        }
        screen.findViewById(R.id.done).performClick();
        // The next activity is started only after ffmpeg reports back, so this waits for the whole
        // export.
        Screens.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        // The overlay PNG holds the text drawn on a transparent canvas. More than 50
        // non-transparent pixels shows the text was really rendered, which needs NATIVE graphics
        // mode.
        byte[] png = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "TextOnVideo/Watermarkimage.png").toPath());
        Bitmap overlay = BitmapFactory.decodeByteArray(png, 0, png.length);
        int drawn = 0;
        for (int x = 0; x < overlay.getWidth(); x++) {
            for (int y = 0; y < overlay.getHeight(); y++) {
                drawn += Color.alpha(overlay.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        assertTrue("text drawn into the overlay", drawn > 50);

        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoWithNativeAd.class.getName(), result.getComponent().getClassName());
        String output = result.getStringExtra("finalvideo");
        assertTrue(output, output.matches(".*/AddtextOnvideo/AddtextOnvideo\\d+\\.mp4"));
        for (int n = 20; n <= 80; n++) {
            assertEquals("earlier export", new String(Files.readAllBytes(new File(exports, "AddtextOnvideo" + n + ".mp4").toPath())));
        }
        // Burning text in must keep the clip's length, here two seconds, within 0.2 s.
        assertEquals(seconds(video), seconds(output), 0.2);

        // The same result intent opens the next screen, whose player must get the exported file.
        VideoWithNativeAd shown = Robolectric.buildActivity(VideoWithNativeAd.class, result).setup().get();
        assertEquals(output, shadowOf((VideoView) shown.findViewById(R.id.finalVideoView)).getVideoPath());

        // After a save, play shows the new file rather than the source.
        screen.findViewById(R.id.play).performClick();
        assertEquals(output, shadowOf(videoView()).getVideoPath());
    }

    @Test
    public void progressIsTheEncodedShareOfTheVideo() {
        // The dialog must exist first so that getLatestDialog finds its text view.
        screen.showProgressDialog();
        TextView progress = (TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.progressDialogText);
        // At time 0 the text carries no percentage.
        screen.statistics = new Statistics(0);
        screen.updateProgressDialog();
        assertEquals("Please Wait", progress.getText().toString());
        // 1010 ms of the two-second clip is 50.5 %, shown as 51, so the share is rounded, not cut
        // to 50.
        screen.statistics = new Statistics(1010);
        screen.updateProgressDialog();
        assertEquals("Please Wait: % 51", progress.getText().toString());
    }
}
