/*
 * Shows a grid of keyboard theme samples and, when one is tapped, writes that theme's full set of
 * background, banner and per-key-type drawables and colours into SessionManager. Each theme
 * attribute lives in its own string-array resource, and the arrays are read as columns of one
 * table: the tapped grid position is the row index used for all of them. onCreateView loads the
 * arrays, wires FancyThemesAdapter with the sample and background lists, and attaches the click
 * handler. That handler sets a fixed background type and opacity before copying the chosen row.
 */
package com.fenranor.keyboards.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.fenranor.keyboards.R;
import com.fenranor.keyboards.adapter.FancyThemesAdapter;
import com.fenranor.keyboards.utils.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Hosts the fancy-theme grid. All of its state is built in onCreateView, so the fields stay null
 * until the view is first created.
 */
public class DZ_FancyFragment extends Fragment {

    /**
     * Inflated root, kept as a field and also returned from onCreateView to the fragment manager.
     */
    View view;

    private GridView themesPalate;
    /**
     * Parallel lists: entry i of every list below describes the same theme, the one drawn in grid
     * cell i.
     */
    private ArrayList<String> image_theme_samples, image_theme_background, image_theme_banner_background;
    /**
     * Key styling comes in four groups (normal, sticky, modifier, space). Each group has the same
     * six attributes: drawable and pressed drawable, background colour and pressed colour, text
     * colour and pressed text colour.
     */
    private ArrayList<String> image_theme_keyNormalBg, image_theme_keyNormalPressedBg, image_theme_keyNormalBgColor, image_theme_keyNormalPressedBgColor, image_theme_keyNormalTextColor, image_theme_keyNormalPressedTextColor;
    private ArrayList<String> image_theme_keyStickyBg, image_theme_keyStickyPressedBg, image_theme_keyStickyBgColor, image_theme_keyStickyPressedBgColor, image_theme_keyStickyTextColor, image_theme_keyStickyPressedTextColor;
    private ArrayList<String> image_theme_keyModifierBg, image_theme_keyModifierPressedBg, image_theme_keyModifierBgColor, image_theme_keyModifierPressedBgColor, image_theme_keyModifierTextColor, image_theme_keyModifierPressedTextColor;
    private ArrayList<String> image_theme_keySpaceBg, image_theme_keySpacePressedBg, image_theme_keySpaceBgColor, image_theme_keySpacePressedBgColor, image_theme_keySpaceTextColor, image_theme_keySpacePressedTextColor;
    /**
     * Session store created per view; the click handler writes every chosen theme value through
     * it.
     */
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(R.layout.fragment_fancy_themes, container, false);

        sessionManager = new SessionManager(requireContext());

