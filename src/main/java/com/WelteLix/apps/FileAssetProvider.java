package com.WelteLix.apps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Special content provider to permit sharing some of our assets using content:// URIs.
 */
public class FileAssetProvider extends ContentProvider {

    /**
     * Set once in onCreate; every open and query below reads assets through it.
     */
    private AssetManager assets;

    /**
     * Common method for generating an error message string for a given asset URI.
     *
     * @param asset The asset URI to generate the error message for.
     * @return the error message string.
     */
    private static String getErrorMessage(Uri asset) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, asset);
    }

    /**
     * Default implementation to fulfill the AOSP ContentProvider interface.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * We will always provide image/jpeg as the mime type for our assets
     */
    @Override
    public String getType(Uri uri) {
        // Every URI gets the same type, whatever the asset; the MIME_TYPE column in query()
        // reports the same value.
        return "image/jpeg";
    }

    /**
     * Default implementation to fulfill the AOSP ContentProvider interface.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * We need to store the asset manager.
     */
    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    /**
     * Default implementation to fulfill the AOSP ContentProvider interface.
     * Assets are opened through openAssetFile() instead.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Opens the asset named by the URI path through the asset manager.
     * openFd() only works for assets stored uncompressed in the APK.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        AssetFileDescriptor fd;
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                // The caller owns the returned descriptor and must close it.
                fd = assets.openFd(assetPath);
            } catch (IOException e) {
                // The override may only throw FileNotFoundException, so I/O failures are reported
                // as that.
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        return fd;
    }

    /**
     * Default implementation to fulfill the AOSP ContentProvider interface.
     * See openAssetFile()
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        AssetFileDescriptor fd;
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                fd = assets.openFd(assetPath);
            } catch (IOException e) {
                throw new FileNotFoundException(getErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(getErrorMessage(uri));
        }
        return fd;
    }

    /**
     * Returns a single-row cursor describing the asset named by the URI.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String assetPath = uri.getPath().substring(1);
        long assetSize = 0;
        if (assetPath != null) {
            try {
                // Opened only to read its length, then closed right away.
                AssetFileDescriptor assetFile = assets.openFd(assetPath);
                if (assetFile != null) {
                    assetSize = assetFile.getLength();
                    try {
                        assetFile.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
            } catch (IOException e) {
                // Asset unavailable; report no size.
            }
        }

        // Create an array of column names for the returned cursor.
        // The _size column is only included when the asset size is known.
        String[] columns;
        // A size of 0 covers both a failed open and an empty asset; either way the SIZE column is
        // left out.
        if (assetSize == 0) {
            columns = new String[3];
            columns[0] = OpenableColumns.DISPLAY_NAME;
            columns[1] = MediaStore.MediaColumns.MIME_TYPE;
            columns[2] = MediaStore.Images.Media.DATA;
        } else {
            columns = new String[4];
            columns[0] = OpenableColumns.DISPLAY_NAME;
            columns[1] = OpenableColumns.SIZE;
            columns[2] = MediaStore.MediaColumns.MIME_TYPE;
            columns[3] = MediaStore.Images.Media.DATA;
        }

        // Build a synthetic cursor for this provider.
        MatrixCursor cursor = new MatrixCursor(columns);
        if (assetSize == 0) {
            Object[] columnValues = new Object[3];
            // Display name and data both use the last segment, e.g. "Gallery43245/.../x.jpg" gives
            // "x.jpg".
            columnValues[0] = uri.getLastPathSegment();
            columnValues[1] = "image/jpeg";
            columnValues[2] = uri.getLastPathSegment();
            cursor.addRow(columnValues);
        } else {
            Object[] columnValues = new Object[4];
            columnValues[0] = uri.getLastPathSegment();
            // Values follow the column order chosen above; keep both arrays in step.
            columnValues[1] = assetSize;
            columnValues[2] = "image/jpeg";
            columnValues[3] = uri.getLastPathSegment();
            cursor.addRow(columnValues);
        }

        return cursor;
    }

    /**
     * Default implementation to fulfill the AOSP ContentProvider interface.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
