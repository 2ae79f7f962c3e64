/*
 * Adapter for a ListView of DirectoryModel rows: it shows the name, description, member count and
 * logo of each directory. A tap stores the directory's id and approve value in two static fields,
 * shows a loading dialog that cannot be cancelled, reads the saved mobile number and starts
 * LoadAsyncTask with the activity, the dialog and the directory id. The static fields are the
 * state shared with the code that handles the download.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Rows of the directories linked to the verified number (UIDActivity_New). A tap downloads the
 * directory with LoadAsyncTask; the activity gets the answer in asyncResult and reads the tapped
 * directory's id and approval setting from id_ and approved.
 */
public class DirList_Adapter extends BaseAdapter {

    /**
     * The id and the approve_request value of the directory tapped last.
     */
    public static String id_ = "";
    /**
     * Static, so both values outlive the adapter and the activity instance; each tap overwrites
     * them.
     */
    public static String approved = "";

    private Activity activity;
    private ArrayList<DirectoryModel> data;
    /**
     * Static, and replaced by each new adapter's constructor.
     */
    private static LayoutInflater inflater = null;
    /**
     * Holds the dialog of the latest tap; it is handed to LoadAsyncTask, and this adapter never
     * dismisses it itself.
     */
    public Dialog dialog;

    public DirList_Adapter(Activity activity, ArrayList<DirectoryModel> data) {
        this.activity = activity;
        this.data = data;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused, so every view, and the click listener below, is set again for the
            // current position.
            convertView = inflater.inflate(R.layout.dirlist_row, null);
        }
        final DirectoryModel model = data.get(position);
        ((TextView) convertView.findViewById(R.id.dir_name)).setText(model.getName());
        ((TextView) convertView.findViewById(R.id.dir_desc)).setText(model.getDesc());
        ((TextView) convertView.findViewById(R.id.dir_count)).setText(model.getCount() + " members");
        // The URL is trimmed and its spaces are encoded as %20 so that a path such as "a b.png"
        // still loads; no other characters are encoded.
        Glide.with(activity)
                .load(model.getImage().trim().replace(" ", "%20"))
                .into((ImageView) convertView.findViewById(R.id.dir_logo));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id_ = model.getId();
                approved = model.getApprove();

                // A new dialog is built for each tap.
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.loading_dialog2);
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                dialog.show();

                // Falls back to the literal text "null" when no mobile number is saved.
                String mobile = activity.getSharedPreferences("mobile", Context.MODE_PRIVATE).getString("mobile", "null");
                new LoadAsyncTask(activity, dialog, false, new String[]{model.getId()}, new String[]{mobile}).execute();
            }
        });
        return convertView;
    }
}
