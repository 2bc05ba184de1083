/*
 * Supplies Session entries to a spinner-style list, labelling each by its creation date as
 * formatted by DateUtil.formatDate. The collapsed view and the drop-down rows share one layout,
 * spinner_item_dark, reusing a recycled row when given and otherwise inflating one, then setting
 * its android.R.id.text1 TextView.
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
import id.co.pritedex.arinaspg.models.Session;
import id.co.pritedex.arinaspg.utils.DateUtil;

import java.util.List;

public class SessionItemAdapter extends ArrayAdapter<Session> {

    private LayoutInflater mLayoutInflater;

    /**
     * The list passed to ArrayAdapter backs getItem and getCount.
     */
    public SessionItemAdapter(@NonNull Context context, List<Session> sessions) {
        super(context, R.layout.spinner_item_dark, sessions);

        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row already holds text1, so only its text is rewritten.
        if (convertView == null)
            convertView = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);

        Session session = getItem(position);

        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(DateUtil.formatDate(session.getCreatedDate()));

        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Builds drop-down rows the same way, so the open list and the closed spinner show the
        // same date label.
        if (convertView == null)
            convertView = mLayoutInflater.inflate(R.layout.spinner_item_dark, null);

        Session session = getItem(position);

        TextView textView = convertView.findViewById(android.R.id.text1);
        textView.setText(DateUtil.formatDate(session.getCreatedDate()));

        return convertView;
    }
}
