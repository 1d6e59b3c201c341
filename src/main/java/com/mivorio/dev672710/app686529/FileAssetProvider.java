/*
 * Content provider that serves files packaged in the app's assets, taking the URI path without its
 * leading slash as the asset name. query answers with one row holding the name, the type and, when
 * known, the size. openAssetFile and openTypedAssetFile hand back the asset's descriptor, turning
 * any IOException into a FileNotFoundException with a localized message. Every URI is reported as
 * image/jpeg, and insert, delete and update change nothing.
 */
package com.mivorio.dev672710.app686529;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate; every read method depends on it.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // For a path of /images/photo.jpg this yields images/photo.jpg, while getLastPathSegment
        // below gives photo.jpg for both the display name and _data.
        final String requestedFilename = uri.getPath().substring(1);
        long fileSize = 0;
        if(requestedFilename != null) {
            try {
                // Opened only to read its length and closed right away; a failure to open leaves
                // fileSize at 0.
                AssetFileDescriptor fileDescriptor = assetManager.openFd(requestedFilename);
                if (fileDescriptor != null) {
                    fileSize = fileDescriptor.getLength();
                    try {
                        fileDescriptor.close();
                    } catch (IOException ignore)
                    {
                    }
                }
            } catch (IOException ignore)
            {
            }
        }
        String[] columnNames;
        Object[] row;
        // A size of 0, from an empty asset or one that could not be opened, drops the _size column
        // instead of reporting zero.
        if(fileSize == 0) {
            columnNames = new String[] {
                    "_display_name",
                    "mime_type",
                    "_data"
            };
            row = new Object[]{
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()
            };
        }
        else
        {
            columnNames = new String[] {
                    "_display_name",
                    "_size",
                    "mime_type",
                    "_data"
            };
            row = new Object[]{
                    uri.getLastPathSegment(),
                    Long.valueOf(fileSize),
                    "image/jpeg",
                    uri.getLastPathSegment()
            };
        }
        MatrixCursor cursor = new MatrixCursor(columnNames);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException
    {
        final String requestedFilename = uri.getPath().substring(1);
        if(requestedFilename == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try
        {
            // openFd needs the asset to be stored uncompressed in the package; a compressed asset
            // throws IOException here and surfaces as FileNotFoundException.
            return assetManager.openFd(requestedFilename);
        } catch (IOException ignore)
        {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts)
            throws FileNotFoundException {

        // Ignores the requested mimeType and opts and opens the asset the same way openAssetFile
        // does.
        final String requestedFilename = uri.getPath().substring(1);
        if(requestedFilename == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try
        {
            return assetManager.openFd(requestedFilename);
        } catch (IOException ignore)
        {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    private static String buildErrorMessage(Uri uri)
    {
        // The URI is passed as the format argument of the unable_to_open_file string.
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri){
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException{
        return null;
    }

    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
