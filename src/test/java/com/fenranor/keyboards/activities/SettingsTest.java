/*
 * Robolectric tests of the settings screen, driven through its views. Each test arranges
 * SessionManager values, the network and the default keyboard, performs clicks, and asserts on
 * stored settings, started intents, dialogs and views. Ad loads finish only when the main looper
 * is idled, so a network change made before idle() decides whether the ad succeeds or fails.
 */
package com.fenranor.keyboards.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenranor.keyboards.Host;
import com.fenranor.keyboards.R;
import com.fenranor.keyboards.utils.Helper;
import com.fenranor.keyboards.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * Host.Picker is installed as the InputMethodManager shadow, so asking for the picker only sets
 * its flag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.Picker.class)
public class SettingsTest {
    private SessionManager session;

    @Before
    public void setUp() {
        // Marks this keyboard as the default and the first run as done, so the screen under test
        // is not sent back to start-up.
        Host.setDefaultKeyboard(Host.THIS_KEYBOARD);
        session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setFirstRun(false);
    }

    private void idle() {
        // Runs the queued main-looper tasks, which is where the ad loads and their callbacks
        // complete in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int iconOf(DZ_SettingActivity activity, int checkbox) {
        // Reads back the drawable resource the checkbox image was created from, for comparison
        // with R.drawable.check or uncheck.
        return shadowOf(((ImageView) activity.findViewById(checkbox)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachToggleFlipsItsStoredValueAndIconWithoutAdsOffline() {
        // With the device offline from the start, the test expects the ad counter to stay at 0
        // through five toggles, no dialog to appear, and the ad frame to be gone.
        Host.setNetwork(false);
        DZ_SettingActivity activity = Robolectric.setupActivity(DZ_SettingActivity.class);
        // Each pair is the clickable row and the icon inside it; values holds the matching getters
        // at the same index.
        int[][] rows = {{R.id.rl_auto_capitalize, R.id.checkbox_auto_capitalize}, {R.id.rl_suggestions, R.id.checkbox_suggestions},
                {R.id.rl_vibrate, R.id.checkbox_vibrate}, {R.id.rl_popup, R.id.checkbox_popup}, {R.id.rl_sound, R.id.checkbox_sound}};
        Supplier<?>[] values = {session::isAutoCapitalize, session::isSuggestionEnabled, session::getVibration,
                session::getPopup, session::getSound};
        for (int i = 0; i < rows.length; i++) {
            // Whatever the stored default is, the icon must match it before the click and flip
            // with it afterwards.
            boolean before = (Boolean) values[i].get();
            assertEquals(before ? R.drawable.check : R.drawable.uncheck, iconOf(activity, rows[i][1]));
            activity.findViewById(rows[i][0]).performClick();
            assertEquals(!before, values[i].get());
            assertEquals(before ? R.drawable.uncheck : R.drawable.check, iconOf(activity, rows[i][1]));
        }
        assertEquals(0, session.getAdDisplayCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_frame).getVisibility());
    }

    @Test
    public void everySecondToggleShowsAnInterstitialWhoseDismissalResetsTheCount() {
        DZ_SettingActivity activity = Robolectric.setupActivity(DZ_SettingActivity.class);
        // Online, the first toggle only raises the ad counter to 1.
        activity.findViewById(R.id.rl_sound).performClick();
        assertEquals(1, session.getAdDisplayCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.findViewById(R.id.rl_popup).performClick();
        AlertDialog wait = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(wait.isShowing());
        // Idling completes the interstitial load and its dismissal, so the wait dialog closes and
        // the counter returns to 0.
        idle();
        assertFalse(wait.isShowing());
        assertEquals(0, session.getAdDisplayCount());
    }

    @Test
    public void aFailedAdLoadOnlyRemovesTheWaitDialog() {
        // Starting at 1, the next toggle is the second one and takes the ad path; going offline
        // before idling makes that load fail.
        session.setAdDisplayCount(1);
        DZ_SettingActivity activity = Robolectric.setupActivity(DZ_SettingActivity.class);
        activity.findViewById(R.id.rl_vibrate).performClick();
        Host.setNetwork(false);
        idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A failed load leaves the counter at 2 instead of resetting it, and the toggle itself
        // still takes effect.
        assertEquals(2, session.getAdDisplayCount());
        assertTrue(session.getVibration());
    }

    @Test
    public void theNativeAdShowsItsHeadlineOrHidesItsFrameWhenTheLoadFails() {
        DZ_SettingActivity activity = Robolectric.setupActivity(DZ_SettingActivity.class);
        // This first activity idles while online, so its ad loads and the frame shows a headline.
        idle();
        FrameLayout frame = activity.findViewById(R.id.ad_frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertTrue(((TextView) frame.findViewById(R.id.ad_headline)).getText().length() > 0);

        // Created but not yet idled, so its ad request is still pending when the network drops.
        frame = Robolectric.buildActivity(DZ_SettingActivity.class).create().get().findViewById(R.id.ad_frame);
        Host.setNetwork(false);
        idle();
        assertEquals(View.GONE, frame.getVisibility());
    }

    @Test
    public void eachRowOpensWhatItNames() {
        Host.setNetwork(false);
        DZ_SettingActivity activity = Robolectric.setupActivity(DZ_SettingActivity.class);
        Object[][] rows = {{R.id.ll_sound, DZ_SoundsActivity.class}, {R.id.ll_themes, DZ_ThemesActivity.class},
                {R.id.iv_policy, DZ_PrivacyActivity.class}};
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each row is checked against
            // the intent its own click started.
            assertEquals(((Class<?>) row[1]).getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        activity.findViewById(R.id.rl_ad1).performClick();
        assertEquals("market://details?id=com.fenranor.keyboards.zawgyi",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Cleared before the click, so a true value can only come from this row.
        Host.Picker.shown = false;
        activity.findViewById(R.id.rl_keyboard).performClick();
        assertTrue(Host.Picker.shown);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateFallsBackToTheStoresWebPageWhereNoAppTakesTheMarketLink() {
        // Only the web intent resolves, and checkActivities makes unresolvable starts throw, so
        // the market link fails and rate must fall back.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=x"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Helper.rate(RuntimeEnvironment.getApplication(), "x");
        assertEquals(web.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void thePrivacyPolicyShowsAndBackCloses() {
        DZ_PrivacyActivity activity = Robolectric.setupActivity(DZ_PrivacyActivity.class);
        // innerText gathers the text of the whole content view, so the policy string may sit in
        // any child view.
        assertTrue(shadowOf((View) activity.findViewById(android.R.id.content)).innerText()
                .contains(activity.getString(R.string.privacy_policy)));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumingWithAnotherDefaultKeyboardGoesBackToStartUp() {
        ActivityController<DZ_SettingActivity> controller = Robolectric.buildActivity(DZ_SettingActivity.class).setup();
        // The default keyboard changes while the screen is open, as if the user had picked another
        // one in the system picker.
        Host.setDefaultKeyboard("com.example.other/.Ime");
        // The test expects the resume check to set the first-run flag again, start
        // DZ_StartUpActivity and finish.
        controller.pause().resume();
        assertTrue(session.getFirstRun());
        assertEquals(DZ_StartUpActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(controller.get().isFinishing());

        // Once the screen is gone its hand animation stops.
        controller.destroy();
        // After destroy, the hand's current background is kept and the clock is moved on 400 ms.
        // The same drawable afterwards shows that the animation no longer advances.
        View hand = controller.get().findViewById(R.id.btn_hand);
        Drawable frame = hand.getBackground();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertSame(frame, hand.getBackground());
    }
}
