/*
 * A one-method callback: implementers get only the position, not the view.
 */
package com.WelteLix.apps;

/**
 * Receives taps on the photos of an index.
 */
public interface PhotoClickListener {
    void onPhotoClick(int position);
}
