/*
 * Tests the "Photo" menu shown on a long press of a grid cell: item 0 sets the wallpaper, item 1
 * shares. Setting needs WRITE_EXTERNAL_STORAGE. With it, the asset is copied under a new name into
 * a public Pictures folder, scanned, entered in the media store and offered in a "Set as" chooser.
 * With no chooser, the cropper is used if one resolves, else WallpaperManager. Share offers the
 * provider's content URI. Each test starts a fresh gallery in startGallery.
 */
package com.WelteLix.apps;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest {
    /**
     * Positions of the items in the menu's list.
     */
    private static final int WALLPAPER = 0;
    private static final int SHARE = 1;

    private Application app;
    private Gallery43245 gallery;
    private File folder;

    /**
     * The gallery with an empty first entry in its photo files, read as resources are: a string
     * that is not the empty literal.
     */
    public static class EmptyFirstPhoto extends Gallery43245 {
        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            // A new Resources on the same assets, metrics and configuration, so every other lookup
            // behaves as before; only getStringArray is changed.
            return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public String[] getStringArray(int id) {
                    String[] files = super.getStringArray(id);
                    // Only the full photo names change; the thumbnail array is left alone, so the
                    // grid still builds its cells.
                    if (id == R.array.Gallery43245_photo_files) {
                        files[0] = new String("");
                    }
                    return files;
                }
            };
        }
    }

    @Before
    public void startGallery() {
        app = RuntimeEnvironment.getApplication();
        gallery = Robolectric.buildActivity(Gallery43245.class).setup().get();
        // The folder that the copies are expected to land in.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Beautiful Life Quote Wallpaper");
    }

    /**
     * Long-presses the photo's cell and picks the item of its context menu.
     */
    private void choose(int photo, int item) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // performLongClick returns true only when a long-click listener took the press, so this
        // proves the cell has one.
        assertTrue(grid.getChildAt(photo).performLongClick());
        // The menu is a platform AlertDialog, unlike the rationale dialog below, which is the
        // support library's.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        menu.getListView().performItemClick(null, item, 0);
        // Runs the work posted by the pick, such as the dialog's dismissal, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] asset(int photo) throws Exception {
        String name = gallery.getResources().getStringArray(R.array.Gallery43245_photo_files)[photo];
        try (InputStream in = app.getAssets().open(GalleryTest.FOLDER + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Checks the copy of the photo, its media scan and media store entry, and the "set as" chooser.
     */
    private void assertSetAs(int photo, String fileName) throws Exception {
        File copy = new File(folder, fileName);
        // The copy must be byte for byte the asset, not re-encoded.
        assertArrayEquals(asset(photo), Files.readAllBytes(copy.toPath()));
        // Only the latest broadcast is checked, so the scan must be the last one sent.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getPath(), scan.getData().getPath());
        // The shadow resolver records every insert; the last one must be the media store row whose
        // DATA is the copy's path.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        ContentValues entered = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals(copy.getPath(), entered.getAsString(MediaStore.Images.Media.DATA));

        Intent setAs = chosen("Set as", Intent.ACTION_ATTACH_DATA, "image/*");
        // The offered data must be a row URI under the external images table.
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    /**
     * Checks that a chooser with the title started, and returns the intent that it offers.
     */
    private Intent chosen(String title, String action, String type) {
        // Each call takes the next recorded start, so calls must follow the order in which the
        // screen started activities.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, offered.getAction());
        assertEquals(type, offered.getType());
        return offered;
    }

    @Test
    public void setAsWallpaperCopiesEachPhotoUnderANewNameAndOffersTheSetAsChooser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        choose(0, WALLPAPER);
        // The first copy takes the plain name.
        assertSetAs(0, "wallpaper.jpg");
        choose(2, WALLPAPER);
        // The second copy gets a 1 added, since wallpaper.jpg already exists.
        assertSetAs(2, "wallpaper1.jpg");
        // The first copy is still photo 0, so the second did not overwrite it.
        assertArrayEquals(asset(0), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
    }

    @Test
    public void withoutPermissionItIsRequestedAndOnlyAGrantGoesOn() throws Exception {
        choose(1, WALLPAPER);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Drops whatever the request recorded, so the null check below sees only starts caused by
        // the results.
        shadowOf(gallery).getNextStartedActivity();

        // Both a denial and an empty result, as given for a cancelled request, must do nothing: no
        // chooser and no file.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(new File(folder, "wallpaper.jpg").exists());

        // A grant resumes the pending action for photo 1, which shows the screen remembered which
        // photo was asked for.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAs(1, "wallpaper.jpg");
    }

    @Test
    public void rationaleDialogRequestsOnOkAndNothingOnCancel() {
        // With a rationale due, a dialog comes before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        choose(1, WALLPAPER);
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        // Cancel must not request the permission.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        // A second try shows the rationale again, and its OK button sends the request.
        choose(1, WALLPAPER);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void withNoChooserTheAssetGoesToTheWallpaperManagerAndTheChangeIsToldOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, Robolectric starts only intents that some activity resolves, so
        // the chooser counts as missing and the fallback runs.
        shadowOf(app).checkActivities(true);
        choose(3, WALLPAPER);
        // The shadow WallpaperManager holds a system bitmap, so the asset was set directly.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts give one toast: the screen answers only the first.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoChooserTheCropperStartsWhereOneIsThere() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        // A fake activity that handles ACTION_SET_WALLPAPER, so WallpaperHelper.isCropperAvailable
        // is true.
        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "wallpaper.cropper";
        cropper.activityInfo.name = "wallpaper.cropper.Crop";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), cropper);
        choose(0, WALLPAPER);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(gallery).getNextStartedActivity().getAction());
        // With the cropper launched, the WallpaperManager is left untouched.
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void anEmptyPhotoEntryIsNeitherCopiedNorShared() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Replaces the gallery from startGallery; choose reads the field, so it acts on this one.
        gallery = Robolectric.buildActivity(EmptyFirstPhoto.class).setup().get();
        choose(0, WALLPAPER);
        choose(0, SHARE);
        // Neither the wallpaper item nor share started anything.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // Passes whether the folder was never made or is empty.
        assertFalse(folder.exists() && folder.list().length > 0);
    }

    @Test
    public void shareOffersTheContentUriOfThePhoto() {
        choose(2, SHARE);
        Intent send = chosen("Share using", Intent.ACTION_SEND, "image/jpeg");
        // Provider authority plus asset path of the third photo, the URI form that
        // FileAssetProviderTest reads back.
        assertEquals(Uri.parse("content://com.WelteLix.apps.provider.FileAssetProvider/" + GalleryTest.FOLDER + "photo_3.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
