/*
 * Tests the SoftKeyboard input method service, from its registration to typing into a real
 * EditText. startInput reproduces what the system does on focus: it binds the field's
 * InputConnection through the service's hidden start method, gives the window a token and shows
 * it. After that, keys sent to the service edit the field, and the view reached through mInputView
 * can be driven directly. Every test writes its settings to SessionManager before startInput, and
 * auto-capitalise stays off unless a test turns it on.
 */
package com.fenranor.keyboards.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenranor.keyboards.android.KeyboardViewTest.key;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.Keyboard;
import android.media.SoundPool;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.widget.EditText;

import com.fenranor.keyboards.R;
import com.fenranor.keyboards.activities.DZ_SettingActivity;
import com.fenranor.keyboards.utils.Helper;
import com.fenranor.keyboards.utils.KeyboardState;
import com.fenranor.keyboards.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardTest {
    private SessionManager session;
    /**
     * The EditText of the latest startInput, whose text the tests assert.
     */
    private EditText field;

    /** The service as the system runs it; only its request to the system to hide it is recorded. */
    public static class RecordingKeyboard extends SoftKeyboard {
        boolean hideRequested;

        /**
         * Records the request instead of passing it on to the system.
         */
        @Override
        public void requestHideSelf(int flags) {
            hideRequested = true;
        }
    }

    @Before
    public void setUp() {
        session = new SessionManager(RuntimeEnvironment.getApplication());
        // Off by default so typed text starts lower case, as in hI1 below.
        session.setAutoCapitalize(false);
    }

    /** Binds a field of the input type to a new service, as the system does when it gains focus, and shows the keyboard in its window. */
    private RecordingKeyboard startInput(int inputType) {
        RecordingKeyboard ime = Robolectric.setupService(RecordingKeyboard.class);
        field = new EditText(RuntimeEnvironment.getApplication());
        field.setInputType(inputType);
        EditorInfo info = new EditorInfo();
        // The field fills info with its input type and returns the connection the service will
        // write to.
        InputConnection connection = field.onCreateInputConnection(info);
        // doStartInput is a hidden InputMethodService method, so it is called by reflection; false
        // marks a first start rather than a restart.
        ReflectionHelpers.callInstanceMethod(ime, "doStartInput", from(InputConnection.class, connection),
                from(EditorInfo.class, info), from(boolean.class, false));
        // mWindow is the service's own window; it gets a new Binder as its token, which showing
        // the window needs.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken", from(IBinder.class, new Binder()));
        ime.showWindow(true);
        // Lets work posted while the window was shown run before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return ime;
    }

    private LatinKeyboardView keyboardView(RecordingKeyboard ime) {
        // mInputView holds the view the service created for input.
        return ReflectionHelpers.getField(ime, "mInputView");
    }

    @Test
    public void theSystemFindsThisKeyboardAsAnInputMethodWithItsSettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Finds the package's service for the input method action, together with its meta-data,
        // which InputMethodInfo reads for the settings activity. The service must also require
        // BIND_INPUT_METHOD.
        ResolveInfo service = app.getPackageManager().resolveService(
                new Intent(InputMethod.SERVICE_INTERFACE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(Manifest.permission.BIND_INPUT_METHOD, service.serviceInfo.permission);
        InputMethodInfo info = new InputMethodInfo(app, service);
        assertEquals(SoftKeyboard.class.getName(), info.getServiceName());
        assertEquals(DZ_SettingActivity.class.getName(), info.getSettingsActivity());
    }

    @Test
    public void typesLettersUpperCaseWhileShiftedDeletesAndLongPressTypesDigits() {
        RecordingKeyboard ime = startInput(InputType.TYPE_CLASS_TEXT);
        LatinKeyboardView view = keyboardView(ime);
        // The view shows the same keyboard object that KeyboardState.keyboard holds.
        assertSame(KeyboardState.keyboard, view.getKeyboard());
        // Trace: h gives h. Shift makes i upper case, giving hI, and is then released, so x gives
        // hIx. Delete removes the x, and long-press of q adds 1, giving hI1.
        ime.onKey('h', null);
        ime.onKey(Keyboard.KEYCODE_SHIFT, null);
        ime.onKey('i', null);
        ime.onKey('x', null);
        ime.onKey(Keyboard.KEYCODE_DELETE, null);
        view.onLongPress(key(view, 'q'));
        assertEquals("hI1", field.getText().toString());
    }

    @Test
    public void aPhoneFieldGetsThePhoneKeyboardWhereLongPressOfZeroTypesPlus() {
        RecordingKeyboard ime = startInput(InputType.TYPE_CLASS_PHONE);
        LatinKeyboardView view = keyboardView(ime);
        // A phone field selects the phone keyboard object that KeyboardState holds.
        assertSame(KeyboardState.phoneKeyboard, view.getKeyboard());
        ime.onKey('5', null);
        // Long-press of 0 types +, so 5 becomes 5+.
        view.onLongPress(key(view, '0'));
        assertEquals("5+", field.getText().toString());
    }

    @Test
    public void doneHidesTheKeyboardAndItsLongPressOpensSettings() {
        RecordingKeyboard ime = startInput(InputType.TYPE_CLASS_TEXT);
        // KEYCODE_CANCEL acts as the done key and asks the system to hide the service.
        ime.onKey(Keyboard.KEYCODE_CANCEL, null);
        assertTrue(ime.hideRequested);
        keyboardView(ime).onLongPress(key(keyboardView(ime), Keyboard.KEYCODE_CANCEL));
        // Robolectric records the activity started from the service. Starting one from outside an
        // activity needs FLAG_ACTIVITY_NEW_TASK, which is checked below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DZ_SettingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void popupVibrateSoundAndAutoCapitaliseFollowTheirSettings() {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        Helper.isTesting = false;
        // Runs once with all four settings on and once with all off, each time on a new service
        // and field.
        for (boolean on : new boolean[]{true, false}) {
            session.setPopup(on);
            session.setVibration(on);
            session.setSound(on);
            session.setAutoCapitalize(on);
            // CAP_SENTENCES lets auto-capitalise shift at the start of the empty field.
            RecordingKeyboard ime = startInput(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            LatinKeyboardView view = keyboardView(ime);
            SoundPool soundPool = ReflectionHelpers.getField(view, "soundPool");
            // Marks the default sound as loaded in the shadow sound pool so that a play can be
            // recorded.
            shadowOf(soundPool).notifyResourceLoaded(R.raw.default_sound, true);
            Keyboard.Key z = key(view, 'z');
            // A finger goes down 5 pixels inside z's top-left corner; the sound played on that
            // touch is asserted next.
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, z.x + 5, z.y + 5, 0));
            assertEquals(on, shadowOf(soundPool).wasResourcePlayed(R.raw.default_sound));
            assertEquals(on, view.isPreviewEnabled());
            // The view is shifted only when auto-capitalise is on.
            assertEquals(on, view.isShifted());
            ime.onKey('a', null);
            // After one letter, shift is off in both passes.
            assertFalse(view.isShifted());
            // Clears any vibration left from the touch so the check below sees only onPress.
            vibrator.cancel();
            ime.onPress('b');
            assertEquals(on, shadowOf(vibrator).isVibrating());
            // The letter typed while shifted comes out as A when auto-capitalise was on.
            assertEquals(on ? "A" : "a", field.getText().toString());
        }
    }
}
