package app.language.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * A speech language: id, language and country code, flag drawable name (such as "fl_pk") and
 * display name. Read by Gson from the language list and stored with each note.
 */
public class Language implements Parcelable {

    /**
     * Rebuilds a Language from the fields writeToParcel writes; recent is not parcelled and
     * arrives false.
     */
    public static final Parcelable.Creator<Language> CREATOR = new Parcelable.Creator<Language>() {
        @Override
        public Language createFromParcel(Parcel in) {
            return new Language(in);
        }

        @Override
        public Language[] newArray(int size) {
            return new Language[size];
        }
    };
    private int languageId;
    private String languageCode;
    private String countryCode;
    private String flag;
    private String language;
    /**
     * Set on entries of the recent list, so the selection screen puts them under "Recent".
     */
    private boolean recent;

    /**
     * Gson and the setters fill the fields; recent stays false until set.
     */
    public Language() {
    }

    /**
     * Reads the fld_* columns of the tbl_records row the cursor sits on.
     */
    public Language(Cursor cursor) {
        // Each fld_* column must be in the cursor's projection, since getColumnIndex gives -1 for
        // a missing one. recent stays false.
        this.languageId = cursor.getInt(cursor.getColumnIndex("fld_language_id"));
        this.languageCode = cursor.getString(cursor.getColumnIndex("fld_language_code"));
        this.countryCode = cursor.getString(cursor.getColumnIndex("fld_country_code"));
        this.flag = cursor.getString(cursor.getColumnIndex("fld_flag"));
        this.language = cursor.getString(cursor.getColumnIndex("fld_language"));
    }

    public Language(Language other) {
        // A plain copy is never marked recent.
        copyFrom(other, false);
    }

    private Language(Parcel in) {
        // Reads must follow the order of writeToParcel exactly: id, language code, country code,
        // flag, name.
        this.languageId = in.readInt();
        this.languageCode = in.readString();
        this.countryCode = in.readString();
        this.flag = in.readString();
        this.language = in.readString();
    }

    /**
     * Copies every field of other; recent marks this copy as a recent pick or not.
     */
    public void copyFrom(Language other, boolean recent) {
        this.languageId = other.languageId;
        this.languageCode = other.languageCode;
        this.countryCode = other.countryCode;
        this.flag = other.flag;
        this.language = other.language;
        this.recent = recent;
    }

    public Locale getLocale() {
        // The codes "ur" and "PK" give the locale ur_PK; a null code makes the Locale constructor
        // throw.
        return new Locale(languageCode, countryCode);
    }

    public int getLanguageId() {
        return languageId;
    }

    public void setLanguageId(int languageId) {
        this.languageId = languageId;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isRecent() {
        return recent;
    }

    public void setRecent(boolean recent) {
        this.recent = recent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes must match the order the private Parcel constructor reads. recent is left out, so
        // it does not survive parcelling.
        dest.writeInt(languageId);
        dest.writeString(languageCode);
        dest.writeString(countryCode);
        dest.writeString(flag);
        dest.writeString(language);
    }
}
