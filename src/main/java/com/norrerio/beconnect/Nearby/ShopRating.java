/*
 * Shows a shop's rating summary and a paged list of its individual reviews. onCreate reads the
 * shop ids from the intent, shows a progress dialog and starts preparedata. preparedata posts id
 * and dir_id to the rating URL, and displayCountryList1 turns response1 (the average and user
 * count) and response2 (the per-star values) into the star image and a horizontal bar chart.
 * displayCountryList1 then builds the adapter, installs a scroll listener and asks GrabURL for the
 * first page. GrabURL posts the same ids plus a page counter, and displayCountryList appends the
 * response3 entries to the list. The loadingMore flag is set when a page request runs and cleared
 * after a non-empty page is appended, so the scroll listener does not start overlapping requests.
 */
package com.norrerio.beconnect.Nearby;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.norrerio.beconnect.R;
import com.norrerio.beconnect.Utility;
import com.norrerio.beconnect.ViewContact_activity;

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

public class ShopRating extends AppCompatActivity {
    ListView listView;
    MyCustomAdapter dataAdapter = null;
    int page=0;
    /**
     * Page counter for GrabURL. It is incremented before each request is built, so successive
     * requests send page 1, 2, 3 and so on.
     */
    int pagee=0;
    SharedPreferences sharedpreferences;
    String id;
    View loadMoreView;
    int start = 0;
    /**
     * Set while a review page is being fetched and read by the scroll listener. It is cleared only
     * in displayCountryList after a non-empty page.
     */
    boolean loadingMore = false;
    HorizontalBarChart chart;
    /**
     * The shop id and directory id from the intent, sent as "id" and "dir_id" in both requests.
     */
    String idd;
    String uid;
    TextView textView;
    TextView totalrating;
    ImageView totalstar;
    TextView users;
    ProgressDialog progressDialog;
    String URL = com.norrerio.beconnect.WeConnect_Url.GET_SHOP_RATING;
    String averageRating;
    ImageView userimage;
    /**
     * Filled by displayCountryList1 from response2 and read by getDataSet when the chart is built.
     * They stay null if response2 is missing or empty.
     */
    BarEntry oneStarEntry;
    BarEntry twoStarEntry;
    BarEntry threeStarEntry;
    BarEntry fourStarEntry;
    BarEntry fiveStarEntry;
    int uu=0;
    TextView list;
    /**
     * Holds the reviews shown in the list. The adapter's item count comes from this list, so every
     * new review must also be added here.
     */
    ArrayList<Modelforrating> countryList;

