/*
 * Lists saved notes in a RecyclerView and lets the user open or delete them. setupUi wires the
 * toolbar, an ad slot unless ads were removed, an analytics event, the list, and the select-all
 * and delete controls. It then calls loadRecords, which reads every HistoryRecord and refreshes
 * the list, the empty message and the selection controls. Checked state lives on the HistoryRecord
 * objects in records: the row checkboxes and select-all both change it, and updateSelection reads
 * it back. Opening a row starts the detail screen with request code 11.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.OpenCloseListener;
import app.voicenotes.core.model.HistoryRecord;
import app.voicenotes.core.prefs.AppPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvabex.phonetictyping.adHelper.AdManager;
import com.jalvabex.phonetictyping.easyurduenglish.binding.ActivitySnHistoryBinding;
import com.jalvabex.phonetictyping.easyurduenglish.binding.HistoryRowBinding;
import com.jalvabex.phonetictyping.helper.DialogHelper;

import java.util.ArrayList;

/**
 * Saved notes, newest first: a row opens its detail; checked rows are deleted after a confirm.
 */
public class SpeechNoteHistoryActivity extends BaseActivity {
    private ActivitySnHistoryBinding binding;
    /**
     * Replaced wholesale by loadRecords. The inner adapter reads this field on every bind, so it
     * keeps no list of its own.
     */
    private ArrayList<HistoryRecord> records = new ArrayList<>();
    /**
     * An inner class, so it can read records and call the activity's methods directly.
     */
    private final RecordAdapter adapter = new RecordAdapter();

    @Override
    protected View inflateLayout() {
        binding = ActivitySnHistoryBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Nothing to prepare before the UI; everything happens in setupUi.
     */
    @Override
    protected void setupServices(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void setupUi(@Nullable Bundle savedInstanceState) {
        binding.toolbar.setTitle(R.string.saved_notes);
        binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // With ads removed, admobAd stays null and the ad container is hidden; BaseActivity's
        // lifecycle hooks skip a null admobAd.
        if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            admobAd = new AdManager(this, binding.adplaceholderFl);
        } else {
            binding.adsInnerLl.setVisibility(View.GONE);
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Note History Screen");
        ((Global) getApplication()).analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);

        binding.dataRv.setLayoutManager(new LinearLayoutManager(context));
        binding.dataRv.setAdapter(adapter);
        binding.selectAllChkbox.setOnClickListener(v -> {
            for (HistoryRecord record : records) {
                // Every row takes the box's new state, so one click either checks all rows or
                // clears them all.
                record.setSelected(binding.selectAllChkbox.isChecked());
            }
            // A full redraw, since any row's checkbox may have changed.
            adapter.notifyDataSetChanged();
            // Syncs select-all back: on an empty list, checking it leaves it unchecked again.
            updateSelection();
        });
        binding.deleteRl.setOnClickListener(v -> confirmDelete());
        loadRecords();
    }

    private void loadRecords() {
        records = HistoryRecord.loadAll();
        adapter.notifyDataSetChanged();
        // The empty-state text shows only when there are no notes.
        binding.tvNoRecord.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        updateSelection();
    }

    /**
     * The delete bar shows while a row is checked; select-all is checked while every row is.
     */
    private void updateSelection() {
        int checked = 0;
        for (HistoryRecord record : records) {
            if (record.isSelected()) {
                checked++;
            }
        }
        // checked > 0 keeps select-all unchecked on an empty list, where 0 == 0 would otherwise
        // check it. With 3 of 3 rows checked it is checked; with 2 of 3 it is not.
        binding.selectAllChkbox.setChecked(checked > 0 && checked == records.size());
        binding.deleteRl.setVisibility(checked > 0 ? View.VISIBLE : View.GONE);
    }

    private void confirmDelete() {
        // Deletion runs in the listener's onClose; onOpen does nothing.
        DialogHelper.getInstance().showMessageDialog(context, true, DialogHelper.getInstance().buildDialogParams(
                getString(R.string.yes), getString(R.string.no), getString(R.string.alert), getString(R.string.delete_notes_message)),
                new OpenCloseListener() {
                    @Override
                    public void onOpen() {
                    }

                    @Override
                    public void onClose() {
                        for (HistoryRecord record : records) {
                            if (record.isSelected()) {
                                // Each checked record is deleted by its own id. The loop walks
                                // records, which loadRecords replaces only after the loop ends.
                                record.deleteById(record.getId());
                            }
                        }
                        // Reloads so the list, the empty text and the delete bar reflect the notes
                        // that remain.
                        loadRecords();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail answers RESULT_OK when its note was edited.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            loadRecords();
        }
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RowHolder> {

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(HistoryRowBinding.inflate(getLayoutInflater(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            HistoryRecord record = records.get(position);
            holder.row.titleTxtv.setText(record.getTitle());
            holder.row.noteTxtv.setText(record.getNote());
            holder.row.dateTimeTxtv.setText(record.getDateTime());
            holder.row.selectChkbox.setChecked(record.isSelected());
            // A click listener rather than a check-change listener, so the setChecked call during
            // bind never writes back into the record.
            holder.row.selectChkbox.setOnClickListener(v -> {
                // Updates the record captured at bind time; the row is not redrawn, only the
                // select-all box and the delete bar.
                record.setSelected(holder.row.selectChkbox.isChecked());
                updateSelection();
            });
            holder.row.parentRl.setOnClickListener(v -> {
                Bundle args = new Bundle();
                // The record travels as a Parcelable, so the detail screen works on its own copy;
                // changes come back only through the reload on RESULT_OK.
                args.putParcelable("record", record);
                openActivityForResultWithExtras(11, SpeechNoteDetailActivity.class, args);
            });
        }

        @Override
        public int getItemCount() {
            return records.size();
        }

        class RowHolder extends RecyclerView.ViewHolder {
            final HistoryRowBinding row;

            RowHolder(HistoryRowBinding row) {
                super(row.getRoot());
                this.row = row;
            }
        }
    }
}
