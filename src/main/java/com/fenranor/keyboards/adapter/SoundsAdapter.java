/*
 * A grid adapter over two parallel arrays: names supplies the text shown in each cell, and sounds
 * supplies the stored identifier. That identifier is returned as the item and compared with
 * SessionManager's sound name to place the check.
 */
package com.fenranor.keyboards.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenranor.keyboards.R;
import com.fenranor.keyboards.utils.SessionManager;

/**
 * One cell per sound, showing its name; the stored sound's cell carries the check mark.
 */
public class SoundsAdapter extends BaseAdapter {
    private final Context context;
    private final String[] names;
    private final String[] sounds;
    private final SessionManager sessionManager;

    public SoundsAdapter(Context context, String[] names, String[] sounds) {
        this.context = context;
        this.names = names;
        this.sounds = sounds;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        // Counts sounds, so names must hold at least as many entries, or getView throws for the
        // later positions.
        return sounds.length;
    }

    @Override
    public Object getItem(int position) {
        return sounds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.grid_cell, parent, false));
        cell.setText(names[position]);
        // The stored name is compared afresh each time a cell is bound. Only the right-hand
        // drawable is set, and 0 clears a check left on a recycled cell.
        cell.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                sounds[position].equals(sessionManager.getSoundName()) ? R.drawable.check : 0, 0);
        return cell;
    }
}
