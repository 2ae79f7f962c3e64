/*
 * Shows nearby shops as list rows, each with the shop's name and its address and city joined as
 * "address,city". getView reuses recycled rows through a ViewHolder stored as the row's tag, so
 * child views are looked up only when a row is first inflated. Tapping the name packs the fields
 * of the shop at that position into a Bundle and opens OneShopDetails with it. Tapping the phone
 * icon passes the shop's mobile number to Utility for the call-permission request, or shows a
 * toast when the number is empty. The list passed in goes to ArrayAdapter and is also kept in
 * itemsArrayList, which getView reads directly.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrerio.beconnect.Nearby.MapModel;
import com.norrerio.beconnect.Nearby.OneShopDetails;

import java.util.ArrayList;

public class NearByListAdapter extends ArrayAdapter<MapModel> {
    /**
     * Used both to get the layout inflater and as the Activity handed to the call-permission
     * request.
     */
    private Activity activity;
    private final ArrayList<MapModel> itemsArrayList;

    /**
     * Holds a row's child views so a recycled row can be rebound without more findViewById calls.
     */
    public static class ViewHolder {
        TextView sname;
        TextView saddress;
        ImageView phone;
        RelativeLayout relativemain;
    }

    public NearByListAdapter(Activity context, ArrayList<MapModel> itemsArrayList) {
        super(context, R.layout.listviewmap, itemsArrayList);
        this.activity = context;
        this.itemsArrayList = itemsArrayList;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself, so it follows the slot rather than the shop: after an
        // insertion, a different shop at index 3 still gets id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // A null convertView means there is no recycled row, so one is inflated, its views are
            // looked up and the holder is tagged onto it. The else branch depends on every row
            // built here carrying that tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listviewmapnew, null);
                holder = new ViewHolder();
                holder.sname = (TextView) convertView.findViewById(R.id.snameinmap);
                holder.saddress = (TextView) convertView.findViewById(R.id.saddinmap);
                holder.phone = (ImageView) convertView.findViewById(R.id.call);
                holder.relativemain = (RelativeLayout) convertView.findViewById(R.id.relativemain);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Text is set on every bind, recycled rows included, so the previous shop's name and
            // address don't stay visible.
            holder.sname.setText(itemsArrayList.get(position).getCname());
            holder.saddress.setText(itemsArrayList.get(position).getAddress() + "," + itemsArrayList.get(position).getCity());

            // A new listener replaces the old one on each bind and captures this call's position,
            // so a recycled row opens the shop it now shows.
            holder.sname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle b = new Bundle();
                    // The receiving screen gets these values only under these key names, and
                    // "from" tells it the request came from the map list.
                    b.putString("from", "map");
                    b.putString("id", itemsArrayList.get(position).getId());
                    b.putString("noofuser", itemsArrayList.get(position).getNoofuser());
                    b.putString("img1", itemsArrayList.get(position).getIm1());
                    b.putString("img2", itemsArrayList.get(position).getImg2());
                    b.putString("img3", itemsArrayList.get(position).getImg3());
                    b.putString("img4", itemsArrayList.get(position).getImg4());
                    b.putString("img5", itemsArrayList.get(position).getImg5());
                    b.putString("sname", itemsArrayList.get(position).getCname());
                    b.putString("saddress", itemsArrayList.get(position).getAddress());
                    b.putString("scity", itemsArrayList.get(position).getCity());
                    b.putString("spincode", itemsArrayList.get(position).getPincode());
                    b.putString("sopentime", itemsArrayList.get(position).getOpentime());
                    b.putString("sclosetime", itemsArrayList.get(position).getClosetime());
                    b.putString("scontact", itemsArrayList.get(position).getMobile());
                    b.putString("slat", itemsArrayList.get(position).getLat());
                    b.putString("slon", itemsArrayList.get(position).getLon());
                    b.putString("semail", itemsArrayList.get(position).getEmail());
                    b.putString("sdes", itemsArrayList.get(position).getDesciption());
                    b.putString("user_rating", itemsArrayList.get(position).getUserrating());
                    b.putString("avg_rating", itemsArrayList.get(position).getAvg_rating());
                    b.putString("mob1", itemsArrayList.get(position).getMobile1());
                    b.putString("mob2", itemsArrayList.get(position).getMobile2());
                    b.putString("website", itemsArrayList.get(position).getWebsite());

                    Intent it = new Intent(v.getContext(), OneShopDetails.class);
                    // NEW_TASK lets startActivity run from a context that may not be an Activity,
                    // and together with MULTIPLE_TASK each tap starts the detail screen in a new
                    // task.
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    it.putExtras(b);
                    v.getContext().startActivity(it);
                }
            });

            holder.phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String num = itemsArrayList.get(position).getMobile();
                    // Only a non-empty number goes on to the permission request; an empty one gets
                    // a short toast instead.
                    if (!num.isEmpty()) {
                        Utility.requestCallPermission(activity,num);

                    } else {
                        Toast.makeText(v.getContext(), "Cannot Dial!!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while binding is printed, and convertView is returned as it stands.
            e.printStackTrace();
        }
        return convertView;
    }

}
