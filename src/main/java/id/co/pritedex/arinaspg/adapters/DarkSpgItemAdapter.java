/*
 * Spinner adapter that lists Spg items by name in the spinner_item_dark layout and forces the name
 * text to white, in both the closed spinner and the drop-down rows. The two view methods repeat
 * the same steps: reuse the recycled row or inflate a new one, then set the text and its colour on
 * android.R.id.text1.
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

public class DarkSpgItemAdapter extends ArrayAdapter<Spg> {

    private LayoutInflater mLayoutInflater;
    /**
     * Kept so both view methods can read the white colour resource.
     */
    private Context mContext;

    public DarkSpgItemAdapter(@NonNull Context context, List<Spg> items) {
        super(context, R.layout.spinner_item_dark, items);

        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = convertView;

        if(v == null) {
            v = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);
        }

        Spg item = getItem(position);
        TextView nameTextView = v.findViewById(android.R.id.text1);
        nameTextView.setText(item.getName());
        // The colour is set on every bind, not only when the row is inflated, so a reused row also
        // ends up white.
        nameTextView.setTextColor(mContext.getResources().getColor(android.R.color.white));

        return v;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View v = convertView;

        if(v == null) {
            v = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);
        }

        Spg item = getItem(position);
        TextView nameTextView = v.findViewById(android.R.id.text1);
        nameTextView.setText(item.getName());
        nameTextView.setTextColor(mContext.getResources().getColor(android.R.color.white));

        return v;
    }
}
