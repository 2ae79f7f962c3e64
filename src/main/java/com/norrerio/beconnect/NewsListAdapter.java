/*
 * Binds NotificationModel news items to rows showing the title, the description rendered from
 * HTML, the directory name, the time and a picture. The picture is the item's image URL unless
 * that URL contains "noimg.png" and the item has a first-attachment image; in that case the
 * attachment's first page is loaded. Glide top-crops each choice to 650 by 550. Tapping a row
 * opens News_Detail with only the row's position in the extra "pos". NewsFragment builds one of
 * these for each parsed response and passes in its list.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropTransformation;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {

    private Activity activity;
    private final ArrayList<NotificationModel> itemsArrayList;

        /**
         * Caches the row's text and image views and its container. The string fields copy the
         * bound item's values and are refreshed on each bind.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder{

            public TextView tv_Notification_title;
            public TextView tv_Notification_description;
            public TextView tv_Notification_directory;
            public TextView tv_Notification_time;
            public ImageView im_Notification_image;
            String time;
            String title,desc,img,publish_by,attchmnt1,attchment2,attchment1_title,attchment2_title;
            RelativeLayout rlt_main;

            public ViewHolder(@NonNull View view) {
                super(view);
                tv_Notification_title = (TextView)view.findViewById(R.id.notification_title);
                tv_Notification_description = (TextView)view.findViewById(R.id.notification_description);
                tv_Notification_directory = (TextView)view.findViewById(R.id.notification_directory);
                tv_Notification_time = (TextView)view.findViewById(R.id.notification_time);
                im_Notification_image = view.findViewById(R.id.news_pic);
                rlt_main = view.findViewById(R.id.rlt_main);
            }

        }

    public NewsListAdapter(Activity parentActivity, ArrayList<NotificationModel> notificationDataList) {

        activity = parentActivity;
        itemsArrayList = notificationDataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_adapter_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_Notification_title.setText(itemsArrayList.get(position).getTitle());
        // HTML tags in the description become styled text, so "<b>Hi</b>" shows a bold "Hi"; text
        // without tags shows unchanged.
        holder.tv_Notification_description.setText(Html.fromHtml(itemsArrayList.get(position).getDescription()));
        holder.tv_Notification_directory.setText(itemsArrayList.get(position).getDirectory());
        holder.tv_Notification_time.setText(itemsArrayList.get(position).getTime());

        // without a news image, fall back to the first attachment's image when there is one
        if(itemsArrayList.get(position).getImage().contains("noimg.png")&& itemsArrayList.get(position).getDoc_img1().equals("")){
            // CropTransformation keeps the top part of the picture at 650 by 550. loading_gif
            // shows as a half-size thumbnail until the main load finishes.
            Glide.with(activity).load(itemsArrayList.get(position).getImage())
                    .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .apply(RequestOptions.bitmapTransform(new CropTransformation(650, 550,CropTransformation.CropType.TOP))).into(holder.im_Notification_image);
        }else if (!itemsArrayList.get(position).getImage().contains("noimg.png")){
            Glide.with(activity).load(itemsArrayList.get(position).getImage())
                    .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .apply(RequestOptions.bitmapTransform(new CropTransformation(650, 550,CropTransformation.CropType.TOP))).into(holder.im_Notification_image);
        }else{
                // Reached only when the image contains "noimg.png" and the first attachment image
                // is not empty. That value is the base of the attachment's page images, so its
                // first page ("_0.jpeg") is shown.
                Glide.with(activity).load(itemsArrayList.get(position).getDoc_img1()+"_0.jpeg")
                        .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .apply(RequestOptions.bitmapTransform(new CropTransformation(650, 550,CropTransformation.CropType.TOP))).into(holder.im_Notification_image);
        }


        // Copied on every bind, so a recycled holder describes the item it shows now and not an
        // earlier one.
        holder.time = itemsArrayList.get(position).getTime();
        holder.title = itemsArrayList.get(position).getTitle();
        holder.desc = itemsArrayList.get(position).getDescription();
        holder.img = itemsArrayList.get(position).getImage();
        holder.publish_by = itemsArrayList.get(position).getPublish_by();
        holder.attchmnt1 = itemsArrayList.get(position).getDoc1();
        holder.attchment2 = itemsArrayList.get(position).getDoc2();
        holder.attchment1_title = itemsArrayList.get(position).getDoc1_title();
        holder.attchment2_title = itemsArrayList.get(position).getDoc2_title();

        // The listener is replaced on each bind and captures this call's position. The detail
        // screen receives nothing but that index.
        holder.rlt_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started directly from the stored Activity, so no new-task flag is set.
                Intent intent = new Intent(activity, News_Detail.class);
                intent.putExtra("pos", position);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemsArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so it follows the slot rather than the item.
        return position;
    }


}
