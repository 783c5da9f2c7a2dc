/*
 * Hosts one fragment container under a tab bar and swaps a fresh colour or picture theme fragment
 * into it each time a tab is selected.
 */
package com.fenranor.keyboards.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fenranor.keyboards.R;
import com.fenranor.keyboards.fragments.DZ_ColorFragment;
import com.fenranor.keyboards.fragments.DZ_FancyFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * Shows the colour themes or the picture themes, one tab each; colours first.
 */
public class DZ_ThemesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 gets the colour fragment; any other position falls to the picture
                // fragment.
                showFragment(tab.getPosition() == 0 ? new DZ_ColorFragment() : new DZ_FancyFragment());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Places the colour fragment at start-up to match the first tab, without waiting for a tab
        // event.
        showFragment(new DZ_ColorFragment());
    }

    private void showFragment(Fragment fragment) {
        // replace drops whatever fragment the container held, so only one theme list lives there
        // at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