    @Override
    protected void onCreate(Bundle 	savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_rating);
        TextView textViewt = (TextView) findViewById(R.id.title_name);
        textViewt.setText("Shop-Rating");
        String noid="not id";
        sharedpreferences = getSharedPreferences("id",MODE_PRIVATE);
        id = sharedpreferences.getString("id", noid);
        idd = getIntent().getStringExtra("id");
        uid = getIntent().getStringExtra("uid");
        textView=(TextView)findViewById(R.id.no_data_tabrating);
        totalrating=(TextView)findViewById(R.id.overallrating);
        totalstar=(ImageView)findViewById(R.id.noofstar);
        users=(TextView)findViewById(R.id.noofuser);
        listView=(ListView)findViewById(R.id.recycler_view);
        chart=(HorizontalBarChart) findViewById(R.id.chart);
        progressDialog = new ProgressDialog(ShopRating.this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        userimage=(ImageView)findViewById(R.id.userimagemr);
        // The footer acts as the loading indicator at the bottom of the list. It is added here,
        // before displayCountryList1 sets the adapter, and removed once a page comes back empty,
        // marks no data, or fails.
        loadMoreView = getLayoutInflater().inflate(R.layout.layout_loading_item, null);
        listView.addFooterView(loadMoreView);
        // Without a connection the activity closes at once and no request is made.
        if(Utility.isConnectingToInternet(this)){
            new preparedata().execute(URL);
        }
        else{
            Toast.makeText(this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    public void grabURL(String url) {
        GrabURL grabURL = new GrabURL();
        grabURL.execute(url);
    }
    /**
     * Fetches one page of reviews in the background and hands the body to displayCountryList on
     * the UI thread.
     */
    private class GrabURL extends AsyncTask<String, Void, String> {
        private final HttpClient httpclient = new DefaultHttpClient();
        HttpResponse response;
        private String content = null;
        private boolean error = false;
        private static final int REGISTRATION_TIMEOUT = 3 * 1000;
        private static final int WAIT_TIMEOUT = 30 * 1000;
        final HttpParams params = httpclient.getParams();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... uri) {
            loadingMore = true;
            // The page number advances on every request, including requests that later fail.
            pagee++;
            try {
                String url = uri[0];
                // Connecting may take up to 3 s. Reading the socket and waiting for a pooled
                // connection may take up to 30 s each.
                HttpConnectionParams.setConnectionTimeout(params, REGISTRATION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
                ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("id", idd));
                nameValuePairs.add(new BasicNameValuePair("dir_id", uid));
                nameValuePairs.add(new BasicNameValuePair("page",String.valueOf(pagee)));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                // Only a 200 response body is kept. Any other status closes the response stream
                // and throws, which the catches below turn into an error.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    content = out.toString();
                } else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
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
        protected void onCancelled() {
            // Removes the loading footer and shows a fixed message. loadingMore stays true after
            // this, so the scroll listener starts no further page requests.
            listView.removeFooterView(loadMoreView);
            Toast toast = Toast.makeText(ShopRating.this, "Error connecting to Server", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }

        @Override
        protected void onPostExecute(String content) {
            if (error) {
                listView.removeFooterView(loadMoreView);
                Toast toast = Toast.makeText(ShopRating.this, content, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            } else {
                displayCountryList(content);
            }
        }
    }
    /**
     * getCount comes from the list passed to super, which is the activity's countryList, while
     * getView reads this private copy. displayCountryList therefore adds each review to both
     * lists, in the same order, so that counts and positions line up.
     */
    private class MyCustomAdapter extends ArrayAdapter<Modelforrating> {

        private ArrayList<Modelforrating> countryList;

        public MyCustomAdapter(Context context, int textViewResourceId,
                               ArrayList<Modelforrating> countryList) {
            super(context, textViewResourceId, countryList);
            this.countryList = new ArrayList<Modelforrating>();
            this.countryList.addAll(countryList);
        }
        /**
         * Appends only to the private copy and sends no change notice. The caller calls
         * notifyDataSetChanged after a batch of adds.
         */
        public void add(Modelforrating object) {
            countryList.add(object);
        }

        /**
         * Caches a row's child views. It also carries the row's user id so that the name click
         * listener reads the id of whatever review is bound now.
         */
        private class ViewHolder {
            ImageView star;
            TextView name, date,code,comments,flat,tower;
            SimpleDraweeView userimage;
            String user_id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated and tagged with a holder. Recycled rows reuse the holder from
            // their tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.rating_row, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.namerate);
                holder.date = (TextView) convertView.findViewById(R.id.daterate);
                holder.comments = (TextView) convertView.findViewById(R.id.commentsrate);
                holder.userimage=(SimpleDraweeView)convertView.findViewById(R.id.farsco);

                holder.star=(ImageView) convertView.findViewById(R.id.star);
                holder.tower=(TextView)convertView.findViewById(R.id.tower);
                holder.flat=(TextView)convertView.findViewById(R.id.flat);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            Modelforrating country = countryList.get(position);
            holder.name.setText(country.getName());
            // The flat is set first, and only a non-empty flat gets a "/" prefix and the tower.
            // For example, flat "12" and tower "B" show "B" and "/12".
            holder.flat.setText(country.getFlat());
            if(!holder.flat.getText().toString().equals("")){
                holder.flat.setText("/"+country.getFlat());
                holder.tower.setText(country.getTower());
            }

            holder.date.setText(country.getDate());
            holder.comments.setText(country.getComments());
            // The image string is parsed as a Uri and handed to the Fresco drawee view, which
            // loads it.
            Uri imageuri=Uri.parse(country.getImage());
            holder.userimage.setImageURI(imageuri);
            String rating=country.getRating();
            holder.user_id = country.getUser_id();

            // The listener captures the holder rather than a fixed id, so a recycled row opens the
            // contact of the review it currently shows.
            final ViewHolder finalHolder = holder;
            holder.name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("from", "is_al");
                    bundle.putString("UID",uid);
                    bundle.putString("mid", finalHolder.user_id);
                    Intent intent = new Intent(getContext(), ViewContact_activity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // The rating is matched as exact strings from "0.0" to "5.0", and "0.0" hides the
            // star. Any other string, such as "3.5" or "3", matches no branch and leaves the star
            // view as it was.
            if(rating.equals("0.0")){
                holder.star.setVisibility(View.GONE);
            }
            else if(rating.equals("1.0")){
                holder.star.setImageResource(R.drawable.star1);
            }
            else if(rating.equals("2.0")){
                holder.star.setImageResource(R.drawable.star2);
            }
            else if(rating.equals("3.0")){
                holder.star.setImageResource(R.drawable.star3);
            }
            else if(rating.equals("4.0")){
                holder.star.setImageResource(R.drawable.star4);
            }
            else if(rating.equals("5.0")){
                holder.star.setImageResource(R.drawable.star5);
            }
            return convertView;
        }

    }

    /**
     * Fetches the rating summary once, before any review page. It uses the same timeouts and error
     * handling as GrabURL but sends no page parameter.
     */
    public class preparedata extends AsyncTask<String, Void, String> {

        private static final int REGISTRATION_TIMEOUT = 3 * 1000;
        private static final int WAIT_TIMEOUT = 30 * 1000;
        private final HttpClient httpclient = new DefaultHttpClient();
        final HttpParams params = httpclient.getParams();
        HttpResponse response;
        private String content = null;
        private boolean error = false;
        @Override
        protected String doInBackground(String... uri) {
            try {
                String url = uri[0];
                HttpConnectionParams.setConnectionTimeout(params, REGISTRATION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
                ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
                HttpPost httppost = new HttpPost(url);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("id", idd));
                nameValuePairs.add(new BasicNameValuePair("dir_id", uid));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                response = httpclient.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    content = out.toString();
                }
                else {
                    //Closes the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            }
            catch (ClientProtocolException e) {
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
        protected void onPostExecute(String content) {
            // The progress dialog from onCreate is dismissed on both success and failure.
            progressDialog.cancel();
            if (error) {
                Toast toast = Toast.makeText(ShopRating.this, content, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            }
            else {
                displayCountryList1(content);
            }
        }

        // doInBackground cancels the task on a failure, which skips onPostExecute: show it here.
        @Override
        protected void onCancelled(String content) {
            onPostExecute(content);
        }
    }

    /**
     * Appends one page of reviews from response3 to the list.
     */
    private void displayCountryList(String conntent) {
        try {
            JSONObject j=new JSONObject(conntent);
            // optJSONArray returns null when response3 is missing. The length call then throws a
            // NullPointerException, which the inner catch turns into a toast and finish().
            JSONArray jsonArray = j.optJSONArray("response3");
            try {
                // An empty array means there are no more pages. The footer is removed and
                // loadingMore stays true, so scrolling requests nothing more.
                if (jsonArray.length() == 0) {
                    listView.removeFooterView(loadMoreView);
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // An element equal to this message marks a shop without reviews, which
                        // shows the empty view. optString on an object element gives its JSON
                        // text, so real reviews never match it.
                        if (jsonArray.optString(i).equals("No details found of this store id.")) {
                            listView.removeFooterView(loadMoreView);
                            listView.setEmptyView(findViewById(R.id.empty));
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            Modelforrating state = new Modelforrating();

                            state.setName(jsonArray.optJSONObject(i).optString("name"));
                            state.setComments(jsonArray.optJSONObject(i).optString("remarks"));
                            state.setDate(jsonArray.optJSONObject(i).optString("date"));
                            state.setRating(jsonArray.optJSONObject(i).optString("rating"));
                            state.setImage(jsonArray.optJSONObject(i).optString("user_image"));
                            state.setUser_id(jsonArray.optJSONObject(i).optString("user_id"));
                            state.setTower(jsonArray.optJSONObject(i).optString("user_tower"));
                            state.setFlat(jsonArray.optJSONObject(i).optString("user_flat"));

                            // Adds the review to both the activity's list, which drives the count,
                            // and the adapter's copy, which drives getView.
                            countryList.add(state);
                            dataAdapter.add(state);
                        }


                    }
                    dataAdapter.notifyDataSetChanged();
                    // Cleared only here, so the scroll listener asks for the next page only after
                    // a non-empty page has been appended.
                    loadingMore = false;
                }
            }catch (NullPointerException e){
                e.printStackTrace();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            finish();
        }
    }
    /**
     * Fills the summary, builds the list and starts paging once the summary response arrives.
     */
    private void displayCountryList1(String conntent){
        try {
            JSONObject j=new JSONObject(conntent);
            JSONArray jsonArray = j.optJSONArray("response1");
            // Every response1 entry overwrites averageRating, so the last entry wins. An average
            // of "0" hides the chart, star and image instead of showing a count such as "12
            // Ratings".
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data_obj = jsonArray.optJSONObject(i);
                averageRating=data_obj.optString("Average Rating");
                if(averageRating.equals("0")){
                    chart.setVisibility(View.GONE);
                    totalstar.setVisibility(View.GONE);
                    userimage.setVisibility(View.GONE);
                    Toast.makeText(ShopRating.this, "No Data Available!!", Toast.LENGTH_SHORT).show();
                }
                else {
                    totalrating.setText(averageRating);
                    String totalUsers = data_obj.optString("Total Users");
                    users.setText(totalUsers + " Ratings");
                }
            }
            JSONArray jsonArraya = j.optJSONArray("response2");
            try {
                for (int i = 0; i < jsonArraya.length(); i++) {
                    JSONObject data_obja = jsonArraya.optJSONObject(i);
                    // Per-star values are read by the keys "1.0" to "5.0". A missing key yields an
                    // empty string, and Float.parseFloat then throws, which leads to the toast and
                    // finish().
                    String threeStar = data_obja.optString("3.0");
                    String twoStar = data_obja.optString("2.0");
                    String oneStar = data_obja.optString("1.0");
                    String fourStar = data_obja.optString("4.0");
                    String fiveStar = data_obja.optString("5.0");

                    try {
                        float oneStarFloat = Float.parseFloat(oneStar);
                        float twoStarFloat = Float.parseFloat(twoStar);
                        float threeStarFloat = Float.parseFloat(threeStar);
                        float fourStarFloat = Float.parseFloat(fourStar);
                        float fiveStarFloat = Float.parseFloat(fiveStar);

                        // The second argument is the x index, 0 to 4. It pairs each bar with the
                        // label at the same position in getYAxisValues, from "*" to "*****".
                        oneStarEntry = new BarEntry(oneStarFloat, 0); //0
                        twoStarEntry = new BarEntry(twoStarFloat, 1); //1
                        threeStarEntry = new BarEntry(threeStarFloat, 2); //2
                        fourStarEntry = new BarEntry(fourStarFloat, 3); //3
                        fiveStarEntry = new BarEntry(fiveStarFloat, 4); //4

                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(this, "Error in fetching Rating!!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(this, "Error in fetching Rating!!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Error in fetching Rating!!", Toast.LENGTH_SHORT).show();
            finish();
        }

        // finish() does not return, so this block runs even after a catch above. If averageRating
        // was never set, parsing null throws and lands in this catch.
        try {
            double average=Float.parseFloat(averageRating);
            // Maps the average to a star image in half-star steps. For example, 3.7 falls in [3.5,
            // 4.0) and gets star35, and 2.2 falls in [2.0, 2.5) and gets star2. Exactly 5.0 gets
            // star5, and a value above 5 matches no branch.
            if (average < 1.5) {
                totalstar.setImageResource(R.drawable.star1);
            }
            else if(average>=1.5 && average<2.0){
                totalstar.setImageResource(R.drawable.onepoint5);
            }
            else if (average < 2.5) {
                totalstar.setImageResource(R.drawable.star2);
            }
            else if(average>=2.5 && average<3.0){
                totalstar.setImageResource(R.drawable.star25);
            }
            else if (average < 3.5) {
                totalstar.setImageResource(R.drawable.star3);
            }
            else if(average>=3.5 && average<4.0){
                totalstar.setImageResource(R.drawable.star35);
            }
            else if (average < 4.5) {
                totalstar.setImageResource(R.drawable.star4);
            }
            else if(average>=4.5 && average<5.0){
                totalstar.setImageResource(R.drawable.star45);
            }
            else if (average == 5.0) {
                totalstar.setImageResource(R.drawable.star5);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "Error in fetching Rating!!", Toast.LENGTH_SHORT).show();
            finish();
        }

        // The list and adapter are created only after the summary has loaded. GrabURL results,
        // which write to both, therefore always find them in place.
        countryList = new ArrayList<Modelforrating>();
        dataAdapter = new MyCustomAdapter(getApplicationContext(), R.layout.rating_row, countryList);
        listView.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page when the last item is visible and no page is loading
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && !loadingMore) {
                    grabURL(com.norrerio.beconnect.WeConnect_Url.GET_SHOP_RATING);
                }
            }
        });
        // Requests the first page of reviews right after the adapter and listener are in place.
        grabURL(com.norrerio.beconnect.WeConnect_Url.GET_SHOP_RATING);
        try {
            chart = (HorizontalBarChart) findViewById(R.id.chart);
            // The labels from getYAxisValues go on the category axis, and getDataSet supplies the
            // single set of five bars.
            BarData data = new BarData(getYAxisValues(), getDataSet());
            chart.setData(data);
            // The chart is display-only: no zoom, no tap highlight, no legend, no right axis and
            // no value labels, so only the bars and the star labels show.
            chart.setScaleEnabled(false);
            YAxis leftAxis=chart.getAxisLeft();
            leftAxis.removeAllLimitLines();
            leftAxis.setStartAtZero(false);
            chart.setDescription("");
            chart.setHighlightPerTapEnabled(false);
            leftAxis.setDrawAxisLine(false);
            Legend legend=chart.getLegend();
            legend.setEnabled(false);
            chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
            chart.getAxisLeft().setDrawGridLines(false);
            chart.getXAxis().setDrawGridLines(false);
            chart.getAxisRight().setEnabled(false);
            chart.getAxisLeft().setDrawLabels(false);
            // Animates the x direction over 100 ms and the y direction over 1000 ms.
            chart.animateXY(100, 1000);
            data.setGroupSpace(50f);
            chart.invalidate();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Category labels from one to five asterisks. Position i matches the x index given to each
     * BarEntry in displayCountryList1.
     */
    private ArrayList<String> getYAxisValues() {
        ArrayList<String> yAxis = new ArrayList<>();
        yAxis.add("*");
        yAxis.add("**");
        yAxis.add("***");
        yAxis.add("****");
        yAxis.add("*****");
        return yAxis;
    }
    /**
     * Each entry keeps the x index set in displayCountryList1, so the order of adds here does not
     * change which label a bar belongs to.
     */
    private List<IBarDataSet> getDataSet() {
        List<IBarDataSet> dataSets = null;
        try {

            ArrayList<BarEntry> valueSet1 = new ArrayList<>();
            valueSet1.add(fiveStarEntry);
            valueSet1.add(fourStarEntry);
            valueSet1.add(oneStarEntry);
            valueSet1.add(twoStarEntry);
            valueSet1.add(threeStarEntry);

            BarDataSet barDataSet1 = new BarDataSet(valueSet1, "Star Ratings");
            int[] colors = {R.color.green1, R.color.green2,R.color.yellow,R.color.orange,R.color.orangelight};
            // The colours are resource ids, resolved to colour values through this activity's
            // context.
            barDataSet1.setColors(colors,this);
            barDataSet1.setBarSpacePercent(3);

            dataSets = new ArrayList<>();
            dataSets.add(barDataSet1);
        }catch (Exception e)
        {
        }
        // If anything above throws, the exception is swallowed and null is returned.
        return dataSets;
    }
}
