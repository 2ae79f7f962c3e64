/*
 * Binds each option name into a recycle_items cell and keeps the toggled positions in a
 * SparseBooleanArray. toggleSelection flips one position and rebinds only that cell, and
 * onBindViewHolder picks the filled or empty background and the text colour from that set.
 * Selection is kept by position, so if the options list changes, the toggles stay with the
 * positions and do not follow the names.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Horizontal strip of the columns a directory can be grouped by, one chip per column name; the
 * chips toggled on are highlighted. Taps are read by the host through RecyclerItemClickListener.
 */
public class GroupByOption extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<String> options;
    /**
     * Maps position to selected; looked up with false as the default, so unselected positions need
     * no entry.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        ImageView coverImageView;

        public OptionViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.titleTextView);
            coverImageView = view.findViewById(R.id.coverImageView);
        }
    }

    public GroupByOption(Context mContext, ArrayList<String> options) {
        this.mContext = mContext;
        this.options = options;
    }

    public void toggleSelection(int position) {
        // Deleted instead of being stored as false, so the array holds only selected positions.
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        // Rebinds only this cell, so its background and text colour switch at once.
        notifyItemChanged(position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_items, parent, false);
        return new OptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        OptionViewHolder holder = (OptionViewHolder) viewHolder;
        if (selectedItems.get(position, false)) {
            holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_btn));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_empty));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // The cover image is hidden on every chip, so each chip shows text only.
        holder.coverImageView.setVisibility(View.GONE);
        holder.title.setText(options.get(position));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }
}
