package com.fenranor.keyboards.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One cell per picture theme, showing its sample drawable; otherwise as ColorThemeAdapter.
 */
public class FancyThemesAdapter extends ColorThemeAdapter {

    /**
     * Takes samples before backgrounds, the reverse of the parent's order, and swaps them back
     * when passing them on.
     */
    public FancyThemesAdapter(Context context, ArrayList<String> samples, ArrayList<String> backgrounds) {
        super(context, backgrounds, samples);
    }

    @Override
    protected void showSample(TextView cell, String sample) {
        // The sample is a drawable name resolved at run time. An unknown name gives 0, which
        // leaves the cell without a background.
        cell.setBackgroundResource(context.getResources().getIdentifier(sample, "drawable", context.getPackageName()));
    }
}
