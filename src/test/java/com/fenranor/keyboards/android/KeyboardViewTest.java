/*
 * Robolectric tests of LatinKeyboardView drawing and long-press, run on a view inflated from the
 * input layout with the qwerty keyboard. Key colours are written to SessionManager after the view
 * is built, so the tests rely on the view reading them when it draws. Drawing is checked by
 * sampling pixels of a rendered bitmap, labels by the text a shadow canvas records, and long-press
 * by recording listener calls. The static key lookup is shared with SoftKeyboardTest.
 */
package com.fenranor.keyboards.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;

import com.fenranor.keyboards.R;
import com.fenranor.keyboards.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardViewTest {
    private SessionManager session;
    private LatinKeyboardView view;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        session = new SessionManager(app);
        // Inflated with no parent; the layout's root must be a LatinKeyboardView or the cast
        // fails.
        view = (LatinKeyboardView) LayoutInflater.from(app).inflate(R.layout.input, null);
        view.setKeyboard(new LatinKeyboard(app, R.xml.qwerty, R.integer.keyboard_normal));
    }

    private Keyboard.Key key(int code) {
        return key(view, code);
    }

    /**
     * Static so SoftKeyboardTest can find keys in the service's view. It matches a key by its
     * first code only and fails the test, naming the code, when no key has it.
     */
    static Keyboard.Key key(KeyboardView view, int code) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /**
     * Sets every key's pressed flag, then calls onDraw straight into a 320 by 300 bitmap. Sampled
     * keys must lie inside it, since getPixel throws outside the bitmap.
     */
    private Bitmap draw(boolean pressed) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            key.pressed = pressed;
        }
        Bitmap bitmap = Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888);
        view.onDraw(new Canvas(bitmap));
        return bitmap;
    }

    /** The key's background near its left edge, clear of its label, icon and hint. */
    private void assertKeyColour(Bitmap bitmap, int code, String colour) {
        Keyboard.Key key = key(code);
        // For a key at x 0, y 0, 32 wide and 60 high, the sample is pixel (4, 20).
        int pixel = bitmap.getPixel(key.x + key.width / 8, key.y + key.height / 3);
        int expected = Color.parseColor(colour);
        // Red, green and blue may each differ by up to 3 and alpha is not compared, so #112233
        // accepts red from 0x0e to 0x14.
        assertTrue(code + " is #" + Integer.toHexString(pixel) + ", not " + colour,
                Math.abs(Color.red(pixel) - Color.red(expected)) < 4 && Math.abs(Color.green(pixel) - Color.green(expected)) < 4
                        && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 4);
    }

    /**
     * Native graphics mode makes Robolectric rasterise into the bitmap, which pixel sampling
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachKeyTypeIsDrawnInItsStoredColoursPressedAndNot() {
        session.setNormalKeyBgColor("#112233");
        session.setNormalKeyPressedBgColor("#445566");
        session.setModifierKeyBgColor("#aa0000");
        session.setModifierKeyPressedBgColor("#550000");
        session.setStickyKeyBgColor("#00aa00");
        session.setStickyKeyPressedBgColor("#005500");
        session.setSpaceKeyBgColor("#0000aa");
        session.setSpaceKeyPressedBgColor("#000055");
        // One key per type: q is normal, delete a modifier, shift sticky, and space the space key.
        // colours[i] holds that key's unpressed and pressed colour.
        int[] codes = {'q', Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_SHIFT, ' '};
        String[][] colours = {{"#112233", "#445566"}, {"#aa0000", "#550000"}, {"#00aa00", "#005500"}, {"#0000aa", "#000055"}};
        // Pass 0 draws the keys unpressed and pass 1 pressed, and the pass number picks the column
        // in colours.
        for (int pressed = 0; pressed < 2; pressed++) {
            Bitmap bitmap = draw(pressed == 1);
            for (int i = 0; i < codes.length; i++) {
                assertKeyColour(bitmap, codes[i], colours[i][pressed]);
            }
        }

        // A picture theme's keys keep their drawables' own colours.
        session.setBackgroundType("fancy_background");
        // With the picture type set, the colours stored above no longer apply: every sampled key
        // shows #36373a unpressed and #9e9e9e pressed.
        for (int pressed = 0; pressed < 2; pressed++) {
            Bitmap bitmap = draw(pressed == 1);
            for (int code : codes) {
                assertKeyColour(bitmap, code, pressed == 1 ? "#9e9e9e" : "#36373a");
            }
        }
    }

    @Test
    public void labelsAreUpperCaseWhileShiftedWithTheLongPressHintInTheCorner() {
        // Without native graphics mode, the shadow canvas keeps each drawn text as an event that
        // can be read back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 300, Bitmap.Config.ARGB_8888));
        view.setShifted(true);
        view.onDraw(canvas);
        ShadowCanvas shadow = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        // Q and M are shifted labels; 1 and / are the long-press hints of q and m, the same
        // characters long-press sends in the next test.
        assertTrue(texts.containsAll(List.of("Q", "1", "M", "/")));
        assertFalse(texts.contains("q"));
    }

    @Test
    public void longPressSendsDigitsAndSymbolsAndTheDoneKeyAsOptions() {
        List<String> sent = new ArrayList<>();
        // A dynamic proxy implements the listener and logs every call as its method name and first
        // argument. The exact list equality below therefore also proves that no other callback,
        // such as onPress, fired.
        view.setOnKeyboardActionListener((KeyboardView.OnKeyboardActionListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{KeyboardView.OnKeyboardActionListener.class},
                (proxy, method, args) -> sent.add(method.getName() + " " + args[0]) ? null : null));
        // Long-press of q, p, a and m sends 1, 0, @ and /, and long-press of the done key sends
        // the options code.
        for (int code : new int[]{'q', 'p', 'a', 'm', Keyboard.KEYCODE_CANCEL}) {
            assertTrue(view.onLongPress(key(code)));
        }
        // Shift has no long-press action: it returns false and sends nothing, as the exact list
        // shows.
        assertFalse(view.onLongPress(key(Keyboard.KEYCODE_SHIFT)));
        assertEquals(List.of("onKey " + (int) '1', "onKey " + (int) '0', "onKey " + (int) '@', "onKey " + (int) '/',
                "onKey " + LatinKeyboardView.KEYCODE_OPTIONS), sent);
    }
}