        // Copying into an ArrayList gives plain get(index) access. Each call reloads the arrays,
        // so recreating this fragment's view rebuilds every list from resources.
        image_theme_samples = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_samples)));
        image_theme_background = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_background)));
        image_theme_banner_background = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_banner_background)));

        image_theme_keyNormalBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyNormalBg)));
        image_theme_keyNormalPressedBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyNormalPressedBg)));
        image_theme_keyNormalBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyNormalBgColor)));
        image_theme_keyNormalPressedBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyNormalPressedBgColor)));
        image_theme_keyNormalTextColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyNormalTextColor)));
        image_theme_keyNormalPressedTextColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyNormalPressedTextColor)));

        image_theme_keyStickyBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyStickyBg)));
        image_theme_keyStickyPressedBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyStickyPressedBg)));
        image_theme_keyStickyBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyStickyBgColor)));
        image_theme_keyStickyPressedBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyStickyPressedBgColor)));
        image_theme_keyStickyTextColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyStickyTextColor)));
        image_theme_keyStickyPressedTextColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyStickyPressedTextColor)));

        image_theme_keyModifierBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyModifierBg)));
        image_theme_keyModifierPressedBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyModifierPressedBg)));
        image_theme_keyModifierBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyModifierBgColor)));
        image_theme_keyModifierPressedBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyModifierPressedBgColor)));
        image_theme_keyModifierTextColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyModifierTextColor)));
        image_theme_keyModifierPressedTextColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keyModifierPressedTextColor)));

        image_theme_keySpaceBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keySpaceBg)));
        image_theme_keySpacePressedBg = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keySpacePressedBg)));
        image_theme_keySpaceBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keySpaceBgColor)));
        image_theme_keySpacePressedBgColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keySpacePressedBgColor)));
        image_theme_keySpaceTextColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keySpaceTextColor)));
        image_theme_keySpacePressedTextColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_keySpacePressedTextColor)));

        // Looked up after inflation, so it refers to this fragment's own layout.
        themesPalate = view.findViewById(R.id.theme_palette);

        // Only the sample and background lists reach the adapter, so they decide what the grid
        // shows. The other lists are read only on click.
        FancyThemesAdapter themesAdapter = new FancyThemesAdapter(requireContext(), image_theme_samples, image_theme_background);
        themesPalate.setAdapter(themesAdapter);
        // position is the tapped cell index and is used directly as the row index into all 26
        // lists read below. Each list must hold at least as many entries as the grid has cells, or
        // get(position) throws IndexOutOfBoundsException; any setter before the failing call has
        // already run. Example: tapping the third cell reads index 2 from every list.
        themesPalate.setOnItemClickListener((parent, view, position, id) -> {
            // The background type and opacity are the same fixed values for every theme; only the
            // values from here on vary with position.
            sessionManager.setBackgroundType("fancy_background");
            sessionManager.setBackgroundOpecity(250);
            sessionManager.setBackgroundColor(image_theme_background.get(position));
            sessionManager.setBannerColor(image_theme_banner_background.get(position));
            sessionManager.setNormalKeyBg(image_theme_keyNormalBg.get(position));
            sessionManager.setNormalKeyPressedBg(image_theme_keyNormalPressedBg.get(position));
            sessionManager.setNormalKeyBgColor(image_theme_keyNormalBgColor.get(position));
            sessionManager.setNormalKeyPressedBgColor(image_theme_keyNormalPressedBgColor.get(position));
            sessionManager.setNormalKeyTextColor(image_theme_keyNormalTextColor.get(position));
            sessionManager.setNormalKeyPressedTextColor(image_theme_keyNormalPressedTextColor.get(position));

            sessionManager.setStickyKeyBg(image_theme_keyStickyBg.get(position));
            sessionManager.setStickyKeyPressedBg(image_theme_keyStickyPressedBg.get(position));
            sessionManager.setStickyKeyBgColor(image_theme_keyStickyBgColor.get(position));
            sessionManager.setStickyKeyPressedBgColor(image_theme_keyStickyPressedBgColor.get(position));
            sessionManager.setStickyKeyTextColor(image_theme_keyStickyTextColor.get(position));
            sessionManager.setStickyKeyPressedTextColor(image_theme_keyStickyPressedTextColor.get(position));

            sessionManager.setModifierKeyBg(image_theme_keyModifierBg.get(position));
            sessionManager.setModifierKeyPressedBg(image_theme_keyModifierPressedBg.get(position));
            sessionManager.setModifierKeyBgColor(image_theme_keyModifierBgColor.get(position));
            sessionManager.setModifierKeyPressedBgColor(image_theme_keyModifierPressedBgColor.get(position));
            sessionManager.setModifierKeyTextColor(image_theme_keyModifierTextColor.get(position));
            sessionManager.setModifierKeyPressedTextColor(image_theme_keyModifierPressedTextColor.get(position));

            sessionManager.setSpaceKeyBg(image_theme_keySpaceBg.get(position));
            sessionManager.setSpaceKeyPressedBg(image_theme_keySpacePressedBg.get(position));
            sessionManager.setSpaceKeyBgColor(image_theme_keySpaceBgColor.get(position));
            sessionManager.setSpaceKeyPressedBgColor(image_theme_keySpacePressedBgColor.get(position));
            sessionManager.setSpaceKeyTextColor(image_theme_keySpaceTextColor.get(position));
            sessionManager.setSpaceKeyPressedTextColor(image_theme_keySpacePressedTextColor.get(position));
            // Asks the grid to rebind its cells after the session values change. The adapter's own
            // lists are not altered here.
            themesAdapter.notifyDataSetChanged();
        });

        return view;
    }
}
