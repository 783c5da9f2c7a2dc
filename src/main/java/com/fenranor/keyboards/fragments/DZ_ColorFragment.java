/*
 * Shows a grid of preset keyboard color themes and, when one is tapped, writes that theme's full
 * set of colors and backgrounds into the session store. When the view is created, each
 * string-array resource is read into its own list, and the lists are parallel: the same index in
 * every list belongs to the same theme. Only the background and sample lists go to the adapter
 * that draws the grid. The other lists are read only when an item is clicked, using the clicked
 * position as the shared index. Nothing is stored until a click happens.
 */
package com.fenranor.keyboards.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.fenranor.keyboards.R;
import com.fenranor.keyboards.adapter.ColorThemeAdapter;
import com.fenranor.keyboards.utils.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * All list fields stay null until onCreateView runs, and the click listener reads them later, so
 * they must be filled before the listener is attached.
 */
public class DZ_ColorFragment extends Fragment {

    /**
     * Holds the inflated layout that onCreateView returns, so the grid can be looked up inside it.
     */
    View view;

    //Default color values
    private ArrayList<String> colorThemeBackground;
    /**
     * Not passed to the adapter, so it is not drawn in the grid; it is only stored as the banner
     * color when a theme is picked.
     */
    private ArrayList<String> colorBannerBackground;
    private ArrayList<String> colorThemeSamples;

    /**
     * Each key kind (normal, modifier, sticky, space) has six lists: background, pressed
     * background, background color, pressed background color, text color and pressed text color,
     * kept as the raw strings from resources.
     */
    private ArrayList<String> keyNormalBg;
    private ArrayList<String> keyNormalPressedBg;
    private ArrayList<String> keyNormalBgColor;
    private ArrayList<String> keyNormalPressedBgColor;
    private ArrayList<String> keyNormalTextColor;
    private ArrayList<String> keyNormalTextPressedColor;

    private ArrayList<String> keyModifierBg;
    private ArrayList<String> keyModifierPressedBg;
    private ArrayList<String> keyModifierBgColor;
    private ArrayList<String> keyModifierPressedBgColor;
    private ArrayList<String> keyModifierTextColor;
    private ArrayList<String> keyModifierTextPressedColor;

    private ArrayList<String> keyStickyBg;
    private ArrayList<String> keyStickyPressedBg;
    private ArrayList<String> keyStickyBgColor;
    private ArrayList<String> keyStickyPressedBgColor;
    private ArrayList<String> keyStickyTextColor;
    private ArrayList<String> keyStickyTextPressedColor;

    private ArrayList<String> keySpaceBg;
    private ArrayList<String> keySpacePressedBg;
    private ArrayList<String> keySpaceBgColor;
    private ArrayList<String> keySpacePressedBgColor;
    private ArrayList<String> keySpaceTextColor;
    private ArrayList<String> keySpaceTextPressedColor;



