/*
 * Keeps an in-memory map from row URI to file path, filled by insert, which gives each row the
 * next id under the collection URI it was called with. query finds rows by path by rebuilding each
 * row's collection from its URI. call records the URIs of a delete request and returns a
 * PendingIntent for the activity to launch, and the test later applies the request through
 * confirmDelete. The remaining provider methods do nothing.
 */
package com.zalvato.invitation.share;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test stand-in for the system media provider (authority "media"), which Robolectric lacks: rows
 * by file path, opened as files but queried without the path column, and the Android 11 delete
 * request, which the test then confirms as the user would.
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * Row URI to the path given in the DATA column at insert; entries leave only through
     * confirmDelete.
     */
    private final Map<Uri, String> pathByUri = new HashMap<>();
    /**
     * Ids start at 1 and one counter serves every collection, so no two rows share an id.
     */
    private long nextId = 1;
    /** The URIs of the last delete request. */
    public final List<Uri> deleteRequest = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the _ID column is returned, whatever projection was asked for.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        for (Map.Entry<Uri, String> row : pathByUri.entrySet()) {
            // Drops a trailing numeric segment to get the row's collection, so .../images/media/3
            // becomes .../images/media; selectionArgs[0] must hold the file path, and null
            // arguments would throw.
            Uri collection = row.getKey().buildUpon().path(row.getKey().getPath().replaceAll("/\\d+$", "")).build();
            if (collection.equals(uri) && row.getValue().equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{ContentUris.parseId(row.getKey())});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // With nextId at 3, an insert into a collection returns that URI with /3 appended and
        // leaves nextId at 4.
        Uri row = ContentUris.withAppendedId(uri, nextId++);
        pathByUri.put(row, values.getAsString(MediaStore.MediaColumns.DATA));
        return row;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any method other than create_delete_request gets null.
        if (!"create_delete_request".equals(method)) {
            return null;
        }
        // Each request replaces the previous one, so deleteRequest always holds the latest only.
        deleteRequest.clear();
        ClipData clip = extras.getParcelable("clip_data");
        for (int i = 0; i < clip.getItemCount(); i++) {
            deleteRequest.add(clip.getItemAt(i).getUri());
        }
        Bundle result = new Bundle();
        // The PendingIntent wraps a custom action whose launch deletes nothing; the file goes only
        // when the test calls confirmDelete.
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0,
                new Intent("fake.media.CONFIRM_DELETE"), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    /** The user allows the request: the files behind its URIs are deleted. */
    public void confirmDelete() {
        for (Uri uri : deleteRequest) {
            // A URI not inserted here maps to null, and new File(null) then throws
            // NullPointerException.
            new File(pathByUri.remove(uri)).delete();
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Always opened read-only, whatever mode is asked for.
        return ParcelFileDescriptor.open(new File(pathByUri.get(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    public String pathOf(Uri uri) {
        return pathByUri.get(uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Direct deletes change nothing and report 0 rows; removal happens only through the
        // request and confirmDelete.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
