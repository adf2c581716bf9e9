/*
 * Builds and shows three kinds of dialog: a seek-bar picker, a plain message with up to two
 * buttons, and a title-input box. Each show method reads its texts from a map made by
 * buildDialogParams. It quietly shows nothing when the context is null, a required text is empty
 * or a layout view is missing. The two custom-layout dialogs wire their own buttons to the private
 * handlers, which call the listener first and dismiss second. Every show method stores the new
 * dialog in the dialog field before showing it, and records any exception to Crashlytics instead
 * of throwing.
 */
package com.jalvabex.phonetictyping.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.callbacks.OpenCloseListener;
import app.callbacks.ProgressListener;
import app.callbacks.StatusCallback;
import app.voicenotes.core.model.HistoryRecord;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalvabex.phonetictyping.easyurduenglish.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.HashMap;

/**
 * Singleton builder for the app's dialogs. Only the most recently shown dialog is kept in dialog;
 * every button handler dismisses the dialog its button belongs to.
 */
public class DialogHelper {
    private static DialogHelper instance;
    private AlertDialog dialog;
    private int counter = 0;

    /**
     * The first call creates the shared instance; every later call returns that same object.
     */
    public static DialogHelper getInstance() {
        if (null == instance) {
            instance = new DialogHelper();
        }
        return instance;
    }

    /**
     * The bar's integer position is converted with AppHelper.percentToFloat before it is reported,
     * so the listener hears the value only on confirm, never while the bar is being dragged.
     */
    private void onSeekConfirmed(IndicatorSeekBar seekBar, ProgressListener progressListener, AlertDialog dialog) {
        float progress = AppHelper.getInstance().percentToFloat(seekBar.getProgress());
        if (null != progressListener) {
            progressListener.onProgress(progress);
        }
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog stays open with an error on the field while the trimmed title is empty or already
     * used by a record. Only a valid title is passed to statusCallback.onConfirm, and then the
     * dialog closes.
     */
    private void onInputConfirmed(EditText inputEdtxtv, Context context, StatusCallback statusCallback, AlertDialog dialog) {
        // Trimming runs before both checks, so a title of only spaces counts as empty, and "abc "
        // is checked for duplicates as "abc". On either error the dialog stays open so the user
        // can correct the text.
        String title = inputEdtxtv.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            inputEdtxtv.setError(context.getString(R.string.error_empty_title));
        } else if (HistoryRecord.existsWithTitle(title)) {
            inputEdtxtv.setError(context.getString(R.string.error_same_title));
        } else {
            if (null != statusCallback) {
                statusCallback.onConfirm(title);
            }
            if (null != dialog) {
                dialog.dismiss();
            }
        }
    }

