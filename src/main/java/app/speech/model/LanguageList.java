package app.speech.model;

import app.language.model.Language;

import java.util.ArrayList;

/**
 * The JSON form of a language list: the l_data asset and the saved recent picks.
 */
public class LanguageList {
    /**
     * Starts empty, so a JSON without this field yields an empty list rather than null.
     */
    private ArrayList<Language> languages = new ArrayList<>();

    public ArrayList<Language> getLanguages() {
        return languages;
    }

    public void setLanguages(ArrayList<Language> languages) {
        this.languages = languages;
    }
}
