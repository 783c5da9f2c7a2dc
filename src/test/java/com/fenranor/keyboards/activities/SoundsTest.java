/*
 * Robolectric tests of the sounds screen. Picking a cell must store the sound, play it, mark the
 * cell and open a sheet whose preview keyboard uses the stored theme. Preview keys must play the
 * stored sound only while sound is on, and going back must count towards the interstitial.
 * Playback is checked through the state that Robolectric's MediaPlayer and SoundPool shadows
 * record.
 */
package com.fenranor.keyboards.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenranor.keyboards.Host;
import com.fenranor.keyboards.R;
import com.fenranor.keyboards.android.LatinKeyboardView;
import com.fenranor.keyboards.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest {
    private SessionManager session;
    /**
     * Collects every MediaPlayer created during a test, in creation order, so players.get(0) is
     * the first one the screen made.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        session = new SessionManager(RuntimeEnvironment.getApplication());
        // Every data source reports a 100 ms duration and no preparation delay, so created players
        // can prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Picks the sound in the grid's cell and returns the preview keyboard of the sheet it opens. */
    private LatinKeyboardView pick(DZ_SoundsActivity activity, int cell) {
        GridView grid = activity.findViewById(R.id.color_palette);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        // Idling lets the click's posted work run, so the sheet is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        return sheet.findViewById(R.id.keyboard);
    }

    @Test
    public void aPickStoresAndPlaysTheSoundAndPreviewsTheKeyboardInTheStoredTheme() {
        // Stored before the activity starts, so the sheet is built with these colours.
        session.setBackgroundColor("#0d3b66");
        session.setBannerColor("#0a2f52");
        DZ_SoundsActivity activity = Robolectric.setupActivity(DZ_SoundsActivity.class);
        LatinKeyboardView keyboard = pick(activity, 2);

        // Cell 2 must store "tick", which ties the grid's order to the stored identifiers.
        assertEquals("tick", session.getSoundName());
        assertTrue(players.get(0).isPlaying());
        GridView grid = activity.findViewById(R.id.color_palette);
        // Index 2 of getCompoundDrawables is the right-hand drawable, where the check mark goes;
        // only the picked cell may have one.
        assertNotNull(((TextView) grid.getChildAt(2)).getCompoundDrawables()[2]);
        assertNull(((TextView) grid.getChildAt(0)).getCompoundDrawables()[2]);

        // Joining the labels, with null labels counted as empty, checks that the preview shows the
        // qwerty letters in order and no other labelled key.
        StringBuilder labels = new StringBuilder();
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            labels.append(key.label == null ? "" : key.label);
        }
        assertEquals("qwertyuiopasdfghjklzxcvbnm", labels.toString());
        View sheet = keyboard.getRootView();
        // A colour theme shows as ColorDrawable fills: the background colour on the image view,
        // and the banner colour on all three bars.
        assertEquals(Color.parseColor("#0d3b66"), ((ColorDrawable) sheet.findViewById(R.id.iv_background).getBackground()).getColor());
        for (int bar : new int[]{R.id.top_bar, R.id.rl_buttons, R.id.bottom_bar}) {
            assertEquals(Color.parseColor("#0a2f52"), ((ColorDrawable) sheet.findViewById(bar).getBackground()).getColor());
        }

        // Switches to the picture type with a drawable name; the next sheet is built from these
        // values, so its background must be that drawable resource.
        session.setBackgroundType("fancy_background");
        session.setBackgroundColor("theme_forest");
        keyboard = pick(activity, 0);
        assertEquals(R.drawable.theme_forest, shadowOf(keyboard.getRootView().findViewById(R.id.iv_background).getBackground()).getCreatedFromResId());

        // Each cell stores the sound that its label names.
        for (int cell = 0; cell < grid.getCount(); cell++) {
            // The label's first word, lower-cased, must be a prefix of the stored name, so no cell
            // can store a sound other than the one it shows.
            String label = ((TextView) grid.getChildAt(cell)).getText().toString();
            grid.performItemClick(grid.getChildAt(cell), cell, cell);
            assertTrue(label + " stores " + session.getSoundName(),
                    session.getSoundName().startsWith(label.split(" ")[0].toLowerCase()));
        }
    }

    @Test
    public void aTouchedPreviewKeyPlaysTheStoredSoundOnlyWhileSoundIsOn() {
        // The stored sound is water2 and sound starts off, so the first touch must stay silent.
        session.setSoundName("water2");
        DZ_SoundsActivity activity = Robolectric.setupActivity(DZ_SoundsActivity.class);
        LatinKeyboardView keyboard = pick(activity, 4);
        // Reads the view's private soundPool by reflection, then marks R.raw.water2 as loaded so
        // the shadow can record a play.
        SoundPool soundPool = ReflectionHelpers.getField(keyboard, "soundPool");
        shadowOf(soundPool).notifyResourceLoaded(R.raw.water2, true);
        Keyboard.Key key = keyboard.getKeyboard().getKeys().get(0);

        // A down event 5 px inside the first key's corner counts as a touch on that key.
        keyboard.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, key.x + 5, key.y + 5, 0));
        assertFalse(shadowOf(soundPool).wasResourcePlayed(R.raw.water2));
        // The setting is read at touch time, so turning it on without rebuilding the view is
        // enough for the next touch to play.
        session.setSound(true);
        keyboard.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, key.x + 5, key.y + 5, 0));
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.water2));
    }

    @Test
    public void backFinishesAtOnceOnOddCountsAndThroughTheInterstitialOnEvenOnes() {
        DZ_SoundsActivity activity = Robolectric.setupActivity(DZ_SoundsActivity.class);
        // With the counter at 0, back raises it to 1 and finishes at once.
        activity.onBackPressed();
        assertEquals(1, session.getAdDisplayCount());
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(DZ_SoundsActivity.class);
        // The second back, here through the arrow, makes the count 2. The activity then waits for
        // the interstitial, finishes only after it closes, and the count resets to 0.
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(2, session.getAdDisplayCount());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, session.getAdDisplayCount());

        // Starting at 1 and going offline before idling makes the interstitial load fail; the
        // screen still finishes and the count stays at 2.
        session.setAdDisplayCount(1);
        activity = Robolectric.setupActivity(DZ_SoundsActivity.class);
        activity.onBackPressed();
        Host.setNetwork(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(2, session.getAdDisplayCount());
    }
}
