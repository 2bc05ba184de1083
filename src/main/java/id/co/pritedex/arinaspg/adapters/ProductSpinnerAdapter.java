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
import id.co.pritedex.arinaspg.models.Product;

import java.util.List;

/**
 * Spinner adapter that shows each Product by name, using one layout both closed and in the
 * drop-down.
 */
public class ProductSpinnerAdapter extends ArrayAdapter<Product> {
    private LayoutInflater mLayoutInflater;

    public ProductSpinnerAdapter(@NonNull Context context, List<Product> products) {
        super(context, R.layout.spinner_item_dark, products);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if(convertView == null){
            // Inflating with no parent means the layout's root layout parameters are not applied.
            convertView = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);
        }

        Product product = getItem(position);

        // The spinner_item_dark layout must contain a TextView with the id android.R.id.text1, or
        // setText below throws.
        TextView textView = convertView.findViewById(android.R.id.text1);

        textView.setText(product.getName());

        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The drop-down rows reuse the closed-spinner layout, so both look the same.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);
        }

        Product product = getItem(position);

        TextView textView = convertView.findViewById(android.R.id.text1);

        textView.setText(product.getName());

        return convertView;
    }
}
