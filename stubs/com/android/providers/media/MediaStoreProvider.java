package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.List;

/**
 * Stand-in for Android's media store (authority "media"), which Robolectric lacks. Like the real
 * one it keeps every item as a row of one files table; content://media/VOLUME/video/media is the
 * video rows of it, content://media/VOLUME/file all rows, and a trailing id one row. Whoever runs
 * the app enters rows for the files it makes, as the media scanner would.
 */
public class MediaStoreProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, "
			+ "_display_name TEXT, _size INTEGER, duration INTEGER, mime_type TEXT, media_type INTEGER DEFAULT 0)");
		return true;
	}

	/** The rows that uri names, as a WHERE clause joined to the caller's selection; args() gives its values. */
	private String where(Uri uri, String selection) {
		List<String> segments = uri.getPathSegments();
		String where = segments.size() > 1 && segments.get(1).equals("video")
			? MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : "1";
		if (id(uri) != null) {
			where += " AND _id=?";
		}
		return DatabaseUtils.concatenateWhere(where, selection);
	}

	private String[] args(Uri uri, String[] selectionArgs) {
		if (id(uri) == null) {
			return selectionArgs;
		}
		return selectionArgs == null ? new String[]{id(uri)} : DatabaseUtils.appendSelectionArgs(new String[]{id(uri)}, selectionArgs);
	}

	/** The item id that ends uri, or null when it names a collection. */
	private static String id(Uri uri) {
		String last = uri.getLastPathSegment();
		return last != null && last.matches("\\d+") ? last : null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("files", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		if (uri.getPathSegments().contains("video")) {
			row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO);
		}
		return ContentUris.withAppendedId(uri, db.insertOrThrow("files", null, row));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete("files", where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update("files", values, where(uri, selection), args(uri, selectionArgs));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
