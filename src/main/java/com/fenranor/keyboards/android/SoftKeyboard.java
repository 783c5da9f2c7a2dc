/*
 * Builds the qwerty and phone keyboards into KeyboardState when the interface is set up, chooses
 * between them each time a field starts input, and turns each key code from the view into an edit
 * on the current input connection. Settings come from SessionManager at the moment they are used,
 * so a changed option applies at the next press or input start.
 */
package com.fenranor.keyboards.android;

import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.fenranor.keyboards.R;
import com.fenranor.keyboards.activities.DZ_SettingActivity;
import com.fenranor.keyboards.utils.KeyboardState;
import com.fenranor.keyboards.utils.SessionManager;

/**
 * The input method: shows LatinKeyboardView and types what its keys send, following the popup,
 * vibrate and auto-capitalise settings.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    private LatinKeyboardView mInputView;
    private SessionManager sessionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sessionManager = new SessionManager(this);
    }

    @Override
    public void onInitializeInterface() {
        // Runs before the input view is created, so KeyboardState.keyboard is already set when
        // onCreateInputView reads it.
        KeyboardState.keyboard = new LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_normal);
        KeyboardState.phoneKeyboard = new LatinKeyboard(this, R.xml.phone, R.integer.keyboard_normal);
    }

    @Override
    public View onCreateInputView() {
        mInputView = (LatinKeyboardView) getLayoutInflater().inflate(R.layout.input, null);
        mInputView.setOnKeyboardActionListener(this);
        mInputView.setKeyboard(KeyboardState.keyboard);
        return mInputView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Masks off flags and variations so that only the class is compared: a phone field gets
        // the phone layout, and every other class gets qwerty.
        mInputView.setKeyboard((info.inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE
                ? KeyboardState.phoneKeyboard : KeyboardState.keyboard);
        mInputView.setPreviewEnabled(sessionManager.getPopup());
        updateShiftKeyState();
    }

    /**
     * Shifts the keyboard where the field asks for a capital at the cursor, while auto-capitalise
     * is on; otherwise unshifts it.
     */
    private void updateShiftKeyState() {
        EditorInfo info = getCurrentInputEditorInfo();
        // getCursorCapsMode returns the caps flags that apply at the cursor for this input type.
        // Non-zero means the field wants a capital there, for example at the start of a sentence
        // in a sentence-capitalising field.
        mInputView.setShifted(sessionManager.isAutoCapitalize()
                && getCurrentInputConnection().getCursorCapsMode(info.inputType) != 0);
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            getCurrentInputConnection().deleteSurroundingText(1, 0);
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            // A manual toggle lasts only one letter, because updateShiftKeyState recomputes shift
            // after each commit.
            mInputView.setShifted(!mInputView.isShifted());
        } else if (primaryCode == '\n') {
            sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            requestHideSelf(0);
        } else if (primaryCode == LatinKeyboardView.KEYCODE_OPTIONS) {
            // A service has no activity task of its own, so NEW_TASK is needed to start an
            // activity from here.
            startActivity(new Intent(this, DZ_SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // Every other code is committed as one character, upper-cased while shifted; for
            // example, code 97 gives "a", or "A" with shift on.
            String text = String.valueOf((char) primaryCode);
            getCurrentInputConnection().commitText(mInputView.isShifted() ? text.toUpperCase() : text, 1);
            // Recomputed after each character, so shift returns on its own wherever the field asks
            // for a capital again.
            updateShiftKeyState();
        }
    }

    @Override
    public void onText(CharSequence text) {
        getCurrentInputConnection().commitText(text, 1);
    }

    @Override
    public void onPress(int primaryCode) {
        // The setting is read on every press, and each press vibrates for 20 ms.
        if (sessionManager.getVibration()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(20);
        }
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
