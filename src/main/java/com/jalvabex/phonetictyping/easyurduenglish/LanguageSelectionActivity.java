/*
 * Shows a language picker whose list puts the saved recent picks above every language, with a
 * search overlay over the full set. setupUi wires the toolbar, ad and list, then starts a
 * background task that reads the language asset and the stored recent list. When that task
 * completes it builds the search adapter and fills the main list. Picking from either list saves
 * the choice to preferences, moves it into the recent list and leaves through onBackPressed. The
 * isUpdatingList and skipNextQuery flags mark query resets made by the code itself, so
 * onQueryTextChange does not filter on them.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.keyboard.core.adapter.LanguageAdapter;
import app.keyboard.core.adapter.LanguageSearchAdapter;
import app.voicenotes.core.prefs.AppPreferences;
import app.language.model.Language;
import app.speech.model.LanguageList;
import app.speech.util.AssetDecryptor;
import app.speech.util.DeviceHelper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalvabex.phonetictyping.adHelper.AdManager;
import com.jalvabex.phonetictyping.easyurduenglish.binding.ActivityLanguageSelectionBinding;
import com.jalvabex.phonetictyping.helper.AppHelper;
import com.jalvabex.phonetictyping.helper.DividerItemDecoration;
import com.jalvabex.phonetictyping.helper.SectionHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists languages with up to five recent picks shown above the full list, plus a search overlay;
 * every exit path saves the recent list once it has loaded and returns RESULT_OK.
 */
public class LanguageSelectionActivity extends BaseActivity implements SearchView.OnQueryTextListener, LanguageSearchAdapter.OnSearchItemClickListener {
    /**
     * True only while updateLanguageList resets the search field, so the query change that this
     * reset fires is ignored.
     */
    private boolean isUpdatingList = false;
    private ActivityLanguageSelectionBinding binding;
    /**
     * Set before clearing the query after a search pick. onQueryTextChange consumes and clears it,
     * and a pending empty-state update does nothing while it is set.
     */
    private boolean skipNextQuery = false;
    private SearchView searchView = null;
    /**
     * Starts empty and is replaced by the stored list when loading finishes; the newest entry sits
     * at index 0.
     */
    private ArrayList<Language> recentLanguages = new ArrayList<>();
    private ArrayList<Language> allLanguages = new ArrayList<>();
    /**
     * Holds the recent entries followed by all languages. The section decoration keeps a reference
     * to this exact list, so it is cleared and refilled in place and never reassigned.
     */
    private ArrayList<Language> combinedLanguages = new ArrayList<>();
    private LanguageAdapter languageAdapter;
    private LanguageSearchAdapter searchAdapter;

    /**
     * Routes taps in the main list to selectLanguage, the same path that search picks take.
     */
    private final LanguageAdapter.OnLanguageClickListener itemClickListener = (position, language) -> selectLanguage(position, language);

    @Override
    protected void setupServices(Bundle savedInstanceState) {
    }

    @Override
    protected View inflateLayout() {
        binding = ActivityLanguageSelectionBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupUi(Bundle savedInstanceState) {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }
        binding.toolbar.setTitle(R.string.select_language);
        binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        if (!AppPreferences.getInstance().getBoolean("is_ad_removed", false)) {
            admobAd = new AdManager(this, binding.adPlaceholder);
        } else {
            binding.adsInnerLayout.setVisibility(View.GONE);
        }

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Language Selection Screen");
        ((Global) getApplication()).analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        // The recycler view and its adapter must exist before loading starts, because the load
        // completion calls updateLanguageList, which does nothing while languageAdapter is null.
        setupRecyclerView();
        startLoadingLanguages();
    }

    private void selectLanguage(int position, Language language) {
        // The recent list receives a new Language object rather than the tapped adapter item.
        Language selectedLanguage = new Language();
        selectedLanguage.copyFrom(language, true);

        // The pick is persisted at once, while the recent list is written only when the screen is
        // left.
        AppPreferences.getInstance().saveLanguage(String.valueOf(selectedLanguage.getLanguageId()), selectedLanguage.getLanguageCode(),
                selectedLanguage.getCountryCode(), selectedLanguage.getFlag(), selectedLanguage.getLanguage());

        // Matching is by language id, so a language already among the recents keeps its position
        // and is not duplicated.
        boolean isRecent = false;
        for (Language item : recentLanguages) {
            if (item.getLanguageId() == selectedLanguage.getLanguageId()) {
                isRecent = true;
                break;
            }
        }
        // Newest first, at most five recent entries
        if (!isRecent) {
            // Example: with [A,B,C,D,E] and a new pick F, the size 5 exceeds 4, so E at index 4 is
            // dropped and F is inserted to give [F,A,B,C,D].
            if (recentLanguages.size() > 4) {
                recentLanguages.remove(4);
            }
            recentLanguages.add(0, selectedLanguage);
        }

        // Leaving through onBackPressed saves the updated recent list and returns RESULT_OK.
        onBackPressed();
    }

