/*
 * Shows the privacy policy layout as a screen of its own; tapping the back arrow finishes the
 * activity, and nothing else is wired.
 */
package com.fenranor.keyboards.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenranor.keyboards.R;

public class DZ_PrivacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
    }
}
