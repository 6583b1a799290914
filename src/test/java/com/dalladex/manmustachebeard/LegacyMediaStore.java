/*
 * A content provider that only records inserted values in memory so tests can read them back.
 * Queries, type lookups, deletes and updates do nothing.
 */
package com.dalladex.manmustachebeard;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store as an app that targets SDK 28 (legacy storage) sees it: it takes rows
 * that name their file in _data, which Robolectric's own media provider refuses.
 */
public class LegacyMediaStore extends ContentProvider {

    /**
     * Rows are kept in insertion order, and tests read them through this package-private field.
     */
    final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Queries return a null cursor, so callers cannot read rows back through the resolver.
        return null;
    }

    @Override
    public String getType(Uri uri) {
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
