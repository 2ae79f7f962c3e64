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
 * A row of category chips for a new post. The tapped chip is highlighted and its name is handed
 * to the screen: AddEvent through method(), any other screen through IProcessFilter.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    /**
     * Receives the name of the chosen category chip.
     */
    public interface IProcessFilter {
        void onProcessFilter(String s);
    }

    private Context mContext;
    private ArrayList<String> names;
    /**
     * No chip is highlighted until one is tapped.
     */
    private int selected_position = -1;

    public CategoryAdapter(Context mContext, ArrayList<String> names) {
        this.mContext = mContext;
        this.names = names;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buzz_category_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final String name = names.get(position);
        holder.title.setText(name);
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
                // The old and the new chip are both redrawn, so only the new one stays highlighted.
                if (selected_position >= 0) {
                    notifyItemChanged(selected_position);
                }
                selected_position = holder.getAdapterPosition();
                notifyItemChanged(selected_position);
                if (mContext instanceof AddEvent) {
                    ((AddEvent) mContext).method(name);
                } else if (mContext instanceof IProcessFilter) {
                    ((IProcessFilter) mContext).onProcessFilter(name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.cat_name);
        }
    }
}
