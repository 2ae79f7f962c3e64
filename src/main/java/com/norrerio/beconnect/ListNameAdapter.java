/*
 * Shows a single-choice list of names, taking each row's uid and mid from the same index as the
 * name. selected_position starts at 0, so the first row is highlighted before any tap. Each bind
 * of the selected row highlights it and calls Create_Buzz.method with that row's uid, name and
 * mid, so the context must be a Create_Buzz. A tap rebinds the old and new selected rows, and that
 * rebind is what triggers the call for the new row.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ListNameAdapter extends RecyclerView.Adapter<ListNameAdapter.MyViewHolder> {

    private Context mContext;
    private String[] name;
    private String[] uid;
    private ArrayList<String> mid;
    /**
     * The index of the one highlighted row; every other row is drawn with the empty background and
     * black text.
     */
    private int selected_position = 0;





    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,uid,mid;
        ImageView coverImageView;
        LinearLayout ll_main;


        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.titleTextView);
            uid = view.findViewById(R.id.uid);
            mid = view.findViewById(R.id.mid);
            coverImageView = view.findViewById(R.id.coverImageView);
            ll_main=view.findViewById(R.id.ll_main);

        }
    }

    public ListNameAdapter(Context mContext, String[] name, String[] uid, ArrayList<String> mid) {

        this.mContext = mContext;
        this.name = name;
        this.uid = uid;
        this.mid = mid;



    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_items, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // The callback runs on every bind of the selected row, including rebinds while scrolling,
        // not only right after a tap.
        if(selected_position==position){
            // Highlight the selected item's background
            holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_btn));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.white));

            ((Create_Buzz)mContext).method(uid[position], name[position], mid.get(position));
        }else{
            holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_empty));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // The cover image is hidden on every row.
        holder.coverImageView.setVisibility(View.GONE);
        holder.title.setText(name[position]);
        holder.uid.setText(uid[position]);
        holder.mid.setText(mid.get(position));

        holder.ll_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The old row is notified before the index is replaced so it can be redrawn
                // unhighlighted, then the new row is notified so it is redrawn highlighted.
                notifyItemChanged(selected_position);
                // Reads the holder's current adapter position rather than the captured position,
                // which can be out of date by the time of the tap.
                selected_position = holder.getAdapterPosition();
                notifyItemChanged(selected_position);

            }
        });



    }

    @Override
    public int getItemCount() {
        // The row count comes from name alone, so uid and mid need at least as many entries.
        return name.length;
    }
}
