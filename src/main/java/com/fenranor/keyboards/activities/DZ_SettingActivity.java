/*
 * Settings screen for the keyboard. init() copies five on/off preferences from SessionManager into
 * check or uncheck icons, and tapping a row flips both the stored value and its icon. While the
 * device is online, each toggle also raises a shared ad counter and loads an interstitial on every
 * even count. onResume sends the user to DZ_StartUpActivity whenever this app is not the default
 * input method. Other rows open the sounds, themes and privacy screens, the system keyboard
 * picker, or Helper.rate. A Handler loop animates the hand button until onDestroy.
 */
package com.fenranor.keyboards.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.fenranor.keyboards.R;
import com.fenranor.keyboards.ads.native_ads_small;
import com.fenranor.keyboards.utils.Helper;
import com.fenranor.keyboards.utils.SessionManager;

public class DZ_SettingActivity extends AppCompatActivity implements
        View.OnClickListener {
    private final String TAG = DZ_SettingActivity.class.getSimpleName();

    RelativeLayout rl_auto_capitalize, rl_suggestions, rl_vibrate, rl_popup, rl_sound, rl_key_affect;
    ImageView checkBoxAutoCapitalize, checkbox_suggestions, checkBoxVibrate, checkBoxPopup, checkBoxSound;
    SessionManager sessionManager;
    PackageManager pm;
    ImageView iv_back, iv_policy;
    /**
     * Holds the interstitial only between a successful load and its dismissal or failure to show;
     * it is set back to null in both of those cases.
     */
    private InterstitialAd mInterstitialAd;
    int adFlag;
    /**
     * The "Ad is loading" dialog, non-null only while a load is pending, so removeWorkingDialog
     * can be called twice without harm.
     */
    private AlertDialog loadind_dialog;
    private Button btn_hand;
    /**
     * Runs the hand animation on the thread that created the activity; onDestroy must clear it
     * because the runnable reposts itself with no end condition.
     */
    private Handler handler;

    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Must exist before init() and onResume, which both read preferences through it.
        sessionManager = new SessionManager(this);

        pm = this.getPackageManager();

        iv_back = findViewById(R.id.iv_back);
        iv_policy = findViewById(R.id.iv_policy);

        frameLayout = findViewById(R.id.ad_frame);

        RelativeLayout rl_hand = findViewById(R.id.rl_hand);
        btn_hand = findViewById(R.id.btn_hand);
        checkBoxAutoCapitalize = findViewById(R.id.checkbox_auto_capitalize);
        checkbox_suggestions = findViewById(R.id.checkbox_suggestions);
        checkBoxPopup = findViewById(R.id.checkbox_popup);
        checkBoxSound = findViewById(R.id.checkbox_sound);
        checkBoxVibrate = findViewById(R.id.checkbox_vibrate);
        rl_auto_capitalize = findViewById(R.id.rl_auto_capitalize);
        rl_suggestions = findViewById(R.id.rl_suggestions);
        rl_vibrate = findViewById(R.id.rl_vibrate);
        rl_popup = findViewById(R.id.rl_popup);
        rl_sound = findViewById(R.id.rl_sound);
        LinearLayout ll_sound = findViewById(R.id.ll_sound);
        LinearLayout ll_themes = findViewById(R.id.ll_themes);
        RelativeLayout rl_ad1 = findViewById(R.id.rl_ad1);
        RelativeLayout rl_keyboard = findViewById(R.id.rl_keyboard);

        // Runs after every checkbox ImageView has been looked up, because it sets their images
        // straight away.
        init();

        rl_auto_capitalize.setOnClickListener(this);
        rl_suggestions.setOnClickListener(this);
        rl_vibrate.setOnClickListener(this);
        rl_popup.setOnClickListener(this);
        rl_sound.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        iv_policy.setOnClickListener(this);
        ll_sound.setOnClickListener(this);
        ll_themes.setOnClickListener(this);
        rl_ad1.setOnClickListener(this);
        rl_keyboard.setOnClickListener(this);

        // Alternates the hand image every 200 ms
        handler = new Handler();
        // A one-element array lets the anonymous Runnable change the frame, since captured locals
        // must be effectively final.
        final int[] frame = {1};
        // The runnable reposts itself every 200 ms until onDestroy removes it, switching
        // between the hand_up and hand_down drawables. frame starts at 1, so the first tick shows
        // hand_up.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (frame[0] == 1) {
                    btn_hand.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.hand_up, null));
                    frame[0] = 2;
                } else {
                    btn_hand.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.hand_down, null));
                    frame[0] = 1;
                }
                handler.postDelayed(this, 200);
            }
        }, 200);


        // The hand row is hidden as soon as it is built, though the runnable posted above still
        // swaps btn_hand's background.
        rl_hand.setVisibility(View.GONE);

        // The native ad frame is only made visible and filled when a network is available; offline
        // it keeps whatever visibility the layout gives it.
        if (Helper.isNetworkAvailable(DZ_SettingActivity.this)) {
            frameLayout.setVisibility(View.VISIBLE);
            new native_ads_small(frameLayout, this, getResources().getString(R.string.native_ad));
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Ids are compared in a switch on R.id constants, which is why the lint warning about
        // non-constant resource ids is suppressed.
        switch (view.getId()) {
            case R.id.iv_back: {
                onBackPressed();
                break;
            }
            case R.id.iv_policy: {
                startActivity(new Intent(DZ_SettingActivity.this, DZ_PrivacyActivity.class));
                break;
            }
            case R.id.rl_keyboard: {
                showInputMethodPicker();
                break;
            }
            // Ad pacing, repeated in each toggle case: when online the counter goes up by one and
            // an ad is loaded only on even values, for example 0 becomes 1 with no ad, then 1
            // becomes 2 and an ad loads. Offline taps leave the counter unchanged.
            case R.id.rl_auto_capitalize: {
                if (Helper.isNetworkAvailable(DZ_SettingActivity.this)) {
                    sessionManager.setAdDisplayCount(sessionManager.getAdDisplayCount() + 1);
                    if (sessionManager.getAdDisplayCount() % 2 == 0) {
                        initInterstitialAd();
                    }
                }
                // The setting flips right away, while the ad loads in the background, so the icon
                // changes even if an ad is about to cover the screen.
                if (sessionManager.isAutoCapitalize()) {
                    sessionManager.setAutoCapitalize(false);
                    checkBoxAutoCapitalize.setImageResource(R.drawable.uncheck);
                } else {
                    sessionManager.setAutoCapitalize(true);
                    checkBoxAutoCapitalize.setImageResource(R.drawable.check);
                }
                break;
            }
            case R.id.rl_suggestions: {
                if (Helper.isNetworkAvailable(DZ_SettingActivity.this)) {
                    sessionManager.setAdDisplayCount(sessionManager.getAdDisplayCount() + 1);
                    if (sessionManager.getAdDisplayCount() % 2 == 0) {
                        initInterstitialAd();
                    }
                }
                if (sessionManager.isSuggestionEnabled()) {
                    sessionManager.setSuggestion(false);
                    checkbox_suggestions.setImageResource(R.drawable.uncheck);
                } else {
                    sessionManager.setSuggestion(true);
                    checkbox_suggestions.setImageResource(R.drawable.check);
                }
                break;
            }
            case R.id.rl_vibrate: {
                if (Helper.isNetworkAvailable(DZ_SettingActivity.this)) {
                    sessionManager.setAdDisplayCount(sessionManager.getAdDisplayCount() + 1);
                    if (sessionManager.getAdDisplayCount() % 2 == 0) {
                        initInterstitialAd();
                    }
                }
                if (sessionManager.getVibration()) {
                    sessionManager.setVibration(false);
                    checkBoxVibrate.setImageResource(R.drawable.uncheck);
                } else {
                    sessionManager.setVibration(true);
                    checkBoxVibrate.setImageResource(R.drawable.check);
                }
                break;
            }
            case R.id.rl_popup: {
                if (Helper.isNetworkAvailable(DZ_SettingActivity.this)) {
                    sessionManager.setAdDisplayCount(sessionManager.getAdDisplayCount() + 1);
                    if (sessionManager.getAdDisplayCount() % 2 == 0) {
                        initInterstitialAd();
                    }
                }
                if (sessionManager.getPopup()) {
                    sessionManager.setPopup(false);
                    checkBoxPopup.setImageResource(R.drawable.uncheck);
                } else {
                    sessionManager.setPopup(true);
                    checkBoxPopup.setImageResource(R.drawable.check);
                }
                break;
            }
            case R.id.rl_sound: {
                if (Helper.isNetworkAvailable(DZ_SettingActivity.this)) {
                    sessionManager.setAdDisplayCount(sessionManager.getAdDisplayCount() + 1);
                    if (sessionManager.getAdDisplayCount() % 2 == 0) {
                        initInterstitialAd();
                    }
                }
                if (sessionManager.getSound()) {
                    sessionManager.setSound(false);
                    checkBoxSound.setImageResource(R.drawable.uncheck);
                } else {
                    sessionManager.setSound(true);
                    checkBoxSound.setImageResource(R.drawable.check);
                }
                break;
            }
            case R.id.ll_sound: {
                startActivity(new Intent(this, DZ_SoundsActivity.class));
                break;
            }
            case R.id.ll_themes: {
                startActivity(new Intent(this, DZ_ThemesActivity.class));
                break;
            }
            case R.id.rl_ad1: {
                // The rate row passes a fixed package string to Helper.rate rather than
                // getPackageName().
                Helper.rate(DZ_SettingActivity.this, "com.fenranor.keyboards.zawgyi");
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, including the return from the keyboard picker. If another
        // keyboard is default, first-run is set again and this screen closes in favour of the
        // start-up flow.
        if (!isInputMethodEnabled()) {
            sessionManager.setFirstRun(true);
            startActivity(new Intent(this, DZ_StartUpActivity.class));
            finish();
        }
    }

    /**
     * getSystemService can return null, so the picker is only shown when the manager exists.
     */
    private void showInputMethodPicker() {
        final InputMethodManager imeManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        }
    }

    public boolean isInputMethodEnabled() {
        final String defaultIme = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // DEFAULT_INPUT_METHOD holds a component id of the form package/class, so a substring
        // match on the package name tells whether any of this app's services is the default.
        return defaultIme.contains(getPackageName());
    }

    /**
     * The dialog is not cancelable, so the user waits until the load callback removes it.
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

    /**
     * Shows the wait dialog, requests an interstitial, and shows it as soon as it loads. Both load
     * outcomes remove the dialog.
     */
    private void initInterstitialAd() {
        showWorkingDialog();
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        removeWorkingDialog();
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Only a dismissed ad resets the counter, so the next ad comes
                                // after two more online toggles (1, then 2).
                                sessionManager.setAdDisplayCount(0);
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                // A failed show keeps the counter at its even value, so the next
                                // toggle makes it odd and no ad loads until the one after.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(DZ_SettingActivity.this);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        removeWorkingDialog();
                        // A failed load also leaves the counter untouched, so the same even/odd
                        // spacing applies as for a failed show.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Each of the five preferences maps to exactly one checkbox image: check when true, uncheck
     * when false.
     */
    private void init() {
        if (sessionManager.isAutoCapitalize()) {
            checkBoxAutoCapitalize.setImageResource(R.drawable.check);
        } else {
            checkBoxAutoCapitalize.setImageResource(R.drawable.uncheck);
        }
        if (sessionManager.isSuggestionEnabled()) {
            checkbox_suggestions.setImageResource(R.drawable.check);
        } else {
            checkbox_suggestions.setImageResource(R.drawable.uncheck);
        }
        if (sessionManager.getPopup()) {
            checkBoxPopup.setImageResource(R.drawable.check);
        } else {
            checkBoxPopup.setImageResource(R.drawable.uncheck);
        }
        if (sessionManager.getSound()) {
            checkBoxSound.setImageResource(R.drawable.check);
        } else {
            checkBoxSound.setImageResource(R.drawable.uncheck);
        }
        if (sessionManager.getVibration()) {
            checkBoxVibrate.setImageResource(R.drawable.check);
        } else {
            checkBoxVibrate.setImageResource(R.drawable.uncheck);
        }
    }

    @Override
    public void onBackPressed() {
        // Back here closes the screen directly with no ad, unlike the sounds screen, which counts
        // back presses.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null as the token removes every pending callback, which stops the self-reposting
        // hand runnable.
        handler.removeCallbacksAndMessages(null);
    }
}
