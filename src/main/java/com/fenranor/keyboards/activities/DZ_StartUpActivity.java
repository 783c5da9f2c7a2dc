/*
 * Sends a new user to the system keyboard settings and the keyboard picker, then checks again on
 * each resume, since the user comes back here from both. The stored first-run flag and the
 * system's default input method together decide when it moves on to DZ_SettingActivity.
 */
package com.fenranor.keyboards.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fenranor.keyboards.R;
import com.fenranor.keyboards.utils.SessionManager;

/**
 * Launcher: on first run it walks the user through enabling and choosing this keyboard, then
 * hands on to the settings screen.
 */
public class DZ_StartUpActivity extends AppCompatActivity {

    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        sessionManager = new SessionManager(this);

        findViewById(R.id.btn_enable).setOnClickListener(view ->
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)));
        findViewById(R.id.btn_choose).setOnClickListener(view ->
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cleared first-run flag passes at once. Otherwise the screen moves on only once this
        // keyboard is the default, and clears the flag so later launches skip the wait.
        if (!sessionManager.getFirstRun() || isInputMethodEnabled()) {
            sessionManager.setFirstRun(false);
            startActivity(new Intent(this, DZ_SettingActivity.class));
            finish();
        }
    }

    private boolean isInputMethodEnabled() {
        final String defaultIme = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // Looks for the package name inside the stored id, such as
        // com.fenranor.keyboards/.android.SoftKeyboard. A null setting counts as not enabled.
        return defaultIme != null && defaultIme.contains(getPackageName());
    }
}
