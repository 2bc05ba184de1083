/*
 * Supplies Store entries to a spinner-style list, labelled by getName(). The collapsed view and
 * the drop-down rows both use spinner_item_dark, reusing a recycled row when one is passed and
 * inflating otherwise, and write the name into the android.R.id.text1 TextView.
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
import id.co.pritedex.arinaspg.models.Store;

import java.util.List;

public class StoreItemAdapter extends ArrayAdapter<Store> {

    /**
     * Cached from the constructor's context for row inflation.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * The list goes to ArrayAdapter, which answers getItem and getCount from it.
     */
    public StoreItemAdapter(@NonNull Context context, List<Store> stores) {
        super(context, R.layout.spinner_item_dark, stores);

        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null)
            convertView = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);

        Store store = getItem(position);

        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(store.getName());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Mirrors getView so the open list shows the same label as the selected item.
        if (convertView == null)
            convertView = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);

        Store store = getItem(position);

        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(store.getName());

        return convertView;
    }

}
