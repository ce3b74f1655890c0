package com.WelteLix.apps;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index screen: a grid or list of asset thumbnails, with a context menu to set a photo as
 * wallpaper or share it.
 */
public class Gallery43245 extends AndromoActivity implements PhotoClickListener {
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    Gallery43245.PhotoAdapter adapter;
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing; 0 or any other value selects a plain vertical list.
     */
    private int layoutType = 1;

    /**
     * -1 means not resolved yet; onCreate fills it in only in that case.
     */
    int customWindowColor = -1;
    private int selectedIndex = -1;

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    /**
     * Saves a copy of the specified resource to the external storage and notifies the OS that the content is
     * available for public use.  Once the file is scanned, it will be available for the set as wallpaper chooser.
     * It's worth noting their is an implicit promise here that the
     * asset file will be stored as-is with the same file extension.
     *
     * @param position    The index position of the photo asset to copy to external storage and register.
     * @param isWallpaper Whether the corresponding asset will be used for a wallpaper.
     * @return the file URI of the stored copy, or null if none could be determined.
     */
    private Uri copyPhotoToGallery(int position, boolean isWallpaper) {
        // Empty when the array entry at this position is empty.
        String asset = getPhotoPath(position);
        Uri storedImageUri = null;
        File storedImageFile = null;

        // Copy the file to external storage, if it's not done already.
        if (asset != "") {
            Uri sourceUri = Uri.parse(asset);
            if (sourceUri != null) {
                String name = sourceUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "x.jpg" gives ".jpg".
                String extension = name.substring(name.lastIndexOf("."));
                if (isWallpaper) {
                    //noinspection VariableNotUsedInsideIf
                    if (name == null || "".equals(name)) {
                        name = WALLPAPER_FILENAME_FRAGMENT;
                        extension = ".jpg";
                    } else {
                        extension = name.substring(name.lastIndexOf("."));
                        // Wallpaper copies are always named "wallpaper" plus the source extension;
                        // uniqueFilePath adds a number when that name is taken.
                        name = WALLPAPER_FILENAME_FRAGMENT;
                    }
                } else {
                    //noinspection VariableNotUsedInsideIf
                    if (name == null || "".equals(name)) {
                        name = GALLERY_FILENAME_DEFAULT;
                        extension = ".jpg";
                    }
                }

                // Determine the Pictures directory or the best approximation thereof (if necessary).
                File externalStorage;
                // API 8 and later ask the platform for the public Pictures folder; older builds
                // assemble the same path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    externalStorage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + GALLERY_DIRECTORY_NAME);
                } else {
                    externalStorage = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + GALLERY_DIRECTORY_NAME);
                }
                if (!externalStorage.exists()) {
                    // Creates the app's own subfolder on first use.
                    externalStorage.mkdirs();
                }

                // Generate a unique file name in which to copy the asset.
                String externalDirectory = externalStorage.getAbsolutePath();
                if (externalDirectory != null) {
                    // An existing file is never overwritten; a numbered name is picked instead.
                    String externalPath = uniqueFilePath(externalDirectory, name, extension);
                    if (externalPath != null) {
                        storedImageUri = Uri.parse(externalPath);
                        if (storedImageUri != null) {
                            storedImageFile = new File(storedImageUri.getPath());
                        }
                    }
                }

                // Copy the asset resource to an external file.
                if (storedImageFile != null) {
                    try {
                        // openFd() works only for assets stored uncompressed; a compressed one
                        // throws IOException and nothing is copied.
                        copyStream(this.getResources().getAssets().openFd(asset), storedImageFile);

                        // Broadcast an intent to get the file scanned so that it will appear in the set as wallpaper
                        // chooser intent.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, storedImageUri);
                        // Scanning adds the copy to the media store, which the "set as" choosers
                        // read from.
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        // storedImageUri is still returned after a failed copy, but a partial copy
                        // is deleted, so setAsWallpaper finds no file to insert; the user is told.
                        e.printStackTrace();
                        storedImageFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // Null when the position maps to an empty entry.
        return storedImageUri;
    }

    /**
     * Return a file URI in the given directory; if the name is taken, add in an incremented number.
     *
     * @param filePath The directory of the proposed file
     * @param name     The name of the proposed file, without an extension
     * @param ext      The extension of the file
     * @return the file:// URI string of a file that does not exist yet
     */
    private static String uniqueFilePath(String filePath, String name, String ext) {
        String file = name + ext;
        File test = new File(filePath, file);
        // For example, if "wallpaper.jpg" exists this tries "wallpaper1.jpg", then
        // "wallpaper2.jpg", until a free name is found.
        for (int i = 1; test.exists(); i++) {
            file = name + (i) + ext;
            test = new File(filePath, file);
        }

        return "file://" + filePath + File.separator + file;
    }

    /**
     * Copies the resource to the filePath
     *
     * @param source      The original resource from assets
     * @param destination The file to write the resource to
     * @throws IOException If an exception occurs
     */
    private static void copyStream(AssetFileDescriptor source, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            // Copies in 8 KB chunks; only the bytes actually read are written, since the last read
            // is usually short.
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so the caller skips the media scan for a failed copy.
            throw e;
        } finally {
            // Streams are closed on success and on failure alike.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Get the resource path of a Photo based on it's array position
     *
     * @param position The array position of the photo
     * @return The resource Link
     */
    private String getPhotoPath(int position) {
        String[] files = getResources().getStringArray(R.array.Gallery43245_photo_files);
        // Positions come from the adapter, which reads Gallery43245_photo_index_files, so both
        // arrays must keep the same length and order.
        return !"".equals(files[position]) ? GALLERY_LINK_FRAGMENT + files[position] : "";
    }

    /**
     * Set the specified image index as the wallpaper.
     *
     * @param index The index position of the photo to set as wallpaper.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            // Goes through the "set as" chooser when possible; otherwise writes the asset straight
            // to WallpaperManager below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isAvailable()) {
                if (wallpaperEnabled) {
                    String asset = getPhotoPath(index);
                    if (asset != "") {

                        // First copy the asset to the device's external storage space.
                        Uri storageUri = copyPhotoToGallery(index, wallpaperEnabled);
                        File storageFile = new File(storageUri.getPath());
                        Uri setAsFileUri = null;
                        String storageFilePath = storageFile.getAbsolutePath();

                        // Register the asset in the media store so that it's available for the set as wallpaper intent.
                        // Note that we query for an image with the same path and only create one if none exists.
                        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{storageFilePath}, null);
                        if (imageCursor != null && imageCursor.moveToFirst()) {
                            // _ID is the only projected column, so its index is found by name.
                            int imageId = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.Media._ID));
                            setAsFileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
                        } else if (storageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, storageFilePath); // Name of the file
                            // A new media store row needs only the file path; it is inserted only
                            // when the copy exists on disk.
                            setAsFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (imageCursor != null) {
                            imageCursor.close();
                        }

                        // Launch the set as wallpaper intent.
                        if (setAsFileUri != null) {
                            Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            setAsIntent.setDataAndType(setAsFileUri, "image/*");
                            setAsIntent.putExtra("mimeType", "image/*");
                            // Lets the chosen app open the media store URI.
                            setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                            // Needed so the chooser can start in its own task.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // Fallback order when no app handles the chooser: the cropper,
                                // then setting the wallpaper directly.
                                if (WallpaperHelper.isCropperAvailable()) {
                                    WallpaperHelper.launchCropper(this);
                                } else {
                                    try {
                                        if (asset != "") {
                                            try {
                                                // Set before setStream so the WALLPAPER_CHANGED
                                                // receiver shows the success toast; cleared again on
                                                // failure.
                                                wallpaperPending = true;
                                                InputStream inputStream = getResources().getAssets().open(asset);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(inputStream);
                                                } finally {
                                                    inputStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException E) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException E) {
                                        // Ignore.
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Without chooser support the asset stream is handed directly to WallpaperManager.
                try {
                    String asset = getPhotoPath(index);
                    if (asset != "") {
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(asset);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                        getActivityTitleForAnalytics();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            // Looked up by name; if the class is absent the tap does nothing.
            Class nextIndexActivityClass = Class.forName("com.WelteLix.apps.Gallery43245_Content");
            Intent nextIndexActivityIntent = new Intent(this, nextIndexActivityClass);
            // If the content screen is already in the task, the screens above it are closed and it
            // is reused.
            nextIndexActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            nextIndexActivityIntent.putExtra("index_position", position);
            Navigator.open(this, nextIndexActivityIntent);
        } catch (ClassNotFoundException e) {
            // Do nothing.
        }
    }

    /**
     * The title to display for the current activity in the analytics.
     *
     * @return The title to display in analytics for the current activity.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery43245_activity_title);
    }

    /**
     * Return the class name for the parent classes array
     *
     * @return class name for the parent classes array
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Flag indicating whether the toolbar is enabled in the current profile and layout.
     *
     * @return true (default) if the toolbar is enabled, otherwise false.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * The type to display for the current activity in the analytics.
     *
     * @return The activity type to display in analytics.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * Start with default handling in the parent class.
     *
     * @return false to leave the custom window color handling to the parent class.
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Flag indicating whether the parent activity hierarchy is reachable from this activity.
     *
     * @return true if the parent is reachable, otherwise false.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.check(this, "material");
    }

    /**
     * Flag indicating whether the current activity is a detail activity for application of similar forward links.
     *
     * @return true if this is a detail activity, otherwise false (false).
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Receiver showing a Toast once a pending wallpaper change has been applied.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only changes this activity started raise a toast; wallpaper changes from elsewhere
            // are ignored.
            if (Gallery43245.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Holds the chosen photo across a permission request so the result callback can resume with
     * it.
     */
    private int pendingPosition;
    private boolean wallpaperPending = false;
    int permissionRequestCode;

    private static final String GALLERY_DIRECTORY_NAME = "Beautiful Life Quote Wallpaper";
    static final String GALLERY_LINK_FRAGMENT = "Gallery43245/gallery_378498_390721_43245/";
    private static final String GALLERY_FILENAME_DEFAULT = "image";
    private static final String WALLPAPER_FILENAME_FRAGMENT = "wallpaper";

    /**
     * The group id picks the action; the item id carries the photo position.
     */
    private static final int CONTEXT_MENU_WALLPAPER_SET_GROUP_ID = 1;
    private static final int CONTEXT_MENU_CONTACT_PHOTO_SET_GROUP_ID = 2;
    private static final int CONTEXT_MENU_SHARE_GROUP_ID = 3;
    /**
     * Matches the check in onRequestPermissionsResult; other codes go to the parent.
     */
    private static final int WALLPAPER_PERMISSION_REQUEST_CODE = 2;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Set up UI controls, the photo grid and the content ad.
     *
     * @param savedInstanceState the Bundle containing the activity's state before changes are made for orientation,
     *                           running in background, etc.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; keep the two paired.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (customWindowColor == -1) {
            customWindowColor = WindowColors.getWindowColor(this);
        }
        setToolbarTitle(R.string.Gallery43245_activity_title);

        // Set up the index of links and the corresponding images
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();

            // Calculate ideal column width and count based on our available screen size
            // This value will be a third of our smallest window dimension (width or height) to
            // ensure nearly square icons.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // 1080 / 360 = 3 columns; 1920 / 360 = 5, rounded down from 5.33.
            columnCount = display.getWidth() / columnWidth;

            // Add 1 to the column count for numbers that do not result in an integer value
            if (columnCount < (double) display.getWidth() / columnWidth) {
                // A partial column is rounded up, so 5.33 becomes 6.
                columnCount++;
            }

            // Update the column width to account for an "uneven" number of columns
            // This ensures our grid column size will cover exactly the screen width.
            columnWidth = display.getWidth() / columnCount;

            // Improve performance if the content is of fixed size
            recyclerView.setHasFixedSize(true);

            // Set up the layout manager for the selected layout type.
            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // Set up the photo adapter.
            adapter = new Gallery43245.PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // Attach decoration to add thin space between items for grid layout
                SpacingDecoration decoration = new SpacingDecoration(this, 4.0F);
                recyclerView.addItemDecoration(decoration);
            }

            // Set the adapter after the layout is created for performance
            recyclerView.setAdapter(adapter);

        }

        // Show the content ad, if present.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        BannerAds.loadBanner(this, adLayout);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Refresh the ad.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        BannerAds.loadBanner(this, adLayout);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Provides the content view to the protected Activity initializer.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must stay paired with registerReceiver in onCreate, since unregistering a receiver that
        // isn't registered throws.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handle the wallpaper and share context menu actions.  Unknown groups and items are passed to the parent
     * implementation.
     *
     * @param item The menu item that was selected.
     * @return true if the event was consumed, else false.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu; -1 means the holder had
        // no position, so the parent handles it.
        final int index = item.getItemId();
        boolean handled = true;
        if (index == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                case CONTEXT_MENU_WALLPAPER_SET_GROUP_ID:
                    if (wallpaperEnabled) {
                        // Saved so the rationale dialog callback uses the same request code.
                        permissionRequestCode = WALLPAPER_PERMISSION_REQUEST_CODE;
                        pendingPosition = index;
                        // Storage write permission is needed because the wallpaper path copies the
                        // photo into the public Pictures folder.
                        boolean permissionGranted = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                        if (!permissionGranted) {
                            // The rationale is shown only when the system asks for it; OK requests
                            // the permission, Cancel does nothing.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery43245.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                // Both buttons share one listener; the button id tells them apart.
                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, dialogClickListener).setNegativeButton(android.R.string.cancel, dialogClickListener).create().show();
                            } else {
                                // The result arrives in onRequestPermissionsResult, which resumes
                                // with pendingPosition.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WALLPAPER_PERMISSION_REQUEST_CODE);
                            }
                        } else {
                            // Permission is already granted, so the wallpaper is set right away.
                            setAsWallpaper(pendingPosition);
                        }

                        handled = true;
                    }
                    break;
                case CONTEXT_MENU_CONTACT_PHOTO_SET_GROUP_ID:
                    // Reported as handled with no action.
                    break;
                case CONTEXT_MENU_SHARE_GROUP_ID:
                    Intent intent = null;
                    if (shareEnabled && handled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String asset = getPhotoPath(index);
                        if (asset != "") {
                            // FileAssetProvider serves this URI by stripping the leading slash
                            // from the path; the authority must match the one the provider is
                            // registered under.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.WelteLix.apps.provider.FileAssetProvider/" + asset));
                            intent = Intent.createChooser(intent, this.getString(R.string.share_using));
                        } else {
                            // No photo path means nothing to share and no chooser.
                            intent = null;
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                        handled = true;
                    }
                    break;
                default:
                    // Groups not listed here go to the parent.
                    handled = super.onContextItemSelected(item);
                    break;
            }
        }
        return handled;
    }

    /**
     * Handle the request permission result from context menu item click
     *
     * @param requestCode  of the permission request
     * @param permissions  permissions related to the request
     * @param grantResults the state
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        if (requestCode == WALLPAPER_PERMISSION_REQUEST_CODE) {
            // An interrupted request yields an empty result array; denial or an empty result does
            // nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(pendingPosition);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Custom RecyclerView.Adapter class for dispatching PhotoViewHolder data to the various cells of the RecyclerView.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        /**
         * Create an adapter for the passed in activity context.
         * The thumbnail size is used for a square image.
         *
         * @param context            The application context.
         * @param thumbnailDimension The calculated size of the square thumbnails.
         * @param listener           the listener for click events
         */
        public PhotoAdapter(Context context, int thumbnailDimension, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // Field initializers run before this body, so photoArrayId is already set and the
            // imageLoader assigned above is not reset to null.
            this.photoFiles = resources.getStringArray(photoArrayId);
            thumbnailSize = thumbnailDimension;
            clickListener = listener;
        }

        /**
         * Number of photos in the index.
         */
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Populate the thumbnail image view with an image from the assets folder
         *
         * @param viewHolder from the view and the image is loaded into when it is ready
         * @param position   to identify the resource link to load into the image view
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            PhotoViewHolder thisPhotoViewHolder = (PhotoViewHolder) viewHolder;

            // Ensure the view is not empty and the assets are loading
            if (thisPhotoViewHolder != null) {
                if (thisPhotoViewHolder.thumbnail != null) {
                    // Same asset prefix as getPhotoPath, applied to the index array entry.
                    String photoPath = GALLERY_LINK_FRAGMENT + photoFiles[position];

                    ImageLoadTask task = new ImageLoadTask(thisPhotoViewHolder.thumbnail, photoPath);
                    // The view keeps the path as its tag while the task runs; it is cleared when
                    // the loader returns a drawable right away.
                    thisPhotoViewHolder.thumbnail.setTag(photoPath);
                    BitmapDrawable loadedThumbnail = imageLoader.load(photoPath, task);
                    if (loadedThumbnail != null) {
                        thisPhotoViewHolder.thumbnail.setImageDrawable(loadedThumbnail);
                        thisPhotoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        /**
         * Inflate the grid entry view, pass the view to the custom view holder and return.
         *
         * @param viewGroup of the parent recycler view
         * @param viewType  of the view within the recycler view
         * @return a new holder the the view
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // attachToRoot is false because RecyclerView attaches the view itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            return new PhotoViewHolder(v, thumbnailSize, clickListener);
        }

        private ImageLoader imageLoader = null;

        int photoArrayId = R.array.Gallery43245_photo_index_files;

        /**
         * Custom PhotoViewHolder definition for use by the RecyclerView.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener photoClickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View photo, int columnWidth, PhotoClickListener clickListener) {
                super(photo);
                photoClickListener = clickListener;
                photo.setOnClickListener(this);

                // Only create the menus if either set as wallpaper or share is enabled
                if (Gallery43245.wallpaperEnabled || Gallery43245.shareEnabled) {
                    photo.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = photo.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public final void onClick(View view) {
                if (photoClickListener != null) {
                    // May be -1 (NO_POSITION) while the holder's position is pending; it is passed
                    // on unchanged.
                    int clickPosition = getAdapterPosition();
                    photoClickListener.onPhotoClick(clickPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int clickPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery43245.wallpaperEnabled) {
                    // The position is stored as the item id and read back in
                    // onContextItemSelected.
                    menu.add(CONTEXT_MENU_WALLPAPER_SET_GROUP_ID, clickPosition, 0, R.string.photo_context_menu_wallpaper);
                }

                if (Gallery43245.shareEnabled) {
                    menu.add(CONTEXT_MENU_SHARE_GROUP_ID, clickPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
    /**
     * Read once when the class loads; it controls both the wallpaper menu item and the wallpaper
     * actions.
     */
    private static boolean wallpaperEnabled = !FeatureChecks.isRestricted();
    private static boolean shareEnabled = true;
}
