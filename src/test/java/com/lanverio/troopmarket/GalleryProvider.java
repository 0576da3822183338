package com.lanverio.troopmarket;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The device's gallery, for tests: content://gallery/<name>.png is a small PNG picture that the
 * user picks.
 */
public class GalleryProvider extends ContentProvider {

    public static final String AUTHORITY = "gallery";

    public static Uri photo(String name) {
        return Uri.parse("content://" + AUTHORITY + "/" + name + ".png");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private File file(Uri uri) throws IOException {
        // Only the last segment is used, so every name resolves to a copy of the same resource.
        File file = new File(getContext().getCacheDir(), uri.getLastPathSegment());
        // The copy is made once per name and reused after that, so repeated opens read the same
        // file.
        if (!file.exists()) {
            try (InputStream in = getContext().getResources().openRawResource(R.drawable.category_music);
                 FileOutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
        }
        return file;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Returns one row with the display name and byte size, whatever projection, selection or
        // sort order is asked for.
        MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE });
        try {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), file(uri).length() });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
