/*
 * A grid adapter whose positions index two parallel lists: backgrounds gives the item and the
 * value tested for the check, and samples gives what the cell draws. showSample is the one drawing
 * step, left protected so a subclass can draw a resource instead of a colour.
 */
package com.fenranor.keyboards.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenranor.keyboards.R;
import com.fenranor.keyboards.utils.SessionManager;

import java.util.ArrayList;

/**
 * One cell per colour theme, filled with its sample colour; the cell whose background is the
 * stored one carries the check mark.
 */
public class ColorThemeAdapter extends BaseAdapter {
    protected final Context context;
    private final ArrayList<String> backgrounds;
    /**
     * Must be at least as long as backgrounds, because getCount takes its size from backgrounds
     * alone.
     */
    private final ArrayList<String> samples;
    private final SessionManager sessionManager;

    public ColorThemeAdapter(Context context, ArrayList<String> backgrounds, ArrayList<String> samples) {
        this.context = context;
        this.backgrounds = backgrounds;
        this.samples = samples;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return backgrounds.size();
    }

    @Override
    public Object getItem(int position) {
        return backgrounds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when the grid passes one in; grid_cell must inflate to a
        // TextView for this cast to hold.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.grid_cell, parent, false));
        showSample(cell, samples.get(position));
        // The stored value is read for each cell as it is bound, so a notifyDataSetChanged after a
        // pick moves the check mark. Passing 0 clears a check left on a recycled cell.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                backgrounds.get(position).equals(sessionManager.getBackgroundColor()) ? R.drawable.check : 0, 0);
        return cell;
    }

    protected void showSample(TextView cell, String sample) {
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
        cell.setBackgroundColor(Color.parseColor(sample));
    }
}
