/*
 * Fills rows of the notification_list_adapter layout with InstructionModel data: title, HTML
 * description, directory, time, event date, venue, ids and a Picasso-loaded picture. getView
 * reuses recycled rows through the ViewHolder tag, then sets every field again, so no stale value
 * from an earlier row remains. On each call it also reads the "MOBILE" preference and the host
 * activity's intent extras. Binding errors are printed and the row is returned as it stands.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Instruction rows built on the notification_list_adapter layout, held by the ViewHolder class
 * declared below.
 */
public class InstructionAdapter extends ArrayAdapter<InstructionModel> {

	private Activity activity;
	private final ArrayList<InstructionModel> itemsArrayList;
	private SharedPreferences myPrefs,rec;
	String StoredNames_Mobile, mobile;
	AlertDialog alertDialog;

	private final String APP_LIST_SHAREDPREF = "applist";
	private ArrayList<String> Notification_URL = new ArrayList<String>();
	private ArrayList<String> Notification_ID = new ArrayList<>();

	private String labelValues[];
	private final String E_RECORD = "record";
	private final String MID_VALUE = "midval";

	public InstructionAdapter(Activity context, ArrayList<InstructionModel> itemsArrayList) {
		// The layout id given to the superclass matches the one getView inflates itself.
		super(context, R.layout.notification_list_adapter, itemsArrayList);
		this.activity = context;
		this.itemsArrayList = itemsArrayList;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// The preference is read again on every getView call, for each row drawn.
		myPrefs = getContext().getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
		StoredNames_Mobile = myPrefs.getString("MOBILE", "");
		// The stored value has the form "mobile#mid", so "9876#42" gives mno "9876" and mid "42".
		String[] separated = StoredNames_Mobile.split("#");
		String mno = separated[0]; // this will contain mobile number
		String mid = separated[1];
		// A limit of 1 returns the string unsplit, so code[0] is the whole stored value.
		String[] code = StoredNames_Mobile.split("#", 1);
		StoredNames_Mobile = code[0];

		// getContext() is cast to Activity to read the extras the screen was launched with.
		Intent intent = ((Activity) getContext()).getIntent();
		String mid_value = intent.getStringExtra("mid");
		String uid_value = intent.getStringExtra("uid");
		String from = intent.getStringExtra("from");
		String add = myPrefs.getString("uidval", "");
		ViewHolder viewHolder = null;
		try {

			// Only a new row looks up its child views; the holder is stored as the tag for later
			// reuse.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.notification_list_adapter,
						null);
				viewHolder = new ViewHolder();

				// assiging values to textview
				viewHolder.tv_Notification_title = (TextView) convertView
						.findViewById(R.id.notification_title);
				viewHolder.tv_Notification_description = (TextView) convertView
						.findViewById(R.id.notification_description);
				viewHolder.tv_Notification_directory = (TextView) convertView
						.findViewById(R.id.notification_directory);
				viewHolder.tv_Notification_time = (TextView) convertView
						.findViewById(R.id.notification_time);
				viewHolder.im_Notification_image = (ImageView) convertView
						.findViewById(R.id.news_pic);

				viewHolder.tv_Notification_Date = (TextView) convertView
						.findViewById(R.id.event_date);
				viewHolder.tv_Notification_participate = (TextView) convertView
						.findViewById(R.id.event_participate);
				viewHolder.tv_event_date = (TextView) convertView
						.findViewById(R.id.event_date_txt);
				viewHolder.event_dir_id = (TextView) convertView
						.findViewById(R.id.event_dir_id);
				viewHolder.event_noti_id = (TextView) convertView
						.findViewById(R.id.event_noti_id);
				viewHolder.event_venue = (TextView) convertView
						.findViewById(R.id.event_venue);
				viewHolder.ll_main = (RelativeLayout) convertView.findViewById(R.id.rlt_main);
				convertView.setTag(viewHolder);
			} else {
				// A recycled view must come from this same layout, because its tag is cast back to
				// ViewHolder.
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_Notification_title.setText(itemsArrayList.get(position).getTitle());
			// The description is treated as HTML, so tags in it are rendered rather than shown
			// literally.
			viewHolder.tv_Notification_description.setText(Html.fromHtml(itemsArrayList.get(position).getDescription()));
			viewHolder.tv_Notification_directory.setText(itemsArrayList.get(position).getDirectory());
			viewHolder.tv_Notification_time.setText(itemsArrayList.get(position).getTime());
			viewHolder.tv_Notification_time.setTextColor(getContext().getResources().getColor(R.color.edit_border));
			// Visibility is set on every bind because a recycled row may carry a different state.
			viewHolder.tv_Notification_Date.setVisibility(View.VISIBLE);
			viewHolder.tv_Notification_Date.setText(itemsArrayList.get(position).getEventDate());
			viewHolder.event_noti_id.setText(itemsArrayList.get(position).getNot_id());
			viewHolder.event_dir_id.setText(itemsArrayList.get(position).getDir_id());
			viewHolder.event_venue.setText(itemsArrayList.get(position).getEventVenue());

			// fit() scales the image to the ImageView's bounds, and the picture drawable shows
			// until it loads.
			Picasso.get()
					.load(itemsArrayList.get(position).getImage())
					.placeholder(R.drawable.picture)
					.fit()
					.into(viewHolder.im_Notification_image);



		} catch (Exception e) {
			// On failure the row is returned as far as it was bound.
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	/**
	 * Holds the row's child views so recycled rows skip findViewById.
	 */
	public static class ViewHolder {

		public TextView event_dir_id, event_venue, event_noti_id;
		public RelativeLayout ll_main;
		public ImageView im_Notification_image;
		public TextView tv_Notification_title, tv_Notification_description,
				tv_Notification_time, tv_Notification_directory, tv_event_date;
		public TextView tv_Notification_Date, tv_Notification_participate;

	}

}
