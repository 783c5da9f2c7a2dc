/*
 * Sound picker for the keyboard. A grid built from two parallel arrays lets the user pick a key
 * sound. The choice is saved in SessionManager, played once, and followed by a bottom-sheet
 * keyboard preview styled from the stored banner and background settings. Helper.isTesting is
 * raised while a preview can be shown and lowered in onDestroy. Back presses advance the same ad
 * counter methods the settings screen uses: on an even count while online, an interstitial loads
 * and the screen closes from its callbacks; otherwise it closes at once.
 */
package com.fenranor.keyboards.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenranor.keyboards.R;
import com.fenranor.keyboards.adapter.SoundsAdapter;
import com.fenranor.keyboards.android.LatinKeyboard;
import com.fenranor.keyboards.android.LatinKeyboardView;
import com.fenranor.keyboards.utils.Helper;
import com.fenranor.keyboards.utils.SessionManager;

public class DZ_SoundsActivity extends AppCompatActivity implements
        View.OnClickListener {
    private final String TAG = DZ_SoundsActivity.class.getSimpleName();

    ImageView iv_back, iv_policy;
    SessionManager sessionManager;
    private InterstitialAd mInterstitialAd;
    private AlertDialog loadind_dialog;
    /**
     * Display labels, index-aligned with sounds, so grid position i names sounds[i].
     */
    String[] sound_names;
    /**
     * Names of raw audio resources. The stored sound name is one of these and is resolved with
     * getIdentifier, so each entry must match a file in res/raw.
     */
    String[] sounds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sounds);

        sessionManager = new SessionManager(this);

        // Both arrays have six entries in the same order; adding a sound means adding to both at
        // the same index.
        sounds = new String[]{"default_sound", "glass_button", "tick", "wood", "water2", "stone_button"};
        sound_names = new String[]{"Default", "Glass Button", "Tick", "Wood", "Water Drop", "Stone Button"};

        iv_back = findViewById(R.id.iv_back);
        iv_policy = findViewById(R.id.iv_policy);

        GridView gridView = findViewById(R.id.color_palette);
        SoundsAdapter adapter = new SoundsAdapter(this, sound_names, sounds);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter.notifyDataSetChanged();
                sessionManager.setSoundName(sounds[i]);


                int id = getResources().getIdentifier(sessionManager.getSoundName(), "raw", getPackageName());
                MediaPlayer mp = MediaPlayer.create(DZ_SoundsActivity.this, id);
                mp.start();

                // Each tap creates its own MediaPlayer and releases it when playback completes, so
                // players are freed after they finish.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });

                // The preview is opened after playback starts, so the sound and the sheet appear
                // together.
                KeyboardDialog();
            }
        });

        iv_back.setOnClickListener(this);
        iv_policy.setOnClickListener(this);
    }

    /**
     * Builds a new bottom sheet on each call. The keyboard is drawn from R.xml.qwerty but its
     * action listener does nothing, so keys respond to no input.
     */
    private void KeyboardDialog() {
        // Set before the preview keyboard is created and cleared only in onDestroy, so it stays
        // true across repeated previews.
        Helper.isTesting = true;
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.keyboard_dialog);
        bottomSheetDialog.setTitle("Title...");

        LatinKeyboardView keyboardView = bottomSheetDialog.findViewById(R.id.keyboard);
        ImageView iv_background = bottomSheetDialog.findViewById(R.id.iv_background);
        View top_bar = bottomSheetDialog.findViewById(R.id.top_bar);
        View bottom_bar = bottomSheetDialog.findViewById(R.id.bottom_bar);
        RelativeLayout rl_buttons = bottomSheetDialog.findViewById(R.id.rl_buttons);



        // Two background modes share getBackgroundColor: color_background treats it as a
        // parseColor string such as #FF0000, and fancy_background treats it as a drawable resource
        // name. Any other type leaves the image view as the layout defines it.
        if (sessionManager.getBackgroundType() == "color_background" ||
                sessionManager.getBackgroundType().equals("color_background")) {
            iv_background.setBackgroundColor(Color.parseColor(sessionManager.getBackgroundColor()));
        } else if (sessionManager.getBackgroundType() == "fancy_background" ||
                sessionManager.getBackgroundType().equals("fancy_background")) {
            // Clearing the bitmap keeps a leftover image from covering the drawable set as
            // background.
            iv_background.setImageBitmap(null);
            iv_background.setBackgroundResource(getResources().
                    getIdentifier(sessionManager.getBackgroundColor(), "drawable", getPackageName()));
        }
        // The same banner colour fills the top bar, the button row and the bottom bar; it must be
        // a string Color.parseColor accepts, or the call throws IllegalArgumentException.
        top_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        rl_buttons.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));
        bottom_bar.setBackgroundColor(Color.parseColor(sessionManager.getBannerColor()));

        // Key previews are turned off so pressing a key shows no popup.
        keyboardView.setPreviewEnabled(false);
        LatinKeyboard latinKeyboard = new LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_normal);

        keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int i, int[] ints) {

            }

            @Override
            public void onPress(int i) {

            }

            @Override
            public void onRelease(int i) {

            }

            @Override
            public void onText(CharSequence charSequence) {

            }

            @Override
            public void swipeDown() {

            }

            @Override
            public void swipeLeft() {

            }

            @Override
            public void swipeRight() {

            }

            @Override
            public void swipeUp() {

            }
        });
        keyboardView.setKeyboard(latinKeyboard);
        keyboardView.invalidateAllKeys();

        bottomSheetDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Helper.isTesting = false;
    }

    /**
     * Non-cancelable, so the screen stays blocked until the load callback removes it.
     */
    private void showWorkingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please Wait");
        builder.setMessage("Ad is loading...");
        loadind_dialog = builder.create();
        loadind_dialog.setCancelable(false);
        loadind_dialog.show();
    }

    private void removeWorkingDialog() {
        if (loadind_dialog != null) {
            loadind_dialog.dismiss();
            loadind_dialog = null;
        }
    }

    private void initInterstitialAd() {
        showWorkingDialog();
        AdRequest adRequest = new AdRequest.Builder().build();

        // Unlike the settings screen, every path through these callbacks calls finish(), because
        // the load is only started from a back press.
        InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        removeWorkingDialog();
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // finish() runs before the count is reset. The back press that
                                // triggered the ad ends in leaving the screen whether the ad is
                                // dismissed or fails to load or show.
                                finish();
                                sessionManager.setAdDisplayCount(0);
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                finish();
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(DZ_SoundsActivity.this);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        removeWorkingDialog();
                        mInterstitialAd = null;
                        // Without this finish, a failed load would leave the user on the screen
                        // after pressing back.
                        finish();
                    }
                });
    }

    /**
     * Example: with the counter at 1 and the device online, it becomes 2 and an ad loads, with the
     * screen closing from the callbacks; at 2 it becomes 3 and the screen closes immediately.
     * Offline, the counter is unchanged.
     */
    @Override
    public void onBackPressed() {
        if (Helper.isNetworkAvailable(DZ_SoundsActivity.this)) {
            sessionManager.setAdDisplayCount(sessionManager.getAdDisplayCount() + 1);
            if (sessionManager.getAdDisplayCount() % 2 == 0) {
                initInterstitialAd();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // The back icon goes through onBackPressed, so it takes part in the same ad counting as
        // the system back button.
        switch (view.getId()) {
            case R.id.iv_back: {
                onBackPressed();
                break;
            }
            case R.id.iv_policy: {
                startActivity(new Intent(DZ_SoundsActivity.this, DZ_PrivacyActivity.class));
                break;
            }
        }
    }
}