    /**
     * Serializes the recent list as JSON under recent_data, the key that loadLanguages reads on
     * the next visit.
     */
    private void saveRecentLanguages() {
        LanguageList recentList = new LanguageList();
        recentList.setLanguages(recentLanguages);
        String jsonData = DeviceHelper.getInstance().toJson(recentList);
        AppPreferences.getInstance().putString("recent_data", jsonData);
    }

    private void updateLanguageList() {
        // Both adapters exist only after the load task completes, so any call before that is a
        // no-op.
        if (languageAdapter != null && searchAdapter != null) {
            isUpdatingList = true;
            // The selected id comes from preferences and defaults to "99". Integer.parseInt throws
            // if the stored string is not numeric.
            int selectedLangId = Integer.parseInt(AppPreferences.getInstance().getString("lang_id", "99"));
            // This order defines the sections: recents fill positions 0 to
            // recentLanguages.size()-1, and the full list follows.
            combinedLanguages.clear();
            combinedLanguages.addAll(recentLanguages);
            combinedLanguages.addAll(allLanguages);
            languageAdapter.updateData(combinedLanguages, selectedLangId);
            searchAdapter.setSelectedLanguageId(selectedLangId);
            binding.dataRecyclerView.smoothScrollToPosition(0);
            if (searchView != null) {
                // This setQuery fires onQueryTextChange, which sees isUpdatingList and skips
                // filtering.
                searchView.setQuery("", false);
                searchView.clearFocus();
            }
            // Switches from the search overlay back to the main list if the overlay was showing.
            if (binding.recordsListView.getVisibility() == View.VISIBLE) {
                binding.recordsListView.setVisibility(View.GONE);
                binding.dataRecyclerView.setVisibility(View.VISIBLE);
            }
            isUpdatingList = false;
        }
    }

