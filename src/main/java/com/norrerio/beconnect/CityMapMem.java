/*
 * Shows the members of one city named by the intent extras "name", "uid" and "dir_name". onCreate
 * wires the list, the side letter bar and the presenter, then grabURL starts a background POST of
 * the uid and trimmed city name. When the request ends, onPostExecute hands the response body or
 * an error text to displayCountryList1, which fills the shared items list from its "userList"
 * array and binds a fresh MapPeopleAdapter. Each search keystroke filters that same items list
 * into a separate list, and the letter bar jumps within whichever adapter is current.
 */
package com.norrerio.beconnect;

import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import com.king.view.slidebar.SlideBar;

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
import org.json.JSONObject;

/**
 * Acts as the IContactView for ContactPresenter, which receives this activity in both constructor
 * arguments; showLetter and hideLetter drive the floating letter overlay tvLetter.
 */
public class CityMapMem extends AppCompatActivity implements IContactView {

    ListView listview;
    TextView tvLetter,title_name,NoMatchFound;
    /**
     * Full member list built from the response. Search results go into a local list, so this one
     * stays complete and each query filters from the whole set again.
     */
    ArrayList<EntryItem> items=new ArrayList<EntryItem>();
    /**
     * Replaced on every load and every search keystroke; the letter-bar listeners read this field,
     * so they always map letters against the list currently on screen.
     */
    MapPeopleAdapter adapter;
    /**
     * Written on the worker thread in doInBackground and read on the main thread in onPostExecute;
     * holds either the raw response body or a readable error text.
     */
    String notificationData;
    ProgressDialog dialog;
    /**
     * name is shown in the title and sent as "city", and UID is sent as "id"; UID and dir_name are
     * passed to every MapPeopleAdapter this class creates.
     */
    String name,UID,dir_name;

