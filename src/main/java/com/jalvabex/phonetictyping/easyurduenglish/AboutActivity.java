/*
 * Shows the About screen: the layout is inflated into a binding, the toolbar gets the About title
 * and a back arrow that runs the normal back action, and a view-item analytics event tagged "About
 * Screen" is logged during UI setup.
 */
package com.jalvabex.phonetictyping.easyurduenglish;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalvabex.phonetictyping.easyurduenglish.binding.ActivityAboutBinding;

public class AboutActivity extends BaseActivity {

    private ActivityAboutBinding binding;

    @Override
    protected View inflateLayout() {
        // Kept in a field because setupUi reads the toolbar from it, so inflateLayout has to run
        // before setupUi.
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupServices(@Nullable Bundle savedInstanceState) {
        // No services needed
    }

    @Override
    protected void setupUi(@Nullable Bundle savedInstanceState) {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(null);
        }
        binding.toolbar.setTitle(R.string.about_us);
        binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbar.setNavigationOnClickListener(this::onBackClicked);

        // The analytics instance is read from the Global application object, so this cast requires
        // the app to run under Global.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "About Screen");
        ((Global) getApplication()).analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }
}
