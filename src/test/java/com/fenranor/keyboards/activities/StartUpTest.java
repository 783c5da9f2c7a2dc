/*
 * Robolectric tests that start the app from its launcher intent rather than by naming an activity,
 * so they also cover which activity is launched. A new user must stay on start-up, reach the
 * system settings and the picker, and be sent on once this keyboard becomes the default; a
 * returning user is sent on at once.
 */
package com.fenranor.keyboards.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import com.fenranor.keyboards.Host;
import com.fenranor.keyboards.R;
import com.fenranor.keyboards.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Host.Picker stands in for InputMethodManager's shadow and records picker requests in a static
 * flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Picker.class)
public class StartUpTest {

    /** Starts what the launcher starts, as a new user would. */
    private ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loads the class named in the launch intent. setup runs create, start and resume, so the
        // resume check has already run when this returns.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup();
    }

    /** The README's start command runs this test; it leaves target/screens/start-up.png. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newUserEnablesAndChoosesTheKeyboardThenGetsSettings() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        Activity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        // Native graphics mode lets the decor view draw into a real bitmap sized to the laid-out
        // window.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // mkdirs returns false without error when the folder already exists, so repeated runs
        // overwrite the same file.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/start-up.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // No default keyboard is set in this test, so the first resume must leave the user on this
        // screen.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.btn_enable).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        Host.Picker.shown = false;
        activity.findViewById(R.id.btn_choose).performClick();
        assertTrue(Host.Picker.shown);

        Host.setDefaultKeyboard(Host.THIS_KEYBOARD);
        // Pausing and resuming runs the check again, and it now finds this keyboard as the
        // default.
        controller.pause().resume();
        assertFalse(new SessionManager(activity).getFirstRun());
        assertEquals(DZ_SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returningUserGoesStraightToSettings() throws Exception {
        // With the flag cleared before launch, the first resume passes whatever the default
        // keyboard is.
        new SessionManager(RuntimeEnvironment.getApplication()).setFirstRun(false);
        Activity activity = launch().get();
        assertEquals(DZ_SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
