/*
 * Robolectric tests of the grid screen and the photo screen, with native graphics so assets really
 * decode and sameAs compares pixels. shows polls until the background decodes have been delivered.
 * The tap test follows the started intent into the photo screen and then up, back to the grid.
 */
package com.WelteLix.apps;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * Shared with the other tests; thumbnails and photos both live in this asset folder, and the
     * trailing slash lets a file name be appended.
     */
    static final String FOLDER = "Gallery43245/gallery_378498_390721_43245/";

    /**
     * Waits for the image load tasks, then tells whether the view shows the asset's picture.
     */
    static boolean shows(ImageView view, String asset) throws Exception {
        // Up to 250 rounds of 20 ms, or 5 s, stopping once a drawable appears; the sleep lets the
        // pool thread decode, and idle runs the queued onPostExecute on the paused main looper.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        try (InputStream in = view.getContext().getAssets().open(FOLDER + asset)) {
            // Compares pixels with a fresh decode, so a wrong picture fails, not just a missing
            // one.
            return view.getDrawable() != null
                    && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void showsACellWithItsThumbnailPerPhoto() throws Exception {
        // setup runs create, start and resume, so the grid is laid out before the checks.
        Gallery43245 gallery = Robolectric.buildActivity(Gallery43245.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery43245_photo_index_files);

        assertEquals("Life Quote Wallpapers", gallery.getSupportActionBar().getTitle().toString());
        // getChildCount counts only laid-out cells, so this holds only while every photo's cell
        // fits on the screen.
        assertEquals(gallery.getResources().getStringArray(R.array.Gallery43245_photo_files).length, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The message names the thumbnail that failed.
            assertTrue(thumbnails[i], shows(grid.getChildAt(i).findViewById(R.id.thumbnail), thumbnails[i]));
        }
        // The top screen has no parent, so no up arrow.
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void tapOpensThePhotoScreenWhoseUpReturnsToTheGrid() throws Exception {
        Gallery43245 gallery = Robolectric.buildActivity(Gallery43245.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Cell 2 should open the third photo, photo_3.jpg, as checked below.
        grid.getChildAt(2).performClick();

        // Robolectric records started activities instead of running them; the recorded intent,
        // extras included, is then used to build the photo screen.
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery43245_Content.class.getName(), opened.getComponent().getClassName());
        Gallery43245_Content content = Robolectric.buildActivity(Gallery43245_Content.class, opened).setup().get();
        assertTrue(shows(content.findViewById(R.id.photo), "photo_3.jpg"));
        // Both screens use the same title resource.
        assertEquals("Life Quote Wallpapers", content.getSupportActionBar().getTitle().toString());

        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // clickMenuItem returns what onOptionsItemSelected returned, true only when a parent class
        // was loaded.
        assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(content).getNextStartedActivity();
        assertEquals(Gallery43245.class.getName(), up.getComponent().getClassName());
        assertTrue(content.isFinishing());
    }
}
