/*
 * Shows a String array as list rows, each inflated from option_list_item with the string at its
 * position placed in option_nameLabel.
 */
package com.vallerel.instab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallerel.instab.R;

public class OptionListAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;

    public OptionListAdapter(Context context, String[] values) {
        super(context, R.layout.option_list_item, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A row is inflated on every call and convertView is not reused; attachToRoot false leaves
        // adding the row to the list itself.
        View rowView = inflater.inflate(R.layout.option_list_item, parent, false);
        TextView nameLabel = (TextView) rowView.findViewById(R.id.option_nameLabel);
        nameLabel.setText(values[position]);

        return rowView;
    }
}
