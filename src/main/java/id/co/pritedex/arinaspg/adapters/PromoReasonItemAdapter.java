/*
 * Supplies PromoReason entries to a spinner-style list, showing each entry's getReason() text.
 * Both the collapsed view and the drop-down rows reuse a recycled row when one is passed in, else
 * inflate spinner_item_dark, then write the text into its android.R.id.text1 TextView.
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
import id.co.pritedex.arinaspg.models.PromoReason;

import java.util.List;

public class PromoReasonItemAdapter extends ArrayAdapter<PromoReason> {

    /**
     * Created once from the constructor's context so each row inflation skips the lookup.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * The list goes to ArrayAdapter, which backs getItem and getCount.
     */
    public PromoReasonItemAdapter(@NonNull Context context, List<PromoReason> objects) {
        super(context, R.layout.spinner_item_dark, objects);

        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row already holds the text1 view, so only its text needs resetting.
        if (convertView == null)
            convertView = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);

        PromoReason promoReason = getItem(position);

        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(promoReason.getReason());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null)
            convertView = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);

        PromoReason promoReason = getItem(position);

        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(promoReason.getReason());

        return convertView;
    }
}
