/*
 * Spinner adapter that shows each Brand by its name in the spinner_item_dark layout, both in the
 * closed spinner and in its drop-down list. getView and getDropDownView repeat the same steps:
 * reuse the recycled row when one is given, otherwise inflate a new one, then write the name into
 * its android.R.id.text1 view.
 */
package id.co.pritedex.arinaspg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.models.Brand;

import java.util.List;

public class BrandItemAdapter extends ArrayAdapter<Brand> {

    private LayoutInflater mLayoutInflater;

    public BrandItemAdapter(@NonNull Context context, List<Brand> items) {
        super(context, R.layout.spinner_item_dark, items);

        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = convertView;

        if(v == null) {
            // Inflated without a parent, so the inflater does not apply layout parameters from the
            // layout's root element.
            v = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);
        }

        Brand item = getItem(position);
        TextView nameTextView = v.findViewById(android.R.id.text1);
        nameTextView.setText(item.getName());

        return v;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = convertView;

        if(v == null) {
            v = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);
        }

        Brand item = getItem(position);
        TextView nameTextView = v.findViewById(android.R.id.text1);
        nameTextView.setText(item.getName());

        return v;
    }
}
