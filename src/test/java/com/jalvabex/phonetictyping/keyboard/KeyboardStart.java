/*
 * Starts the keyboard the way a host would, finding it only through the manifest's
 * android.view.InputMethod service entry, and checks that it opens on its first layout. The
 * service is created and given a text field's input connection through its InputMethodImpl. It is
 * then asked for its input view, handed that view and started on it, in that order, before the
 * main looper runs posted work. With native graphics it also writes a picture of the input view
 * and prints the texts and key labels shown, for a person to inspect.
 */
package com.jalvabex.phonetictyping.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.android.inputmethod.keyboard.Keyboard;
import com.android.inputmethod.keyboard.MainKeyboardView;
import com.jalvabex.phonetictyping.easyurduenglish.R;
import com.jalvabex.phonetictyping.easyurduenglish.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The keyboard's start: the manifest's input method service, started on a text field's input
 * connection and asked for its input view, as the host does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardStart {

    @Test
    @SuppressWarnings("unchecked")
    public void inputViewShowsTheKeyboard() throws Exception {
        List<ResolveInfo> imes = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentServices(new Intent("android.view.InputMethod"), 0);
        // Exactly one input method service must be declared. Its class is loaded by name, so the
        // test follows whatever the manifest registers.
        assertEquals(1, imes.size());
        Class<? extends InputMethodService> service = (Class<? extends InputMethodService>) Class.forName(imes.get(0).serviceInfo.name);
        InputMethodService ime = Robolectric.buildService(service).create().get();

        // A plain activity supplies the window and context for the EditText whose input connection
        // the service receives.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        EditorInfo editorInfo = new EditorInfo();
        ((InputMethodService.InputMethodImpl) ime.onCreateInputMethodInterface())
                .startInput(field.onCreateInputConnection(editorInfo), editorInfo);
        View inputView = ime.onCreateInputView();
        ime.setInputView(inputView);
        ime.onStartInputView(editorInfo, false);
        ShadowLooper.idleMainLooper();

        // Screen.shoot gets the display width, a height of 1920 pixels and an output path under
        // target.
        Screen.shoot(inputView, activity.getResources().getDisplayMetrics().widthPixels, 1920, "target/keyboard-start.png");
        MainKeyboardView keyboardView = inputView.findViewById(R.id.keyboard_view);
        StringBuilder keys = new StringBuilder();
        for (Keyboard.Key key : keyboardView.getKeyboard().keys) {
            keys.append(key.label).append(' ');
        }
        System.out.println("== " + service.getSimpleName() + " shows:\n" + Screen.texts(inputView) + "keys: " + keys);
        // Element id 0 is the layout the keyboard opens on. LatinIMETest sees the same id again
        // after a one-shot shift is used up.
        assertEquals(0, (int) keyboardView.getKeyboard().id.elementId);
    }
}
