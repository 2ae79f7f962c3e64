/*
 * Adapter for a row of category names that keeps one chip highlighted and reports each tap to the
 * IProcessFilter given at construction. selected_position is its only state. Binding paints the
 * chip at that position in the filled style and every other chip in the empty style, and a tap
 * moves the selection and redraws both affected rows.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The buzz feed's row of category chips ("All" first). A tapped chip is highlighted and its name
 * goes to the filter, which shows the posts of that category.
 */
public class BuzzCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<String> names;
    /**
     * Receives the tapped chip's name on every tap, including a tap on the chip that is already
     * selected.
     */
    private CategoryAdapter.IProcessFilter filter;
    /**
     * Chip 0 ("All") starts highlighted, matching the unfiltered feed.
     */
    private int selected_position = 0;

    public BuzzCategoryAdapter(Context mContext, ArrayList<String> names, CategoryAdapter.IProcessFilter filter) {
        this.mContext = mContext;
        this.names = names;
        this.filter = filter;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buzz_category_row, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        final ViewHolder holder = (ViewHolder) holder1;
        holder.title.setText(names.get(position));
        // Each bind sets both the background and the text colour, because a recycled view may
        // still carry the other style.
        if (selected_position == position) {
            holder.title.setBackground(mContext.getResources().getDrawable(R.drawable.layout_btn));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.title.setBackground(mContext.getResources().getDrawable(R.drawable.layout_empty));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder at tap time, because the one captured at
                // bind time can be stale; NO_POSITION means the row is leaving the list, so the
                // tap is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The old chip is redrawn before selected_position moves and the new one after it,
                // so with chip 0 selected, a tap on chip 2 repaints 0 plain and 2 filled.
                notifyItemChanged(selected_position);
                selected_position = position;
                notifyItemChanged(selected_position);
                filter.onProcessFilter(names.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.cat_name);
        }
    }
}
