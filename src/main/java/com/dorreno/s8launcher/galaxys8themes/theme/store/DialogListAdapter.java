/*
 * Shows a list of plain strings in a dialog, one row per item, inflating list_dialog_item for new
 * rows and reusing recycled ones.
 */
package com.dorreno.s8launcher.galaxys8themes.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.s8.launcher.galaxy.samsung.R;

import java.util.List;

public final class DialogListAdapter extends BaseAdapter {

    private List items;
    private Context context;

    public DialogListAdapter(Context context, List list) {
        this.items = list;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they do not follow an item if the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.list_dialog_item, null);
        }
        // Every item must be a String or this cast fails. The text is also stored as the row's
        // tag, which ThemeMenuClickListener reads to tell which menu action was picked.
        String text = (String) this.items.get(position);
        ((TextView) view.findViewById(R.id.text)).setText(text);
        view.setTag(text);
        return view;
    }
}
