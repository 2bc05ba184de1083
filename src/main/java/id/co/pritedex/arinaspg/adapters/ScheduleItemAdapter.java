/*
 * Shows Schedule records in a RecyclerView, one row per schedule with the store name and formatted
 * start and end dates, and lets the list be narrowed by store name. mSchedules holds the full list
 * and mFilteredSchedules the rows currently shown; the filter reads the first, replaces the
 * second, then asks the view to redraw. Clicks are reported through OnItemClickListener with the
 * row's index in the shown list.
 */
package id.co.pritedex.arinaspg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import id.co.pritedex.arinaspg.R;
import id.co.pritedex.arinaspg.models.Schedule;
import id.co.pritedex.arinaspg.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class ScheduleItemAdapter extends RecyclerView.Adapter<ScheduleItemAdapter.ViewHolder> implements Filterable {

    private List<Schedule> mSchedules;
    private List<Schedule> mFilteredSchedules;
    private Context mContext;
    private OnItemClickListener mListener;
    private LayoutInflater mLayoutInflater;

    public ScheduleItemAdapter(Context context, List<Schedule> schedules) {
        mContext = context;
        mSchedules = schedules;
        // Both fields start as the same list, so every schedule is shown until a filter runs.
        mFilteredSchedules = schedules;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_schedule, parent, false);
        return new ViewHolder(view);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Indexes the shown list, so positions match what getItemCount reports.
        Schedule schedule = mFilteredSchedules.get(i);
        viewHolder.storeTextView.setText(schedule.getStore().getName());
        viewHolder.startDateTextView.setText("Mulai: " + DateUtil.formatDate(schedule.getStartDate()));
        viewHolder.endDateTextView.setText("Akhir: " + DateUtil.formatDate(schedule.getEndDate()));

        // Only rows bound while a listener is set get a click handler, so setListener needs to
        // come before rows are bound for every row to respond.
        if (mListener != null) {
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index refers to mFilteredSchedules, not to the full list, when a filter
                    // is active.
                    mListener.onItemClicked(i);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return mFilteredSchedules.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    /**
     * performFiltering returns the matches in FilterResults; publishResults swaps them in on the
     * UI thread and triggers a redraw.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing and trimming both sides makes matching case-insensitive and ignores
            // outer spaces: a query of " Mall " becomes "mall" and matches a store named "Grand
            // Mall".
            String keyword = constraint.toString().toLowerCase().trim();
            FilterResults filterResults = new FilterResults();

            // An empty or all-space query restores the full list itself rather than a copy.
            if (keyword.isEmpty()) {
                filterResults.values = mSchedules;
            } else {
                List<Schedule> schedules = new ArrayList<>();
                for (Schedule schedule : mSchedules) {
                    // A substring match anywhere in the store name keeps the schedule, in its
                    // original order.
                    if (schedule.getStore().getName().toLowerCase().trim().contains(keyword)) {
                        schedules.add(schedule);
                    }
                }

                filterResults.values = schedules;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast holds because performFiltering puts a List<Schedule> into values on both
            // branches.
            mFilteredSchedules = (List<Schedule>) results.values;
            notifyDataSetChanged();
        }
    };

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView storeTextView;
        private TextView startDateTextView;
        private TextView endDateTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            storeTextView = itemView.findViewById(R.id.tv_store);
            startDateTextView = itemView.findViewById(R.id.tv_start_date);
            endDateTextView = itemView.findViewById(R.id.tv_end_date);

        }
    }

    /**
     * Receives the position in the currently shown, possibly filtered, list.
     */
    public interface OnItemClickListener {
        void onItemClicked(int index);
    }
}
