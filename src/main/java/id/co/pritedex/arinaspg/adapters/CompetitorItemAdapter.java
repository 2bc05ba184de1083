/*
 * RecyclerView adapter for competitor promos. Each row shows the name, promo, store name and
 * period, plus an image loaded with Picasso from the item's URL. Two list references are kept:
 * mCompetitors holds the full list given at construction, and mFilteredCompetitors is what binding
 * and the item count read. Both start as the same list object. Filter results replace only
 * mFilteredCompetitors, so an empty search term brings back the full list.
 */
package id.co.pritedex.arinaspg.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.models.Competitor;

import java.util.ArrayList;
import java.util.List;

/**
 * Searchable list of competitor promos. The filter passes the matches through FilterResults, and
 * the visible list is replaced on the UI thread.
 */
public class CompetitorItemAdapter extends RecyclerView.Adapter<CompetitorItemAdapter.ViewHolder> implements Filterable {

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The filtered reference points either at the same object as the full list or at a new list
     * built by the filter; the constructor stores the caller's list without copying it.
     */
    private List<Competitor> mCompetitors, mFilteredCompetitors;

    public interface OnItemClickListener {
        void onItemClicked(int competitorId);
    }

    private OnItemClickListener mListener;

    public CompetitorItemAdapter(Context context, List<Competitor> items) {
        mContext = context;
        mCompetitors = items;
        mFilteredCompetitors = items;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_competitor_promo, parent, false);
        ViewHolder holder = new ViewHolder(v);

        return holder;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes the filtered list, which is also what getItemCount reports, so rows and
        // count always agree.
        final Competitor competitor = mFilteredCompetitors.get(position);
        holder.titleTextView.setText(competitor.getName());
        holder.subtitleTextView.setText(competitor.getPromo());
        holder.storeNameTextView.setText("Nama Toko : " + competitor.getStoreName());
        holder.periodTextView.setText("Periode : " + competitor.getPeriods());

        // With no image URL nothing is loaded and the picture is cleared, so a recycled holder
        // never shows the previous row's picture.
        if (!TextUtils.isEmpty(competitor.getImageUrl())) {
            Picasso.get().load(competitor.getImageUrl()).into(holder.imageView);
        } else {
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return mFilteredCompetitors.size();
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence text) {
            // Both the term and each name are lower-cased and trimmed, so a search for "  ABC "
            // matches a competitor named "Toko Abc".
            String searchTerm = text.toString().toLowerCase().trim();
            FilterResults results = new FilterResults();

            if (searchTerm.isEmpty()) {
                // Only the results are filled on the filter's worker thread; publishResults assigns
                // them on the UI thread.
                results.values = mCompetitors;
            } else {
                List<Competitor> filteredList = new ArrayList<>();
                for (Competitor row : mCompetitors) {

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
            // notifyDataSetChanged redraws every row, since the new list has no positional
            // relation to the old one.
            mFilteredCompetitors = (List<Competitor>) filterResults.values;
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * Finds each child view once, when the row is created, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private CardView cardView;
        private ImageView imageView;
        private TextView titleTextView;
        private TextView subtitleTextView;
        private TextView storeNameTextView;
        private TextView periodTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            imageView = itemView.findViewById(R.id.image_view);
            titleTextView = itemView.findViewById(R.id.tv_title);
            subtitleTextView = itemView.findViewById(R.id.tv_subtitle);
            storeNameTextView = itemView.findViewById(R.id.tv_store_name);
            periodTextView = itemView.findViewById(R.id.tv_periods);
        }
    }
}
