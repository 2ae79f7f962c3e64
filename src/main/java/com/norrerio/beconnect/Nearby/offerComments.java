/*
 * Shows the comments posted on one offer as a list that loads more entries as the user scrolls.
 * The offer's ids, title and image come from the launching intent, and the user's mobile number
 * comes from shared preferences. grabURL starts a preparedata task that posts those values with a
 * running page counter. The task's result goes to displayCountryList1, which parses the "response"
 * array into Modelforrating rows for MyCustomAdapter. The loadingMore flag is set before each
 * request and cleared only after a non-empty page. It keeps the scroll listener to one request at
 * a time and stops paging once a page comes back empty or a request fails.
 */
package com.norrerio.beconnect.Nearby;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.picasso.Picasso;
import com.norrerio.beconnect.R;
import com.norrerio.beconnect.Utility;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class offerComments extends AppCompatActivity {
    ListView listView;
    String[] mobileArray;
    MyCustomAdapter dataAdapter = null;
    String user_id;
    ArrayList<Modelforrating> countryList;
    int page = 0;
    String StoredNames_Mobile;
    private final String APP_LIST_SHAREDPREF = "applist";
    private SharedPreferences myPrefs;
    View loadMoreView;
    TextView textView;
    boolean loadingMore = false;
    ProgressDialog progressDialog;
    String url = com.norrerio.beconnect.WeConnect_Url.OFFER_COMMENTS;
    String uid;
    String UID;
    TextView advname;
    SimpleDraweeView farsco;
    String img;
    String adv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_comments);
        TextView title_name = (TextView)findViewById(R.id.title_name);
        title_name.setText("Offer Comments");
        uid = getIntent().getStringExtra("uid");
        UID = getIntent().getStringExtra("dir_id");
         ImageView back = (ImageView)findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             offerComments.this.finish();
              offerComments.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        adv = getIntent().getStringExtra("adv");
        img = getIntent().getStringExtra("img");
        progressDialog = new ProgressDialog(offerComments.this);
        myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, MODE_PRIVATE);
        StoredNames_Mobile = myPrefs.getString("MOBILE", "");
        // The stored value is split on "#" and only element 1 is sent, so it needs at least one
        // "#": "x#98765" gives {"x","98765"}. With no stored value the split yields one element,
        // and the lookup in doInBackground throws, which is reported as a failed request.
        mobileArray = StoredNames_Mobile.split("#");

        listView = (ListView) findViewById(R.id.list);
        textView = (TextView) findViewById(R.id.empty);
        advname = (TextView)findViewById(R.id.advname);
        farsco = (SimpleDraweeView) findViewById(R.id.farsco);
        Uri uri = Uri.parse(img);
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Evicting this URI and clearing Fresco's caches drops any earlier copy of the image
        // before it is loaded again.
        imagePipeline.evictFromCache(uri);
        imagePipeline.clearCaches();
        advname.setText(adv);
        // The value "NA" means the offer has no image, so the view is hidden instead of loaded.
        if(img.equals("NA"))
        {
            farsco.setVisibility(View.GONE);
        }
        else{
            farsco.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(img)
                    .placeholder(R.drawable.loading45)
                    .resize(1200, 950)
                    .centerCrop(Gravity.TOP)
                    .into(farsco);
        }
        // The footer serves as the loading indicator at the list's end and is removed when paging
        // ends.
        loadMoreView = getLayoutInflater().inflate(R.layout.layout_loading_item, null);
        listView.addFooterView(loadMoreView);

        // Assign adapter to ListView
        countryList = new ArrayList<Modelforrating>();
        // The adapter is built on countryList itself, which supplies its item count, while it
        // keeps a separate list for the rows it draws.
        dataAdapter = new MyCustomAdapter(getApplicationContext(), R.layout.rating_row, countryList);
        listView.setAdapter(dataAdapter);

        // Load the next page when the list is scrolled to its end
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer: with firstVisibleItem 3, visibleItemCount 5
                // and 8 items in all, 3 + 5 = 8, so the next page is requested as soon as the
                // footer shows.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if ((lastInScreen == totalItemCount) && !(loadingMore)) {
                    grabURL(url);
                }
            }
        });

        // Loads page 1 on start; if the scroll listener fires on the first layout, loadingMore is
        // already true by then.
        grabURL(url);

    }
    /**
     * Offline, only a toast is shown and loadingMore is left unchanged, so a later scroll to the
     * end tries again.
     */
    public void grabURL(String url) {
        if (Utility.isConnectingToInternet(offerComments.this)) {
            preparedata grabURL = new preparedata();
            // Set here, not only in the task, so that scrolling on before it runs starts no other.
            loadingMore = true;
            grabURL.execute(url);
        } else {
            Toast.makeText(this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
        }
    }
    public class preparedata extends AsyncTask<String, Void, String> {

        private final HttpClient httpclient = new DefaultHttpClient();
        final HttpParams params = httpclient.getParams();
        HttpResponse response;
        private String content = null;
        private boolean error = false;
        /**
         * 8 seconds to connect; 50 seconds both for reading data and for getting a pooled
         * connection.
         */
        private static final int REGISTRATION_TIMEOUT = 8 * 1000;
        private static final int WAIT_TIMEOUT = 50 * 1000;

        @Override
        protected String doInBackground(String... urls) {
            loadingMore = true;
            // The counter grows before the request, so the first call sends page 1. It is shared
            // by all tasks and is not rolled back when a request fails.
            page++;
            try {
                String url = urls[0];
                // Timeout in milliseconds until a connection is established.
                HttpConnectionParams.setConnectionTimeout(params,
                        REGISTRATION_TIMEOUT);
                // Socket timeout (SO_TIMEOUT) in milliseconds for waiting for data.
                HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
                ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> nameValuePairs= new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("mobile", mobileArray[1]));
                nameValuePairs.add(new BasicNameValuePair("id", uid));
                nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
                nameValuePairs.add(new BasicNameValuePair("page", String.valueOf(page)));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                // Any status other than 200 closes the response stream and becomes an IOException
                // carrying the reason phrase, so it takes the same error path as a network
                // failure.
                if(statusLine.getStatusCode() == HttpStatus.SC_OK){
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    content = out.toString();
                } else{
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }

            } catch (ClientProtocolException e) {
                // The message is returned as the result, so it becomes the text of the error
                // toast.
                content = e.getMessage();
                error = true;
                cancel(true);
            } catch (IOException e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            } catch (Exception e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            }
            return content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // A failed request cancels the task, which then ends here instead of in onPostExecute.
        @Override
        protected void onCancelled(String content) {
            onPostExecute(content);
        }

        @Override
        protected void onPostExecute(String content) {
            super.onPostExecute(content);
            // On error loadingMore stays true, so scrolling starts no further request for the rest
            // of the activity's life.
            if (error) {
                Toast toast= Toast.makeText(offerComments.this, content, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 25, 400);
                progressDialog.dismiss();
                toast.show();
            } else {
                displayCountryList1(content);

            }
        }
    }
    /**
     * Parses one page of the reply. It is a JSON object whose "response" array holds comment
     * objects with name, comment, date, user_image, user_id, user_tower and user_flat, or the text
     * "No details found of this store id.".
     */
    private void displayCountryList1(String content) {
        try {
            JSONObject object = new JSONObject(content);
            JSONArray array = object.optJSONArray("response");
            // An empty array marks the last page: the footer is removed and loadingMore stays
            // true, so no more pages are requested. A reply without "response" makes array null,
            // and the resulting exception is handled by the catch below.
            if (array.length() == 0) {
                listView.removeFooterView(loadMoreView);
            }
            else {
                for (int i = 0; i < array.length(); i++) {
                    // The not-found text removes the footer and shows the empty text view instead
                    // of adding a row.
                    if (array.optString(i).equals("No details found of this store id.")) {
                        listView.removeFooterView(loadMoreView);
                        listView.setEmptyView(findViewById(R.id.empty));
                        textView.setVisibility(View.VISIBLE);
                    }
                    else {
                        Modelforrating x = new Modelforrating();
                        x.setName(array.optJSONObject(i).optString("name"));
                        x.setComments(array.optJSONObject(i).optString("comment"));
                        x.setDate(array.optJSONObject(i).optString("date"));
                        x.setImage(array.optJSONObject(i).optString("user_image"));
                        x.setUser_id(array.optJSONObject(i).optString("user_id"));
                        x.setTower(array.optJSONObject(i).optString("user_tower"));
                        x.setFlat(array.optJSONObject(i).optString("user_flat"));
                        countryList.add(x);
                        // Each row is added both to countryList, which sets the adapter's count,
                        // and to the adapter's private list, which getView reads; the two must
                        // stay the same length.
                        dataAdapter.add(x);
                    }
                }
                // loadingMore is cleared only here, after a non-empty page, which lets the next
                // scroll to the end fetch the following page.
                dataAdapter.notifyDataSetChanged();
                loadingMore = false;
            }
        } catch (Exception e)
        {
            // Any parse error shows its message and removes the footer, leaving loadingMore true
            // so paging stops.
            Toast.makeText(offerComments.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            listView.removeFooterView(loadMoreView);
        }
    }
    public class MyCustomAdapter extends ArrayAdapter<Modelforrating> {
        // rows shown by this adapter
        private ArrayList<Modelforrating> countryList = new ArrayList<Modelforrating>();

        /**
         * The superclass gets the activity's list and takes its count from it; the private list
         * starts as a copy of that list's items, which is empty here.
         */
        public MyCustomAdapter(Context context, int textViewResourceId,ArrayList<Modelforrating> countryList) {
            super(context, textViewResourceId, countryList);
            this.countryList.addAll(countryList);
        }

        /**
         * Only the private list is appended, not the superclass list, which the activity fills
         * itself. No change is signalled, so the caller must call notifyDataSetChanged.
         */
        @Override
        public void add(Modelforrating object)
        {
            countryList.add(object);
        }
        private class ViewHolder {
            TextView name;
            TextView code;
            TextView tower;
            TextView flat;
            TextView date;
            TextView comments;
            ImageView star;
            SimpleDraweeView userimage;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // If no custom row is existing, create a new row
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(this.getContext().LAYOUT_INFLATER_SERVICE);
                // Rows use offer_rating_row, not the layout id passed to the constructor.
                convertView = vi.inflate(R.layout.offer_rating_row, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.namerate);
                holder.tower = (TextView) convertView.findViewById(R.id.tower);
                holder.flat = (TextView) convertView.findViewById(R.id.flat);
                holder.date = (TextView) convertView.findViewById(R.id.daterate);
                holder.comments = (TextView) convertView.findViewById(R.id.commentsrate);
                holder.userimage = (SimpleDraweeView) convertView.findViewById(R.id.farsco);
                holder.star = (ImageView) convertView.findViewById(R.id.star);
                convertView.setTag(holder);
            }
            else {
                //If there is already an existing row, get the ViewHolder
                holder = (ViewHolder) convertView.getTag();
            }
            // Fill the row with the comment at this position
            Modelforrating country = countryList.get(position);
            holder.name.setText(country.getName());
            // The flat is prefixed with " | " as a separator.
            holder.flat.setText(" | "+country.getFlat());
            holder.tower.setText(country.getTower());
            holder.date.setText(country.getDate());
            // Overwrites the activity's user_id field, so it holds the user of whichever row was
            // drawn last.
            user_id = country.getUser_id();
            holder.comments.setText(country.getComments());
            // The user_image value is parsed as a URI and loaded by the drawee view.
            Uri uri = Uri.parse(country.getImage());
            holder.userimage.setImageURI(uri);
            return convertView;
        }

    }
}
