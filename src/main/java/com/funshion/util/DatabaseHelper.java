/*
 * SQLite store for whitelisted package names, one column that is also the primary key. Reads
 * return the whole table as a set. Adding a name twice is ignored. Removing an absent name deletes
 * nothing. Each call opens the database through the helper, so no connection is kept by callers.
 */
package com.funshion.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * 白名单数据库：保存加入白名单的应用包名
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TABLE = "whitelist";
    private static final String COLUMN_PACKAGE = "package";

    public DatabaseHelper(Context context) {
        // Database file name and schema version 1; onUpgrade does nothing, so raising this number
        // would keep the old table unchanged.
        super(context, "master.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key makes each package name unique, which addToWhiteList relies on.
        db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_PACKAGE + " TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 只有第一版
    }

    /** 白名单中的全部包名 */
    public Set getWhiteList() {
        final Set names = new HashSet();
        // Every row, unordered; an empty table yields an empty set, never null.
        final Cursor cursor = getReadableDatabase().query(TABLE, new String[] { COLUMN_PACKAGE },
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            // Closed in finally so a failing read does not leak the cursor.
            cursor.close();
        }
        return names;
    }

    public void addToWhiteList(String packageName) {
        final ContentValues values = new ContentValues();
        values.put(COLUMN_PACKAGE, packageName);
        // CONFLICT_IGNORE turns a duplicate insert into a silent no-op instead of an error.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeFromWhiteList(String packageName) {
        // The name is bound as a parameter, so any characters in it are matched literally.
        getWritableDatabase().delete(TABLE, COLUMN_PACKAGE + " = ?", new String[] { packageName });
    }
}