    private SlideBar slideBar;
    private ContactPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_map_mem);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        name=getIntent().getStringExtra("name");
        UID=getIntent().getStringExtra("uid");
        dir_name=getIntent().getStringExtra("dir_name");

        // The dialog stays up until onPostExecute cancels it after the network request, or grabURL
        // does when there is no connection.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.show();

        listview=(ListView)findViewById(R.id.listView_main);
        title_name=(TextView)findViewById(R.id.title_name);

        title_name.setText("Members - "+name);

        slideBar = (SlideBar) findViewById(R.id.slideBar);
        tvLetter = (TextView) findViewById(R.id.tvLetter);
        NoMatchFound=(TextView)findViewById(R.id.no_data);

        // Bound to the still empty items list, so the list and letter bar are usable before any
        // data arrives.
        adapter = new MapPeopleAdapter(this, 0, items,UID,dir_name);
        listview.setAdapter(adapter);
        presenter=new ContactPresenter(this,this);
        // Touching a letter asks the adapter for a row position for that letter, scrolls the list
        // there, and passes the letter to the presenter.
        slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
            @Override
            public void onTouchLetterChange(boolean isTouched, String letter) {
                int position = adapter.getPositionByLetter(letter);
                listview.setSelection(position);
                presenter.showLetter(letter);
            }
        });

        // Runs last because both of its branches use the dialog, and the response path uses the
        // title, list and adapter set up above.
        grabURL();
    }

    /**
     * Without a connection only a toast appears, no request is sent, and the loading dialog is
     * closed.
     */
    public void grabURL() {
        if (Utility.isConnectingToInternet(this)) {
            new preparedata().execute();
        } else {
            Toast.makeText(this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
            dialog.cancel();
        }
    }

    /**
     * Runs the request off the main thread; doInBackground catches every exception and turns it
     * into a message string, so onPostExecute always has text to parse.
     */
    public class preparedata extends AsyncTask<Void, Integer, Void> {
        @Override
        protected Void doInBackground(Void... arg0) {
            // The form body carries two fields: "id" from the uid extra and "city" from the
            // trimmed name extra.
            ArrayList<NameValuePair> parameters = new ArrayList<>(1);
            parameters.add(new BasicNameValuePair("id",UID));
            parameters.add(new BasicNameValuePair("city",name.trim()));

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(WeConnect_Url.MapCityMem);

                httpPost.setEntity(new UrlEncodedFormEntity(parameters));

                // Blocking call, allowed here because it runs on the worker thread.
                HttpResponse responce = httpClient.execute(httpPost);

                notificationData = EntityUtils.toString(responce.getEntity());

            } catch (ConnectTimeoutException e) {
                notificationData = "Connection Timeout. Please retry after some time.";
            } catch (SocketTimeoutException e) {
                notificationData = "Socket Timeout. No data is received, please retry after some time.";
            } catch (Exception e) {
                notificationData = getString(R.string.error_msg);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A timeout or error message is not a JSON object, so parsing it lands in the catch of
            // displayCountryList1, which shows it and closes the screen.
            displayCountryList1(notificationData);
            // Cancelled only after parsing, so the dialog covers the screen while the list fills;
            // on the error path finish has already been called by then.
            dialog.cancel();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public void showLetter(String letter) {
        tvLetter.setText(letter);
        // Visibility changes only when the overlay is not already shown; the text is updated every
        // time.
        if (tvLetter.getVisibility() != View.VISIBLE) {
            tvLetter.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLetter() {
        // The text is cleared as well, so the overlay comes back empty until the next letter is
        // set.
        tvLetter.setVisibility(View.GONE);
        tvLetter.setText("");
    }

    @Override
    public void getListContact(ArrayList<String> dataArray) {

    }

    /**
     * Expects an object with a "userList" array; any parse failure shows the text and closes the
     * screen with the slide-back animation.
     */
    private void displayCountryList1(String data) {
        try {
            JSONObject json = new JSONObject(data);

            // A present but empty array still counts as data: {"userList":[]} sets the title to
            // "Members - <city>(0)" and shows an empty list instead of closing the screen.
            if (json.has("userList")) {
                JSONArray jsonarray = json.optJSONArray("userList");
                // The count comes from the array length, so three entries give "Members -
                // <city>(3)".
                title_name.setText("Members - "+name+"("+jsonarray.length()+")");

                for (int w = 0; w < jsonarray.length(); w++) {
                    // optString returns an empty string for a missing key, so absent fields never
                    // fail. An array element that is not an object yields null here, and the next
                    // line then throws into the catch below.
                    JSONObject jsonob = jsonarray.optJSONObject(w);
                    String id = jsonob.optString("id");
                    String name1 = jsonob.optString("name");
                    String batch = jsonob.optString("batch");
                    String branch = jsonob.optString("branch");
                    String photo = jsonob.optString("photo");
                    String designation = jsonob.optString("designation");
                    String working_at = jsonob.optString("working_at");

                    // Arguments go in the constructor's order (name, designation, photo, id,
                    // batch, branch, working_at), which is not the order the fields were read
                    // above.
                    items.add(new EntryItem(name1,designation, photo,id,batch,branch,working_at));

                }
                // A new adapter is built over the filled list and replaces the one bound in
                // onCreate.
                adapter = new MapPeopleAdapter(
                        getApplicationContext(), 0, items,UID,dir_name);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                Toast.makeText(getApplicationContext(),"No data",Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), data, Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu_bar, menu);

        // search_menu_bar defines several other actions; every one of them except the search item
        // is hidden on this screen.
        final MenuItem edit_profile = menu.findItem(R.id.edit_profile);
        final MenuItem scale = menu.findItem(R.id.change_order);
        final MenuItem sort = menu.findItem(R.id.sort);
        final MenuItem dir = menu.findItem(R.id.dir);
        final MenuItem refresh = menu.findItem(R.id.home_h);
        final MenuItem map = menu.findItem(R.id.map_view);

        refresh.setVisible(false);
        map.setVisible(false);
        dir.setVisible(false);
        edit_profile.setVisible(false);
        scale.setVisible(false);
        sort.setVisible(false);

        final MenuItem admin = menu.findItem(R.id.admin);
        final MenuItem user_map = menu.findItem(R.id.user_map);
        final MenuItem  refresh_diectory = menu.findItem(R.id.refresh_diectory);
        final MenuItem title_admin = menu.findItem(R.id.title_admin);

        admin.setVisible(false);
        user_map.setVisible(false);
        refresh_diectory.setVisible(false);
        title_admin.setVisible(false);


        MenuItem searchItem = menu.findItem(R.id.search);


        // search_button, search_src_text and search_close_btn are the inner views of the appcompat
        // SearchView, looked up so they can be recoloured.
        SearchView sv = (SearchView) MenuItemCompat.getActionView(searchItem);
        ImageView searchViewIcon = (ImageView) sv.findViewById(R.id.search_button);
        EditText searchEditText = (EditText)sv.findViewById(R.id.search_src_text);

        ImageView closeButton = (ImageView)sv.findViewById(R.id.search_close_btn);

        // Tint the close button
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            closeButton.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }


        searchEditText.setTextColor(getResources().getColor(R.color.colorAccent));
        searchEditText.setHintTextColor(getResources().getColor(R.color.colorAccent));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            searchViewIcon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
        }

        // Search Logic
        sv.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling, because
                // filtering already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching is a case-insensitive substring test. An empty query matches every
                // item, since contains("") is true, so clearing the search box restores the full
                // list.
                String text = newText.toLowerCase();

                ArrayList<EntryItem>  items=new ArrayList<>();

                // The else-if chain adds each item at most once even when several fields match,
                // testing in this order: company, name, batch, branch, mobile.
                for (int i = 0; i < CityMapMem.this.items.size(); i++) {
                    final String company = CityMapMem.this.items.get(i).getCompany().toLowerCase();
                    final String  name= CityMapMem.this.items.get(i).getName().toLowerCase();
                    final String mobile=CityMapMem.this.items.get(i).getMobile().toLowerCase();
                    final String batch=CityMapMem.this.items.get(i).getBatch().toLowerCase();
                    final String branch= CityMapMem.this.items.get(i).getBranch().toLowerCase();
                    if (company.contains(text)) {
                        items.add(CityMapMem.this.items.get(i));
                    }else if(name.contains(text)){
                        items.add(CityMapMem.this.items.get(i));
                    }else if (batch.contains(text)) {
                        items.add(CityMapMem.this.items.get(i));
                    }else if(branch.contains(text)){
                        items.add(CityMapMem.this.items.get(i));
                    }else if(mobile.contains(text)){
                        items.add(CityMapMem.this.items.get(i));
                    }
                }
                // The "no match" text shows only when the filtered list is empty and is hidden
                // again as soon as any item matches.
                if (items.size() == 0) {
                    NoMatchFound.setVisibility(View.VISIBLE);
                } else {
                    NoMatchFound.setVisibility(View.GONE);
                }
                // The filtered list gets its own adapter, and assigning the field makes the letter
                // bar jump within the filtered rows.
                adapter = new MapPeopleAdapter(getApplicationContext(), 0, items,UID,dir_name);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // The listener is registered again with the same body; it reads the adapter field
                // when a letter is touched, so it always uses the adapter just assigned.
                slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnTouchLetterChangeListenner() {
                    @Override
                    public void onTouchLetterChange(boolean isTouched, String letter) {
                        int position = adapter.getPositionByLetter(letter);
                        listview.setSelection(position);
                        presenter.showLetter(letter);
                    }
                });
                // Returning false leaves SearchView's own default handling of the text change in
                // place.
                return false;
            }
        });

        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        // Always true, so the menu stays shown after each prepare pass.
        return true;
    }

}
