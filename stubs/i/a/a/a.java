/*
 * A BaseAdapter over a hint and a list: row 0 shows the hint and is drawn disabled, row n shows
 * the item at n - 1, so the count is the list size plus one.
 */
package i.a.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for a hint-spinner adapter, under the shrunk name the app uses: row 0 shows the hint
 * (greyed), rows 1.. show the items' toString().
 */
public class a<T> extends BaseAdapter {

    public final Context context;
    public final String hint;
    public final List<T> items;

    public a(Context context, String hint, List<T> items) {
        this.context = context;
        this.hint = hint;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size() + 1;
    }

    /** The hint at row 0, else the item at row - 1. */
    @Override
    public Object getItem(int position) {
        return position == 0 ? hint : items.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return row(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View row(int layout, int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        view.setText(String.valueOf(getItem(position)));
        view.setEnabled(position != 0);
        return view;
    }
}
