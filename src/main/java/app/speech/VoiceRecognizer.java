/*
 * Runs speech-to-text for one attached activity at a time through the platform's recognizer
 * screen. attach must come before start. start stores the locale and either asks for the
 * microphone permission or launches the recognizer. The activity forwards its permission result to
 * handlePermissionResult, which restarts with the stored locale once access is granted. It
 * forwards its activity result to handleActivityResult, which clears the mic button and reports
 * the outcome to the listener. All state sits in the one static instance, so a later attach
 * replaces the earlier activity, button and listener.
 */
package app.speech;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalvabex.phonetictyping.easyurduenglish.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Singleton that dictates through the system's speech recognition screen for the attached
 * activity, which passes on its permission result (request 1033) and activity result (1220).
 */
public class VoiceRecognizer {

    @SuppressLint("StaticFieldLeak")
    private static final VoiceRecognizer instance = new VoiceRecognizer();
    private Activity activity;
    private View micButton;
    private Listener listener;
    /**
     * Kept so that a permission grant can restart recognition in the language first asked for.
     */
    private Locale locale;

    public static VoiceRecognizer getInstance() {
        return instance;
    }

    public void attach(Activity activity, View micButton, Listener listener) {
        this.activity = activity;
        this.micButton = micButton;
        this.listener = listener;
    }

    /**
     * Asks for RECORD_AUDIO first; the recognition starts once it is granted. The mic button is
     * selected while recognition runs.
     */
    public void start(Locale locale) {
        this.locale = locale;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 1033);
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // toLanguageTag gives a BCP 47 tag, so a locale of ur and PK is sent as "ur-PK".
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toLanguageTag());
        try {
            activity.startActivityForResult(intent, 1220);
            // Selected only after the launch succeeded; when no recognizer exists, the button
            // stays unselected and a toast explains why.
            micButton.setSelected(true);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.speech_not_supported, Toast.LENGTH_LONG).show();
        }
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] results) {
        // Only the first entry is checked because start requests exactly one permission. A denial,
        // or an empty array from an interrupted request, does nothing.
        if (requestCode == 1033 && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            start(locale);
        }
    }

    /**
     * Hands the first match to the listener; a cancelled or empty recognition is reported as
     * cancelled.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1220) {
            return;
        }
        // Cleared for every result with this request code, cancellation included, so the button
        // does not stay selected after the recognizer closes.
        micButton.setSelected(false);
        // A missing data intent is treated the same as a result with no matches.
        ArrayList<String> matches = data == null ? null : data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (resultCode == Activity.RESULT_OK && matches != null && !matches.isEmpty()) {
            listener.onResult(matches.get(0));
        } else {
            listener.onCancelled();
        }
    }

    public interface Listener {
        void onResult(String text);

        void onCancelled();
    }
}
