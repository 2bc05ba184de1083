/*
 * Shows a list of History records in a RecyclerView, one item_history row per record. The
 * constructor keeps the caller's list and builds an inflater from the context. onCreateViewHolder
 * inflates a row, and the ViewHolder looks up its four text views once. onBindViewHolder then
 * fills those views from the record at the given position. The list is read directly, so the row
 * count and contents follow whatever the caller's list holds when RecyclerView asks.
 */
package id.co.pritedex.arinaspg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.models.History;
import id.co.pritedex.arinaspg.models.Store;
import id.co.pritedex.arinaspg.utils.DateUtil;

import java.util.List;

public class HistoryItemAdapter extends RecyclerView.Adapter<HistoryItemAdapter.ViewHolder> {
    private Context mContext;
    private List<History> mHistories;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;
    private Store mStore;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * The list is kept by reference and read by both getItemCount and binding, so the caller must
     * notify the adapter after changing it.
     */
    public HistoryItemAdapter(Context context, List<History> histories){
        mContext = context;
        mHistories = histories;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_history, parent, false);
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
        History history = mHistories.get(position);

        holder.nameTextView.setText(history.getLocationName());
        // The day shown comes from the start date only; the end date supplies only the time on the
        // "Keluar" line below.
        holder.dateTextView.setText(DateUtil.formatDate(history.getStartDate()));
        holder.startTimeTextView.setText("Masuk: " + DateUtil.formatTime(history.getStartDate()));
        holder.endTimeTextView.setText("Keluar: " + DateUtil.formatTime(history.getEndDate()));
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the list given to the constructor.
        return mHistories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private TextView nameTextView;
        private TextView dateTextView;
        private TextView startTimeTextView;
        private TextView endTimeTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            nameTextView = itemView.findViewById(R.id.tv_name);
            dateTextView = itemView.findViewById(R.id.tv_date);
            startTimeTextView = itemView.findViewById(R.id.tv_start_time);
            endTimeTextView = itemView.findViewById(R.id.tv_end_time);
        }
    }
}
