/*
 * Two public static LatinKeyboard slots that any code can read or replace.
 */
package com.fenranor.keyboards.utils;

import com.fenranor.keyboards.android.LatinKeyboard;

public class KeyboardState {
    public static LatinKeyboard keyboard;
    public static LatinKeyboard phoneKeyboard;
}
