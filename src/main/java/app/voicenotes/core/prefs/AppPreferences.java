/*
 * Wraps one private SharedPreferences file named SharedPref behind a lazily created singleton.
 * Reads go straight to the preferences; every put or remove goes through one shared editor and is
 * committed before returning. The five language keys are written together by saveLanguage and read
 * together by getLanguageSettings with fixed defaults.
 */
package app.voicenotes.core.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.jalvabex.phonetictyping.easyurduenglish.Global;

import java.util.HashMap;

public class AppPreferences {

    @SuppressLint("StaticFieldLeak")
    private static AppPreferences instance;

    private SharedPreferences preferences;
    /**
     * One editor is reused for all writes; each write method commits right after staging, so no
     * change stays pending.
     */
    private SharedPreferences.Editor editor;

    private final int mode = Context.MODE_PRIVATE;

    private AppPreferences() {
        this.preferences = Global.getInstance().getSharedPreferences("SharedPref", mode);
        this.editor = preferences.edit();
    }

    /**
     * Global.getInstance() is called by the constructor on first use, so it must be ready by then.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return this.preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return this.preferences.getInt(key, defValue);
    }

    /**
     * Each key falls back to its own default, so a partly stored language mixes stored and default
     * values.
     */
    public HashMap<String, String> getLanguageSettings() {

        HashMap<String, String> settings = new HashMap<>();
        settings.put("lang_id", this.preferences.getString("lang_id", "99"));
        settings.put("lang_code", this.preferences.getString("lang_code", "ur"));
        settings.put("country_code", this.preferences.getString("country_code", "PK"));
        settings.put("flag", this.preferences.getString("flag", "fl_pk"));
        settings.put("language", this.preferences.getString("language", "Urdu"));
        return settings;
    }

    /**
     * The int default is widened to long.
     */
    public long getLong(String key, int defValue) {
        return this.preferences.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return this.preferences.getString(key, defValue);
    }

    /**
     * commit writes synchronously, so it blocks the calling thread until stored.
     */
    public void remove(String key) {
        this.editor.remove(key);
        this.editor.commit();
    }

    public void putInt(String key, int data) {
        this.editor.putInt(key, data);
        this.editor.commit();
    }

    public void putLong(String key, long data) {
        this.editor.putLong(key, data);
        this.editor.commit();
    }

    public void putString(String key, String data) {
        this.editor.putString(key, data);
        this.editor.commit();
    }

    public void putBoolean(String key, boolean data) {
        this.editor.putBoolean(key, data);
        this.editor.commit();
    }

    /**
     * All five values are staged and stored by a single commit.
     */
    public void saveLanguage(String languageId, String languageCode, String countryCode, String flag, String language) {
        this.editor.putString("lang_id", languageId);
        this.editor.putString("lang_code", languageCode);
        this.editor.putString("country_code", countryCode);
        this.editor.putString("flag", flag);
        this.editor.putString("language", language);
        this.editor.commit();
    }
}
