/*
 * Feeds a RecyclerView with offer rows from a list of NearByModel items, inserting a native ad row
 * at every position that is a positive multiple of five. getItemCount sizes the list to hold both,
 * getItemViewType marks the ad positions, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder maps a row position back to a list index before filling the card. Each offer
 * card cycles up to five images in a ViewFlipper trimmed to the images that exist. A tap records a
 * click through TrackAdd and TrackService, then opens OfferDetails with the offer's fields as
 * extras.
 */
package com.norrerio.beconnect.Nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.norrerio.beconnect.R;
import com.norrerio.beconnect.ViewContact_activity;

import java.util.List;

public class NearByAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * number and UID go unchanged into the click tracking record and into the intents started from
     * a row.
     */
    public String number;
    String UID;
    private List<NearByModel> mOriginalValues;
    /**
     * Held by reference, so getItemCount and onBindViewHolder see later changes to the caller's
     * list once the adapter is notified.
     */
    private List<NearByModel> moviesList;
    private Context mContext;
    /**
     * Return values of getItemViewType; any type other than NATIVE_AD_VIEW_TYPE falls through to
     * the offer layout in onCreateViewHolder.
     */
    private static final int DEFAULT_VIEW_TYPE = 1;
    private static final int NATIVE_AD_VIEW_TYPE = 2;

    public NearByAdapter(Context mcontext, List<NearByModel> moviesList, String number, String UID) {
        this.mContext = mcontext;
        this.moviesList = moviesList;
        this.number = number;
        this.UID = UID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View rowView = null;
        switch (viewType) {
            case NATIVE_AD_VIEW_TYPE:
                rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_native_ad, parent, false);
                return new NativeAdViewHolder(rowView);

            case DEFAULT_VIEW_TYPE:
            default:
                rowView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_nearby, parent, false);
                return new MyViewHolder(rowView);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof MyViewHolder) {
            // every fifth row is an ad, so skip those when indexing the list
            int adjPosition = i - Math.round(i / 5);
            // Integer division drops one index per ad passed: position 6 maps to item 5, position
            // 9 to item 8 and position 11 to item 9.
            final NearByModel movie = moviesList.get(adjPosition);
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            // A new TrackAdd is made on each bind and kept on the holder so the card's click
            // listener can use it later.
            myViewHolder.db = new TrackAdd(mContext);
            myViewHolder.title.setText(movie.getTitle().trim());
            Typeface.createFromAsset(mContext.getAssets(), "Arch.ttf");
            myViewHolder.count.setText(movie.getPrice().trim());
            myViewHolder.date.setText(movie.getSubmitdate());
            myViewHolder.description.setText(movie.getDesc().trim());
            myViewHolder.alumni = movie.getIs_alumni();
            // Restarted on every bind because a recycled row may come from an offer whose
            // one-image branch called stopFlipping.
            myViewHolder.flipper.startFlipping();

            // Compared with equals, so the model's is_alumni must not be null; only the exact
            // string "yes" shows the badge.
            if (myViewHolder.alumni.equals("yes")) {
                myViewHolder.is_alumni.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.is_alumni.setVisibility(View.GONE);
            }
            // Stored on the holder rather than captured, so the alumni listener reads the MID of
            // the offer last bound to this row.
            myViewHolder.MID = movie.getMID();

            // Opens ViewContact_activity with from set to "is_al" plus the adapter's UID and this
            // row's MID; mContext must be an Activity for the cast inside.
            myViewHolder.is_alumni.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "is_al");
                    bundle.putString("UID", UID);
                    bundle.putString("mid", myViewHolder.MID);
                    Intent intent = new Intent(mContext, ViewContact_activity.class);
                    intent.putExtras(bundle);
                    ((Activity) mContext).startActivity(intent);
                }
            });
            // When the first image is "NA", the last branch below removes the other slots too.
            if (movie.getImage().equals("NA")) {
                myViewHolder.thumbnail.setVisibility(View.GONE);
            } else {
                myViewHolder.thumbnail.setVisibility(View.VISIBLE);
            }
            // A reused row gets back the slots that an offer with fewer images removed.
            for (View slot : new View[]{myViewHolder.img2, myViewHolder.img3, myViewHolder.img4, myViewHolder.img5}) {
                // A slot taken out of the flipper has no parent. Re-adding in the order img2 to
                // img5 appends each at the end, so a row that kept only thumbnail and img2 gets
                // img3, img4 and img5 back in their original order.
                if (slot.getParent() == null) {
                    myViewHolder.flipper.addView(slot);
                }
            }
            try {

                // The first "NA" among image2 to image5 decides how many trailing slots are
                // removed from the flipper rather than hidden, so it cycles only through real
                // images. Later branches skip checks on the later images; for instance image3 as
                // "NA" removes img3 to img5 whatever image4 and image5 hold.
                if (!movie.getImage().equals("NA") && !movie.getImage2().equals("NA") && !movie.getImage3().equals("NA") && !movie.getImage4().equals("NA") && !movie.getImage5().equals("NA")) {


                    myViewHolder.thumbnail.setImageURI(movie.getImage());
                    myViewHolder.img2.setImageURI(movie.getImage2());
                    myViewHolder.img3.setImageURI(movie.getImage3());
                    myViewHolder.img4.setImageURI(movie.getImage4());
                    myViewHolder.img5.setImageURI(movie.getImage5());
                } else if (!movie.getImage4().equals("NA") && !movie.getImage3().equals("NA") && !movie.getImage2().equals("NA") && !movie.getImage().equals("NA") && movie.getImage5().equals("NA")) {
                    myViewHolder.thumbnail.setImageURI(movie.getImage());
                    myViewHolder.img2.setImageURI(movie.getImage2());
                    myViewHolder.img3.setImageURI(movie.getImage3());
                    myViewHolder.img4.setImageURI(movie.getImage4());
                    // findViewById on the flipper still finds each slot here because the loop
                    // above has put every slot back as a child.
                    myViewHolder.flipper.removeView(myViewHolder.flipper.findViewById(R.id.img5));
                } else if (!movie.getImage3().equals("NA") && !movie.getImage2().equals("NA") && !movie.getImage().equals("NA") && movie.getImage4().equals("NA")) {
                    myViewHolder.thumbnail.setImageURI(movie.getImage());
                    myViewHolder.img2.setImageURI(movie.getImage2());
                    myViewHolder.img3.setImageURI(movie.getImage3());
                    myViewHolder.flipper.removeView(myViewHolder.flipper.findViewById(R.id.img5));
                    myViewHolder.flipper.removeView(myViewHolder.flipper.findViewById(R.id.img4));
                } else if (!movie.getImage2().equals("NA") && !movie.getImage().equals("NA") && movie.getImage3().equals("NA")) {
                    myViewHolder.thumbnail.setImageURI(movie.getImage());
                    myViewHolder.img2.setImageURI(movie.getImage2());
                    myViewHolder.flipper.removeView(myViewHolder.flipper.findViewById(R.id.img5));
                    myViewHolder.flipper.removeView(myViewHolder.flipper.findViewById(R.id.img4));
                    myViewHolder.flipper.removeView(myViewHolder.flipper.findViewById(R.id.img3));
                } else if (movie.getImage2().equals("NA")) {
                    myViewHolder.thumbnail.setImageURI(movie.getImage());
                    myViewHolder.flipper.removeView(myViewHolder.flipper.findViewById(R.id.img5));
                    myViewHolder.flipper.removeView(myViewHolder.flipper.findViewById(R.id.img4));
                    myViewHolder.flipper.removeView(myViewHolder.flipper.findViewById(R.id.img3));
                    myViewHolder.flipper.removeView(myViewHolder.flipper.findViewById(R.id.img2));
                    myViewHolder.flipper.stopFlipping();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            myViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(view.getContext(), OfferDetails.class);

                    String offerId = movie.getId();
                    String callfrom = number;
                    // Tracking failures are caught so the detail screen still opens; the record
                    // carries the holder's id1, the offer id, the type "offerclick", the adapter's
                    // number and UID.
                    try {
                        myViewHolder.db.addoffertrack(new OfferTrackodel(myViewHolder.id1, offerId, "offerclick", callfrom, UID));

                        Intent intent = new Intent(view.getContext(), TrackService.class);
                        view.getContext().startService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The price goes under the key "heading", and all five image strings are
                    // passed as they are, "NA" markers included.
                    i.putExtra("id", movie.getId());
                    i.putExtra("img", movie.getImage());
                    i.putExtra("uid", UID);
                    i.putExtra("img2", movie.getImage2());
                    i.putExtra("img3", movie.getImage3());
                    i.putExtra("img4", movie.getImage4());
                    i.putExtra("img5", movie.getImage5());
                    i.putExtra("title", movie.getTitle());
                    i.putExtra("adv", movie.getAdvertiser());
                    i.putExtra("valid_from", movie.getValid_from());
                    i.putExtra("valid_to", movie.getValid_to());
                    i.putExtra("desc", movie.getDesc());
                    i.putExtra("like", movie.getLike());
                    i.putExtra("mobile", movie.getAdv_mobile());
                    i.putExtra("address", movie.getAdv_adress());
                    i.putExtra("city", movie.getAdv_city());
                    i.putExtra("user_like", movie.getUser_like());
                    i.putExtra("heading", movie.getPrice());
                    i.putExtra("comment", movie.getComment());
                    i.putExtra("comment_count", movie.getComment_count());
                    i.putExtra("submitdate", movie.getSubmitdate());
                    i.putExtra("mobile1", movie.getMobile1());
                    i.putExtra("mobile2", movie.getMobile2());
                    view.getContext().startActivity(i);

                }
            });
            // Runs after the title was set from getTitle, so a non-empty advertiser replaces that
            // text and an empty one hides the title view altogether.
            if (!movie.getAdvertiser().equalsIgnoreCase("")) {
                myViewHolder.title.setVisibility(View.VISIBLE);
                myViewHolder.title.setText(movie.getAdvertiser());
            } else {
                myViewHolder.title.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        if (moviesList.size() > 0) {
            // Adds an ad row after the first five items and after every four more, using integer
            // division. For example, 10 items give 12 rows, with ads at positions 5 and 10, 14
            // items give 17 rows, with ads at 5, 10 and 15, and 4 items give 4 rows with no ad.
            return moviesList.size() + Math.round((moviesList.size() - 1) / 4);
        } else {
            // An empty list gives zero rows, so no ad row is shown on its own.
            return moviesList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is excluded so the list never opens with an ad; positions 5, 10, 15 and so on
        // are ads, matching the index shift in onBindViewHolder.
        return position > 0 && position % 5 == 0 ? NATIVE_AD_VIEW_TYPE : DEFAULT_VIEW_TYPE;
    }

    /**
     * Looks up every view once at creation; MID, alumni and db are filled per bind and read by the
     * click listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        int id1;
        public TextView description, title, count, date, is_alumni;
        public SimpleDraweeView thumbnail, img2, img3, img4, img5;
        CardView card_view;
        ViewFlipper flipper;
        String alumni;
        TrackAdd db;
        String MID;
        RelativeLayout rl_main;

        public MyViewHolder(View view) {
            super(view);
            description = (TextView) view.findViewById(R.id.desccriptionoffer);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            date = (TextView) view.findViewById(R.id.date);
            card_view = (CardView) view.findViewById(R.id.card_view);
            is_alumni = (TextView) itemView.findViewById(R.id.is_alumni);
            flipper = (ViewFlipper) itemView.findViewById(R.id.flipper1);
            thumbnail = (SimpleDraweeView) view.findViewById(R.id.ff3);
            img2 = (SimpleDraweeView) view.findViewById(R.id.img2);
            img3 = (SimpleDraweeView) view.findViewById(R.id.img3);
            img4 = (SimpleDraweeView) view.findViewById(R.id.img4);
            img5 = (SimpleDraweeView) view.findViewById(R.id.img5);

            rl_main = (RelativeLayout) view.findViewById(R.id.main_layout);
        }
    }

    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private final NativeExpressAdView mNativeAd;

        /**
         * Each ad holder requests its ad once, here; onBindViewHolder does nothing for this type,
         * so a recycled ad row keeps the ad it already loaded.
         */
        public NativeAdViewHolder(View itemView) {
            super(itemView);

            mNativeAd = (NativeExpressAdView) itemView.findViewById(R.id.nativeAd);
            // Every callback only calls the superclass, so ad events leave the list untouched.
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

            AdRequest request = new AdRequest.Builder().build();
            mNativeAd.loadAd(request);
        }
    }
}
