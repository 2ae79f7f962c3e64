package com.norrerio.beconnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrerio.beconnect.chat.ChatScreen;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists a directory's events, with pull-to-refresh, an add button and a bottom navigation bar
 * whose entries open other screens and finish the host activity.
 */
public class EventFragment_Dir extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    FloatingActionButton add;
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<InstructionModel> EventListView;
    private EventList_Adapter_Dir mAdapter;
    private ProgressBar mProgressBar;
    private TextView mNoRecordFound, mNotificationTextView, mNotificationChat, notification_count_event, notification_count_news;
    String UID, MID, AID, offer, name,Sub_id,admin,mobile,sub_mob,User_type;
    android.content.BroadcastReceiver mRegistrationBroadcastReceiver;
    private ArrayList<String> Notification_URL = new ArrayList<String>();
    private ArrayList<String> Notification_ID = new ArrayList<String>();
    private ListView mEventListView;
    private final String APP_LIST_SHAREDPREF = "applist";
    String StoredNames_Mobile;
    private SharedPreferences myPrefs;
    String msg;
    SharedPreferences msg1;
    ProgressDialog progressDialog;
    String pic="",pic1="";
    String notificationData = "";
    String title, description, image, eventDate, time, eventVenue, directory ;
    ImageView img_event, img_home,img_news,img_chat,img_home_new,img_more;
    LinearLayout ll_home,ll_home_new,ll_news,ll_event,ll_chat,ll_more;
    TextView home,home_new, news, event, chat, more;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPrefs = getActivity().getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
        // Every "#" is removed, e.g. "#98765#" becomes "98765". A missing key gives "".
        StoredNames_Mobile = myPrefs.getString("MOBILE", "").replace("#", "");
        UID = getActivity().getIntent().getStringExtra("uid");
        MID = getActivity().getIntent().getStringExtra("mid");
        AID = getActivity().getIntent().getStringExtra("aid");
        offer = getActivity().getIntent().getStringExtra("offer");
        name = getActivity().getIntent().getStringExtra("name");
        User_type = getActivity().getIntent().getStringExtra("user_type");
        Sub_id = getActivity().getIntent().getStringExtra("sb_id");
        admin = getActivity().getIntent().getStringExtra("admin");
        mobile= getActivity().getIntent().getStringExtra("mobile");
        sub_mob= getActivity().getIntent().getStringExtra("sub_mob");
        if(sub_mob!=null) {
            // replace strips every "+91" in the string, e.g. "+919876543210" becomes "9876543210".
            // A null extra is left null.
            sub_mob = sub_mob.replace("+91","");
        }
        // Entering this screen zeroes the stored event count. commit writes before returning, so
        // the updateNotificationCount call in onResume already reads 0 and hides the event badge.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
        editor.putInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY,0);
        editor.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.event_fragment_dir, container, false);
        mEventListView = rootView.findViewById(R.id.news_list);
        mNoRecordFound = rootView.findViewById(R.id.no_record_found);
        mProgressBar = rootView.findViewById(R.id.progressBar);
        ll_home=rootView.findViewById(R.id.ll_home);
        ll_home_new=rootView.findViewById(R.id.ll_home_new);
        ll_news=rootView.findViewById(R.id.ll_news);
        ll_event=rootView.findViewById(R.id.ll_event);
        ll_chat=rootView.findViewById(R.id.ll_chat);
        ll_more=rootView.findViewById(R.id.ll_more);

        img_home=rootView.findViewById(R.id.img_home);
        img_home_new=rootView.findViewById(R.id.img_home_new);
        img_news=rootView.findViewById(R.id.img_news);
        img_event=rootView.findViewById(R.id.img_event);
        img_chat=rootView.findViewById(R.id.img_chat);
        img_more=rootView.findViewById(R.id.img_more);

        home=rootView.findViewById(R.id.txt_home);
        home_new=rootView.findViewById(R.id.txt_home_new);
        news=rootView.findViewById(R.id.textnews);
        event=rootView.findViewById(R.id.textevent);
        chat=rootView.findViewById(R.id.textchat);
        more=rootView.findViewById(R.id.textmore);

        mNotificationTextView = rootView.findViewById(R.id.notification_count1);

        notification_count_event=rootView.findViewById(R.id.notification_count_event);
        notification_count_news=rootView.findViewById(R.id.notification_count_news);
        mNotificationChat = (TextView) rootView.findViewById(R.id.notification_chat);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");


        mEventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });


        add=rootView.findViewById(R.id.fab);
        // The add button is hidden only when admin is "N" and no sb_id was passed. An admin, or
        // any caller with a sub id, sees it.
        if(admin.equals("N")&&Sub_id==null){
            add.setVisibility(View.GONE);
        }
        else{
            add.setVisibility(View.VISIBLE);
        }
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.gradient, R.color.dark_pink);


        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddEvent.class);
                intent.putExtra("uid",UID);
                intent.putExtra("aid",Sub_id);
                intent.putExtra("mobile",mobile);
                // Request code 10 is the one onActivityResult checks before reloading the list.
                startActivityForResult(intent,10);
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        // The dialog is shown only when a request is started. onPostExecute cancels it.
        if (Utility.isConnectingToInternet(getContext())) {
            progressDialog.show();

            new GetNotificationAsyncTask().execute();

        } else {
            progressDialog.cancel();
            Toast.makeText(getContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();
        }


        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                home.setTextColor(getResources().getColor(R.color.colorAccent));

                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));

                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));

                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                Intent intent = new Intent(getContext(), Directory_Notification1.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", User_type);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", AID);
                // The home and news entries send the same extras and differ only in "pos": 0 here,
                // 3 for news.
                intent.putExtra("pos", 0);
                intent.putExtra("sub_mob", sub_mob);
                intent.putExtra("offer", offer);
                intent.putExtra("name", name);
                startActivity(intent);

                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity)getContext()).finish();
            }
        });

        ll_home_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_home_new.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                home_new.setTextColor(getResources().getColor(R.color.colorAccent));

                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));

                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));

                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));

                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                Intent intent = new Intent(getActivity(), mainlist_activity.class);
                ((Activity)getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

        ll_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));

                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                news.setTextColor(getResources().getColor(R.color.colorAccent));

                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));

                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                chat.setTextColor(getResources().getColor(R.color.black));

                Intent intent = new Intent(getContext(), Directory_Notification1.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("user_type", User_type);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("aid", AID);
                intent.putExtra("pos", 3);
                intent.putExtra("sub_mob", sub_mob);
                intent.putExtra("offer", offer);
                intent.putExtra("name", name);

                startActivity(intent);

                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                ((Activity)getContext()).finish();
            }
        });

        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BottomSheetFragment myBottomSheet = new BottomSheetFragment();
                Bundle args = new Bundle();
                args.putString("uid", UID);
                args.putString("name", name);
                // The bottom sheet receives MID under the "aid" key, not AID.
                args.putString("aid", MID);
                args.putString("offer", offer);
                myBottomSheet.setArguments(args);
                myBottomSheet.show(getActivity().getSupportFragmentManager(), myBottomSheet.getTag());

            }
        });

        ll_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                chat.setTextColor(getResources().getColor(R.color.colorAccent));

                img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                home.setTextColor(getResources().getColor(R.color.black));

                img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                news.setTextColor(getResources().getColor(R.color.black));

                img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
                event.setTextColor(getResources().getColor(R.color.black));

                Intent intent = new Intent(getContext(), ChatScreen.class);

                // The chat screen takes UID under "dir_id" and MID under "id", unlike the keys
                // used for the other screens.
                intent.putExtra("dir_id", UID);
                intent.putExtra("id", MID);
                intent.putExtra("from", "dir");
                intent.putExtra("mobile", mobile);
                intent.putExtra("admin", admin);
                intent.putExtra("sub_mob", sub_mob);
                intent.putExtra("sb_id", Sub_id);
                intent.putExtra("offer", offer);
                intent.putExtra("name", name);
                startActivity(intent);
                ((Activity)getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==Activity.RESULT_OK){
            if(requestCode==10){
                // Only a RESULT_OK reply from the add screen reloads the list. No progress dialog
                // is shown for this reload.
                new GetNotificationAsyncTask().execute();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming always resets the bar so the event tab is highlighted, undoing colours set by a
        // tab click before leaving.
        img_home.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        home.setTextColor(getResources().getColor(R.color.black));

        img_news.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        news.setTextColor(getResources().getColor(R.color.black));

        event.setTextColor(getResources().getColor(R.color.colorAccent));
        img_event.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));

        img_chat.setColorFilter(ContextCompat.getColor(getContext(), R.color.black));
        chat.setTextColor(getResources().getColor(R.color.black));
        // This static flag is true only between onResume and onPause of this fragment.
        mainlist_activity.isResumedMain = true;
        // A new receiver is created on each resume and removed in onPause, so only one is
        // registered at a time. Only broadcasts whose "dir_id" equals UID act. They reread the
        // counts 2000 ms after arrival, not at once.
        mRegistrationBroadcastReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getStringExtra("dir_id").equals(UID)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateNotificationCount();
                        }
                    }, 2000);
                }
            }
        };
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification_alumni"));

        // The receiver is unregistered while paused, so broadcasts sent then are missed. Counts
        // are therefore reread straight away on every resume.
        updateNotificationCount();
    }

    /**
     * Refreshes the four bottom-bar badges from default preferences. A badge shows only for a
     * count above 0, otherwise it is hidden. The jobs count goes into notification_count1. The
     * chat count is stored per directory under PREF_TOTAL_COUNT followed by UID.
     */
    public void updateNotificationCount() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        int notificationCount = preferences.getInt(AppConstants.PREF_NOTIFICATION_NEWS_KEY, 0);
        int notificationJobs = preferences.getInt(AppConstants.PREF_NOTIFICATION_JOBS_KEY, 0);
        int notificationEvent = preferences.getInt(AppConstants.PREF_NOTIFICATION_EVENT_KEY, 0);
        int chatCount = preferences.getInt(AppConstants.PREF_TOTAL_COUNT+UID, 0);

        if (notificationJobs > 0) {
            mNotificationTextView.setText("" + notificationJobs);
            mNotificationTextView.setVisibility(View.VISIBLE);
        } else {
            mNotificationTextView.setVisibility(View.GONE);
        }
        if (notificationCount > 0) {
            notification_count_news.setText("" + notificationCount);
            notification_count_news.setVisibility(View.VISIBLE);
        } else {
            notification_count_news.setVisibility(View.GONE);
        }
        if (notificationEvent > 0) {
            notification_count_event.setText("" + notificationEvent);
            notification_count_event.setVisibility(View.VISIBLE);
        } else {
            notification_count_event.setVisibility(View.GONE);
        }
        if (chatCount > 0) {
            mNotificationChat.setText(String.valueOf(chatCount));
            mNotificationChat.setVisibility(View.VISIBLE);
        } else {
            mNotificationChat.setVisibility(View.GONE);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        mainlist_activity.isResumedMain = false;

        // Must pair with the registration in onResume. The field holds the receiver from the
        // latest resume.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    public void onRefresh() {
        if (Utility.isConnectingToInternet(getContext())) {

            // Pull-to-refresh relies on the swipe spinner instead of the dialog. onPostExecute
            // turns the spinner off.
            new GetNotificationAsyncTask().execute();

        } else {
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts UID with topic "event" and keeps the raw response body, or an error message, in
     * notificationData for onPostExecute.
     */
    class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);

            HTTPRequest.getBulkRequestData(getContext());

            nameValuePairs.add(new BasicNameValuePair("UID", UID));
            nameValuePairs.add(new BasicNameValuePair("topic", "event"));
            HttpClient httpClient;
            HttpResponse response = null;
            HttpPost httpPost;
            try {

                httpClient = new DefaultHttpClient();
                httpPost = new HttpPost(WeConnect_Url.NEWS_URL);

                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                response = httpClient.execute(httpPost);
                notificationData = EntityUtils.toString(response.getEntity());

            } catch (ConnectTimeoutException e) {
                // On any failure notificationData holds a plain message rather than JSON. new
                // JSONObject in setEventsData then throws, the adapter is not replaced, and
                // whatever list was on screen stays.
                notificationData = "Connection Timeout. Please retry after some time.";
            } catch (SocketTimeoutException e) {
                notificationData = "Socket Timeout. No data is received, please retry after some time.";
            } catch (Exception e) {
                notificationData = getString(R.string.error_msg);
            }


            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // The dialog is cancelled before parsing so it closes even if setEventsData
                // throws. Any exception here is printed and dropped.
                progressDialog.cancel();
                setEventsData(notificationData);
                swipeRefreshLayout.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Parses the response and rebuilds the list from scratch on each call. A missing "EVENT" key
     * shows "No Event Found.". An "EVENT" array that is present but empty shows an empty list with
     * the message hidden. Unparseable text only hides the progress bar.
     */
    public void setEventsData(String Data) {
        InstructionModel current;
        EventListView = new ArrayList<>();
        Notification_URL.clear();
        Notification_ID.clear();
        // The adapter wraps EventListView by reference, so the rows added in the loop below show
        // once it is attached.
        mAdapter = new EventList_Adapter_Dir(getActivity(), EventListView);
        mProgressBar.setVisibility(View.GONE);
        try {
            JSONObject mainObject = new JSONObject(Data);
            if (mainObject.has("EVENT")) {
                JSONArray array = mainObject.getJSONArray("EVENT");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        title = object.optString("notification_title");
                        description = object.optString("notification_description");
                        time = object.optString("notification_time");
                        directory = object.optString("directory_name");
                        image = object.optString("notification_thumbnail");
                        // The full-size image path is the thumbnail path with every "_thumb"
                        // removed, e.g. "img/a_thumb.jpg" becomes "img/a.jpg".
                        String fullImage = image.replace("_thumb", "");
                        eventDate = object.optString("event_date");
                        eventVenue = object.optString("event_venue");
                        String directoryId = object.optString("directory_id");
                        Notification_URL.add(object.optString("notification_url"));
                        Notification_ID.add(object.optString("notification_id"));
                        String notiId = object.optString("notification_id");
                        String notiCategory = object.optString("event_category");
                        String totalAttend = object.optString("totalAttend");

                        // getJSONArray throws when an item has no "attendImg" array. The
                        // JSONException then skips setAdapter below, so none of the events are
                        // shown, not even those parsed before it.
                        JSONArray image_array = object.getJSONArray("attendImg");

                        // attendee photos belong to this event only
                        pic = "";
                        pic1 = "";
                        int image_array_length = image_array.length();
                        // Only a length of exactly 1 or 2 fills the photo slots. An empty array,
                        // or one with three or more entries, leaves both pic and pic1 empty.
                        if (image_array_length == 1) {
                            pic = image_array.getJSONObject(0).getString("photo");
                        } else if (image_array_length == 2) {
                            pic = image_array.getJSONObject(0).getString("photo");
                            pic1 = image_array.getJSONObject(1).getString("photo");
                        }


                        // Notification_ID and Notification_URL are passed whole, in
                        // ArrayList.toString form, holding every entry added so far. After two
                        // events the IDs read like "[12, 15]". notiId carries only this item's own
                        // ID.
                        current = new InstructionModel(title, description, directory, time,
                                fullImage, eventDate, eventVenue, notiId, directoryId, Notification_ID.toString(), Notification_URL.toString(), notiCategory, totalAttend, pic, pic1);
                        EventListView.add(current);
                    }
                }
                mEventListView.setAdapter(mAdapter);
                mEventListView.setVisibility(View.VISIBLE);
                mNoRecordFound.setVisibility(View.GONE);
            } else {
                mNoRecordFound.setVisibility(View.VISIBLE);
                mNoRecordFound.setText("No Event Found.");
                mEventListView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
