/*
 * RecyclerView adapter for customers. Rows show the capitalised name, status, phone number and
 * type, and change with the signed-in user's role and the customer's status. Teamleaders also see
 * the SPG name, the call icon and the accept/reject controls, but the controls are hidden again
 * for customers already approved or rejected. One click listener per row sends the card, the call
 * icon and the two buttons to the matching OnItemClickListener method, passing the customer id or
 * phone number. Search narrows mFilteredCustomers while mCustomers keeps the full list given at
 * construction.
 */
package id.co.pritedex.arinaspg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.models.Customer;
import id.co.pritedex.arinaspg.models.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.text.WordUtils;

public class CustomerItemAdapter extends RecyclerView.Adapter<CustomerItemAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<Customer> mCustomers, mFilteredCustomers;

    /**
     * onItemClicked, onAcceptClicked and onRejectClicked receive Customer.getId of the row;
     * onCallClicked receives the row's phone string unchanged.
     */
    public interface OnItemClickListener {
        void onItemClicked(int customerId);
        void onAcceptClicked(int customerId);
        void onRejectClicked(int customerId);
        void onCallClicked(String phoneNumber);
    }

    private OnItemClickListener mListener;

    public CustomerItemAdapter(Context context, List<Customer> items) {
        mContext = context;
        mCustomers = items;
        mFilteredCustomers = items;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_customer, parent, false);
        ViewHolder holder = new ViewHolder(v);

        return holder;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Customer customer = mFilteredCustomers.get(position);
        String status = customer.getStatus();
        // capitalizeFully lower-cases the rest of each word, so "TOKO MAJU" is shown as "Toko
        // Maju".
        holder.nameTextView.setText(WordUtils.capitalizeFully(customer.getName()));
        holder.statusTextView.setText(status);
        holder.noHpTextView.setText(customer.getNoHp());
        holder.typeTextView.setText("Tipe: " + customer.getCustomerType());

        // Both branches set every visibility because holders are recycled; a row bound earlier
        // under another state would otherwise keep its old visibility.
        User user = User.getCurrentUser();
        if (user != null && "teamleader".equals(user.getRolename())) {
            holder.validation.setVisibility(View.VISIBLE);
            holder.spgTextView.setText(String.format("Spg: %s", customer.getSpgName()));
            holder.spgTextView.setVisibility(View.VISIBLE);
            holder.callImageView.setVisibility(View.VISIBLE);
        } else {
            holder.validation.setVisibility(View.GONE);
            holder.spgTextView.setVisibility(View.GONE);
            holder.callImageView.setVisibility(View.GONE);
        }

        // Runs after the role check, so a customer already approved or rejected never shows the
        // accept/reject controls, even to a teamleader.
        if ("approved".equals(status) || "rejected".equals(status)) {
            holder.validation.setVisibility(View.GONE);
        }

        // The colour follows the status: green for approved, red for rejected, orange for any
        // other value, null included.
        if ("approved".equals(status)) {
            holder.statusTextView.setTextColor(mContext.getResources().getColor(android.R.color.holo_green_dark));
        } else if ("rejected".equals(status)){
            holder.statusTextView.setTextColor(mContext.getResources().getColor(android.R.color.holo_red_dark));
        } else {
            holder.statusTextView.setTextColor(mContext.getResources().getColor(android.R.color.holo_orange_dark));
        }

        // When no listener is set, the row's views keep whatever click handlers they already had.
        if (mListener != null) {
            // The listener captures this row's customer, so each bind installs a new one that
            // replaces the handler of the holder's previous row.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // One listener serves the row and its three controls and tells them apart by
                    // view id.
                    int id = view.getId();
                    if (id == R.id.iv_call){
                        mListener.onCallClicked(customer.getNoHp());
                    } else if (id == R.id.btn_accept){
                        mListener.onAcceptClicked(customer.getId());
                    } else if (id == R.id.btn_reject){
                        mListener.onRejectClicked(customer.getId());
                    } else if (id == R.id.card_view){
                        mListener.onItemClicked(customer.getId());
                    }
                }
            };

            holder.cardView.setOnClickListener(l);
            holder.callImageView.setOnClickListener(l);
            holder.acceptButton.setOnClickListener(l);
            holder.rejectButton.setOnClickListener(l);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after a search the adapter reports only the matches.
        return mFilteredCustomers.size();
    }

    /**
     * Name match only, case-insensitive, trimmed; an empty term restores the full list. The list
     * is swapped on the UI thread, in publishResults.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            String searchTerm = text.toString().toLowerCase().trim();
            FilterResults results = new FilterResults();

            if (searchTerm.isEmpty()) {
                results.values = mCustomers;
            } else {
                List<Customer> filteredList = new ArrayList<>();
                for (Customer row : mCustomers) {

                    // match on name only
                    if (row.getName().toLowerCase().trim().contains(searchTerm)) {
                        filteredList.add(row);
                    }
                }

                results.values = filteredList;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // performFiltering returns either the full list itself or a new list of matches; the
            // cast fits both.
            mFilteredCustomers = (List<Customer>) filterResults.values;
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Finds each child view once, when the row is created. validation is shown or hidden as a
     * whole in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private TextView nameTextView;
        private TextView statusTextView;
        private TextView typeTextView;
        private TextView spgTextView;
        private TextView noHpTextView;
        private ImageView callImageView;
        private Button acceptButton;
        private Button rejectButton;
        private LinearLayout validation;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            nameTextView = itemView.findViewById(R.id.tv_name);
            validation = itemView.findViewById(R.id.validation);
            spgTextView = itemView.findViewById(R.id.tv_spg);
            statusTextView = itemView.findViewById(R.id.tv_status);
            typeTextView = itemView.findViewById(R.id.tv_type);
            noHpTextView = itemView.findViewById(R.id.tv_no_hp);
            callImageView = itemView.findViewById(R.id.iv_call);
            acceptButton = itemView.findViewById(R.id.btn_accept);
            rejectButton = itemView.findViewById(R.id.btn_reject);
        }
    }
}
