/*
 * Feeds OosReason objects to a spinner, using the spinner_item_dark layout for both the closed
 * spinner and its drop-down list. Each view reuses a given convertView when there is one, else
 * inflates a new one, and writes the item's reason text into its android.R.id.text1 view.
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
import id.co.pritedex.arinaspg.models.OosReason;

import java.util.List;

public class OosReasonItemAdapter extends ArrayAdapter<OosReason> {
    private LayoutInflater mLayoutInflater;

    public OosReasonItemAdapter(@NonNull Context context, List<OosReason> oosReasons) {
        super(context, R.layout.spinner_item_dark, oosReasons);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled view is reused as is and its text is overwritten below; only a null
        // convertView costs an inflate.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);
        }

        OosReason oosReason = getItem(position);

        TextView textView = convertView.findViewById(android.R.id.text1);

        textView.setText(oosReason.getReason());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);
        }

        OosReason oosReason = getItem(position);

        TextView textView = convertView.findViewById(android.R.id.text1);

        textView.setText(oosReason.getReason());

        return convertView;
    }
}
