/*
 * Persists the keyboard's user settings in one private SharedPreferences file, each setting as a
 * getter/setter pair bound to a fixed string key. When a key has never been written, getters
 * return a hard-coded default without storing it. Most setters write through one Editor created in
 * the constructor and call apply(), so the new value is readable at once while the disk write
 * happens in the background. saveArray and setRequestCompleted open their own editors, and only
 * saveArray uses commit() to report success. A few values are also kept in instance fields beside
 * the stored copy.
 */
package com.fenranor.keyboards.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class SessionManager {
    /**
     * All SessionManager instances in the app open this same file, so a value set through one
     * instance is seen by the getters of any other.
     */
    private static final String PREFS_NAME = "keyboard_prefs";
    private SharedPreferences mPrefs;
    /**
     * Created once and shared by the setters; each setter puts one value and applies it straight
     * away, so no change waits in this editor between calls.
     */
    private SharedPreferences.Editor editor;
    /**
     * These stored key names are instance fields, unlike the static constants below; changing
     * either string leaves values saved under the old name unreachable.
     */
    private String keyboardKey = "KEYBOARD";
    private String selected_keyboardKey = "SELECTED_KEYBOARD";

    /**
     * Both the preferences handle and the shared editor are fixed here, so every later call works
     * against the app-private file named by PREFS_NAME.
     */
    public SessionManager(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = mPrefs.edit();
    }

    /**
     * Each key string is the name the value is stored under on disk; renaming one makes existing
     * installs fall back to the getter's default.
     */
    private static final String AUTO_CAPITALIZE_KEY = "auto_capitalize";

    public Boolean isAutoCapitalize() {
        // The default is returned, not written, so the setting stays absent from the file until
        // setAutoCapitalize is called.
        return mPrefs.getBoolean(AUTO_CAPITALIZE_KEY, true); // Default value is true
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException before
     * anything is stored.
     */
    public void setAutoCapitalize(Boolean isAutoCapitalize) {
        editor.putBoolean(AUTO_CAPITALIZE_KEY, isAutoCapitalize);
        // apply() updates the in-memory value at once and writes to disk asynchronously, giving no
        // success result, unlike the commit() in saveArray.
        editor.apply();
    }

    private static final String SUGGESTION_KEY = "suggestion";

    public Boolean isSuggestionEnabled() {
        return mPrefs.getBoolean(SUGGESTION_KEY, true); // Default value is true
    }

    public void setSuggestion(Boolean isSuggestionEnabled) {
        editor.putBoolean(SUGGESTION_KEY, isSuggestionEnabled);
        editor.apply();
    }

    private static final String SPEECH_TO_TEXT_KEY = "speech_to_text";

    public Boolean isSpeechToText() {
        return mPrefs.getBoolean(SPEECH_TO_TEXT_KEY, false); // Default value is false
    }

    public void setSpeechToText(Boolean isSpeechToTextEnabled) {
        editor.putBoolean(SPEECH_TO_TEXT_KEY, isSpeechToTextEnabled);
        editor.apply();
    }

    private static final String SOUND_KEY = "sound";

    public Boolean getSound() {
        return mPrefs.getBoolean(SOUND_KEY, false); // Default value is false
    }

    public void setSound(Boolean isSoundEnabled) {
        editor.putBoolean(SOUND_KEY, isSoundEnabled);
        editor.apply();
    }

    private static final String SOUND_NAME_KEY = "sound_name";

    public String getSoundName() {
        // Any string is accepted and stored; this class does not check that the name matches an
        // available sound.
        return mPrefs.getString(SOUND_NAME_KEY, "default_sound"); // Default value is "default_sound"
    }

    public void setSoundName(String soundName) {
        editor.putString(SOUND_NAME_KEY, soundName);
        editor.apply();
    }

    private static final String TRANSLITERATION_KEY = "transliteration";

    public Boolean getTransliteration() {
        return mPrefs.getBoolean(TRANSLITERATION_KEY, false); // Default value is false
    }

    public void setTransliteration(Boolean isTransliteration) {
        editor.putBoolean(TRANSLITERATION_KEY, isTransliteration);
        editor.apply();
    }

    private static final String VIBRATION_KEY = "vibration";

    public Boolean getVibration() {
        return mPrefs.getBoolean(VIBRATION_KEY, false); // Default value is false
    }

    public void setVibration(Boolean isVibration) {
        editor.putBoolean(VIBRATION_KEY, isVibration);
        editor.apply();
    }

    private static final String POPUP_KEY = "popup";

    public Boolean getPopup() {
        return mPrefs.getBoolean(POPUP_KEY, false); // Default value is false
    }

    public void setPopup(Boolean isPopup) {
        editor.putBoolean(POPUP_KEY, isPopup);
        editor.apply();
    }

    private static final String FONT_KEY = "key_font";

    public String getFont() {
        // The value is kept as a path string; until setFont is called, callers receive
        // fonts/default.ttf.
        return mPrefs.getString(FONT_KEY, "fonts/default.ttf"); // Default font path
    }

    public void setFont(String font) {
        editor.putString(FONT_KEY, font);
        editor.apply();
    }

    private static final String BACKGROUND_TYPE = "background_type";

    /**
     * Background type and background color are stored under separate keys, so setting one never
     * changes the other.
     */
    public String getBackgroundType() {
        return mPrefs.getString(BACKGROUND_TYPE, "color_background"); // Default type
    }

    public void setBackgroundType(String backgroundType) {
        editor.putString(BACKGROUND_TYPE, backgroundType);
        editor.apply();
    }

    private static final String KEYBOARD_BACKGROUND = "keyboard_background";

    public String getBackgroundColor() {
        // Colors are kept as the raw strings given to the setters, with no format check here.
        return mPrefs.getString(KEYBOARD_BACKGROUND, "#2a2b2d"); // Default color
    }

    public void setBackgroundColor(String backgroundColor) {
        editor.putString(KEYBOARD_BACKGROUND, backgroundColor);
        editor.apply();
    }

    private static final String KEYBOARD_BANNER = "keyboard_banner";

    public String getBannerColor() {
        return mPrefs.getString(KEYBOARD_BANNER, "#00FFFFFF"); // Default color
    }

    public void setBannerColor(String backgroundColor) {
        editor.putString(KEYBOARD_BANNER, backgroundColor);
        editor.apply();
    }

    /**
     * Normal, modifier, sticky and space keys each have six independent settings: text color and
     * pressed text color, background drawable name and pressed one, and background color and
     * pressed one.
     */
    private static final String NORMAL_KEY_TEXT_COLOR = "normal_key_text_color";

    public String getNormalKeyTextColor() {
        return mPrefs.getString(NORMAL_KEY_TEXT_COLOR, "#f0f0f0"); // Default color
    }

    public void setNormalKeyTextColor(String color) {
        editor.putString(NORMAL_KEY_TEXT_COLOR, color);
        editor.apply();
    }

    private static final String NORMAL_KEY_PRESSED_TEXT_COLOR = "normal_key_pressed_text_color";

    public String getNormalKeyPressedTextColor() {
        // The pressed text color defaults to the same string as the unpressed one, so the two look
        // alike until one of them is set.
        return mPrefs.getString(NORMAL_KEY_PRESSED_TEXT_COLOR, "#f0f0f0"); // Default color
    }

    public void setNormalKeyPressedTextColor(String color) {
        editor.putString(NORMAL_KEY_PRESSED_TEXT_COLOR, color);
        editor.apply();
    }

    private static final String NORMAL_KEY_BACKGROUND_COLOR = "normal_key_background_color";

    public String getNormalKeyBgColor() {
        return mPrefs.getString(NORMAL_KEY_BACKGROUND_COLOR, "#36373a"); // Default color
    }

    public void setNormalKeyBgColor(String color) {
        editor.putString(NORMAL_KEY_BACKGROUND_COLOR, color);
        editor.apply();
    }

    private static final String NORMAL_KEY_PRESSED_BACKGROUND_COLOR = "normal_key_pressed_background_color";

    public String getNormalKeyPressedBgColor() {
        return mPrefs.getString(NORMAL_KEY_PRESSED_BACKGROUND_COLOR, "#36373a"); // Default color
    }

    public void setNormalKeyPressedBgColor(String color) {
        editor.putString(NORMAL_KEY_PRESSED_BACKGROUND_COLOR, color);
        editor.apply();
    }

    private static final String NORMAL_KEY_BACKGROUND = "normal_key_background";

    /**
     * Background values here are drawable names rather than colors; resolving a name to an actual
     * drawable is left to the caller.
     */
    public String getNormalKeyBg() {
        return mPrefs.getString(NORMAL_KEY_BACKGROUND, "clr_normal_unpressed1"); // Default background drawable name
    }

    public void setNormalKeyBg(String background) {
        editor.putString(NORMAL_KEY_BACKGROUND, background);
        editor.apply();
    }

    private static final String NORMAL_KEY_PRESSED_BACKGROUND = "normal_key_pressed_background";

    public String getNormalKeyPressedBg() {
        return mPrefs.getString(NORMAL_KEY_PRESSED_BACKGROUND, "button_pressed"); // Default background drawable name
    }

    public void setNormalKeyPressedBg(String background) {
        editor.putString(NORMAL_KEY_PRESSED_BACKGROUND, background);
        editor.apply();
    }

    private static final String MODIFIER_KEY_TEXT_COLOR = "modifier_key_text_color";

    public String getModifierKeyTextColor() {
        return mPrefs.getString(MODIFIER_KEY_TEXT_COLOR, "#f0f0f0"); // Default color
    }

    public void setModifierKeyTextColor(String color) {
        editor.putString(MODIFIER_KEY_TEXT_COLOR, color);
        editor.apply();
    }

    private static final String MODIFIER_KEY_PRESSED_TEXT_COLOR = "modifier_key_pressed_text_color";

    public String getModifierKeyPressedTextColor() {
        return mPrefs.getString(MODIFIER_KEY_PRESSED_TEXT_COLOR, "#f0f0f0"); // Default color
    }

    public void setModifierKeyPressedTextColor(String color) {
        editor.putString(MODIFIER_KEY_PRESSED_TEXT_COLOR, color);
        editor.apply();
    }

    private static final String MODIFIER_KEY_BACKGROUND = "modifier_key_background";

    public String getModifierKeyBg() {
        // Modifier key defaults match the normal key defaults for all six settings, so both groups
        // look the same until one is changed.
        return mPrefs.getString(MODIFIER_KEY_BACKGROUND, "clr_normal_unpressed1"); // Default background drawable name
    }

    public void setModifierKeyBg(String background) {
        editor.putString(MODIFIER_KEY_BACKGROUND, background);
        editor.apply();
    }

    private static final String MODIFIER_KEY_PRESSED_BACKGROUND = "modifier_key_pressed_background";

    public String getModifierKeyPressedBg() {
        return mPrefs.getString(MODIFIER_KEY_PRESSED_BACKGROUND, "button_pressed"); // Default background drawable name
    }

    public void setModifierKeyPressedBg(String background) {
        editor.putString(MODIFIER_KEY_PRESSED_BACKGROUND, background);
        editor.apply();
    }

    private static final String MODIFIER_KEY_BACKGROUND_COLOR = "modifier_key_background_color";

    public String getModifierKeyBgColor() {
        return mPrefs.getString(MODIFIER_KEY_BACKGROUND_COLOR, "#36373a"); // Default color
    }

    public void setModifierKeyBgColor(String color) {
        editor.putString(MODIFIER_KEY_BACKGROUND_COLOR, color);
        editor.apply();
    }

    private static final String MODIFIER_KEY_PRESSED_BACKGROUND_COLOR = "modifier_key_pressed_background_color";

    public String getModifierKeyPressedBgColor() {
        return mPrefs.getString(MODIFIER_KEY_PRESSED_BACKGROUND_COLOR, "#36373a"); // Default color
    }

    public void setModifierKeyPressedBgColor(String color) {
        editor.putString(MODIFIER_KEY_PRESSED_BACKGROUND_COLOR, color);
        editor.apply();
    }

    private static final String STICKY_KEY_TEXT_COLOR = "sticky_key_text_color";

    public String getStickyKeyTextColor() {
        return mPrefs.getString(STICKY_KEY_TEXT_COLOR, "#f0f0f0"); // Default color
    }

    public void setStickyKeyTextColor(String color) {
        editor.putString(STICKY_KEY_TEXT_COLOR, color);
        editor.apply();
    }

    private static final String STICKY_KEY_PRESSED_TEXT_COLOR = "sticky_key_pressed_text_color";

    public String getStickyKeyPressedTextColor() {
        return mPrefs.getString(STICKY_KEY_PRESSED_TEXT_COLOR, "#f0f0f0"); // Default color
    }

    public void setStickyKeyPressedTextColor(String color) {
        editor.putString(STICKY_KEY_PRESSED_TEXT_COLOR, color);
        editor.apply();
    }

    private static final String STICKY_KEY_BACKGROUND = "sticky_key_background";

    public String getStickyKeyBg() {
        return mPrefs.getString(STICKY_KEY_BACKGROUND, "clr_normal_unpressed1"); // Default background drawable name
    }

    public void setStickyKeyBg(String background) {
        editor.putString(STICKY_KEY_BACKGROUND, background);
        editor.apply();
    }

    private static final String STICKY_KEY_PRESSED_BACKGROUND = "sticky_key_pressed_background";

    public String getStickyKeyPressedBg() {
        return mPrefs.getString(STICKY_KEY_PRESSED_BACKGROUND, "button_pressed"); // Default background drawable name
    }

    public void setStickyKeyPressedBg(String background) {
        editor.putString(STICKY_KEY_PRESSED_BACKGROUND, background);
        editor.apply();
    }

    private static final String STICKY_KEY_BACKGROUND_COLOR = "sticky_key_background_color";

    /**
     * Sticky and space key background colors default to a different value from normal and modifier
     * keys, while their text colors and drawable names share the normal defaults.
     */
    public String getStickyKeyBgColor() {
        return mPrefs.getString(STICKY_KEY_BACKGROUND_COLOR, "#7cb970"); // Default color
    }

    public void setStickyKeyBgColor(String color) {
        editor.putString(STICKY_KEY_BACKGROUND_COLOR, color);
        editor.apply();
    }

    private static final String STICKY_KEY_PRESSED_BACKGROUND_COLOR = "sticky_key_pressed_background_color";

    public String getStickyKeyPressedBgColor() {
        return mPrefs.getString(STICKY_KEY_PRESSED_BACKGROUND_COLOR, "#7cb970"); // Default color
    }

    public void setStickyKeyPressedBgColor(String color) {
        editor.putString(STICKY_KEY_PRESSED_BACKGROUND_COLOR, color);
        editor.apply();
    }

    private static final String SPACE_KEY_TEXT_COLOR = "space_key_text_color";

    public String getSpaceKeyTextColor() {
        return mPrefs.getString(SPACE_KEY_TEXT_COLOR, "#f0f0f0"); // Default color
    }

    public void setSpaceKeyTextColor(String color) {
        editor.putString(SPACE_KEY_TEXT_COLOR, color);
        editor.apply();
    }

    private static final String SPACE_KEY_PRESSED_TEXT_COLOR = "space_key_pressed_text_color";

    public String getSpaceKeyPressedTextColor() {
        return mPrefs.getString(SPACE_KEY_PRESSED_TEXT_COLOR, "#f0f0f0"); // Default color
    }

    public void setSpaceKeyPressedTextColor(String color) {
        editor.putString(SPACE_KEY_PRESSED_TEXT_COLOR, color);
        editor.apply();
    }

    private static final String SPACE_KEY_BACKGROUND = "space_key_background";

    public String getSpaceKeyBg() {
        return mPrefs.getString(SPACE_KEY_BACKGROUND, "clr_normal_unpressed1"); // Default background drawable name
    }

    public void setSpaceKeyBg(String background) {
        editor.putString(SPACE_KEY_BACKGROUND, background);
        editor.apply();
    }

    private static final String SPACE_KEY_PRESSED_BACKGROUND = "space_key_pressed_background";

    public String getSpaceKeyPressedBg() {
        return mPrefs.getString(SPACE_KEY_PRESSED_BACKGROUND, "button_pressed"); // Default background drawable name
    }

    public void setSpaceKeyPressedBg(String background) {
        editor.putString(SPACE_KEY_PRESSED_BACKGROUND, background);
        editor.apply();
    }

    private static final String SPACE_KEY_BACKGROUND_COLOR = "space_key_background_color";

    public String getSpaceKeyBgColor() {
        return mPrefs.getString(SPACE_KEY_BACKGROUND_COLOR, "#7cb970"); // Default color
    }

    public void setSpaceKeyBgColor(String color) {
        editor.putString(SPACE_KEY_BACKGROUND_COLOR, color);
        editor.apply();
    }

    private static final String SPACE_KEY_PRESSED_BACKGROUND_COLOR = "space_key_pressed_background_color";

    public String getSpaceKeyPressedBgColor() {
        return mPrefs.getString(SPACE_KEY_PRESSED_BACKGROUND_COLOR, "#7cb970"); // Default color
    }

    public void setSpaceKeyPressedBgColor(String color) {
        editor.putString(SPACE_KEY_PRESSED_BACKGROUND_COLOR, color);
        editor.apply();
    }

    private static final String BACKGROUND_OPECITY = "background_opecity";

    /**
     * Opacity is stored as whatever int is passed, with no range check; the background defaults to
     * 90 and the foreground to 250.
     */
    public int getBackgroundOpecity() {
        return mPrefs.getInt(BACKGROUND_OPECITY, 90); // Default opacity
    }

    public void setBackgroundOpecity(int opacity) {
        editor.putInt(BACKGROUND_OPECITY, opacity);
        editor.apply();
    }

    private static final String FORGROUND_OPECITY = "forground_opecity";

    public int getForgroundOpecity() {
        return mPrefs.getInt(FORGROUND_OPECITY, 250); // Default opacity
    }

    public void setForgroundOpecity(int opacity) {
        editor.putInt(FORGROUND_OPECITY, opacity);
        editor.apply();
    }

    private static final String TRANSLITERATION_ON_COLOR = "transliteration_on_color";

    /**
     * Despite the method names, this pair reads and writes the transliteration_on_color and
     * transliteration_off_color keys.
     */
    public String getBtnOnForegroundColor() {
        return mPrefs.getString(TRANSLITERATION_ON_COLOR, "#09eeb6"); // Default color
    }

    public void setBtnOnForegroundColor(String color) {
        editor.putString(TRANSLITERATION_ON_COLOR, color);
        editor.apply();
    }

    private static final String TRANSLITERATION_OFF_COLOR = "transliteration_off_color";

    public String getBtnOffForegroundColor() {
        return mPrefs.getString(TRANSLITERATION_OFF_COLOR, "#F94541"); // Default color
    }

    public void setBtnOffForegroundColor(String color) {
        editor.putString(TRANSLITERATION_OFF_COLOR, color);
        editor.apply();
    }

    private static final String OPEN_COUNT = "open_count";

    /**
     * Only the stored count is kept; incrementing is the caller's job, e.g. getOpenCount()
     * returning 3 followed by setOpenCount(4), and because read and write are separate calls the
     * increment is not atomic.
     */
    public int getOpenCount() {
        return mPrefs.getInt(OPEN_COUNT, 0); // Default value is 0
    }

    public void setOpenCount(int count) {
        editor.putInt(OPEN_COUNT, count);
        editor.apply();
    }

    private static final String ENABLE_KEY = "enable";

    /**
     * The first-run flag lives under the key enable and reads as true until setFirstRun stores
     * false.
     */
    public Boolean getFirstRun() {
        return mPrefs.getBoolean(ENABLE_KEY, true); // Default value is true
    }

    public void setFirstRun(Boolean firtRun) {
        editor.putBoolean(ENABLE_KEY, firtRun);
        editor.apply();
    }


    /**
     * keyboard holds the last value passed to setKeyboard on this instance only; getKeyboard reads
     * the stored preference instead, so the two can differ in a fresh instance.
     */
    private Boolean keyboard;
    private Boolean removeAds;

    public Boolean getKeyboard() {
        return mPrefs.getBoolean(keyboardKey, false); // Default value is false
    }

    public void setKeyboard(Boolean keyboard) {
        this.keyboard = keyboard;
        editor.putBoolean(keyboardKey, keyboard);
        editor.apply();
    }

    /**
     * Stores a list as a count under arrayName_size plus one entry per index; e.g. ["a","b"] named
     * words writes words_size=2, words_0=a, words_1=b. An empty list writes only the size 0.
     * Saving a shorter list later leaves the old higher-index keys in place, so a reader must stop
     * at the stored size.
     */
    public boolean saveArray(ArrayList<String> array, String arrayName) {
        // A local editor shadows the shared field, so all entries of this list go out together in
        // one batch.
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(arrayName + "_size", array.size());
        for (int i = 0; i < array.size(); i++) {
            editor.putString(arrayName + "_" + i, array.get(i));
        }
        // commit() writes synchronously and returns false if the write failed, and that result is
        // passed back to the caller.
        return editor.commit();
    }

    /**
     * Starts false for every new instance whatever is stored, since nothing here reads
     * IS_REQUEST_COMPLETED back; it only reflects setRequestCompleted calls made on this object.
     */
    public boolean isRequestCompleted = false;

    public void setRequestCompleted(boolean isRequestCompleted) {
        SharedPreferences.Editor editor = mPrefs.edit();
        this.isRequestCompleted = isRequestCompleted;
        editor.putBoolean("IS_REQUEST_COMPLETED", isRequestCompleted);
        editor.apply();
    }

    private String selected_keyboard;

    public String getSelectedKeyboard() {
        // Reads the stored choice, defaulting to DZONGKHA when none is saved, and caches the
        // result in selected_keyboard before returning it.
        return selected_keyboard = mPrefs.getString(selected_keyboardKey, "DZONGKHA");
    }

    public void setSelectedKeyboard(String selected_keyboard) {
        // Only the preference is written; the selected_keyboard field is refreshed on the next
        // getSelectedKeyboard call.
        editor.putString(selected_keyboardKey, selected_keyboard);
        editor.apply();
    }

    private static final String AD_DISPLAY_COUNT_KEY = "ad_display_count";
    /**
     * Like the open count, this counter is only stored; any increment or reset is done by the
     * caller through setAdDisplayCount.
     */
    public int getAdDisplayCount() {
        return mPrefs.getInt(AD_DISPLAY_COUNT_KEY, 0); // Default value is 0
    }

    public void setAdDisplayCount(int count) {
        editor.putInt(AD_DISPLAY_COUNT_KEY, count);
        editor.apply();
    }


}
