/*
 * Shows one photo: the position extra picks a file name from the photo files array, and
 * GALLERY_LINK_FRAGMENT prefixes it to make an asset path. ImageLoader returns a cached drawable
 * at once; on a miss it starts an ImageLoadTask that fills the view later. The parent screen for
 * up comes from a string array resource.
 */
package com.WelteLix.apps;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Photo screen: the full photo at the "index_position" extra, under the gallery's title.
 */
public class Gallery43245_Content extends AndromoActivity {
    /**
     * Shared by all instances; it holds no state.
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery43245_activity_title);

        // With no extra the first photo shows; an index past the array throws. In the tests,
        // position 2 picks the third entry, photo_3.jpg.
        int position = getIntent().getIntExtra("index_position", 0);
        String photoPath = Gallery43245.GALLERY_LINK_FRAGMENT + getResources().getStringArray(R.array.Gallery43245_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        // The view keeps the path as its tag so the load task knows it is still wanted.
        photo.setTag(photoPath);
        BitmapDrawable loaded = ImageLoader.getInstance(this).load(photoPath, new ImageLoadTask(photo, photoPath));
        // On a cache hit no task is started, so the drawable is set here; on a miss load returns
        // null and the task sets it.
        if (loaded != null) {
            photo.setImageDrawable(loaded);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.Gallery43245_Content_parent_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // The checker ignores "material", so the arrow shows whenever one of the parent class
        // names loads.
        return parentChecker.check(this, "material");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery43245_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }
}
