/*
 * A ListView adapter over a fixed language list that shows only the current matches.
 * languageFilter computes the matches for a query and replaces results. getView draws each match
 * with LanguageAdapter.bindRow, and a tapped row goes to the OnSearchItemClickListener. Nothing
 * shows until the filter has run once, since results starts empty. setSelectedLanguageId moves the
 * selection mark across the rows shown.
 */
package app.keyboard.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;

import app.language.model.Language;

import com.jalvabex.phonetictyping.easyurduenglish.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The search results of the selection screen: the languages whose name contains the query.
 */
public class LanguageSearchAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The full list that every query searches; the filter only reads it.
     */
    private final ArrayList<Language> languages;
    private final OnSearchItemClickListener listener;
    private ArrayList<Language> results = new ArrayList<>();
    private int selectedLanguageId;

    private final Filter languageFilter = new Filter() {
        // Filter runs this off the main thread, then passes its FilterResults to publishResults on
        // the main thread, so only publishResults touches results.
        @Override
        protected FilterResults performFiltering(CharSequence query) {
            // The query and each name are both lower-cased with Locale.US, so "UR" matches a name
            // "Urdu" regardless of the device locale. An empty query matches every language, since
            // every string contains the empty string.
            String text = query.toString().toLowerCase(Locale.US);
            ArrayList<Language> matches = new ArrayList<>();
            for (Language language : languages) {
                if (language.getLanguage().toLowerCase(Locale.US).contains(text)) {
                    matches.add(language);
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = matches;
            filterResults.count = matches.size();
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence query, FilterResults filterResults) {
            // The cast holds because performFiltering always stores an ArrayList<Language> in
            // values.
            results = (ArrayList<Language>) filterResults.values;
            notifyDataSetChanged();
        }
    };

    public LanguageSearchAdapter(Context context, ArrayList<Language> languages, OnSearchItemClickListener listener) {
        this.context = context;
        this.languages = languages;
        this.listener = listener;
    }

    public Filter getLanguageFilter() {
        return languageFilter;
    }

    public void setSelectedLanguageId(int selectedLanguageId) {
        this.selectedLanguageId = selectedLanguageId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Language getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever a new query reorders the results.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. bindRow resets its flag, name and mark, and the click
        // listener below is replaced.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.language_row, parent, false);
        Language language = results.get(position);
        LanguageAdapter.bindRow(row, language, selectedLanguageId);
        // Reports the position within the current results, not within the full list.
        row.setOnClickListener(v -> listener.onSearchItemClick(position, language));
        return row;
    }

    public interface OnSearchItemClickListener {
        void onSearchItemClick(int position, Language language);
    }
}
