/*
 * Shows one row per shop in a RecyclerView, each with the shop's name and a thumbnail loaded by
 * Picasso, and opens OneShopDetails when a row is tapped. The constructor stores the context, the
 * shop list and a tag that is later forwarded as "uid". onCreateViewHolder inflates
 * front_news_layout, and MyViewHolder looks up its three views once. onBindViewHolder fills those
 * views and attaches a click listener that copies the shop's fields into a Bundle. The detail
 * screen is started for a result, so the hosting Activity receives it in onActivityResult with
 * request code 1.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.norrerio.beconnect.Nearby.AllshopModel;
import com.norrerio.beconnect.Nearby.OneShopDetails;

import java.util.List;

public class ShopmainAdapter extends RecyclerView.Adapter<ShopmainAdapter.MyViewHolder> {
    private Context mContext;
    String text;
    private List<AllshopModel> shoplist;
    String tag;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.front_news_layout, parent, false);

        return new MyViewHolder(view);
    }

    /**
     * Caches the title, cover image and clickable container of one row, so binding does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;
        LinearLayout ll_main;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.titleTextView);
            thumbnail = view.findViewById(R.id.coverImageView);
            ll_main = view.findViewById(R.id.ll_main);
        }
    }


    public ShopmainAdapter(Context mContext, List<AllshopModel> shoplist, String tag) {
        this.mContext = mContext;
        this.shoplist = shoplist;
        this.tag = tag;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // A new listener is set on every bind, so a recycled row always opens the shop it
        // currently shows.
        final AllshopModel adv = shoplist.get(position);

        holder.title.setText(adv.getName());
        // For example, "my shop.jpg" is requested as "my%20shop.jpg". Only spaces are replaced,
        // and loading45 is shown until Picasso finishes.
        String thumbnail = adv.getThumbnail();
        // Encode spaces so the thumbnail URL loads
        String thumbnailUrl = thumbnail.replace(" ", "%20");
        Picasso.get().load(thumbnailUrl).placeholder(R.drawable.loading45).into(holder.thumbnail);


        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Bundle b = new Bundle();
                b.putString("from", "allshop");
                // The position is read when the row is tapped, not when it is bound, so it matches
                // the row's current place. It is RecyclerView.NO_POSITION (-1) if the row has left
                // the adapter.
                b.putString("position", String.valueOf(holder.getAdapterPosition()));

                b.putString("id", adv.getId());
                b.putString("noofuser", adv.getNoofusr());
                // img1 carries the raw thumbnail, without the space encoding used for display.
                b.putString("img1", adv.getThumbnail());
                b.putString("img2", adv.getImg2());
                b.putString("uid", tag);
                b.putString("img3", adv.getImg3());
                b.putString("img4", adv.getImg4());
                b.putString("img5", adv.getImg5());
                b.putString("sname", adv.getName());
                b.putString("saddress", adv.getAddress());
                b.putString("scity", adv.getCity());
                b.putString("spincode", adv.getPincode());
                b.putString("sopentime", adv.getOpentime());
                b.putString("sclosetime", adv.getClosetime());
                b.putString("scontact", adv.getMobile());
                b.putString("slat", adv.getLat());
                b.putString("slon", adv.getLon());
                b.putString("semail", adv.getEmail());
                b.putString("sdes", adv.getDesciption());
                b.putString("user_rating", adv.getUser_rating());
                b.putString("avg_rating", adv.getAvg_rating());
                b.putString("mob1", adv.getMobile1());
                b.putString("mob2", adv.getMobile2());
                b.putString("website", adv.getWebsite());




                // The cast requires mContext to be an Activity; any other Context throws
                // ClassCastException here.
                Intent in = new Intent(mContext, OneShopDetails.class);
                in.putExtras(b);
                ((Activity) mContext).startActivityForResult(in, 1);

            }
        });

    }


    @Override
    public int getItemCount() {
        return shoplist.size();
    }
}
