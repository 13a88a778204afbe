/*
 * Builds a flat list of text rows in two parallel lists: rows holds the text and types holds the
 * kind, and addHeader and addItem append to both together. The list view reads both by position.
 * The kind decides the view type, whether the row can be tapped and whether it is drawn bold.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of header rows (shown bold, not selectable) and the item rows that follow each of them,
 * in the order they were added.
 */
public class MeetingAdapter extends BaseAdapter {

    /**
     * View type values must run from 0 to getViewTypeCount() - 1, which these two do.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private final LayoutInflater inflater;
    private final List<String> rows = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();

    public MeetingAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addHeader(String header) {
        rows.add(header);
        types.add(TYPE_HEADER);
        notifyDataSetChanged();
    }

    public void addItem(String item) {
        rows.add(item);
        types.add(TYPE_ITEM);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return types.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers report themselves disabled, so the list draws no selection for them and sends
        // them no item click.
        return types.get(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(rows.get(position));
        // The typeface is set on every bind because a recycled row may come from the other kind
        // and would otherwise keep its bold or normal style.
        row.setTypeface(null, types.get(position) == TYPE_HEADER ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
