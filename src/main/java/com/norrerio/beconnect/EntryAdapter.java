package com.norrerio.beconnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Lists directory entries as a name, a "batch / branch" line and a photo loaded by Glide.
 */
public class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.MyViewHolder> {
    private ArrayList<EntryItem> items;
    private Context context;
    private LayoutInflater vi;

    public EntryAdapter(Context context, ArrayList<EntryItem> items) {
        this.context= context;
        this.items=items;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,summary;
        ImageView coverImageView;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.list_item_entry_title);
            summary = (TextView) view.findViewById(R.id.list_item_entry_summary);
            coverImageView = (ImageView) view.findViewById(R.id.user_img);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_enty, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.title.setText(items.get(position).name);
        // For example, batch "2015" and branch "CSE" show as "2015 / CSE". A null field prints as
        // "null".
        holder.summary.setText(items.get(position).batch + " / " + items.get(position).branch);

        // The loading GIF, loaded at half size, shows as the thumbnail until the photo arrives.
        // The photo is centre-cropped to fill the view.
        Glide.with(context).load(items.get(position).img).centerCrop()
                .thumbnail(Glide.with(context).load(R.drawable.loading_gif).thumbnail(0.5f))
                .into(holder.coverImageView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
