/*
 * Drives the editor through the real hand-off from TextActivityNew. openEditor opens the text
 * screen on a video of the requested size, seeds a caption through one editor round trip, then
 * builds EditText from the second intent that addtext sends. Each test clicks tabs, taps list rows
 * by position and submits, then reads the field and the result intent. The video size matters
 * because a narrow video maps size taps through a different table.
 */
package com.telvezo.writetextonvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The text editor, started by the intent that the text screen's addtext button sends. */
@RunWith(RobolectricTestRunner.class)
public class EditTextTest {
    /**
     * One folder serves the whole class for the generated videos, and TemporaryFolder deletes it
     * after the last test.
     */
    @ClassRule
    public static TemporaryFolder videos = new TemporaryFolder();

    /** Opens the text screen on a video, gives it a caption, and opens the editor from it. */
    private static EditText openEditor(int videoWidth, int videoHeight) throws Exception {
        // Screens.video gives the path of a video of the given width and height inside the shared
        // folder.
        String path = Screens.video(videos.getRoot(), videoWidth, videoHeight);
        TextActivityNew screen = Robolectric.buildActivity(TextActivityNew.class,
                new Intent().putExtra("videopath", path)).setup().get();
        // The first click starts the editor; answering that request with RESULT_OK hands the text
        // screen a red, size 35, Titania caption as if the editor had returned it.
        screen.findViewById(R.id.addtext).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("text", "Hello").putExtra("selectedcolor", Color.RED)
                .putExtra("selectedsize", 35).putExtra("selectedstyle", "fonts/Titania.ttf"));
        // The second click now sends that caption along, so the editor built from this intent
        // opens already holding it.
        screen.findViewById(R.id.addtext).performClick();
        EditText editor = Robolectric.buildActivity(EditText.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        // Runs whatever the editor posted to the main thread during setup, so the tests see the
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * The activity class shares its name with the widget, so the widget type is written out in
     * full.
     */
    private static android.widget.EditText field(EditText editor) {
        return (android.widget.EditText) editor.findViewById(R.id.editText);
    }

    private static RecyclerView list(EditText editor, int id) {
        return (RecyclerView) editor.findViewById(id);
    }

    private static ShadowActivity submit(EditText editor) {
        editor.findViewById(R.id.submit).performClick();
        return shadowOf(editor);
    }

    @Test
    public void opensWithTheCallersCaption() throws Exception {
        EditText editor = openEditor(640, 360);
        assertEquals("Hello", field(editor).getText().toString());
        assertEquals(Color.RED, field(editor).getCurrentTextColor());
        assertEquals(35f, field(editor).getTextSize(), 0.01f);
        // The shadow records the asset path a typeface was made from as its family name, which is
        // how the chosen font is checked.
        assertEquals("fonts/Titania.ttf", shadowOf(field(editor).getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void eachTabShowsItsOwnListAndMarksItself() throws Exception {
        EditText editor = openEditor(640, 360);
        int[] tabs = {R.id.style, R.id.size, R.id.color};
        int[] lists = {R.id.stylerecyclerview, R.id.sizerecyclerview, R.id.colorrecyclerview};
        int[] labels = {R.id.styletextview, R.id.sizetextview, R.id.colortextview};
        int[] icons = {R.id.textstyle, R.id.textsize, R.id.textcolor};
        int[] plain = {R.drawable.textstyle, R.drawable.textsize, R.drawable.textcolor};
        int[] marked = {R.drawable.selectedtextstyle, R.drawable.selectedtextsize, R.drawable.selectedtextcolor};
        int gray = editor.getResources().getColor(R.color.gray);
        int strip = editor.getResources().getColor(R.color.bottom_strip);
        // For each tab, only its list is visible, its label turns bottom_strip while the other
        // labels are black, and only its icon shows the selected drawable; the shown list also has
        // the gray background.
        for (int tab = 0; tab < 3; tab++) {
            editor.findViewById(tabs[tab]).performClick();
            for (int other = 0; other < 3; other++) {
                boolean chosen = other == tab;
                assertEquals(chosen ? View.VISIBLE : View.GONE, editor.findViewById(lists[other]).getVisibility());
                assertEquals(chosen ? strip : Color.BLACK, ((TextView) editor.findViewById(labels[other])).getCurrentTextColor());
                ImageView icon = (ImageView) editor.findViewById(icons[other]);
                assertEquals(chosen ? marked[other] : plain[other], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
            assertEquals(gray, ((ColorDrawable) editor.findViewById(lists[tab]).getBackground()).getColor());
        }
    }

    @Test
    public void tappedStyleSizeAndColourAreSubmitted() throws Exception {
        EditText editor = openEditor(640, 360);
        // Position 1 of the 13 styles is Oswald_Regular, so the field's font becomes
        // fonts/Oswald_Regular.ttf.
        assertEquals(13, list(editor, R.id.stylerecyclerview).getAdapter().getItemCount());
        Screens.tap(list(editor, R.id.stylerecyclerview), 1);
        assertEquals("fonts/Oswald_Regular.ttf", shadowOf(field(editor).getTypeface()).getFontDescription().getFamilyName());

        editor.findViewById(R.id.size).performClick();
        // Idling lets the newly shown list lay out its rows before Screens.tap looks for one by
        // position.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, list(editor, R.id.sizerecyclerview).getAdapter().getItemCount());
        // On this wide video, position 2 of the 12 sizes is 20.
        Screens.tap(list(editor, R.id.sizerecyclerview), 2);
        assertEquals(20f, field(editor).getTextSize(), 0.01f);

        editor.findViewById(R.id.color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(list(editor, R.id.colorrecyclerview), 3);
        assertEquals(Color.BLACK, field(editor).getCurrentTextColor());

        // Retyping the text after choosing leaves the choices in place. The result carries the
        // typed text and all three picks under the same extra names the editor was opened with.
        field(editor).setText("Hello there");
        ShadowActivity result = submit(editor);
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("Hello there", result.getResultIntent().getStringExtra("text"));
        assertEquals(20, result.getResultIntent().getIntExtra("selectedsize", 0));
        assertEquals(Color.BLACK, result.getResultIntent().getIntExtra("selectedcolor", 0));
        assertEquals("fonts/Oswald_Regular.ttf", result.getResultIntent().getStringExtra("selectedstyle"));
    }

    @Test
    public void narrowVideoTakesTheSmallSizeTable() throws Exception {
        // At 352x288 the video counts as narrow, so the same tap at position 2 reads sizes3gp and
        // gives 15 instead of 20, both on screen and in the result.
        EditText editor = openEditor(352, 288);
        editor.findViewById(R.id.size).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(list(editor, R.id.sizerecyclerview), 2);
        assertEquals(15f, field(editor).getTextSize(), 0.01f);
        assertEquals(15, submit(editor).getResultIntent().getIntExtra("selectedsize", 0));
    }

    @Test
    public void emptyTextStaysAndCancelReturnsNothing() throws Exception {
        EditText editor = openEditor(640, 360);
        field(editor).setText("");
        submit(editor);
        // An empty field only shows this toast; the editor stays open with no result set.
        assertEquals("Text isn't been entered !!!", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        // Cancel then closes the editor with RESULT_CANCELED, even though the field is still
        // empty.
        editor.findViewById(R.id.cancel).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }
}
