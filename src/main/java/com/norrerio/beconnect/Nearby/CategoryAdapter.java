/*
 * Shows a list of categories, each with a name and picture, and keeps one of them highlighted. A
 * tap moves the highlight by refreshing the old and new rows. It then hands UID and the category
 * name to the hosting NearBy activity's method, so the adapter only works inside a NearBy context.
 */
package com.norrerio.beconnect.Nearby;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.norrerio.beconnect.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private List<CategoryModel> moviesList;
    private Context mContext;
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    String UID;private int selected_position=0;
    String t;
    public CategoryAdapter(Context mContext, List<CategoryModel> movieslist, String UID)
    {
        this.mContext=mContext;
        this.moviesList=movieslist;
        this.UID=UID;
    }
    @Override
    public CategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_items, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position)
    {
        // Reads the holder's current adapter position, which matches position during a normal
        // bind.
        final CategoryModel movie = moviesList.get(holder.getAdapterPosition());
        if(selected_position == position){
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.lt_blue));
        }
        else{
            // Clears a highlight left on a recycled row.
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

           holder.title.setText(movie.getName());
        String url = movie.getImage();
        // Only spaces are escaped; other characters in the URL pass through as they are.
        String image = url.replace(" ", "%20");
        // Picasso combines repeated policy calls, so both memory flags and both network flags
        // apply. The image is neither read from nor stored in any cache and is fetched again on
        // every bind.
        Picasso.get().load(image).fit().memoryPolicy(MemoryPolicy.NO_STORE).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_STORE).into(holder.thumbnail);

        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifying the old position before overwriting selected_position rebinds that row
                // without its highlight; the second notify rebinds the new row with it.
                notifyItemChanged(selected_position);
                selected_position = holder.getAdapterPosition();
                notifyItemChanged(selected_position);
                    ((NearBy)mContext).method(UID, movie.getName());
            }
        });

    }
    @Override
    public int getItemCount() {
        return moviesList.size();
    }

    /**
     * Finds the title, picture and clickable container once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
       public ImageView thumbnail;LinearLayout ll_main;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView)view.findViewById(R.id.titleTextView);
            thumbnail = (ImageView) view.findViewById(R.id.coverImageView);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        }
    }




}
