/*
 * Serves one SQLite table, "settings", through a ContentProvider. onCreate only builds the
 * SQLiteOpenHelper; the database file soundbar.db is opened on the first read or write, and on
 * first creation gets an autoincrement id plus name, value and change-date text columns. Query,
 * insert, delete and update each pass the URI through table() first, then hand the projection,
 * selection, arguments and values unchanged to SQLiteDatabase.
 */
package com.xiaomi.mitv.soundbar.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The store behind SoundBarORM: content://com.xiaomi.mitv.soundbar/settings, one SQLite table of
 * name, value and change date. Selections come with their values as arguments.
 */
public class SoundBarProvider extends ContentProvider {

    private static final String TABLE = "settings";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        mHelper = new SQLiteOpenHelper(getContext(), "soundbar.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + SoundBarORM.SettingsCol.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + SoundBarORM.SettingsCol.Name + " TEXT, " + SoundBarORM.SettingsCol.Value + " TEXT, "
                        + SoundBarORM.SettingsCol.ChangeDate + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Checks only the last path segment, so any URI ending in /settings maps to the table, while
     * an id-suffixed URI such as .../settings/5 is rejected with IllegalArgumentException.
     */
    private static String table(Uri uri) {
        if (!TABLE.equals(uri.getLastPathSegment())) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return TABLE;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 when the row cannot be written, so a negative id gives
        // null; otherwise the row id is appended, e.g. row 7 yields .../settings/7.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the number of rows removed; as with SQLiteDatabase.delete, a null selection
        // removes every row.
        return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}
