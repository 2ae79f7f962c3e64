/*
 * Fills one list row per entry in its own CategoryList list. getView inflates the sub_dir_service
 * layout, looks up its views and writes the entry's name and category. Each optional contact field
 * is shown, with its icon, only when the value is non-null and non-empty. Picasso then loads the
 * entry's photo into the row. getCount and getView both read the list field, which add1 can swap
 * for another list.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SubDirectoryAdapter extends ArrayAdapter<CategoryList> {

    Context context;
    /**
     * Backing data for every row; it must be non-null before the list view asks for a count.
     */
    List<CategoryList> list;

    public SubDirectoryAdapter(@NonNull Context context, int view, List<CategoryList> list) {
        // The int passed in as view goes to ArrayAdapter as the text view id, and no items are
        // handed to the superclass, so its own storage stays empty and rows come only from the
        // list field.
        super(context, R.layout.sub_dir_service, view);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Overridden because the superclass holds no items; a list of 3 entries gives 3 rows,
        // positions 0 to 2.
        return this.list.size();
    }

    /**
     * Replaces the whole list by reference rather than appending to it; the attached list view
     * only redraws after notifyDataSetChanged is called, which this method does not do.
     */
    public void add1(List<CategoryList> list) {
        this.list = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is kept only if inflation throws; otherwise a fresh row is inflated on every
        // call, so no visibility state carries over from a recycled row.
        View rowView = convertView;
        //get inflate sub_dir_service view
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means layout params from the root of sub_dir_service
            // are not applied.
            rowView = inflater.inflate(R.layout.sub_dir_service, null);
            // configure view holder
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.name = rowView.findViewById(R.id.name);
            viewHolder.mobile = rowView.findViewById(R.id.mobile);
            viewHolder.email = rowView.findViewById(R.id.email);
            viewHolder.telephone = rowView.findViewById(R.id.telephone);
            viewHolder.category = rowView.findViewById(R.id.category);
            viewHolder.user_img = rowView.findViewById(R.id.user_img);

            viewHolder.service_name = rowView.findViewById(R.id.service_name);
            viewHolder.address = rowView.findViewById(R.id.address);
            viewHolder.intercom = rowView.findViewById(R.id.intercom);
            viewHolder.timing = rowView.findViewById(R.id.timing);

            viewHolder.img_tele = rowView.findViewById(R.id.img_tele);
            viewHolder.img_name = rowView.findViewById(R.id.img_name);
            viewHolder.img_mobile = rowView.findViewById(R.id.img_mobile);
            viewHolder.img_add = rowView.findViewById(R.id.img_add);
            viewHolder.img_cat = rowView.findViewById(R.id.img_cat);
            viewHolder.img_service = rowView.findViewById(R.id.img_service);
            viewHolder.img_intercom = rowView.findViewById(R.id.img_intercom);
            viewHolder.img_time = rowView.findViewById(R.id.img_timing);
            viewHolder.img_email = rowView.findViewById(R.id.img_email);


            //Set text to name
            viewHolder.name.setText(list.get(position).getName());

            //Set text to business category
            viewHolder.category.setText(list.get(position).getCategory());

            //Set text to mobile number

            if (list.get(position).getMobile() != null && (!list.get(position).getMobile().isEmpty())) {
                // Only the mobile value goes through Html.fromHtml, so tags inside it are rendered
                // rather than shown as text.
                viewHolder.mobile.setText(Html.fromHtml(list.get(position).getMobile()));
                viewHolder.mobile.setVisibility(View.VISIBLE);
                viewHolder.img_mobile.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so an entry with a null or empty mobile number takes
                // no space in the row; the same pattern repeats for each optional field below.
                viewHolder.mobile.setVisibility(View.GONE);
                viewHolder.img_mobile.setVisibility(View.GONE);
            }


            //Set text to other telephone number

            if (list.get(position).getOther_telephone() != null && (!list.get(position).getOther_telephone().isEmpty())) {
                viewHolder.telephone.setText(list.get(position).getOther_telephone());
                viewHolder.telephone.setVisibility(View.VISIBLE);
                viewHolder.img_tele.setVisibility(View.VISIBLE);
            } else {
                viewHolder.telephone.setVisibility(View.GONE);
                viewHolder.img_tele.setVisibility(View.GONE);
            }


            //Set text to email id

            if (list.get(position).getEmail() != null && (!list.get(position).getEmail().isEmpty())) {
                viewHolder.email.setText(list.get(position).getEmail());
                viewHolder.email.setVisibility(View.VISIBLE);
                viewHolder.img_email.setVisibility(View.VISIBLE);
            } else {
                viewHolder.email.setVisibility(View.GONE);
                viewHolder.img_email.setVisibility(View.GONE);
            }
            //Set text to service name

            if (list.get(position).getService_name() != null && (!list.get(position).getService_name().isEmpty())) {
                viewHolder.service_name.setText(list.get(position).getService_name());
                viewHolder.service_name.setVisibility(View.VISIBLE);
                viewHolder.img_service.setVisibility(View.VISIBLE);
            } else {
                viewHolder.service_name.setVisibility(View.GONE);
                viewHolder.img_service.setVisibility(View.GONE);
            }

            //Set text to address

            if (list.get(position).getAddress() != null && (!list.get(position).getAddress().isEmpty())) {
                viewHolder.address.setText(list.get(position).getAddress());
                viewHolder.address.setVisibility(View.VISIBLE);
                viewHolder.img_add.setVisibility(View.VISIBLE);
            } else {
                viewHolder.address.setVisibility(View.GONE);
                viewHolder.img_add.setVisibility(View.GONE);
            }


            //Set text to intercom

            if (list.get(position).getIntercom() != null && (!list.get(position).getIntercom().isEmpty())) {
                viewHolder.intercom.setText(list.get(position).getIntercom());
                viewHolder.intercom.setVisibility(View.VISIBLE);
                viewHolder.img_intercom.setVisibility(View.VISIBLE);
            } else {
                viewHolder.intercom.setVisibility(View.GONE);
                viewHolder.img_intercom.setVisibility(View.GONE);
            }


            //Set text to timing

            if (list.get(position).getTiming() != null && (!list.get(position).getTiming().isEmpty())) {
                viewHolder.timing.setText(list.get(position).getTiming());
                viewHolder.timing.setVisibility(View.VISIBLE);
                viewHolder.img_time.setVisibility(View.VISIBLE);
            } else {
                viewHolder.timing.setVisibility(View.GONE);
                viewHolder.img_time.setVisibility(View.GONE);
            }

            //set image view to user image
            Picasso.get().load(list.get(position).getPhoto()).placeholder(R.drawable.user1).fit().into(viewHolder.user_img);

        } catch (Exception e) {
            // A failure anywhere in binding is only printed; the row is still returned, possibly
            // partly filled, or as the original convertView if inflation failed.
            e.printStackTrace();
        }
        return rowView;
    }

    /**
     * Holds one row's views, filled by getView from the ids in sub_dir_service.
     */
    public static class ViewHolder {
        public ImageView user_img;
        public ImageView img_tele, img_name, img_mobile, img_add, img_cat, img_service, img_intercom, img_time, img_email;
        public TextView name;
        public TextView mobile, telephone, email, category;
        public TextView timing, intercom, address, service_name;
    }
}
