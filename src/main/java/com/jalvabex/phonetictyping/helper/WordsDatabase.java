/*
 * Supplies the prebuilt "ur_words_db" database, which ships as an app asset. ensureCopied
 * overwrites the on-device file with the asset when the file cannot be opened or the stored
 * db_version preference is below 2, and then stores 2. Copying closes the static helper, and
 * getInstance rebuilds the instance whenever the helper is null. A caller must therefore fetch
 * getInstance again after ensureCopied, before using rawQuery.
 */
package com.jalvabex.phonetictyping.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.voicenotes.core.prefs.AppPreferences;

import com.jalvabex.phonetictyping.easyurduenglish.Global;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WordsDatabase {
    private static WordsOpenHelper helper;
    @SuppressLint("StaticFieldLeak")
    private static WordsDatabase instance;
    private SQLiteDatabase database;

    private WordsDatabase(Context context) {
        helper = new WordsOpenHelper(context);
    }

    /**
     * The file is opened read-only only to test that it exists and is a readable database; any
     * open failure counts as missing, and a successful open is closed again at once.
     */
    private static boolean databaseExists() {
        SQLiteDatabase database = null;
        try {
            String databasePath = Global.getInstance().getDatabasePath("ur_words_db").getPath();
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (null != database) {
            database.close();
        }
        return null != database;
    }

    /**
     * Streams the asset over the database file in 1024-byte chunks, replacing what was there;
     * try-with-resources closes both streams even when a copy fails.
     */
    private void copyFromAssets() throws IOException {
        String dbPath = Global.getInstance().getDatabasePath("ur_words_db").getPath();

        try (InputStream inputStream = Global.getInstance().getAssets().open("ur_words_db.sqlite");
             OutputStream outputStream = new FileOutputStream(dbPath)) {

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            outputStream.flush();
        }
    }

    public static WordsDatabase getInstance() {
        if (null == instance
                || null == instance.database
                || null == helper) {
            instance = new WordsDatabase(Global.getInstance());
            instance.database = helper.getWritableDatabase();
        }
        return instance;
    }

    /**
     * Clearing helper makes the next getInstance call build a new helper and connection.
     */
    public void closeHelper() {
        try {
            if (null != helper) {
                helper.close();
            }
            helper = null;
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, if the file opens but db_version is still 1, the file is replaced and
     * db_version becomes 2; later calls copy only if the file stops opening.
     */
    public void ensureCopied() throws IOException {
        boolean databaseExists = databaseExists();
        int dbVersion = AppPreferences.getInstance().getInt("db_version", 1);
        boolean needToCopy = !databaseExists || dbVersion < 2;
        if (needToCopy) {
            // need to copy database from assets
            helper.getReadableDatabase();
            closeHelper();
            copyFromAssets();
            AppPreferences.getInstance().putInt("db_version", 2);
        }
    }

    public Cursor rawQuery(String query, String[] whereArgs) {
        try {
            return database.rawQuery(query, whereArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static class WordsOpenHelper extends SQLiteOpenHelper {

        WordsOpenHelper(Context context) {
            // Version 1 with empty onCreate and onUpgrade: all tables come from the asset copy.
            super(context, "ur_words_db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            db.disableWriteAheadLogging();
        }
    }
}
