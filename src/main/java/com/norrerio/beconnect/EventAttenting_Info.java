package com.norrerio.beconnect;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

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

/**
 * Shows the people for an event. It starts with the list passed in the intent and appends further
 * pages as the user scrolls to the end.
 */
public class EventAttenting_Info extends Activity implements AdapterView.OnItemClickListener
{
    ListView listview;
    String dir_name;
    String id,event_id;
    ArrayList<EntryItem> items= new ArrayList<EntryItem>();
    EventPeopleAdapter adapter;
    View loadMoreView;
    boolean loadingMore =false;
    /**
     * page is incremented before each request, so the first scroll fetch asks for page 2, the list
     * handed in being page 1.
     */
    int page=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_attenting__info);
        listview = (ListView) findViewById(R.id.listView_main);
        Intent i = getIntent();
        Bundle bundle = i.getBundleExtra("BUNDLE");
        // The caller must pass a "BUNDLE" extra holding the list under "list". Without it this
        // line throws.
        items =(ArrayList<EntryItem>) bundle.getSerializable("list");
        id = i.getStringExtra("id");
        dir_name=i.getStringExtra("List_Name");
        event_id = i.getStringExtra("event_id");
        listview.setOnItemClickListener(this);
        adapter = new EventPeopleAdapter(this, 0, items,id,dir_name);
        listview.setAdapter(adapter);
        // The footer stays attached while more pages may exist. It is removed on a non-"1"
        // responseCode or when the response cannot be parsed.
        loadMoreView = getLayoutInflater().inflate(R.layout.layout_loading_item, null);
        listview.addFooterView(loadMoreView, null, false);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount)
            {
                // Load the next page once the end of the list is visible
                if(firstVisibleItem+visibleItemCount==totalItemCount && loadingMore ==false)
                {
                    // The footer counts toward totalItemCount, so this fires once the footer is on
                    // screen. If the whole list fits on screen, that can happen on the first
                    // layout. loadingMore holds off repeats while a page is fetched.
                    grabURL(WeConnect_Url.BASE_URL3 + "event_response_detail_api.php");
                }

            }
        });
    }
    public  void grabURL(String url) {
        if (Utility.isConnectingToInternet(this)) {
            loadingMore=true;
            new preparedata().execute(url);

        } else {
            Toast.makeText(this, "No Internet Connection!!", Toast.LENGTH_SHORT)
                    .show();
        }
    }
    public class preparedata extends AsyncTask<String, Void, String> {

        /**
         * Timeouts: 8 s (8 * 1000 ms) to connect, and 50 s both for socket reads and for waiting
         * on the connection manager.
         */
        private final HttpClient httpclient = new DefaultHttpClient();
        final HttpParams params = httpclient.getParams();
        HttpResponse response;
        private String content = null;
        private boolean error = false;
        private static final int REGISTRATION_TIMEOUT = 8 * 1000;
        private static final int WAIT_TIMEOUT = 50 * 1000;

        @Override
        protected String doInBackground(String... urls) {
            page=page+1;
            try {

                String URI=urls[0];
                HttpConnectionParams.setConnectionTimeout(params,
                        REGISTRATION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
                ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
                HttpPost request = new HttpPost(URI);

                List<NameValuePair> postParameters = new ArrayList<NameValuePair>(2);

                postParameters.add(new BasicNameValuePair("event_id",event_id));
                postParameters.add(new BasicNameValuePair("id",id));
                postParameters.add(new BasicNameValuePair("page",String.valueOf(page)));


                request.setEntity(new UrlEncodedFormEntity(postParameters));
                response = httpclient.execute(request);

                StatusLine statusLine = response.getStatusLine();
                // On any non-200 status the entity stream is closed to release the connection, and
                // the status becomes an IOException.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    content = out.toString();
                } else {
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            }

            catch (ClientProtocolException e) {
                // Every failure cancels the task, so onPostExecute does not run; onCancelled
                // tells the user and lets the next scroll to the end ask for the same page again.
                content = e.getMessage();
                error = true;
                cancel(true);
            }

            catch (IOException e) {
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
        protected void onPostExecute(String content) {
            super.onPostExecute(content);
            displayCountryList1(content);
        }

        @Override
        protected void onCancelled(String content) {
            page=page-1;
            loadingMore=false;
            Toast.makeText(EventAttenting_Info.this, "Could not load more, please try again", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Expects responseCode "1" and an array under "reponseList", spelled as here. Each entry needs
     * id, name, mobile, photo, batch and branch; a missing key throws, and the catch removes the
     * footer.
     */
    private void displayCountryList1(String respContent) {
        try {
            JSONObject jsonObject = new JSONObject(respContent);
            String status = jsonObject.getString("responseCode");

            if (status.equals("1")) {
                JSONArray jsonArray = jsonObject.optJSONArray("reponseList");
                String countAll = jsonObject.optString("totalCount");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject entryObject = jsonArray.getJSONObject(i);
                    String id = entryObject.getString("id");
                    String name = entryObject.getString("name");
                    String mobile = entryObject.getString("mobile");
                    String photo = entryObject.getString("photo");
                    String batch = entryObject.getString("batch");
                    String branch = entryObject.getString("branch");
                    EntryItem item = new EntryItem(name, mobile,photo,id,batch,branch);
                    items.add(item);
                }
                // The adapter shows the same items list, so the new rows are appended in place.
                adapter.notifyDataSetChanged();
                // Cleared only after a successful page, so the next scroll to the end asks for the
                // following page.
                loadingMore =false;

            } else {
                // Any other responseCode is taken to mean there are no more pages.
                listview.removeFooterView(loadMoreView);
            }

        } catch (Exception e) {
            e.printStackTrace();
            listview.removeFooterView(loadMoreView);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long rowId) {
        EntryItem item = items.get(pos);

    }
}
