/*
 * Feeds a RecyclerView of shops and slots a native ad row in at every fifth position.
 * getItemCount, getItemViewType and onBindViewHolder share one layout rule: a position that is a
 * positive multiple of five is an ad row, and every other position is mapped back to a shop index.
 * Each shop row shows text fields, a phone link, an alumni badge and a ViewFlipper of up to five
 * pictures loaded with Picasso. Taps open the dialer, ViewContact_activity or OneShopDetails.
 * OneShopDetails is started for a result, so the context passed in must be an Activity.
 */
package com.norrerio.beconnect.Nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.norrerio.beconnect.R;
import com.norrerio.beconnect.ViewContact_activity;

import java.util.List;

public class AllshopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Held by reference as passed in; getItemCount and the row mapping both read its current size.
     */
    private List<AllshopModel> shopmodel;
    private String[] mDataSet;
    /**
     * Used to start activities and, on a row tap, cast to Activity for startActivityForResult.
     */
    private Context mContext;
    /**
     * Forwarded unchanged to the details and contact screens.
     */
    String UID;
    int mFlipping = 0;
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int DEFAULT_VIEW_TYPE = 1;
    private static final int NATIVE_AD_VIEW_TYPE = 2;


    public AllshopAdapter(Context mContext, List<AllshopModel> shopmodel,String UID)
    {
        this.shopmodel = shopmodel;
        this.mContext=mContext;
        this.UID=UID;
    }
    /**
     * Integer division drops the remainder before rounding. For example, 12 shops give 12 + 2 = 14
     * rows, 19 shops give 19 + 4 = 23, and 4 shops give 4 rows with no ad.
     */
    @Override
    public int getItemCount()
    {
        // Five shops come first, then an ad slot before every further four, so every shop has a row.
        if (shopmodel.size() > 0)
            return shopmodel.size() + Math.round((shopmodel.size() - 2) / 4);
        else
            return shopmodel.size();
    }
    /**
     * Ad rows inflate from the parent's context and shop rows from mContext; any unknown type
     * falls through to a shop row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        switch (viewType) {
            case NATIVE_AD_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_native_ad_shop, parent, false);
                return new NativeAdViewHolder(view);
            case DEFAULT_VIEW_TYPE:
            default:
                view = LayoutInflater.from(mContext).inflate(R.layout.allshopali, parent, false);
                return new ViewHolder(view);
        }
    }


    /**
     * Positions 5, 10, 15 and so on are ads. Position 0 is tested first because 0 % 5 is also 0,
     * so the list always starts with a shop.
     */
    @Override
    public int getItemViewType(int position) {
        if (position ==0) {
            return DEFAULT_VIEW_TYPE;
        }
        else if (position>0 && position % 5 ==0) {
            return NATIVE_AD_VIEW_TYPE;
        }
        else {
            return DEFAULT_VIEW_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition)
    {
        // Ad rows need no binding here, because each NativeAdViewHolder requests its ad when it is
        // created.
        if (holder instanceof ViewHolder) {
            // Map the adapter position to the shop list, skipping the ad slots.
            int position = adapterPosition - Math.round(adapterPosition / 5);
            // For example, adapter position 11 gives 11 - 11 / 5 = 9, the tenth shop, because
            // positions 5 and 10 hold ads.
            final AllshopModel model = shopmodel.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.shopaddresse.setText(model.getAddress());
            viewHolder.shopnam.setText(model.getName());
            viewHolder.city.setText(model.getCity());
            viewHolder.alumni=model.getIs_alumni();
            viewHolder.MID=model.getMID();

            // The badge shows only for the exact value "yes"; a null value would throw here.
            if (viewHolder.alumni.equals("yes")) {
                viewHolder.is_alumni.setVisibility(View.VISIBLE);
            }else{
                viewHolder.is_alumni.setVisibility(View.GONE);
            }
            // The phone number is shown in the avg_rating view, and tapping it opens a tel: URI.
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext is not an Activity.
            viewHolder.avg_rating.setText(model.getMobile());
            viewHolder.avg_rating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:"+model.getMobile()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
            // Flipping starts on every bind; the one-picture branch below stops it again.
            viewHolder.flipper.startFlipping();

            // Drops any Fresco memory or disk copy of the thumbnail URI, which needs Fresco to be
            // initialized before this runs; the pictures themselves are loaded through Picasso
            // below.
            Uri uri = Uri.parse(model.getThumbnail());
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromDiskCache(uri);
            imagePipeline.evictFromCache(uri);
            imagePipeline.isInBitmapMemoryCache(uri);
            // A reused row gets back all five image views that an earlier bind removed, emptied.
            viewHolder.flipper.removeAllViews();
            for (ImageView img : new ImageView[]{viewHolder.img1, viewHolder.img2, viewHolder.img3, viewHolder.img4, viewHolder.img5}) {
                // Cancelling keeps a late load for the shop this row showed before from landing on
                // the new shop's picture.
                Picasso.get().cancelRequest(img);
                img.setImageDrawable(null);
                viewHolder.flipper.addView(img);
            }
            // The branches test how many leading pictures are set, with "NA" marking an absent
            // one. For example, with thumbnail, img2 and img3 set and img4 "NA", the third branch
            // runs: three pictures load and img4 and img5 leave the flipper. A picture after an
            // "NA" is ignored. When the thumbnail itself is "NA", no branch runs and five empty
            // views keep flipping.
            if ((!model.getThumbnail().equals("NA"))&&(!model.getImg2().equals("NA")) &&(!model.getImg3().equals("NA")) && (!model.getImg4().equals("NA")) && (!model.getImg5().equals("NA"))) {
                // fit() waits for the view's measured size before resizing. NO_CACHE skips the
                // memory-cache lookup, so each bind reloads while the placeholder shows.
                Picasso.get().load(model.getThumbnail()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img1);
                Picasso.get().load(model.getImg2()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img2);
                Picasso.get().load(model.getImg3()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img3);
                Picasso.get().load(model.getImg4()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img4);
                Picasso.get().load(model.getImg5()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img5);

            }
            else if ((!model.getImg4().equals("NA")) && (!model.getImg3().equals("NA")) &&(!model.getImg2().equals("NA")) && (!model.getThumbnail().equals("NA")) && (model.getImg5().equals("NA"))) {
                Picasso.get().load(model.getThumbnail()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img1);
                Picasso.get().load(model.getImg2()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img2);
                Picasso.get().load(model.getImg3()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img3);
                Picasso.get().load(model.getImg4()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img4);
                // Searching the flipper by id finds its child view, so removing it leaves only the
                // loaded pictures in the flip cycle.
                viewHolder.flipper.removeView(viewHolder.flipper.findViewById(R.id.img5));
                viewHolder.img5.setVisibility(View.GONE);
            }
            else if ((!model.getImg3().equals("NA")) && (!model.getImg2().equals("NA")) && (!model.getThumbnail().equals("NA"))&&(model.getImg4().equals("NA"))) {
                Picasso.get().load(model.getThumbnail()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img1);
                Picasso.get().load(model.getImg2()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img2);
                Picasso.get().load(model.getImg3()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img3);
                viewHolder.img5.setVisibility(View.GONE);
                viewHolder.img4.setVisibility(View.GONE);
                viewHolder.flipper.removeView(viewHolder.flipper.findViewById(R.id.img5));
                viewHolder.flipper.removeView(viewHolder.flipper.findViewById(R.id.img4));
            }
            else if ((!model.getImg2().equals("NA")) && (!model.getThumbnail().equals("NA")) && (model.getImg3().equals("NA"))) {
                Picasso.get().load(model.getThumbnail()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img1);
                Picasso.get().load(model.getImg2()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img2);
                viewHolder.flipper.removeView(viewHolder.flipper.findViewById(R.id.img5));
                viewHolder.flipper.removeView(viewHolder.flipper.findViewById(R.id.img4));
                viewHolder.flipper.removeView(viewHolder.flipper.findViewById(R.id.img3));

            }
            else if ((!model.getThumbnail().equals("NA")) && (model.getImg2().equals("NA"))) {
                Picasso.get().load(model.getThumbnail()).fit().placeholder(R.drawable.loading45).memoryPolicy(MemoryPolicy.NO_CACHE).into(viewHolder.img1);
                viewHolder.flipper.removeView(viewHolder.flipper.findViewById(R.id.img5));
                viewHolder.flipper.removeView(viewHolder.flipper.findViewById(R.id.img4));
                viewHolder.flipper.removeView(viewHolder.flipper.findViewById(R.id.img3));
                viewHolder.flipper.removeView(viewHolder.flipper.findViewById(R.id.img2));
                // With a single picture there is nothing to flip to.
                viewHolder.flipper.stopFlipping();
            }

            viewHolder.is_alumni.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each directory keeps its records in its own preferences file named after it.
                    // The record is keyed by "record" plus MID and the label sits under "record0";
                    // both default to an empty string when absent.
                    SharedPreferences preferences = mContext.getSharedPreferences(model.getDir_name() + "_records", Context.MODE_PRIVATE);
                    String record = preferences.getString("record" + model.getMID(), "");
                    String label = preferences.getString("record0", "");
                    Intent intent = new Intent(mContext, ViewContact_activity.class);
                    intent.putExtra("UID", UID);
                    intent.putExtra("RECORD", record);
                    intent.putExtra("LABEL", label);
                    intent.putExtra("List_name", model.getDir_name());
                    intent.putExtra("from", "first");
                    mContext.startActivity(intent);
                }
            });

            // Passes every shop field as a string to OneShopDetails, started with request code 1
            // so that the hosting Activity receives the result.
            viewHolder.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("from", "allshop");
                    // This is the row position at tap time, counting ad slots, not the shop index:
                    // the shop at index 5 sends "6". It can be -1 if the row is tapped while the
                    // adapter is updating.
                    b.putString("position", String.valueOf(holder.getAdapterPosition()));
                    b.putString("id", model.getId());

                    b.putString("noofuser", model.getNoofusr());
                    b.putString("img1", model.getThumbnail());
                    b.putString("img2", model.getImg2());
                    b.putString("uid", UID);

                    b.putString("img3", model.getImg3());
                    b.putString("img4", model.getImg4());
                    b.putString("img5", model.getImg5());
                    b.putString("sname", model.getName());
                    b.putString("saddress", model.getAddress());

                    b.putString("scity", model.getCity());
                    b.putString("spincode", model.getPincode());
                    b.putString("sopentime", model.getOpentime());
                    b.putString("sclosetime", model.getClosetime());
                    b.putString("scontact", model.getMobile());

                    b.putString("slat", model.getLat());
                    b.putString("slon", model.getLon());
                    b.putString("semail", model.getEmail());
                    b.putString("sdes", model.getDesciption());
                    b.putString("user_rating", model.getUser_rating());
                    b.putString("avg_rating", model.getAvg_rating());
                    b.putString("mob1", model.getMobile1());
                    b.putString("mob2", model.getMobile2());
                    b.putString("website", model.getWebsite());
                    Intent i = new Intent(mContext, OneShopDetails.class);
                    i.putExtras(b);
                    ((Activity)mContext).startActivityForResult(i, 1);
                }
            });
        }
    }

    /**
     * Finds a shop row's views once, when the row is inflated, so a bind only sets content; alumni
     * and MID are copied from the model on each bind.
     */
    public static class ViewHolder  extends RecyclerView.ViewHolder {
        private TextView shopaddresse, shopnam,avg_rating,city,is_alumni;
        private Button button;
        ViewFlipper flipper;
        public ImageView drawee,drawee2,drawee3,drawee4,img1,img2,img3,img4,img5;
        public RelativeLayout rl;
        String alumni,MID;


        public ViewHolder(View v)
        {
            super(v);
            city= v.findViewById(R.id.city);
            shopnam =  v.findViewById(R.id.shopname);
            shopaddresse = v.findViewById(R.id.address);
            drawee2=v.findViewById(R.id.starimage);
            img1=v.findViewById(R.id.img1);
            img2=v.findViewById(R.id.img2);
            img3=v.findViewById(R.id.img3);
            img4=v.findViewById(R.id.img4);
            img5=v.findViewById(R.id.img5);
            avg_rating=v.findViewById(R.id.avg_rating);
            is_alumni=v.findViewById(R.id.is_alumni);
            rl=v.findViewById(R.id.mainshop);
            flipper=v.findViewById(R.id.flipper1);

        }
    }
    /**
     * Holds one native ad row. The ad is requested once, when the holder is created, so a recycled
     * holder keeps the ad it already has instead of loading one per bind.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private final NativeExpressAdView mNativeAd;


        public NativeAdViewHolder(View itemView) {
            super(itemView);
            mNativeAd = itemView.findViewById(R.id.nativeAd);
            // Each callback only defers to the default AdListener behaviour.
            mNativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
            // A plain request with no targeting or test-device options.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mNativeAd.loadAd(adRequest);
        }
    }

}
