/*
 * Backs a RecyclerView of languages. updateData swaps in the whole list and the selected id, then
 * redraws. onCreateViewHolder inflates language_row, and onBindViewHolder fills it through the
 * static bindRow, which LanguageSearchAdapter also calls so both lists draw rows the same way. A
 * tapped row reports its position and Language to the OnLanguageClickListener given at
 * construction.
 */
package app.keyboard.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.language.model.Language;

import com.jalvabex.phonetictyping.easyurduenglish.R;

import java.util.ArrayList;

/**
 * The language list of the selection screen: one row per language with its flag and name, the
 * selected language marked.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.RowHolder> {
    private final Context context;
    private final OnLanguageClickListener listener;
    /**
     * Starts empty, so getItemCount is 0 until updateData runs; updateData keeps the list it is
     * given rather than copying it.
     */
    private ArrayList<Language> languages = new ArrayList<>();
    private int selectedLanguageId;

    public LanguageAdapter(Context context, OnLanguageClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Fills a language_row view; LanguageSearchAdapter shares it.
     */
    static void bindRow(View row, Language language, int selectedLanguageId) {
        Context context = row.getContext();
        ImageView flag = row.findViewById(R.id.flag_imgv);
        // The flag string is resolved by name to a drawable of this package at bind time;
        // getIdentifier returns 0 when no drawable has that name.
        flag.setImageResource(context.getResources().getIdentifier(language.getFlag(), "drawable", context.getPackageName()));
        ((TextView) row.findViewById(R.id.name_txtv)).setText(language.getLanguage());
        // INVISIBLE rather than GONE keeps the mark's space in the row whether or not it shows.
        row.findViewById(R.id.selected_imgv).setVisibility(language.getLanguageId() == selectedLanguageId ? View.VISIBLE : View.INVISIBLE);
    }

    public void updateData(ArrayList<Language> languages, int selectedLanguageId) {
        this.languages = languages;
        this.selectedLanguageId = selectedLanguageId;
        // Redraws every row, since both the list and the position of the mark may have changed at
        // once.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.language_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        Language language = languages.get(position);
        bindRow(holder.itemView, language, selectedLanguageId);
        // The position is read when the row is tapped rather than when it is bound; the Language
        // is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> listener.onClick(holder.getAdapterPosition(), language));
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnLanguageClickListener {
        void onClick(int position, Language language);
    }
}
