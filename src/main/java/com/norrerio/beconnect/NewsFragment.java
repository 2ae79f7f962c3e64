/*
 * Shows the news list screen. When its view is created it reads the user fields from the hosting
 * activity's intent and loads a banner ad. If Utility reports a connection, it starts
 * GetNotificationAsyncTask; otherwise it shows a toast. The task posts the bulk request data to
 * the news URL on a background thread and leaves either the response body or an error message in
 * notificationData. onPostExecute then passes that to setNewsData on the main thread, which parses
 * the "NEWS" array into NotificationModel items, attaches a NewsListAdapter and switches between
 * the list and the no-record text.
 */
package com.norrerio.beconnect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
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

public class NewsFragment extends Fragment {
    private RecyclerView mNewsListView;
    /**
     * Besides the intent values, these fields hold the last news item parsed in setNewsData. Each
     * item of the loop overwrites them.
     */
    String UID,MID,mobile,pin,title,description,directory,image,published_by_name,Document1,Document2,Doc1_title,Doc2_title;
    private final String APP_LIST_SHAREDPREF = "applist";
    private final String E_RECORD = "record";
    private final String MID_VALUE = "midval";
    /**
     * These three lists get one entry per parsed news item, in the order of the NEWS array.
     * setNewsData only appends to them.
     */
    private ArrayList<String> Notification_URL = new ArrayList<>();
    private ArrayList<String> Notification_ID = new ArrayList<>();
    private ArrayList<String> Directory = new ArrayList<>();
    private NewsListAdapter mAdapter;
    private ProgressBar mProgressBar;
    ArrayList<NotificationModel> NewsListView;
    private String[] labelValues;
    private TextView mNoRecordFound;
    private Activity mActivity;
    private SharedPreferences myPrefs;
    private SharedPreferences rec;
    /**
     * Written by doInBackground on the worker thread and read in onPostExecute on the main thread.
     * AsyncTask runs them in that order, so the read sees the write.
     */
    private String notificationData = "";
    FloatingActionButton add;
     private AdView mAdView;
    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        // Kept so the background task can read the error string resource.
        this.mActivity = a;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.news_fragment, container, false);
        mNewsListView = rootView.findViewById(R.id.news_list);

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mNewsListView.setLayoutManager(llm);
        // Needs an activity started with these extras; a missing extra leaves the field null.
        UID = getActivity().getIntent().getStringExtra("uid");
        MID = getActivity().getIntent().getStringExtra("mid");
        mobile = getActivity().getIntent().getStringExtra("mobile");
        pin = getActivity().getIntent().getStringExtra("pin");
        String from = getActivity().getIntent().getStringExtra("from");
        add=(FloatingActionButton) rootView.findViewById(R.id.fab);
        mAdView = (AdView) rootView.findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);



        mProgressBar=(ProgressBar) rootView.findViewById(R.id.progressBar);
        mNoRecordFound=(TextView) rootView.findViewById(R.id.no_record_found);

        // The add button is shown only when the intent carries a "from" extra.
        if(from==null){
            add.setVisibility(View.GONE);
        }
        // The fetch runs only with a connection. Otherwise just the toast appears, and the
        // progress bar stays as the layout set it.
        if (Utility.isConnectingToInternet(getContext())) {
            new GetNotificationAsyncTask().execute();
        } else {
            Toast.makeText(getContext(), "Please connect to internet.", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }
    /**
     * Builds a fresh list and adapter on each call. The adapter holds the same list reference, so
     * items added in the loop below appear once it is attached. The progress bar is hidden first,
     * so it goes away whatever the outcome, parse failure included.
     */
    public void setNewsData(String response) {
        NewsListView = new ArrayList<>();
        mAdapter = new NewsListAdapter(getActivity(), NewsListView);
        mProgressBar.setVisibility(View.GONE);



        try
        {
            JSONObject obj = new JSONObject(response);


            // A reply without the "NEWS" key and one with an empty array both end with "No News
            // Found."; the list's visibility is left as it was.
            if(obj.has("NEWS"))
            {

                JSONArray jArray = obj.getJSONArray("NEWS");
                if(jArray.length()>0){

                    for (int i = 0; i < jArray.length(); i++)
                    {
                        JSONObject jObject = jArray.getJSONObject(i);

                        // optString returns "" for a missing key, so an absent field becomes an
                        // empty string instead of throwing.
                        title = jObject.optString("notification_title");

                        description = jObject.optString("notification_description");

                        // The time is passed on as the server's text, with no parsing.
                        String time = jObject.optString("notification_time");
                        directory = jObject.optString("directory_name");
                        Directory.add(jObject.optString("directory_name"));
                        image = jObject.optString("notification_thumbnail");

                        // full-size image URL is the thumbnail URL without the "_thumb" suffix
                        String img = image.replace("_thumb","");

                        Notification_URL.add(jObject.optString("notification_url"));
                        Notification_ID.add(jObject.optString("notification_id"));

                        published_by_name=jObject.optString("published_by_name");
                        Document1=jObject.optString("attachment1");
                        Document2=jObject.optString("attachment2");
                        Doc1_title=jObject.optString("attachment1_title");
                        Doc2_title=jObject.optString("attachment2_title");

                         String attachment1_image_new=jObject.optString("attachment1_image_new");
                        String attachment2_image_new=jObject.optString("attachment2_image_new");

                        String attachment1_pdf_count=jObject.optString("attachment1_pdf_count");
                        String attachment2_pdf_count=jObject.optString("attachment2_pdf_count");


                        // All arguments are positional Strings, so their order must match
                        // NotificationModel's constructor; a swap still compiles but puts values
                        // in the wrong fields. img, not image, is stored as the picture.
                        NewsListView.add(new NotificationModel(title, description, directory, time,img,published_by_name,Doc1_title,Doc2_title,Document1,Document2,attachment1_image_new,attachment2_image_new,attachment1_pdf_count,attachment2_pdf_count));


                    }
                    // The adapter is attached only after the loop, so the RecyclerView first sees
                    // the complete list.
                    mNewsListView.setAdapter(mAdapter);
                    mNewsListView.setVisibility(View.VISIBLE);
                    mNoRecordFound.setVisibility(View.GONE);

                }
                else{
                    mNoRecordFound.setVisibility(View.VISIBLE);
                    mNoRecordFound.setText("No News Found.");
                }

            }
            else
            {
                mNoRecordFound.setVisibility(View.VISIBLE);
                mNoRecordFound.setText("No News Found.");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // A non-JSON reply, such as the timeout or error messages set by the background task,
            // ends here. The no-record view shows that message.
            mNoRecordFound.setVisibility(View.VISIBLE);
            mNoRecordFound.setText(response);

        }
    }

    /**
     * Fetches the news list from the server in the background
     */
    class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void>
    {
        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // The capacity matches the single "notification" parameter, whose value comes from
            // HTTPRequest.getBulkRequestData.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            String bulkrequestdata = HTTPRequest.getBulkRequestData(getContext());
            nameValuePairs.add(new BasicNameValuePair("notification",bulkrequestdata));
            try
            {
                // A new client with default settings is made for each fetch. The body is sent
                // form-encoded as notification=<data>.
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(WeConnect_Url.NEWS_URL);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                // The body is kept whatever the HTTP status. A non-JSON error page therefore also
                // reaches setNewsData and ends in its catch.
                notificationData = EntityUtils.toString(response.getEntity());
            }
            catch (ConnectTimeoutException connectionTimeoutEx) {
                notificationData = "Connection Timeout. Please retry after some time.";
            }
            catch (SocketTimeoutException socketTimeoutEx) {
                notificationData = "Socket Timeout. No data is received, please retry after some time.";
            }
            catch(Exception e)
            {
                // Any other failure stores the app's generic error text, read through the saved
                // mActivity.
                notificationData = mActivity.getString(R.string.error_msg);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {

            try
            {
                // Runs on the main thread, so setNewsData may touch views. An exception from it is
                // printed and the screen stays as it was.
                setNewsData(notificationData);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {

        }
    }
}
