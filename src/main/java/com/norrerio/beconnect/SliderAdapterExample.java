/*
 * Feeds an auto image slider with offer items; each slide shows a title over an image cropped by
 * Glide. Tapping a slide opens OfferDetails with that offer's fields. The adapter keeps a
 * reference to the list it is given. renewItems swaps that reference, while deleteItem and addItem
 * change the list itself. Each of these calls notifyDataSetChanged so the slider redraws, and
 * getCount follows the current list size.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.norrerio.beconnect.Nearby.NearByModel;
import com.norrerio.beconnect.Nearby.OfferDetails;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;

public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, so addItem and deleteItem
     * need that list to be modifiable.
     */
    private List<NearByModel> mSliderItems = new ArrayList<>();

    public SliderAdapterExample(Context context, List<NearByModel> list) {
        this.context = context;
        this.mSliderItems = list;
    }

    public void renewItems(List<NearByModel> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    /**
     * position must be within 0..size-1, or List.remove throws IndexOutOfBoundsException.
     */
    public void deleteItem(int position) {
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(NearByModel sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so the item's root view gets no LayoutParams from the
        // slider at inflate time.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

        final NearByModel sliderItem = mSliderItems.get(position);
        viewHolder.textViewDescription.setText(sliderItem.getTitle());
        // setTextSize with one argument uses scaled pixels, so this sets 14sp.
        viewHolder.textViewDescription.setTextSize(14);
        viewHolder.textViewDescription.setTextColor(Color.WHITE);

        // The loading_gif request, scaled to half size, shows until the offer image loads. That
        // image is then cropped around its center to 1200 by 550 pixels.
        Glide.with(context)
                .load(sliderItem.getImage())
                .thumbnail(Glide.with(context).load(R.drawable.loading_gif).thumbnail(0.5f)).apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 550, CropTransformation.CropType.CENTER)))
                .into(viewHolder.imageViewBackground);

        // The listener reads the item captured at bind time, so a tap sends that offer's data.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), OfferDetails.class);
                intent.putExtra("id", sliderItem.getId());
                intent.putExtra("img", sliderItem.getImage());
                intent.putExtra("uid", sliderItem.getUID());
                intent.putExtra("img2", sliderItem.getImage2());
                intent.putExtra("img3", sliderItem.getImage3());
                intent.putExtra("img4", sliderItem.getImage4());
                intent.putExtra("img5", sliderItem.getImage5());
                intent.putExtra("title", sliderItem.getTitle());
                intent.putExtra("adv", sliderItem.getAdvertiser());
                intent.putExtra("valid_from", sliderItem.getValid_from());
                intent.putExtra("valid_to", sliderItem.getValid_to());
                intent.putExtra("desc", sliderItem.getDesc());
                intent.putExtra("like", sliderItem.getLike());
                intent.putExtra("mobile", sliderItem.getAdv_mobile());
                intent.putExtra("address", sliderItem.getAdv_adress());
                intent.putExtra("city", sliderItem.getAdv_city());
                intent.putExtra("user_like", sliderItem.getUser_like());
                // The "heading" extra carries the offer's price, not its title.
                intent.putExtra("heading", sliderItem.getPrice());
                intent.putExtra("comment", sliderItem.getComment());
                intent.putExtra("comment_count", sliderItem.getComment_count());
                intent.putExtra("submitdate", sliderItem.getSubmitdate());
                intent.putExtra("mobile1", sliderItem.getMobile1());
                intent.putExtra("mobile2", sliderItem.getMobile2());

                // The intent is built with the tapped view's context but started through the
                // adapter's context.
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return mSliderItems.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        ImageView imageGifContainer;
        TextView textViewDescription;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            imageGifContainer = itemView.findViewById(R.id.iv_gif_container);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            this.itemView = itemView;
        }
    }
}
