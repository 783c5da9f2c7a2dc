/*
 * Robolectric tests that open the themes activity, click one cell of a theme grid, and read back
 * through SessionManager every value the pick should store. Each value is compared with the
 * string-array item at the clicked cell's index. The same check covers the colour grid and, after
 * a tab switch, the picture grid. The second test shows that these two grids replace each other in
 * the layout.
 */
package com.fenranor.keyboards.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.fenranor.keyboards.R;
import com.fenranor.keyboards.utils.SessionManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    /** Picks the theme in the grid's cell, then checks that every value of the theme is stored and its cell marked. */
    private void pickAndCheck(DZ_ThemesActivity activity, int gridId, String backgrounds, String banners,
                              String keyArrays, String[] fields, int cell, String type, int opacity) throws Exception {
        // getChildAt(cell) must return a laid-out child, so the cell has to be among those the
        // grid has on screen.
        GridView grid = activity.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        // Runs any work the click posted to the main looper before anything is read back.
        shadowOf(Looper.getMainLooper()).idle();

        // Built after the click, so it reads what the pick stored.
        SessionManager session = new SessionManager(activity);
        assertEquals(arrayItem(activity, backgrounds, cell), session.getBackgroundColor());
        assertEquals(arrayItem(activity, banners, cell), session.getBannerColor());
        for (String key : new String[]{"Normal", "Modifier", "Sticky", "Space"}) {
            for (int i = 0; i < fields.length; i++) {
                // Builds the getter name, turning TextPressed into PressedText. With key Normal,
                // field TextPressedColor gives getNormalKeyPressedTextColor, and field Bg gives
                // getNormalKeyBg.
                String getter = "get" + key + "Key" + fields[i].replace("TextPressed", "PressedText");
                // The array name joins prefix, key type and field; in the colour test, key + Space
                // + Bg gives keySpaceBg.
                String array = keyArrays + key + fields[i];
                // The array name is the failure message, so a mismatch says which array's value is
                // wrong.
                assertEquals(array, arrayItem(activity, array, cell), SessionManager.class.getMethod(getter).invoke(session));
            }
        }
        assertEquals(type, session.getBackgroundType());
        assertEquals(opacity, session.getBackgroundOpecity());
        // Index 2 of the compound drawables is the right-hand one, which marks the picked cell.
        assertNotNull(((TextView) grid.getChildAt(cell)).getCompoundDrawables()[2]);
        // Some other cell must be unmarked: cell 0, or cell 1 when cell 0 was picked.
        assertNull(((TextView) grid.getChildAt(cell == 0 ? 1 : 0)).getCompoundDrawables()[2]);
    }

    private String arrayItem(DZ_ThemesActivity activity, String name, int index) {
        Resources res = activity.getResources();
        // Looks the array up by name at run time. An unknown name gives id 0, which getStringArray
        // rejects with Resources.NotFoundException, and an index past the array's end throws.
        return res.getStringArray(res.getIdentifier(name, "array", activity.getPackageName()))[index];
    }

    @Test
    public void choosingAColourThemeStoresAllOfItsValuesAndMarksItsCell() throws Exception {
        DZ_ThemesActivity activity = Robolectric.setupActivity(DZ_ThemesActivity.class);
        // Colour arrays spell the pressed text field TextPressedColor, which the helper maps to
        // the PressedText getter; cell 1 should store type color_background with opacity 200.
        pickAndCheck(activity, R.id.gv_colors, "colorThemeBackground", "colorBannerBackground", "key",
                new String[]{"Bg", "PressedBg", "BgColor", "PressedBgColor", "TextColor", "TextPressedColor"},
                1, "color_background", 200);
    }

    @Test
    public void theTabsSwitchToThePictureThemesWhosePickStoresAllOfItsValues() throws Exception {
        DZ_ThemesActivity activity = Robolectric.setupActivity(DZ_ThemesActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting tab 1 takes the colour grid out of the view hierarchy.
        assertNull(activity.findViewById(R.id.gv_colors));
        pickAndCheck(activity, R.id.theme_palette, "image_theme_background", "image_theme_banner_background",
                "image_theme_key",
                new String[]{"Bg", "PressedBg", "BgColor", "PressedBgColor", "TextColor", "PressedTextColor"},
                1, "fancy_background", 250);

        // Going back to tab 0 swaps the grids again.
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(R.id.theme_palette));
        assertNotNull(activity.findViewById(R.id.gv_colors));
    }
}
