/*
 * Adapter for a ListView of a directory's events, built from InstructionModel items. getView
 * reuses rows through a ViewHolder kept in the row's tag and fills the title, category, date and
 * venue. It shows the event photo, up to two attendee photos through showAttendee, and the
 * attendee count. A tap passes the event's fields as extras to Event and plays a slide animation.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * A directory's events (EventFragment_Dir): photo, title, category, date, venue and the attendees
 * (up to two photos and the count). Tapping a row opens the event in Event.
 */
public class EventList_Adapter_Dir extends BaseAdapter {

    private Activity activity;
    /**
     * The adapter shows whatever this list holds, and the caller owns any change to it.
     */
    private final ArrayList<InstructionModel> itemsArrayList;

    public EventList_Adapter_Dir(Activity activity, ArrayList<InstructionModel> itemsArrayList) {
        this.activity = activity;
        this.itemsArrayList = itemsArrayList;
    }

    @Override
    public int getCount() {
        return itemsArrayList.size();
    }

    @Override
    public InstructionModel getItem(int position) {
        return itemsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row layout's own layout params
            // apply.
            convertView = LayoutInflater.from(activity).inflate(R.layout.event_list_adapter_dir, parent, false);
            // Caching the views in the tag lets reused rows skip the findViewById lookups.
            holder = new ViewHolder();
            holder.ll_main = convertView.findViewById(R.id.ll_main);
            holder.event_pic = convertView.findViewById(R.id.event_pic);
            holder.title = convertView.findViewById(R.id.event_title);
            holder.category = convertView.findViewById(R.id.event_category);
            holder.date = convertView.findViewById(R.id.event_date);
            holder.venue = convertView.findViewById(R.id.event_venue);
            holder.attend_pic = convertView.findViewById(R.id.attend_pic);
            holder.attend_pic1 = convertView.findViewById(R.id.attend_pic1);
            holder.total_attend = convertView.findViewById(R.id.total_attend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final InstructionModel event = itemsArrayList.get(position);
        holder.title.setText(event.getTitle());
        holder.category.setText(event.getCategory());
        // Visibility is set in both cases because a reused row may carry the previous event's
        // state.
        holder.category.setVisibility(event.getCategory().isEmpty() ? View.GONE : View.VISIBLE);
        holder.date.setText("Date : " + event.getEventDate());
        holder.venue.setText("Venue : " + event.getEventVenue());

        // an image URL containing "noimg.png" means the event has no photo
        if (!event.getImage().isEmpty() && !event.getImage().contains("noimg.png")) {
            holder.event_pic.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(event.getImage())
                    .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.loading_gif))
                    .into(holder.event_pic);
        } else {
            // Hidden for an empty URL or the placeholder image, so a reused row never shows
            // another event's photo.
            holder.event_pic.setVisibility(View.GONE);
        }

        showAttendee(event.getPic(), holder.attend_pic);
        showAttendee(event.getPic1(), holder.attend_pic1);
        String total = event.getTotalAttend();
        // Both "" and "0" mean no attendees; for example, "3" shows "3 attending".
        if (total.isEmpty() || total.equals("0")) {
            holder.total_attend.setText("No one attending yet");
        } else {
            holder.total_attend.setText(total + " attending");
        }

        // The listener is replaced on each bind, so a reused row opens the event it now shows.
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These extra keys are the ones Event reads in onCreate.
                Intent i = new Intent(activity, Event.class);
                i.putExtra("notification_title", event.getTitle());
                i.putExtra("notification_time", event.getTime());
                i.putExtra("notification_desc", event.getDescription());
                i.putExtra("notification_venue", event.getEventVenue());
                i.putExtra("notification_date", event.getEventDate());
                i.putExtra("directory", event.getDirectory());
                i.putExtra("noti_id", event.getNot_id());
                i.putExtra("dir_id", event.getDir_id());
                activity.startActivity(i);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        return convertView;
    }

    /**
     * Hides the view for an empty URL; otherwise the photo is loaded as a circle, with user1 as
     * both the placeholder and the error image.
     */
    private void showAttendee(String photo, ImageView view) {
        if (photo.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(photo)
                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.user1).error(R.drawable.user1))
                    .into(view);
        }
    }

    static class ViewHolder {
        LinearLayout ll_main;
        ImageView event_pic, attend_pic, attend_pic1;
        TextView title, category, date, venue, total_attend;
    }
}
