/*
 * Represents one saved voice note row of tbl_records together with its Language, and moves it
 * between the database, Android parcels and callers. The static loadAll and existsWithTitle read
 * the table through the VoiceNotesDatabase singleton, the Cursor constructor builds one record per
 * row, and save writes the fields back keyed by id. The parcel constructor and writeToParcel must
 * keep the same field order. The selected flag lives only in memory.
 */
package app.voicenotes.core.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalvabex.phonetictyping.helper.VoiceNotesDatabase;

import app.language.model.Language;

import java.util.ArrayList;

public class HistoryRecord implements Parcelable {

    public static final Parcelable.Creator<HistoryRecord> CREATOR = new Parcelable.Creator<HistoryRecord>() {
        @Override
        public HistoryRecord createFromParcel(Parcel in) {
            return new HistoryRecord(in);
        }

        @Override
        public HistoryRecord[] newArray(int size) {
            return new HistoryRecord[size];
        }
    };
    private int id;
    private String title;
    private String note;
    private String dateTime;
    private Language language;
    /**
     * In-memory flag only: neither save nor writeToParcel stores it, so a record read back from
     * either starts unselected.
     */
    private boolean selected = false;

    public HistoryRecord() {

    }

    /**
     * Reads the row at the cursor's current position; the caller moves and closes the cursor. The
     * same cursor is handed to Language to fill the language.
     */
    public HistoryRecord(Cursor cursor) {
        this.id = cursor.getInt(cursor.getColumnIndex("_id"));
        this.title = cursor.getString(cursor.getColumnIndex("title"));
        this.note = cursor.getString(cursor.getColumnIndex("note"));
        this.dateTime = cursor.getString(cursor.getColumnIndex("date_time"));
        this.language = new Language(cursor);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: id, title, note, date time,
     * language. Reordering either side corrupts unparcelled records.
     */
    private HistoryRecord(Parcel parcel) {
        this.id = parcel.readInt();
        this.title = parcel.readString();
        this.note = parcel.readString();
        this.dateTime = parcel.readString();
        this.language = parcel.readParcelable(Language.class.getClassLoader());
    }

    public static ArrayList<HistoryRecord> loadAll() {

        ArrayList<HistoryRecord> records = new ArrayList<>();
        // Descending _id puts the record with the highest id first.
        Cursor cursor = VoiceNotesDatabase.getInstance().query("SELECT * FROM tbl_records ORDER BY _id DESC", null);
        // A null cursor or an empty result yields an empty list, never null.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    records.add(new HistoryRecord(cursor));
                } while (cursor.moveToNext());
            }

            cursor.close();
        }

        return records;
    }

    public static boolean existsWithTitle(String title) {
        boolean result = false;
        // String.valueOf turns a null title into the text "null", so a null title is matched
        // against that literal.
        Cursor cursor = VoiceNotesDatabase.getInstance().query("SELECT * FROM tbl_records WHERE title = ?", new String[]{String.valueOf(title)});
        if (cursor != null) {
            // moveToFirst is true when at least one row matched, so duplicate titles still give
            // true.
            result = cursor.moveToFirst();
            cursor.close();
        }
        return result;
    }

    /**
     * Uses the id argument, not this record's id field, and returns the helper's delete result.
     */
    public int deleteById(long id) {
        return VoiceNotesDatabase.getInstance().delete("tbl_records", "_id = ?", new String[]{String.valueOf(id)});
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public Language getLanguage() {
        return this.language;
    }

    public String getNote() {
        return this.note;
    }

    public String getTitle() {
        return this.title;
    }

    public int getId() {
        return this.id;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void save() {
        ContentValues values = new ContentValues();
        values.put("title", this.title);
        values.put("note", this.note);
        values.put("date_time", this.dateTime);
        // language must be non-null here or save throws NullPointerException; its five values are
        // flattened into separate columns.
        values.put("fld_language_code", this.language.getLanguageCode());
        values.put("fld_country_code", this.language.getCountryCode());
        values.put("fld_language_id", this.language.getLanguageId());
        values.put("fld_flag", this.language.getFlag());
        values.put("fld_language", this.language.getLanguage());

        // id is set only by the cursor and parcel constructors, so a record made with the
        // no-argument constructor is keyed by id 0.
        VoiceNotesDatabase.getInstance().updateOrInsert("tbl_records", null, values, "_id = ?", new String[]{String.valueOf(this.id)});
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * The first call stores a new Language built from the argument; later calls copy into the
     * existing object, so anyone holding the result of getLanguage sees the change.
     */
    public void setLanguage(Language language) {
        if (this.language == null) {
            this.language = new Language(language);
        } else {
            this.language.copyFrom(language, false);
        }
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.note);
        dest.writeString(this.dateTime);
        // Passing flags on lets the language write itself under the same parcel flags.
        dest.writeParcelable(this.language, flags);
    }
}
