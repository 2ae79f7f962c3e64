/*
 * A RecyclerView adapter that puts each news item's title and picture into a row. Each
 * MyViewHolder looks up its views once, when its row is inflated. onBindViewHolder sets the title
 * straight away and hands the picture to Glide, which loads it asynchronously, so binding returns
 * before the image arrives. An empty image value gets a fixed drawable instead of a network load.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norrerio.beconnect.Nearby.AllshopModel;

import java.util.List;

/**
 * Binds NotificationModel items from newsList into front_news_layout rows.
 */
public class NewsAdapter_New extends RecyclerView.Adapter<NewsAdapter_New.MyViewHolder> {

    private List<AllshopModel> shoplist;
    private Context mContext;
        private List<NotificationModel> newsList;

    /**
     * Views are found once per inflated row. The layout must contain ll_main, because
     * onBindViewHolder sets a listener on it outside its try block.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;
        LinearLayout ll_main;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.titleTextView);

            thumbnail = (ImageView) view.findViewById(R.id.coverImageView);
            ll_main=(LinearLayout) view.findViewById(R.id.ll_main);

        }

    }


    /**
     * Only newsList is set here. The count and every bind read this same list reference.
     */
    public NewsAdapter_New(Context mContext, List<NotificationModel> newslist) {
        this.mContext = mContext;
        this.newsList = newslist;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.front_news_layout, parent, false);

        return new MyViewHolder(itemView);
    }
    String text;
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
     // Reads the item at holder.getAdapterPosition() rather than at the position argument; during
     // an ordinary bind the two are equal.
     final NotificationModel news = newsList.get(holder.getAdapterPosition());
        holder.title.setText(news.getTitle());

        try {
            String image = news.getImage();
            // An empty image string skips the network load and goes to the noimg drawable.
            if (!image.isEmpty()) {

                // Only spaces are encoded, so "a b.jpg" becomes "a%20b.jpg"; other characters pass
                // through unchanged.
                String url = image.replace(" ", "%20");

                // While the real picture loads, loading_gif is shown as a half-size thumbnail with
                // new_icon as the placeholder. The result is center-cropped to fill the ImageView.
                Glide.with(mContext)
                        .load(url)
                        .thumbnail(Glide.with(mContext).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .placeholder(R.drawable.new_icon)
                        .apply(RequestOptions.centerCropTransform())
                        .into(holder.thumbnail);
            } else {

                // Setting the fallback explicitly replaces whatever picture a recycled holder was
                // still showing.
                holder.thumbnail.setImageResource(R.drawable.noimg);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from newsList, the list passed to the constructor.
        return newsList.size();
    }
}
