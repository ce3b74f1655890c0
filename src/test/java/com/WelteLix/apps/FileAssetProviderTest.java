/*
 * Tests the app's FileAssetProvider through the application's ContentResolver. A URI path under
 * the provider's authority names an asset. The tests check the MIME type, the bytes from a plain
 * and a typed open, and the cursor's name, size, type and data columns. A path with no asset fails
 * to open with a fixed message, and its cursor has a name but no size column.
 */
package com.WelteLix.apps;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * The URI path repeats GalleryTest.FOLDER, which ends in a slash, so appending a file name
     * gives that asset's path.
     */
    private static final String BASE = "content://com.WelteLix.apps.provider.FileAssetProvider/" + GalleryTest.FOLDER;

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Reads the whole stream and closes it; readAllBytes needs Java 9 or later.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void servesAPhotoAsAShareTargetReadsIt() throws Exception {
        Uri uri = Uri.parse(BASE + "photo_2.jpg");
        // Reference bytes read straight from the assets, to compare with what the provider serves.
        byte[] asset = read(RuntimeEnvironment.getApplication().getAssets().open(GalleryTest.FOLDER + "photo_2.jpg"));

        assertEquals("image/jpeg", resolver.getType(uri));
        assertArrayEquals(asset, read(resolver.openInputStream(uri)));
        AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
        assertArrayEquals(asset, read(typed.createInputStream()));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // One row is expected; the result of moveToFirst is not checked, so a missing row
            // fails later, at getString.
            cursor.moveToFirst();
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
            // The DATA column holds the bare file name, not a file system path.
            assertEquals("photo_2.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        }
    }

    @Test
    public void aPathWithNoAssetIsNotFoundAndHasNoSize() throws Exception {
        Uri uri = Uri.parse(BASE + "missing.jpg");
        try {
            resolver.openInputStream(uri);
            fail();
        } catch (FileNotFoundException e) {
            // The message must carry the full URI.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        try {
            resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            // An index of -1 means the size column is absent, while the name still comes from the
            // path's last segment.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