    /**
     * The negative button reports onCancel and then closes the dialog.
     */
    private void onNegativeClicked(ProgressListener progressListener, AlertDialog dialog) {
        if (null != progressListener) {
            progressListener.onCancel();
        }
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * The default button reports onReset and then closes the dialog.
     */
    private void onDefaultClicked(ProgressListener progressListener, AlertDialog dialog) {
        if (null != progressListener) {
            progressListener.onReset();
        }
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * The cancel button reports onCancel and then closes the dialog.
     */
    private void onInputCancelled(StatusCallback statusCallback, AlertDialog dialog) {
        if (null != statusCallback) {
            statusCallback.onCancel();
        }
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    /**
     * Produces the key/value map that all three show methods read back by these exact keys. Null
     * values may be stored; the show methods test them with TextUtils.isEmpty, which treats null
     * as empty.
     */
    public HashMap<String, String> buildDialogParams(String positiveValue, String negativeValue, String title, String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("positive_value", positiveValue);
        params.put("negative_value", negativeValue);
        params.put("dialog_title", title);
        params.put("dialog_message", message);
        return params;
    }

    /**
     * Shows a non-cancelable dialog with a percent seek bar and three buttons: positive reports
     * the chosen value, default reports a reset and negative reports a cancel. The incoming
     * progress is turned into an int percent with AppHelper.toPercent for both the bar and its
     * label.
     */
    public void showSeekBarDialog(Context context, HashMap<String, String> params, float progress, ProgressListener progressListener) {
        if (null == context) {
            return;
        }
        try {

            String title = params.get("dialog_title");
            String message = params.get("dialog_message");
            String positiveLabel = params.get("positive_value");
            String negativeLabel = params.get("negative_value");

            // Title and both button labels are required; if any is missing, no dialog appears and
            // progressListener is never called.
            if (TextUtils.isEmpty(title)
                    || TextUtils.isEmpty(positiveLabel)
                    || TextUtils.isEmpty(negativeLabel)) {
                return;
            }


            // It is inflated with no parent, so the dialog's own container hosts the view once
            // builder.setView runs.
            final View view = LayoutInflater.from(context).inflate(R.layout.seekbar_view, null);
            if (null == view) {
                return;
            }
            TextView seekBarValueTxtv = view.findViewById(R.id.seek_bar_value_txtv);
            IndicatorSeekBar indicatorSeekBar = view.findViewById(R.id.seekbar_indicator);
            final Button positiveBtn = view.findViewById(R.id.positive_btn);
            final Button negativeBtn = view.findViewById(R.id.negative_btn);
            Button defaultBtn = view.findViewById(R.id.default_btn);

            // All five views must be found in the layout, because each one is used below without
            // further null checks.
            if (null == seekBarValueTxtv
                    || null == indicatorSeekBar
                    || null == defaultBtn
                    || null == negativeBtn
                    || null == positiveBtn) {
                return;
            }

            int percent = AppHelper.getInstance().toPercent(progress);

            // For example, a percent of 75 gives the label "75%".
            String seekBarValue = percent + "%";
            seekBarValueTxtv.setText(seekBarValue);

            indicatorSeekBar.setProgress(percent);
            // The label follows the thumb while it is dragged; the value only reaches the listener
            // through the positive button.
            indicatorSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
                @Override
                public void onSeeking(SeekParams seekParams) {
                    String progress = seekParams.progress + "%";
                    seekBarValueTxtv.setText(progress);
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                }
            });

            // setting alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Not cancelable, so the back key and taps outside the dialog do not close it; only
            // the three buttons do.
            builder.setCancelable(false);
            if (!TextUtils.isEmpty(title)) {
                // The whole title is tinted with the app's primary color by one span that covers
                // index 0 to its length.
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
                ssBuilder.setSpan(
                        foregroundSpan,
                        0,
                        title.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setTitle(ssBuilder);
            }

            builder.setView(view);

            // The lambdas capture this local copy, so each button dismisses its own dialog even
            // after a later show call puts a different dialog in the field.
            final AlertDialog seekBarDialog = dialog = builder.create();

            negativeBtn.setOnClickListener(onNegativeSeekInputView -> {
                onNegativeClicked(progressListener, seekBarDialog);
            });

            defaultBtn.setOnClickListener(onDefaultSeekInputView -> {
                onDefaultClicked(progressListener, seekBarDialog);
            });

            positiveBtn.setOnClickListener(onPositiveSeekInputView -> {
                onSeekConfirmed(indicatorSeekBar, progressListener, seekBarDialog);
            });

            dialog.show();

        } catch (WindowManager.BadTokenException e) {
            // A BadTokenException comes from Android when the context's window is no longer valid,
            // for example after the activity has finished. It is recorded and swallowed, like
            // every other exception here.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows a plain message dialog built with the AlertDialog builder's own buttons, which dismiss
     * the dialog after their click handler runs. The message and positive label are required; the
     * title and negative button are optional. When isCancellable is true, back or outside taps
     * close the dialog without calling either listener method.
     */
    public void showMessageDialog(Context context, boolean isCancellable, HashMap<String, String> params, OpenCloseListener listener) {
        if (null == context) {
            return;
        }
        try {

            String title = params.get("dialog_title");
            String message = params.get("dialog_message");
            String positiveLabel = params.get("positive_value");
            String negativeLabel = params.get("negative_value");


            // Without a message or a positive label the method returns, and no dialog is shown.
            if (TextUtils.isEmpty(message) || TextUtils.isEmpty(positiveLabel)) {
                return;
            }

            // setting alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(isCancellable);

            if (!TextUtils.isEmpty(title)) {
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
                ssBuilder.setSpan(
                        foregroundSpan,
                        0,
                        title.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setTitle(ssBuilder);
            }

            if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            }

            if (!TextUtils.isEmpty(positiveLabel)) {
                // The positive button calls listener.onClose.
                builder.setPositiveButton(positiveLabel, (dialog, which) -> {
                    if (null != listener) {
                        listener.onClose();
                    }
                });
            }

            // The negative button is added only when a label is supplied, and it calls
            // listener.onOpen.
            if (!TextUtils.isEmpty(negativeLabel)) {
                builder.setNegativeButton(negativeLabel, (dialog, which) -> {
                    if (null != listener) {
                        listener.onOpen();
                    }
                });
            }

            // The dialog goes into the shared field before it is shown.
            dialog = builder.create();
            dialog.show();

        } catch (WindowManager.BadTokenException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows a title-input dialog whose custom buttons do not close it automatically. That is what
     * lets onInputConfirmed keep the dialog open and flag an empty or duplicate title. The hint is
     * placed on the text field, and isCancellable controls back and outside taps.
     */
    public void showInputDialog(Context context, boolean isCancellable, HashMap<String, String> params, String hint, StatusCallback statusCallback) {
        if (null == context) {
            return;
        }
        try {

            String title = params.get("dialog_title");
            String message = params.get("dialog_message");
            String positiveLabel = params.get("positive_value");
            String negativeLabel = params.get("negative_value");


            // Title and both button labels are required; if any is missing, statusCallback is
            // never called.
            if (TextUtils.isEmpty(title)
                    || TextUtils.isEmpty(positiveLabel)
                    || TextUtils.isEmpty(negativeLabel)) {
                return;
            }


            final View view = LayoutInflater.from(context).inflate(R.layout.note_save_input_view, null);
            if (null == view) {
                return;
            }
            EditText inputEdtxtv = view.findViewById(R.id.input_edtxtv);
            final Button positiveBtn = view.findViewById(R.id.positive_btn);
            final Button negativeBtn = view.findViewById(R.id.negative_btn);

            // The text field and both buttons must exist in the layout, because the handlers below
            // use them directly.
            if (null == inputEdtxtv
                    || null == negativeBtn
                    || null == positiveBtn) {
                return;
            }

            inputEdtxtv.setHint(hint);

            // setting alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(isCancellable);

            if (!TextUtils.isEmpty(title)) {
                ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary));
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
                ssBuilder.setSpan(
                        foregroundSpan,
                        0,
                        title.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setTitle(ssBuilder);
            }

            builder.setView(view);

            // As in the seek-bar dialog, the lambdas capture this local so that they dismiss this
            // dialog and no later one.
            final AlertDialog inputDialog = dialog = builder.create();

            negativeBtn.setOnClickListener(onCancelInputView -> {
                onInputCancelled(statusCallback, inputDialog);
            });

            // Confirmation goes through validation, so the callback receives only a non-empty
            // title that no record already uses.
            positiveBtn.setOnClickListener(onConfirmInputView -> {
                onInputConfirmed(inputEdtxtv, context, statusCallback, inputDialog);
            });

            dialog.show();

        } catch (WindowManager.BadTokenException e) {
            // Failures to show the dialog are recorded and do not reach the caller.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

}
