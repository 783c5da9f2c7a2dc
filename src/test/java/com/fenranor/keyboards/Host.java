/*
 * Static helpers that set Robolectric's simulated secure settings and connectivity, plus a shadow
 * that swaps the input method picker for a flag. Tests call them before or between lifecycle
 * steps, so the app's own checks read the state the test arranged.
 */
package com.fenranor.keyboards;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the Android host does around the app in the tests: the default keyboard, the network and
 * the system's keyboard picker.
 */
public class Host {
    /**
     * Written as a default input method id, package name then service class, so code that looks
     * for the package name in the setting finds it.
     */
    public static final String THIS_KEYBOARD = "com.fenranor.keyboards/.android.SoftKeyboard";

    public static void setDefaultKeyboard(String imeId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, imeId);
    }

    public static void setNetwork(boolean connected) {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes getActiveNetworkInfo return null, which the app reads as
        // offline.
        shadowOf(connectivityManager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Records that the system's keyboard picker was asked for. */
    @Implements(InputMethodManager.class)
    public static class Picker extends ShadowInputMethodManager {
        /**
         * Static and never reset here, so each test clears it before the click it checks.
         */
        public static boolean shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown = true;
        }
    }
}