    /**
     * Grid whose item positions index every parallel list above.
     */
    private GridView gv_colors;
    /**
     * Receives every value of the chosen theme; it is created in onCreateView with
     * requireContext(), which throws if the fragment is not attached.
     */
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_color_themes, container, false);
        sessionManager = new SessionManager(requireContext());

        //Keyboard default values
        colorThemeBackground   = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.colorThemeBackground)));
        colorThemeSamples      = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.colorThemeSamples)));
        colorBannerBackground  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.colorBannerBackground)));

        // Every array must have an entry at each position the grid can report; for example,
        // tapping the fourth cell gives position 3, so item 3 of each list is stored, and a list
        // shorter than that would throw IndexOutOfBoundsException from get.
        keyNormalBg  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyNormalBg)));
        keyNormalPressedBg  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyNormalPressedBg)));
        keyNormalBgColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyNormalBgColor)));
        keyNormalPressedBgColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyNormalPressedBgColor)));
        keyNormalTextColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyNormalTextColor)));
        keyNormalTextPressedColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyNormalTextPressedColor)));

        keyModifierBg  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyModifierBg)));
        keyModifierPressedBg  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyModifierPressedBg)));
        keyModifierBgColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyModifierBgColor)));
        keyModifierPressedBgColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyModifierPressedBgColor)));
        keyModifierTextColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyModifierTextColor)));
        keyModifierTextPressedColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyModifierTextPressedColor)));

        keyStickyBg  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyStickyBg)));
        keyStickyPressedBg  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyStickyPressedBg)));
        keyStickyBgColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyStickyBgColor)));
        keyStickyPressedBgColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyStickyPressedBgColor)));
        keyStickyTextColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyStickyTextColor)));
        keyStickyTextPressedColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keyStickyTextPressedColor)));

        keySpaceBg  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keySpaceBg)));
        keySpacePressedBg  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keySpacePressedBg)));
        keySpaceBgColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keySpaceBgColor)));
        keySpacePressedBgColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keySpacePressedBgColor)));
        keySpaceTextColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keySpaceTextColor)));
        keySpaceTextPressedColor  = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.keySpaceTextPressedColor)));

        gv_colors = view.findViewById(R.id.gv_colors);
        // The adapter gets only the background and sample lists, so the grid draws from those two
        // alone.
        ColorThemeAdapter adapter = new ColorThemeAdapter(getContext(), colorThemeBackground, colorThemeSamples);
        gv_colors.setAdapter(adapter);
        // Selecting a color theme stores every key color of that theme in the session
        gv_colors.setOnItemClickListener((parent, view, position, id) -> {

            // Switches the background mode to a plain color, sets the background opacity to the
            // fixed value 200 on every pick, then stores the theme's background and banner colors.
            sessionManager.setBackgroundType("color_background");
            sessionManager.setBackgroundOpecity(200);
            sessionManager.setBackgroundColor(colorThemeBackground.get(position));
            sessionManager.setBannerColor(colorBannerBackground.get(position));

            // The four key groups are written in the same order as their lists are loaded, each
            // setter taking the entry at the clicked position from its matching list.
            sessionManager.setNormalKeyBg(keyNormalBg.get(position));
            sessionManager.setNormalKeyPressedBg(keyNormalPressedBg.get(position));
            sessionManager.setNormalKeyBgColor(keyNormalBgColor.get(position));
            sessionManager.setNormalKeyPressedBgColor(keyNormalPressedBgColor.get(position));
            sessionManager.setNormalKeyTextColor(keyNormalTextColor.get(position));
            sessionManager.setNormalKeyPressedTextColor(keyNormalTextPressedColor.get(position));

            sessionManager.setModifierKeyBg(keyModifierBg.get(position));
            sessionManager.setModifierKeyPressedBg(keyModifierPressedBg.get(position));
            sessionManager.setModifierKeyBgColor(keyModifierBgColor.get(position));
            sessionManager.setModifierKeyPressedBgColor(keyModifierPressedBgColor.get(position));
            sessionManager.setModifierKeyTextColor(keyModifierTextColor.get(position));
            sessionManager.setModifierKeyPressedTextColor(keyModifierTextPressedColor.get(position));

            sessionManager.setStickyKeyBg(keyStickyBg.get(position));
            sessionManager.setStickyKeyPressedBg(keyStickyPressedBg.get(position));
            sessionManager.setStickyKeyBgColor(keyStickyBgColor.get(position));
            sessionManager.setStickyKeyPressedBgColor(keyStickyPressedBgColor.get(position));
            sessionManager.setStickyKeyTextColor(keyStickyTextColor.get(position));
            sessionManager.setStickyKeyPressedTextColor(keyStickyTextPressedColor.get(position));

            sessionManager.setSpaceKeyBg(keySpaceBg.get(position));
            sessionManager.setSpaceKeyPressedBg(keySpacePressedBg.get(position));
            sessionManager.setSpaceKeyBgColor(keySpaceBgColor.get(position));
            sessionManager.setSpaceKeyPressedBgColor(keySpacePressedBgColor.get(position));
            sessionManager.setSpaceKeyTextColor(keySpaceTextColor.get(position));
            sessionManager.setSpaceKeyPressedTextColor(keySpaceTextPressedColor.get(position));


            // Makes the grid rebind its visible cells from the adapter now that the session values
            // have changed.
            adapter.notifyDataSetChanged();

        });

        // Returns the layout built at the start of the method, with the adapter and click listener
        // already attached to its grid.
        return view;
    }

}
