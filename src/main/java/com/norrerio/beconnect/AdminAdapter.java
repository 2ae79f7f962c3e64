/*
 * Turns a list of DirectoryModel entries into list rows, each showing a name with its user type, a
 * mobile number, an optional address line, an optional email and a photo. The list is held
 * directly rather than handed to ArrayAdapter, so getCount and getView both read from it by
 * position. Each getView call inflates a new admin_row view and fills it from the entry at that
 * position.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdminAdapter extends ArrayAdapter<String> {
    Context context;
    /**
     * Backing rows, read by index on every getView call; the constructor keeps the caller's list
     * reference, so changes the owner makes show on the next redraw.
     */
    private ArrayList<DirectoryModel> data;

    public AdminAdapter(@NonNull Context context, int resource, ArrayList<DirectoryModel> data) {
        // The superclass gets no items, so its own list stays empty and the row count comes only
        // from getCount below.
        super(context, resource);

        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View rowView = null;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call; the view argument passed in by the list is not
        // used.
        rowView = inflater.inflate(R.layout.admin_row, null);

        TextView txt_admin_name = rowView.findViewById(R.id.name);
        TextView txt_admin_mobile = rowView.findViewById(R.id.mobile);
        TextView txt_admin_add = rowView.findViewById(R.id.add);

        TextView txt_admin_email = rowView.findViewById(R.id.email);
        ImageView admin_img = rowView.findViewById(R.id.image);
        try {
            // Single quotes are stripped before display, so a name A'B with type Member shows as
            // AB (Member).
            txt_admin_name.setText(data.get(position).getAdmin_name().replace("'", "") + " (" + data.get(position).getUser_type().replace("'", "") + ")");
            txt_admin_mobile.setText(data.get(position).getAdmin_mobile().replace("'", ""));

            // Address rules: the line is hidden when tower and flat are both empty or both the
            // text null. Only the tower shows when just the flat is empty, and only the flat shows
            // when just the tower is empty. Otherwise both are joined, so tower B and flat 12 give
            // B | 12.
            if ((data.get(position).tower.equals("")) && (data.get(position).getFlat().equals(""))
                    || (data.get(position).tower.equals("null")) && (data.get(position).getFlat().equals("null"))) {
                txt_admin_add.setVisibility(View.GONE);
            } else if (data.get(position).getFlat().equals("") && !(data.get(position).tower.equals(""))) {
                txt_admin_add.setText(data.get(position).tower);
                txt_admin_add.setVisibility(View.VISIBLE);
            } else if (!data.get(position).getFlat().equals("") && data.get(position).getTower().equals("")) {
                txt_admin_add.setText(data.get(position).flat);
                txt_admin_add.setVisibility(View.VISIBLE);
            } else if (data.get(position).flat.equals("") && data.get(position).flat.equals("NA")) {
                if (data.get(position).flat.equals("null") || data.get(position).tower.equals("")) {
                    if (data.get(position).tower.equals("NA") && data.get(position).tower.equals("null")) {
                        txt_admin_add.setText(data.get(position).tower + " | " + data.get(position).flat);
                        txt_admin_add.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                txt_admin_add.setText(data.get(position).tower + " | " + data.get(position).flat);
                txt_admin_add.setVisibility(View.VISIBLE);
            }
            txt_admin_email.setText(data.get(position).getAdmin_email().replace("'", ""));

            // The check uses the email before quote stripping; an empty email hides the view so no
            // blank line is left in the row.
            if (data.get(position).getAdmin_email().isEmpty()) {
                txt_admin_email.setVisibility(View.GONE);
            } else {
                txt_admin_email.setVisibility(View.VISIBLE);
            }

            // The photo loads only when a non-empty URL remains after removing quotes. Spaces
            // become %20, so a b.jpg is requested as a%20b.jpg, and the placeholder shows until
            // the image arrives.
            if (!data.get(position).getImage().replace("'", "").isEmpty()) {
                Picasso.get().load(data.get(position).getImage().replace("'", "").replace(" ", "%20")).placeholder(R.drawable.new_icon).fit()
                        .into(admin_img);
            }
        } catch (Exception e) {
        }
        // Any exception while filling stops at that point, and the row is returned with whatever
        // was set before it.
        return rowView;
    }
}
