/*
 * Shows promos as cards in a RecyclerView, with a name filter and an optional click callback.
 * mPromos holds the constructor's full list and mFilteredPromos the shown one; both start as the
 * same list, and publishResults replaces the shown one after each filter run. Each card shows the
 * name, description, start and end dates formatted by DateUtil, and the promo's store name when it
 * has a store. A listener set with setListener before binding makes each card report its position
 * when clicked.
 */
package id.co.pritedex.arinaspg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.models.Promo;
import id.co.pritedex.arinaspg.models.Store;
import id.co.pritedex.arinaspg.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class PromoItemAdapter extends RecyclerView.Adapter<PromoItemAdapter.ViewHolder> implements Filterable{
    private Context mContext;
    private List<Promo> mPromos;
    private List<Promo> mFilteredPromos;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public PromoItemAdapter(Context context, List<Promo> promos){
        mContext = context;
        mPromos = promos;
        mFilteredPromos = promos;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_promo, parent, false);
        return new ViewHolder(view);
    }

    public void setListener(OnItemClickListener listener){
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // position indexes the filtered list, so it is also the index the click listener reports.
        final Promo promo = mFilteredPromos.get(position);

        holder.nameTextView.setText(promo.getName());
        holder.descTextView.setText(promo.getDescription());
        holder.startDateTextView.setText(String.format("Mulai: %s", DateUtil.formatDate(promo.getStartDate())));
        holder.endDateTextView.setText(String.format("Akhir: %s", DateUtil.formatDate(promo.getEndDate())));

        Store store = promo.getStore();

        // With no store the text is cleared, so a recycled row never shows the store name of an
        // earlier promo.
        if(store != null){
            holder.storeTextView.setText(store.getName());
        }else{
            holder.storeTextView.setText("");
        }

        // The click listener is set only when a listener exists at bind time; cards bound before
        // setListener is called get none until they are bound again.
        if(mListener != null){
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reported position is the one captured at bind, an index into the
                    // filtered list at that time; after filtering it can differ from the promo's
                    // index in the list given to the constructor.
                    mListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mFilteredPromos.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private CardView cardView;
        private TextView nameTextView;
        private TextView descTextView;
        private TextView startDateTextView;
        private TextView endDateTextView;
        private TextView storeTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.card_view);
            nameTextView = itemView.findViewById(R.id.tv_name);
            descTextView = itemView.findViewById(R.id.tv_desc);
            startDateTextView = itemView.findViewById(R.id.tv_start_date);
            endDateTextView = itemView.findViewById(R.id.tv_end_date);
            storeTextView = itemView.findViewById(R.id.tv_store);
        }

    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Case-insensitive match on the name only; description and store are not searched. The
            // pattern is not trimmed, so "  " keeps only names containing two spaces.
            String filterPattern = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // An empty pattern returns the full list itself, so clearing the search restores every
            // promo.
            if(filterPattern.isEmpty()){
                // Here the filter runs on a worker thread, so it only fills the results; the list
                // that getItemCount and binding read is swapped in publishResults.
                results.values = mPromos;
            }else{
                // A fresh list is built on each run, keeping the mPromos order.
                List<Promo> filteredPromos = new ArrayList<>();

                for(Promo p:mPromos){
                    if(p.getName().toLowerCase().contains(filterPattern)){
                        filteredPromos.add(p);
                    }
                }


                results.values = filteredPromos;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread, which swaps in the filtered list and then redraws.
            mFilteredPromos = (List<Promo>) results.values;
            notifyDataSetChanged();
        }
    };
}
