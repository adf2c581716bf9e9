/*
 * Speaks text through the platform TextToSpeech engine. When the current locale is unsupported or
 * the engine reports an utterance error, it instead streams an audio clip with a MediaPlayer from
 * a URL built from a decrypted template. One shared instance is used, and initialize must run
 * first: it keeps the application context, loads the URL template and creates the engine, whose
 * init callback sets the speech rate, the US locale and a female voice. attach supplies the
 * activity and SpeechCallback that hear start, done and error events. The busy flag, player,
 * progress dialog and timeout are shared by speak, stop, the engine listener and the player
 * callbacks, and cleanupPlayer resets them.
 */
package app.speech;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.util.Log;

import app.speech.util.AssetDecryptor;
import app.speech.util.DeviceHelper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class TextSpeaker {

    /**
     * The instance is built eagerly when the class loads. It holds the application context from
     * initialize and whichever activity attach last stored.
     */
    @SuppressLint("StaticFieldLeak")
    private static final TextSpeaker instance = new TextSpeaker();
    /**
     * The no-argument Handler binds to the looper of the thread that creates the instance, so the
     * remote-audio timeout runs on that thread.
     */
    private final Handler handler = new Handler();
    private MediaPlayer mediaPlayer;
    private Locale locale;
    private ProgressDialog progressDialog;
    /**
     * Holds the decrypted template that buildUrl fills in. It is "" when the asset cannot be
     * decrypted.
     */
    private String urlTemplate;
    /**
     * Kept from the last accepted speak call because the remote fallback, including the retry
     * after an engine error, reads the text from here rather than from a parameter.
     */
    private String pendingText = "";
    private SpeechCallback listener;
    private TextToSpeech tts;
    private Context context;
    private Activity activity;
    /**
     * Records only whether the engine's init callback succeeded; speak does not check it.
     */
    private boolean ready = false;
    /**
     * Chooses the path in speak: true sends text to the engine, false fetches remote audio. It
     * starts false, so speech requested before the engine sets a language goes the remote way.
     */
    private boolean languageSupported = false;

    /**
     * Filled by initVoices on API 21 and above and left null below that. Only femaleVoice2 and
     * maleVoice1 are applied by this class.
     */
    public Voice femaleVoice1;
    public Voice femaleVoice2;
    public Voice maleVoice1;
    public Voice maleVoice2;
    /**
     * Set true in speak() and cleared on utterance start or done, on an error or request that the
     * engine rejects, and in cleanupPlayer(). While it is true, both speak() and stop() return
     * without doing anything.
     */
    private boolean busy = false;

    private TextSpeaker() {
    }

    /**
     * Installed from the engine's init callback once init succeeds, so these callbacks exist only
     * for an engine that started.
     */
    private void setUtteranceListener() {
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                // Clearing busy as soon as speech starts lets a new speak or stop act while the
                // utterance is still playing.
                busy = false;
                // Events reach the listener on the UI thread, and only while both an activity and
                // a listener are attached. busy is cleared either way.
                if (listener != null && activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(utteranceId);
                        }
                    });
            }

            @Override
            public void onDone(String utteranceId) {
                busy = false;
                if (listener != null && activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDone(utteranceId);
                        }
                    });
            }

            @Override
            public void onError(String utteranceId) {
                // An engine error retries the same pendingText as remote audio, but only when both
                // a listener and an activity are attached; otherwise the request ends here.
                if (listener != null && activity != null)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playRemoteAudio();
                        }
                    });
                else
                    busy = false;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void speakWithUtteranceId(final String text) {
        if (tts != null) {
            // The id is the singleton's hash code, so every request carries the same id and the
            // callbacks cannot tell utterances apart.
            String utteranceId = this.hashCode() + "";
            // QUEUE_FLUSH drops whatever the engine still had queued. An ERROR return means the
            // request was never accepted, so no engine callback will clear busy, and it is cleared
            // here instead.
            if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId) == TextToSpeech.ERROR)
                busy = false;
        }
    }

    @SuppressWarnings("deprecation")
    private void speakLegacy(final String text) {
        if (this.tts != null) {
            HashMap<String, String> params = new HashMap<>();
            // Before API 21 the utterance id travels in the params map, and every legacy request
            // uses the same fixed id.
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
            if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, params) == TextToSpeech.ERROR)
                busy = false;
        }
    }

    /**
     * Picks one of three outcomes: with no locale yet the request ends with an error, an online
     * device starts the remote fetch, and an offline device shows a toast and reports an error.
     * Both failing branches leave busy false.
     */
    private void playRemoteAudio() {
        if (locale == null) {
            // Until the engine has set a locale there is no language to fetch audio in.
            cleanupPlayer(true);
            if (listener != null)
                listener.onError("");
        } else if (DeviceHelper.getInstance().isOnline(context)) {
            prepareRemoteAudio(locale.getLanguage());
        } else {
            busy = false;
            cleanupPlayer(true);
            DeviceHelper.getInstance().showToast(context, "Internet Connection Required");
            if (listener != null)
                listener.onError("");
        }
    }

    /**
     * Builds four US English voice descriptions, each marked as needing a network connection. The
     * two male voices share one tag set, and a new set is built for the two female voices. It is
     * called only from initialize.
     */
    private void initVoices() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Set<String> tags = new HashSet<>();
            tags.add("male");
            maleVoice1 = new Voice("en-us-x-sfg#male_1-local", Locale.US, 400, 200, true, tags);
            maleVoice2 = new Voice("en-us-x-sfg#male_2-local", Locale.US, 400, 200, true, tags);
            tags = new HashSet<>();
            tags.add("female");
            femaleVoice1 = new Voice("en-us-x-sfg#female_1-local", Locale.US, 400, 200, true, tags);
            femaleVoice2 = new Voice("en-us-x-sfg#female_2-local", Locale.US, 400, 200, true, tags);
        }
    }

    /**
     * Always cancels the pending timeout, clears busy and dismisses the progress dialog; release
     * decides whether the player is also freed. onPrepared passes false so the prepared player
     * survives to start, while failures and completion pass true. The two try blocks let the reset
     * run even if releasing the player throws.
     */
    private void cleanupPlayer(boolean release) {
        try {
            if (release && mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        try {
            handler.removeCallbacks(timeoutRunnable);
            busy = false;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable wait dialog, builds a media player, points it at the URL for this
     * language and pendingText, and prepares it asynchronously. The wait ends through onPrepared,
     * onError or the timeout, and each of them calls cleanupPlayer.
     */
    private void prepareRemoteAudio(String language) {
        try {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Checking Audio. Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // A clip that is still playing is released before the next one replaces it.
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            // AudioAttributes exist only from API 21; older devices set the music stream type
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                mediaPlayer.setAudioAttributes(audioAttributes);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            mediaPlayer.setDataSource(buildUrl(language));
            mediaPlayer.prepareAsync();
            // Removing any earlier timeout first keeps at most one pending, so a stale timeout
            // from a previous clip cannot cut off this one.
            handler.removeCallbacks(timeoutRunnable);
            // If preparing takes longer than 10 000 ms, timeoutRunnable tears the player down and
            // reports the error.
            handler.postDelayed(timeoutRunnable, 10000);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Cancels the timeout, dismisses the dialog and clears busy while keeping the
                    // player, then reports onStart before playback begins.
                    cleanupPlayer(false);
                    try {
                        if (listener != null)
                            listener.onStart("");
                        mediaPlayer.start();
                    } catch (IllegalStateException e) {
                        // If start fails, the player is released; busy and the dialog were already
                        // reset by the call above.
                        cleanupPlayer(true);
                        e.printStackTrace();
                    } catch (Exception e) {
                        cleanupPlayer(true);
                        e.printStackTrace();
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener and onDone is not sent after onError.
                    cleanupPlayer(true);
                    DeviceHelper.getInstance().showToast(context, "Audio Coming Soon!");
                    if (listener != null)
                        listener.onError("");
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The listener hears onDone before the player is released.
                    if (listener != null)
                        listener.onDone("");
                    cleanupPlayer(true);
                }
            });
        } catch (IOException e) {
            // setDataSource throws IOException for a source it cannot open. That and any other
            // setup failure end the same way as a player error.
            e.printStackTrace();
            cleanupPlayer(true);
            DeviceHelper.getInstance().showToast(context, "Audio Coming Soon!");
            if (listener != null)
                listener.onError("");
        } catch (Exception e) {
            e.printStackTrace();
            cleanupPlayer(true);
            DeviceHelper.getInstance().showToast(context, "Audio Coming Soon!");
            if (listener != null)
                listener.onError("");
        }
    }

    /**
     * Fires if preparation outlasts the delay: it frees the player, shows the same toast as a
     * playback error and reports onError.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(timeoutRunnable);
            try {
                cleanupPlayer(true);
                DeviceHelper.getInstance().showToast(context, "Audio Coming Soon!");
                if (listener != null)
                    listener.onError("");
                if (mediaPlayer != null && !mediaPlayer.isPlaying())
                    mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static TextSpeaker getInstance() {
        return instance;
    }

    /**
     * Replaces "**" with the language code and "##" with pendingText URL-encoded as UTF-8. For
     * language "en" and text "hi there", the two markers become "en" and "hi+there", since
     * URLEncoder turns spaces into plus signs.
     */
    private String buildUrl(String language) throws UnsupportedEncodingException {
        String encodedPath = URLEncoder.encode(pendingText, "UTF-8");
        return urlTemplate.replace("**", language).replace("##", encodedPath);
    }

    /**
     * The pair is replaced only when a different activity is passed. attach(A, L1) followed by
     * attach(A, L2) keeps L1 as the listener.
     */
    public void attach(Activity activity, SpeechCallback listener) {
        if (this.activity == null || this.activity != activity) {
            this.activity = activity;
            this.listener = listener;
        }
    }

    /**
     * Lets go of the activity and listener when that activity is the attached one.
     */
    public void detach(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
            this.listener = null;
        }
    }

    /**
     * A call made while busy is dropped, not queued. The text is stored before dispatch because
     * the remote path reads it from pendingText.
     */
    public void speak(final String text) {
        if (busy)
            return;
        pendingText = text;
        busy = true;

        // Before the engine has set a language this flag is false, so the call goes to
        // playRemoteAudio, finds locale null and reports onError.
        if (languageSupported) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                speakWithUtteranceId(text);
            } else {
                speakLegacy(text);
            }
        } else {
            playRemoteAudio();
        }
    }

    /**
     * Halts engine speech and frees the player, then reports onDone even if nothing was playing.
     */
    public void stop() {
        if (busy)
            return;
        try {
            if (tts != null && tts.isSpeaking()) {
                tts.stop();
            }

            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (listener != null)
                listener.onDone("");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the application context is kept, so the long-lived instance does not hold the caller's
     * activity. Any exception thrown here is recorded with Crashlytics and, when a callback is
     * given, shown as a toast and reported through onFailed. Failures in the engine's later
     * asynchronous init go through createEngine's listener instead.
     */
    public void initialize(Context context, int speedLevel, InitCallback callback) {
        try {
            this.context = context.getApplicationContext();
            initVoices();
            this.urlTemplate = AssetDecryptor.decryptProviderAsset(this.context);
            createEngine(speedLevel, callback);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
            if (callback != null) {
                DeviceHelper.getInstance().showToast(this.context, "Error occurred in Text To Speech!");
                callback.onFailed();
            }
        }
    }

    /**
     * Needs the context set by initialize. The engine package is requested by name, and init
     * completes asynchronously through onInit.
     */
    public void createEngine(int speedLevel, InitCallback callback) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    ready = true;
                    setUtteranceListener();
                    // The rate is applied before configure sets Locale.US and the female voice.
                    // The callback hears onInitialized only after both.
                    TextSpeaker.getInstance().setSpeedLevel(speedLevel);
                    TextSpeaker.getInstance().configure(Locale.US, true, false);

                    if (callback != null)
                        callback.onInitialized();
                } else {
                    ready = false;
                    if (callback != null) {
                        DeviceHelper.getInstance().showToast(context, "Error occurred in Text To Speech!");
                        callback.onFailed();
                    }
                }
            }
        }, "com.google.android.tts");
    }

    /**
     * The engine is asked first, and the player only when the engine is not speaking. An exception
     * leaves the result as found so far, so it is false unless the engine already answered true.
     */
    public boolean isSpeaking() {
        boolean speaking = false;
        try {
            if (tts != null) {
                speaking = tts.isSpeaking();
            }
            if (mediaPlayer != null && !speaking) {
                speaking = mediaPlayer.isPlaying();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return speaking;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Acts only on API 21 and above with Locale.US set, and applies femaleVoice2. Any other locale
     * leaves the voice unchanged.
     */
    public void useFemaleVoice() {
        if (tts != null && locale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (locale.equals(Locale.US)) {
                tts.setVoice(femaleVoice2);
            }
        }
    }

    /**
     * Works under the same conditions as useFemaleVoice and applies maleVoice1.
     */
    public void useMaleVoice() {
        if (tts != null && locale != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (locale.equals(Locale.US)) {
                tts.setVoice(maleVoice1);
            }
        }
    }

    /**
     * Does nothing when the engine is absent or the locale is unchanged. The locale is stored even
     * if the engine lacks it, so the remote URL still gets its language code, for example "fr" for
     * Locale.FRENCH.
     */
    public void setLanguage(Locale newLocale) {
        if (tts != null && (locale == null || !locale.equals(newLocale))) {
            locale = newLocale;
            tts.setLanguage(newLocale);

            int result = tts.setLanguage(newLocale);
            // Only missing data and an unsupported language count as failures. Any other result,
            // including a partial country or variant match, enables the engine path.
            if (result == TextToSpeech.LANG_MISSING_DATA || (result == TextToSpeech.LANG_NOT_SUPPORTED)) {
                Log.e("TTS", "This Language is not supported");
                languageSupported = false;
            } else {
                languageSupported = true;
            }
        }
    }

    /**
     * A voice is chosen only for Locale.US with useVoiceEngine true; for other locales only the
     * language is set.
     */
    public void configure(Locale locale, boolean useVoiceEngine, boolean male) {
        setLanguage(locale);
        if (useVoiceEngine && locale.equals(Locale.US)) {
            if (male)
                useMaleVoice();
            else
                useFemaleVoice();
        }
    }

    /**
     * Levels 0, 1 and 2 map to rates 0.3, 1.0 and 2.0. Any other level leaves the engine's current
     * rate unchanged, and nothing happens before the engine exists.
     */
    public void setSpeedLevel(int speedLevel) {
        if (null != tts) {
            switch (speedLevel) {
                case 0:
                    tts.setSpeechRate(0.3f); // slower
                    break;
                case 1:
                    tts.setSpeechRate(1); // normal
                    break;
                case 2:
                    tts.setSpeechRate(2f); // faster
                    break;
            }
        }
    }

    /**
     * Remote-audio events pass "" as the utterance id, while engine start and done events pass the
     * engine's id.
     */
    public interface SpeechCallback {
        void onStart(String utteranceId);

        void onDone(String utteranceId);

        void onError(String utteranceId);
    }

    /**
     * onFailed covers both an exception during initialize and an engine that reports a failed init
     * status.
     */
    public interface InitCallback {
        void onInitialized();

        void onFailed();
    }
}
