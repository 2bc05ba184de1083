/*
 * Lists products in a RecyclerView with a text filter over name and SKU. Two lists are kept:
 * mProducts is the full list from the constructor, and mFilteredProducts starts as that same list
 * and is replaced by each filter result. getItemCount and onBindViewHolder read only the filtered
 * list. Each row shows brand, name, SKU, and either the price or a not-listed mark. Once a valid
 * store is set with setStore, each row also shows the last stock end count for that store and
 * product from StockUtil, so setStore has to be called before rows bind for that column to be
 * filled.
 */
package id.co.pritedex.arinaspg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.models.Product;
import id.co.pritedex.arinaspg.models.Stock;
import id.co.pritedex.arinaspg.models.Store;
import id.co.pritedex.arinaspg.utils.CurrencyUtil;
import id.co.pritedex.arinaspg.utils.StockUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductItemAdapter extends RecyclerView.Adapter<ProductItemAdapter.ViewHolder> implements Filterable{
    private Context mContext;
    private List<Product> mProducts;
    /**
     * Positions passed to binding index this list, not mProducts; both point to the same list
     * until the first filter run.
     */
    private List<Product> mFilteredProducts;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;
    private Store mStore;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public ProductItemAdapter(Context context, List<Product> products){
        mContext = context;
        mProducts = products;
        mFilteredProducts = products;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_product, parent, false);
        return new ViewHolder(view);
    }

    public void setStore(Store store){
        mStore = store;
    }

    public void setListener(OnItemClickListener listener){
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Product product = mFilteredProducts.get(position);

        holder.brandTextView.setText(product.getBrand().getName());
        holder.nameTextView.setText(product.getName());
        holder.skuTextView.setText(product.getSku());

        // Stock is looked up only when a store has been set and reports itself valid; otherwise
        // this whole block is skipped.
        if(mStore != null && mStore.isValid()) {
            Stock stock = StockUtil.getLastStockV2(mStore.getId(), product.getId());
            // A missing stock record counts as 0, so a product never counted shows "0" on the red
            // background, the same as one that ran out. For example, a record with stockEnd 5
            // shows "5" on the accent color.
            int stockEnd=0;

            if (stock != null) {
                stockEnd = stock.getStockEnd();
            }

            holder.stockTextView.setText(String.format("%d", stockEnd));

            if (stockEnd == 0) {
                holder.stockTextView.setBackgroundColor(mContext.getResources().getColor(android.R.color.holo_red_light));
            } else {
                holder.stockTextView.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
            }
        }

        // Both branches set the row background, the price text and the price color, so a reused
        // row always loses the styling of the product bound before it.
        if(!product.isListed()){
            holder.container.setBackgroundColor(mContext.getResources().getColor(R.color.colorGray));
            holder.priceTextView.setText("Not Listed");
            holder.priceTextView.setTextColor(mContext.getResources().getColor(android.R.color.holo_red_light));
        }else{
            holder.container.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
            holder.priceTextView.setText(CurrencyUtil.formatIdr(product.getPrice()));
            holder.priceTextView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }
    }

    @Override
    public int getItemCount() {
        return mFilteredProducts.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout container;
        private ImageView productImageView;
        private TextView brandTextView;
        private TextView nameTextView;
        private TextView skuTextView;
        private TextView stockTextView;
        private TextView priceTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            productImageView = itemView.findViewById(R.id.iv_product);
            brandTextView = itemView.findViewById(R.id.tv_brand);
            nameTextView = itemView.findViewById(R.id.tv_name);
            skuTextView = itemView.findViewById(R.id.tv_sku);
            stockTextView = itemView.findViewById(R.id.tv_stock);
            priceTextView = itemView.findViewById(R.id.tv_price);

        }

    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching is case-insensitive: the pattern and each name and SKU are lowercased, and
            // a product is kept if either contains the pattern. For example, "ab" keeps a product
            // whose SKU is "AB-12". The pattern is not trimmed, so spaces count.
            String filterPattern = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // An empty pattern gives back the full list itself, not a copy, so clearing the search
            // shows every product again.
            if(filterPattern.isEmpty()){
                // Here the filter runs on a worker thread, so it only fills the results; the list
                // that getItemCount and binding read is swapped in publishResults.
                results.values = mProducts;
            }else{
                // A fresh list is built on each run, so earlier results are not altered; kept
                // products stay in their mProducts order.
                List<Product> filteredProducts = new ArrayList<>();

                for(Product p:mProducts){
                    if((p.getName().toLowerCase().contains(filterPattern)) || (p.getSku().toLowerCase().contains(filterPattern))){
                        filteredProducts.add(p);
                    }
                }


                results.values = filteredProducts;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread, which swaps in the filtered list and then redraws.
            mFilteredProducts = (List<Product>) results.values;
            notifyDataSetChanged();
        }
    };
}