    /**
     * Both callbacks read the list passed in at setup, so they see whatever combinedLanguages
     * holds at draw time.
     */
    private SectionHeaderDecoration.SectionCallbacks createSectionCallback(List<Language> items) {
        return new SectionHeaderDecoration.SectionCallbacks() {
            @Override
            public boolean isHeader(int position) {
                try {
                    if (position >= items.size()) {
                        return false;
                    }
                    // A header starts at position 0 and wherever the recent flag changes. For
                    // example, with two recents, positions 0 and 2 are headers.
                    return position == 0 || items.get(position).isRecent() != items.get(position - 1).isRecent();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public CharSequence getHeaderTitle(int position) {
                // Positions past the end of the list fall back to "All".
                String sectionTitle = "All";
                try {
                    if (position < items.size() && items.get(position).isRecent()) {
                        sectionTitle = "Recent";
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return sectionTitle;
            }
        };
    }

    private void loadLanguages() {
        // Runs on the background thread. Both lists are replaced with new references rather than
        // filled in place.
        String jsonData = AssetDecryptor.decryptDataAsset(this.context);
        allLanguages = DeviceHelper.getInstance().fromJson(jsonData, LanguageList.class).getLanguages();

        String recentData = AppPreferences.getInstance().getString("recent_data", "");
        // With no stored data the recent list stays empty. Stored entries are flagged recent so
        // the section callbacks can split them from the rest.
        if (!TextUtils.isEmpty(recentData)) {
            recentLanguages = DeviceHelper.getInstance().fromJson(recentData, LanguageList.class).getLanguages();
            for (Language language : recentLanguages) {
                language.setRecent(true);
            }
        }
    }

    private void setupRecyclerView() {
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
            binding.dataRecyclerView.setLayoutManager(layoutManager);
            // Change animations are turned off only for the default animator; any other animator
            // type is left as it is.
            RecyclerView.ItemAnimator itemAnimator = binding.dataRecyclerView.getItemAnimator();
            if (itemAnimator instanceof DefaultItemAnimator) {
                ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
            DividerItemDecoration divider = new DividerItemDecoration(ContextCompat.getDrawable(this.context, R.drawable.divider), false, true);
            binding.dataRecyclerView.addItemDecoration(divider);
            SectionHeaderDecoration sectionDecoration = new SectionHeaderDecoration(
                    getResources().getDimensionPixelSize(R.dimen._50sdp), false,
                    createSectionCallback(combinedLanguages));
            binding.dataRecyclerView.addItemDecoration(sectionDecoration);
            languageAdapter = new LanguageAdapter(this.context, itemClickListener);
            binding.dataRecyclerView.setAdapter(languageAdapter);
        } catch (NullPointerException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            AppHelper.getInstance().showToast(this.context, getString(R.string.speech_error));
            finish();
        }
    }

    /**
     * Shows the search overlay only for a non-empty query with at least one match; otherwise it
     * shows the main list.
     */
    private void updateEmptyState(String query) {
        if (!skipNextQuery) {
            if (!TextUtils.isEmpty(query) && searchAdapter.getCount() > 0) {
                binding.recordsListView.setVisibility(View.VISIBLE);
                binding.dataRecyclerView.setVisibility(View.INVISIBLE);
            } else {
                binding.recordsListView.setVisibility(View.GONE);
                binding.dataRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    public void startLoadingLanguages() {
        // The empty-string argument is not read by doInBackground.
        new LoadLanguagesTask().execute("");
    }

    @Override
    public void onBackPressed() {
        // The search adapter is set once loading has finished; before that the recent list is
        // still empty and would erase the stored one.
        if (searchAdapter != null)
            saveRecentLanguages();
        // Every exit returns RESULT_OK with an empty intent, whether or not a language was picked.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Keeps the action view so that updateLanguageList and onSearchItemClick can reset the
        // query.
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Looks up views inside the SearchView to restyle its icons and text each time the menu is
        // prepared.
        ImageView iconView = searchView.findViewById(R.id.search_button);
        iconView.setImageResource(R.drawable.ic_search);
        iconView = searchView.findViewById(R.id.search_close_btn);
        iconView.setImageResource(R.drawable.ic_close_nav);
        SearchView.SearchAutoComplete searchText = searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(ContextCompat.getColor(this.context, R.color.white));
        searchText.setHintTextColor(ContextCompat.getColor(this.context, R.color.off_white));
        searchText.setHint(getString(R.string.action_search));
        searchView.setOnQueryTextListener(this);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Query changes caused by clearing the search field are ignored once
        if (isUpdatingList || skipNextQuery) {
            // Either flag causes exactly one skip, and skipNextQuery is cleared here even when
            // only isUpdatingList was set.
            skipNextQuery = false;
            return false;
        } else if (searchAdapter != null) {
            // Filters only the full language list given to the search adapter, then checks the
            // result count after a delay.
            searchAdapter.getLanguageFilter().filter(query);
            scheduleEmptyStateUpdate(query);
        }
        return true;
    }

    @Override
    public void onSearchItemClick(int position, Language language) {
        // Set before setQuery, so the resulting text change is not filtered and any pending
        // empty-state update does nothing.
        skipNextQuery = true;
        searchView.setQuery("", false);
        searchView.clearFocus();
        binding.recordsListView.setVisibility(View.GONE);
        binding.dataRecyclerView.setVisibility(View.VISIBLE);
        // selectLanguage ends in onBackPressed, which finishes the activity.
        selectLanguage(position, language);
        searchView.clearFocus();
    }

    public void scheduleEmptyStateUpdate(String query) {
        // The count is read 100 ms later rather than at once, so it reflects the filter if the
        // filter has finished by then.
        new Handler().postDelayed(() -> updateEmptyState(query), 100L);
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadLanguagesTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            // On failure the error is recorded and the lists keep whatever they held.
            // onPostExecute still runs and shows that content.
            try {
                loadLanguages();
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // The search adapter covers only allLanguages, not the recent entries.
            searchAdapter = new LanguageSearchAdapter(LanguageSelectionActivity.this.context, allLanguages, LanguageSelectionActivity.this);
            binding.recordsListView.setAdapter(searchAdapter);
            // Fills the main list now that both adapters exist.
            updateLanguageList();
            binding.progressLayout.setVisibility(View.GONE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            binding.progressLayout.setVisibility(View.VISIBLE);
        }
    }
}
