/*
 * Lists instructions in a ListView fragment. onCreate reads the "MOBILE" preference with its '#'
 * removed, and onCreateView inflates the list, empty-state text and progress bar. setEventsData
 * must be called only after onCreateView, since it uses those views: it parses the "instructions"
 * array into InstructionModel rows and binds them through InstructionAdapter, or shows "No
 * Instructions" when the array is empty. A tapped row opens SubDirectory_WebView at that row's
 * notification URL with its id appended.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstructionFragment extends Fragment {

	// defining listview in fragment
	private InstructionAdapter mAdapter;
	private ListView mEventListView;
	ArrayList<InstructionModel> EventListView;
	private TextView mNoRecordFound;
	private ProgressBar mProgressBar;

	private SharedPreferences myPrefs;
	String StoredNames_Mobile;
	private final String APP_LIST_SHAREDPREF = "applist";
	String directory, eventDate;
	SharedPreferences msg1;
	String title, image, description, time, msg, eventVenue;
	/**
	 * Appended in the same loop that adds rows, so the click handler indexes them by list
	 * position.
	 */
	private ArrayList<String> Notification_URL = new ArrayList<String>();
	private ArrayList<String> Notification_ID = new ArrayList<String>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getting mobile number from shared preference
		myPrefs = getActivity().getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
		StoredNames_Mobile = myPrefs.getString("MOBILE", "");
		// Dropping the separator joins both parts, so "9876#42" becomes "987642".
		StoredNames_Mobile = StoredNames_Mobile.replace("#", "");

	}


	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.event_fragment, container, false);

		// assigning id to listview from xml
		mEventListView = (ListView) view.findViewById(R.id.news_list);
		mNoRecordFound = (TextView) view.findViewById(R.id.no_record_found);
		mNoRecordFound.setText("No Instructions");
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

		mEventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(getActivity(),
							SubDirectory_WebView.class);
					// The URL is trimmed before the query is added, so " page " with id "17"
					// becomes "page?id=17".
					intent.putExtra("notification_url", Notification_URL.get(position).trim() + "?id=" + Notification_ID.get(position));
					startActivity(intent);
			}
		});

		return view;


	}

	// fills the list with the instructions from the response
	public void setEventsData(String response) {

		// A new list and adapter are built on each call; the adapter is attached only after the
		// loop has filled the list, so no notify is needed.
		EventListView = new ArrayList<InstructionModel>();

		mAdapter = new InstructionAdapter(getActivity(), EventListView);

		// Hidden before parsing so the spinner also goes away when the JSON is malformed.
		mProgressBar.setVisibility(View.GONE);

		try {

				JSONObject jsonObject = new JSONObject(response);
				JSONArray j_array = jsonObject.getJSONArray("instructions");

				if (j_array.length() <= 0) {
					mNoRecordFound.setText("No Instructions");
					mNoRecordFound.setVisibility(View.VISIBLE);
				} else {

					for (int i = 0; i < j_array.length(); i++) {
						JSONObject obj = j_array.getJSONObject(i);
						title = obj.optString("notification_title");  // title
						description = obj.optString("notification_description"); // description
						time = obj.optString("notification_time");  // time
						directory = obj.optString("directory_name"); // directory name
						image = obj.optString("notification_thumbnail");
						// Every "_thumb" in the thumbnail URL is removed to get the full image, so
						// "a_thumb.jpg" becomes "a.jpg".
						String img = image.replace("_thumb", "");  //img

						eventDate = obj.optString("event_date");
						eventVenue = obj.optString("event_venue");
						String dir_id = obj.optString("directory_id");
						Notification_URL.add(obj.optString("notification_url"));
						Notification_ID.add(obj.optString("notification_id"));
						String not_id = obj.optString("notification_id");
						// The two toString() calls pass every id and URL gathered so far in
						// bracketed form, for example "[5, 9]" for the second row.
						EventListView.add(new InstructionModel(title, description, directory, time, img, eventDate, eventVenue, not_id, dir_id, Notification_ID.toString(), Notification_URL.toString(), "", "", "", ""));

					}
					mEventListView.setAdapter(mAdapter);
					mEventListView.setVisibility(View.VISIBLE);
					mNoRecordFound.setVisibility(View.GONE);
				}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


}
