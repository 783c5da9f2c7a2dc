package com.fenranor.keyboards.android;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard layout from res/xml, keeping the rows that carry no keyboardMode or the given one.
 */
public class LatinKeyboard extends Keyboard {

    /**
     * modeId is a resource id such as R.integer.keyboard_normal, compared with each row's
     * keyboardMode.
     */
    public LatinKeyboard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
    }
}
