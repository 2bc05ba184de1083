/*
 * Lists products as editable rows for entering stock counts for the current session and store,
 * with a filter on name. Binding reads the current session from SessionUtil and, when a store has
 * been set, the stock record for that store, product and session from StockUtil, then fills four
 * number fields from it. It then attaches text watchers that report each edit to the
 * OnItemListener as a field code plus the product id, parsed value, position and listed flag.
 * mFilteredProducts starts as the constructor's list and is replaced by publishResults, while
 * mProducts keeps the full list. setStore and setListener must be called before rows bind for them
 * to take effect.
 */
package id.co.pritedex.arinaspg.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.models.Product;
import id.co.pritedex.arinaspg.models.Session;
import id.co.pritedex.arinaspg.models.Stock;
import id.co.pritedex.arinaspg.models.Store;
import id.co.pritedex.arinaspg.utils.CurrencyUtil;
import id.co.pritedex.arinaspg.utils.SessionUtil;
import id.co.pritedex.arinaspg.utils.StockUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductUpdateItemAdapter extends RecyclerView.Adapter<ProductUpdateItemAdapter.ViewHolder> implements Filterable{
    private Context mContext;

    private List<Product> mProducts;
    private List<Product> mFilteredProducts;
    private LayoutInflater mLayoutInflater;
    private OnItemListener mListener;
    private Store mStore;

    /**
     * Row callback. onEditTextChanged receives a field code (1 stock begin, 2 stock in, 3 stock
     * end, 4 sales), the product id, the new whole-number value, the row's position in the
     * filtered list, and whether the product is listed.
     */
    public interface OnItemListener {
        void onItemClick(int position);
        void onEditTextChanged(int field, int productId, int value, int position, boolean isListed);
    }

    public ProductUpdateItemAdapter(Context context, List<Product> products){
        mContext = context;
        mProducts = products;
        mFilteredProducts = products;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setStore(Store store){
        mStore = store;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_product_update, parent, false);
        return new ViewHolder(view);
    }

    public void setListener(OnItemListener listener){
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Product product = mFilteredProducts.get(position);

        // Without a current session nothing is bound and no watchers are attached, so the row
        // keeps whatever the layout shows.
        Session session = SessionUtil.getCurrentSession();

        if(session == null) return;

        holder.brandTextView.setText(product.getBrand().getName());
        holder.nameTextView.setText(product.getName());
        holder.skuTextView.setText(product.getSku());
        // The price is set here for every row and set again below when a store is present; there,
        // unlisted products replace it with "Not Listed".
        holder.priceTextView.setText(CurrencyUtil.formatIdr(product.getPrice()));

        // Stock values and listed styling both depend on a set store; without one only brand,
        // name, SKU and price are filled.
        if(mStore != null) {
            // The lookup includes the session id, so each session has its own counts for the same
            // store and product.
            Stock stock = StockUtil.getStockV2(mStore.getId(), product.getId(), session.getId());

            if(stock != null){
                Log.d(getClass().getName(), String.format("stock is not null: %d", stock.getId()));
                holder.stockBeginEditText.setText(String.format("%d", stock.getStockBegin()));
                holder.stockInEditText.setText(String.format("%d", stock.getStockIn()));
                holder.stockEndEditText.setText(String.format("%d", stock.getStockEnd()));
                holder.salesEditText.setText(String.format("%d", stock.getSales()));

            }else{
                Log.d(getClass().getName(), String.format("stock is null"));
                // When no record exists yet, all four fields show "0" instead of staying empty.
                holder.stockBeginEditText.setText("0");
                holder.stockInEditText.setText("0");
                holder.stockEndEditText.setText("0");
                holder.salesEditText.setText("0");

            }

            // Only listed products are switched to number input and made focusable here; the
            // unlisted branch only greys the row and marks the price.
            if(!product.isListed()){
                holder.container.setBackgroundColor(mContext.getResources().getColor(R.color.colorGray));
                holder.priceTextView.setText("Not Listed");
                holder.priceTextView.setTextColor(mContext.getResources().getColor(android.R.color.holo_red_light));
            }else{
                holder.container.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
                holder.priceTextView.setText(CurrencyUtil.formatIdr(product.getPrice()));
                holder.priceTextView.setTextColor(mContext.getResources().getColor(R.color.colorAccent));

                holder.stockBeginEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.stockBeginEditText.setFocusable(true);

                holder.stockInEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.stockInEditText.setFocusable(true);

                holder.stockEndEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.stockEndEditText.setFocusable(true);

                holder.salesEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.salesEditText.setFocusable(true);


                holder.stockBeginEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.stockBeginEditText.setFocusable(true);
            }
        }

        // Watchers are attached only after the fields are filled above, so text written during
        // this bind is not reported through them; only later edits reach the listener.
        if(mListener != null){
            // product and position are captured at bind time, so an edit reports the product and
            // filtered-list index this row had when it was bound.
            holder.stockBeginEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Empty or non-numeric text, such as a cleared field, makes parseInt throw;
                    // the exception is caught and no callback fires for that edit. For example,
                    // typing "12" into stock begin for listed product 7 at position 3 calls
                    // onEditTextChanged(1, 7, 12, 3, true).
                    try {
                        mListener.onEditTextChanged(1, product.getId(), Integer.parseInt(editable.toString()), position, product.isListed());
                    }catch(Exception e){}
                }
            });

            // Same as the stock begin watcher, but reports field code 2.
            holder.stockInEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        mListener.onEditTextChanged(2, product.getId(), Integer.parseInt(editable.toString()), position, product.isListed());
                    }catch(Exception e){}
                }
            });

            // Same as the stock begin watcher, but reports field code 3.
            holder.stockEndEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        mListener.onEditTextChanged(3, product.getId(), Integer.parseInt(editable.toString()), position, product.isListed());
                    }catch(Exception e){}
                }
            });

            // Same as the stock begin watcher, but reports field code 4.
            holder.salesEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    try {
                        mListener.onEditTextChanged(4, product.getId(), Integer.parseInt(editable.toString()), position, product.isListed());
                    }catch(Exception e){}
                }
            });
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
        private TextView priceTextView;
        private EditText stockBeginEditText;
        private EditText stockInEditText;
        private EditText stockEndEditText;
        private EditText salesEditText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The holder is not put in the recycled pool when it scrolls off, so its edit texts
            // and watchers are dropped rather than rebound to another product.
            setIsRecyclable(false);

            container = itemView.findViewById(R.id.container);
            productImageView = itemView.findViewById(R.id.iv_product);
            brandTextView = itemView.findViewById(R.id.tv_brand);
            nameTextView = itemView.findViewById(R.id.tv_name);
            skuTextView = itemView.findViewById(R.id.tv_sku);
            priceTextView = itemView.findViewById(R.id.tv_price);
            stockBeginEditText = itemView.findViewById(R.id.et_stock_begin);
            stockInEditText = itemView.findViewById(R.id.et_stock_in);
            stockEndEditText = itemView.findViewById(R.id.et_stock_end);
            salesEditText = itemView.findViewById(R.id.et_sales);

        }

    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The pattern and every name are trimmed and lowercased before the contains check, so
            // " Soap " matches a product named "soap bar". SKU is not searched here.
            String filterPattern = constraint.toString().trim().toLowerCase();
            FilterResults results = new FilterResults();

            // An empty or all-space pattern gives back the full list itself, so clearing the
            // search restores every product.
            if(filterPattern.isEmpty()){
                // Here the filter runs on a worker thread, so it only fills the results; the list
                // that getItemCount and binding read is swapped in publishResults.
                results.values = mProducts;
            }else{
                // A fresh list is built on each run, keeping the mProducts order.
                List<Product> filteredproducts = new ArrayList<>();

                for(Product p:mProducts){
                    if(p.getName().trim().toLowerCase().contains(filterPattern)){
                        filteredproducts.add(p);
                    }
                }

                results.values = filteredproducts;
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
