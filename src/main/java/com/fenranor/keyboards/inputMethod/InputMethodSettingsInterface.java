/*
 * Declares setters for a settings screen's category title and subtype-enabler title and icon, each
 * overloaded to take either a resource id or a direct value.
 */
package com.fenranor.keyboards.inputMethod;

import android.graphics.drawable.Drawable;

public interface InputMethodSettingsInterface {
    public void setInputMethodSettingsCategoryTitle(final int resId);
    public void setInputMethodSettingsCategoryTitle(final CharSequence title);
    public void setSubtypeEnablerTitle(final int resId);
    public void setSubtypeEnablerTitle(final CharSequence title);
    public void setSubtypeEnablerIcon(final int resId);
    public void setSubtypeEnablerIcon(final Drawable drawable);
}
