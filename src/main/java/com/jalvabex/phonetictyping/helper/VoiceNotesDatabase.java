/*
 * Gives singleton access to the "voice_notes_db" SQLite file and its tbl_records table.
 * getInstance creates the open helper and a writable connection. delete, query and updateOrInsert
 * all use that one connection; they record failures to Crashlytics and return -1 or null instead
 * of throwing.
 */
package com.jalvabex.phonetictyping.helper;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalvabex.phonetictyping.easyurduenglish.Global;

public class VoiceNotesDatabase {
    private static VoiceNotesOpenHelper helper;
    @SuppressLint("StaticFieldLeak")
    private static VoiceNotesDatabase instance;

    private SQLiteDatabase database;

    private VoiceNotesDatabase(Context context) {
        helper = new VoiceNotesOpenHelper(context);
    }

    /**
     * The instance is rebuilt if it, its connection or the static helper is missing, using
     * Global.getInstance() as the context.
     */
    public static VoiceNotesDatabase getInstance() {
        if (null == instance
                || null == instance.database
                || null == helper) {
            instance = new VoiceNotesDatabase(Global.getInstance());
            instance.database = helper.getWritableDatabase();
        }
        return instance;
    }

    /**
     * Returns the number of rows deleted, or -1 after a failure.
     */
    public int delete(String tableName, String whereClause,
                      String[] whereArgs) {
        try {
            return database.delete(tableName, whereClause, whereArgs);
        } catch (SQLiteException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The caller owns the returned cursor and must close it; null means the query failed.
     */
    public Cursor query(String query, String[] whereArgs) {
        try {
            return database.rawQuery(query, whereArgs);
        } catch (SQLiteException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An update is tried first and an insert only when it matches no row. So the result is a count
     * of updated rows (for example, 1) when rows matched, the new row id after an insert, or -1 on
     * failure.
     */
    public long updateOrInsert(String tableName, String nullColumnHack, ContentValues values, String whereClause, String[] whereArgs) {
        long rowId = -1;
        try {
            rowId = database.update(tableName, values, whereClause, whereArgs);
            if (rowId == 0) {
                rowId = database.insert(tableName, nullColumnHack, values);
            }
        } catch (SQLiteException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        return rowId;
    }

    private static class VoiceNotesOpenHelper extends SQLiteOpenHelper {

        VoiceNotesOpenHelper(Context context) {
            super(context, "voice_notes_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The title column is declared collate nocase, so SQL comparisons on title ignore
            // ASCII case. fld_language_id defaults to -1 when a row is inserted without it.
            db.execSQL("create table tbl_records(_id integer primary key autoincrement, title text not null collate nocase, note text not null, fld_language text not null, fld_flag text not null, fld_language_code text not null, fld_country_code text not null, fld_language_id integer not null DEFAULT -1, date_time text not null);");
        }

        /**
         * The schema version is fixed at 1, so this is never reached with older data.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // Each connection turns off write-ahead logging as it opens.
            db.disableWriteAheadLogging();
        }
    }
}
