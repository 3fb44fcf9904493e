// Replacement for the device's MediaStore (Robolectric has none): a small in-memory provider for the
// "media" authority; register with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package com.norratra.covermaker.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class MediaStoreProvider extends ContentProvider {
    public static final String AUTHORITY = "media";

    private final Map<Long, ContentValues> rows = new TreeMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Row id of a row uri (…/media/<id>), or -1 for a table uri. */
    private static long rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) return -1;
        return Long.parseLong(last);
    }

    private synchronized ContentValues row(Uri uri) {
        long id = rowId(uri);
        return id < 0 ? null : rows.get(id);
    }

    /** The file a row uri stands for, or null for unknown rows. */
    public synchronized File fileOf(Uri uri) {
        ContentValues row = row(uri);
        String path = row == null ? null : row.getAsString(MediaStore.MediaColumns.DATA);
        return path == null ? null : new File(path);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        ContentValues row = values == null ? new ContentValues() : new ContentValues(values);
        row.put(BaseColumns._ID, id);
        String path = row.getAsString(MediaStore.MediaColumns.DATA);
        if (path == null || path.isEmpty()) {
            String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            path = new File(getContext().getCacheDir(), "media_" + id + "_" + (name == null ? "file" : name))
                    .getAbsolutePath();
            row.put(MediaStore.MediaColumns.DATA, path);
        }
        File parent = new File(path).getParentFile();
        if (parent != null) parent.mkdirs();
        rows.put(id, row);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Selection, selection arguments and sort order are ignored in this stub: a table uri returns
     * every row in id order and a row uri returns that row, whereas the real MediaStore filters
     * and sorts by them.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        List<ContentValues> list = new ArrayList<>();
        long id = rowId(uri);
        if (id >= 0) {
            if (rows.containsKey(id)) list.add(rows.get(id));
        } else {
            list.addAll(rows.values());
        }
        String[] columns = projection;
        if (columns == null) {
            Set<String> keys = new LinkedHashSet<>();
            keys.add(BaseColumns._ID);
            for (ContentValues cv : list) keys.addAll(cv.keySet());
            columns = keys.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues cv : list) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = cv.get(columns[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = fileOf(uri);
        if (file == null) throw new FileNotFoundException("No media row for " + uri);
        int flags = ParcelFileDescriptor.parseMode(mode);
        if (mode.contains("w")) {
            flags |= ParcelFileDescriptor.MODE_CREATE;
            if (!mode.contains("r") || mode.contains("t")) flags |= ParcelFileDescriptor.MODE_TRUNCATE;
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
        }
        return ParcelFileDescriptor.open(file, flags);
    }

    @Override
    public synchronized String getType(Uri uri) {
        ContentValues row = row(uri);
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    /**
     * Always returns 0 and changes no row in this stub, unlike the real MediaStore, which updates
     * the matching rows and returns their count.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Always returns 0 and removes no row or file in this stub, unlike the real MediaStore, which
     * deletes the matching rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
