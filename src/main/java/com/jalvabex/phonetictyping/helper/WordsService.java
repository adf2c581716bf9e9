/*
 * Runs as an IntentService on a worker thread. It makes sure the words database is on the device,
 * then adds each non-empty word from ur_words, with its frequency, to the Android user dictionary
 * under locale "ur". If at least one row was read, it stores is_words_copied and sends a
 * "words_updated" broadcast to this app only. Failures are recorded to Crashlytics.
 */
package com.jalvabex.phonetictyping.helper;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.provider.UserDictionary;
import android.text.TextUtils;
import android.util.Log;

import app.voicenotes.core.prefs.AppPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.Locale;

public class WordsService extends IntentService {

    public WordsService() {
        super("WordsService");
    }

    /**
     * Returns true when the query gives at least one row, even if every word is empty; false when
     * it fails or finds nothing. The cursor and then the helper are closed, so the next
     * getInstance call opens a new connection.
     */
    public boolean copyWordsToDictionary() {
        int id, frequency;
        String word;
        Locale locale = new Locale("ur");

        Cursor cursor = WordsDatabase.getInstance().rawQuery("SELECT * FROM ur_words", null);
        boolean copied = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    id = cursor.getInt(cursor.getColumnIndex("id"));
                    word = cursor.getString(cursor.getColumnIndex("word"));
                    frequency = cursor.getInt(cursor.getColumnIndex("frequency"));
                    Log.d("WORD", id + " " + word + " " + frequency);
                    if (!TextUtils.isEmpty(word)) {
                        // Each word is added with its stored frequency and the "ur" locale; the
                        // loop performs no duplicate check.
                        UserDictionary.Words.addWord(this, word, frequency, "", locale);
                    }
                } while (cursor.moveToNext());
                copied = true;
            }
            cursor.close();
        }
        WordsDatabase.getInstance().closeHelper();
        return copied;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // This must run before the query, because it may replace the file and close the
            // helper; the getInstance call inside copyWordsToDictionary then reopens it.
            WordsDatabase.getInstance().ensureCopied();
            if (copyWordsToDictionary()) {
                // remember the copy and notify listeners inside this app
                AppPreferences.getInstance().putBoolean("is_words_copied", true);
                Intent wordsUpdated = new Intent("words_updated");
                // setPackage limits delivery of the broadcast to receivers inside this app.
                wordsUpdated.setPackage(getPackageName());
                getApplicationContext().sendBroadcast(wordsUpdated);

            }
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
}
