/*
 * Only openFile does any work. It accepts one file name, resolves it in the cache directory on
 * each request and opens it read-only. The query and write operations return null or zero and
 * change nothing.
 */
package com.rennerex.rennerex.map;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves the map image that WorldMapFragment writes to the cache directory, as
 * content://com.rennerex.rennerex/rennerex_map.png, to the app the user shares it with.
 */
public class MapImageProvider extends ContentProvider {

    private static final String MAP_FILE = "rennerex_map.png";

    @Override
    public boolean onCreate() {
        // There is nothing to set up, since the file is looked up on each request.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Calling equals on the constant also handles a null last segment. Any other name,
        // including another file in the cache directory, is rejected.
        if (!MAP_FILE.equals(uri.getLastPathSegment())) {
            throw new FileNotFoundException(uri.toString());
        }
        // If the image has not been written yet, open throws FileNotFoundException.
        File file = new File(getContext().getCacheDir(), MAP_FILE);
        // The file is opened read-only whatever mode the caller asks for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
