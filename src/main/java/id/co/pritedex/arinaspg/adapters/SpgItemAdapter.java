/*
 * Supplies Spg entries to a spinner-style list, labelled by getName(). Both the collapsed view and
 * the drop-down rows reuse a recycled row or inflate spinner_item_dark, then set the name on its
 * android.R.id.text1 TextView.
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
import id.co.pritedex.arinaspg.models.Spg;

import java.util.List;

public class SpgItemAdapter extends ArrayAdapter<Spg> {

    private LayoutInflater mLayoutInflater;

    /**
     * ArrayAdapter keeps the list and serves it through getItem and getCount.
     */
    public SpgItemAdapter(@NonNull Context context, List<Spg> spgs) {
        super(context, R.layout.spinner_item_dark, spgs);

        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Reusing convertView avoids inflating a new row for each position; its text1 view is
        // still present, so only the text is reset.
        if (convertView == null)
            convertView = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);

        Spg spg = getItem(position);

        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(spg.getName());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null)
            convertView = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);

        Spg spg = getItem(position);

        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(spg.getName());

        return convertView;
    }

}
