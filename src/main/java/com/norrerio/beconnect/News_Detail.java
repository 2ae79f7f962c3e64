/*
 * An activity that shows cached news items as swipeable pages, opening at the index given in the
 * "pos" intent extra. setNewsData reads one serialized JSON String from a private file and parses
 * its "NEWS" array into NotificationModel objects. It then gives those objects to
 * NewsViewerAdapter. Next and previous arrow buttons move the pager one page at a time, and a
 * page-change listener hides whichever arrow has nowhere to go. The back button finishes the
 * activity with a slide animation.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News_Detail extends AppCompatActivity {

    Toolbar mToolbar;
    ImageView back,img_nxt,img_back;
    ViewPager pager;
    int pos;
    NewsViewerAdapter mAdapter;
    /**
     * These fields are reused as scratch space in the parse loop and end up holding the last
     * item's values.
     */
    String title,description,image,published_by_name,Document1,Document2,Doc1_title,Doc2_title,directory;
    ArrayList<NotificationModel> NewsListView;
    /**
     * Registered only after setNewsData has set the starting page, so the starting page's arrows
     * keep their layout defaults until the first page change.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override

        public void onPageSelected(int position) {
            // Size 1 is checked first because its only page is both first and last, so both arrows
            // must hide.
            if(NewsListView.size()==1){
                img_nxt.setVisibility(View.GONE);
                img_back.setVisibility(View.GONE);
            }
            else if(position==NewsListView.size()-1){
                img_nxt.setVisibility(View.GONE);
                img_back.setVisibility(View.VISIBLE);
            }
            else if(position==0){
                img_nxt.setVisibility(View.VISIBLE);
                img_back.setVisibility(View.GONE);
            }
            else{
                img_back.setVisibility(View.VISIBLE);
                img_nxt.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_news__detail);
        mToolbar = (Toolbar) findViewById(R.id.action_bar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_action);
        back = (ImageView) findViewById(R.id.back);
        img_nxt = findViewById(R.id.img_nxt);
        img_back = findViewById(R.id.img_back);
        pager = (ViewPager) findViewById(R.id.pager);
        pos=getIntent().getIntExtra("pos",0);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // Starts empty so the arrow handlers and the listener never see null, even if loading
        // fails.
        NewsListView = new ArrayList<NotificationModel>();
        img_nxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One page ahead. With 3 items on page 2 the target is 3, which is not below 3, so
                // the activity finishes instead.
                int item = getItem(+1);
                if (item < NewsListView.size()) {
                    pager.setCurrentItem(item);
                } else {
                   finish();
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A step of -1 can never reach size, so this else branch is not reached from the
                // back arrow.
                int item = getItem(-1);
                if (item < NewsListView.size()) {
                    pager.setCurrentItem(item);
                } else {
                    finish();
                }
            }
        });
        setNewsData();
        pager.addOnPageChangeListener(viewPagerPageChangeListener);
    }
    private int getItem(int i) {
        return pager.getCurrentItem() + i;
    }
    /**
     * Any failure after the file is opened, such as a wrong object type or bad JSON, is caught and
     * printed. A missing file leaves jsonString null, and the JSONObject constructor then throws
     * into the outer catch. In both cases the pager gets no adapter.
     */
    public void setNewsData(){
        ObjectInputStream input = null;
        try {
            // getDir returns the named private app directory, creating it if needed. The file must
            // hold a single serialized String.
            final File dir= getDir("virtuosos", Context.MODE_PRIVATE);
            File newsFile=new File(dir,"topic_news.bin");
            input = new ObjectInputStream(new FileInputStream(newsFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // The first object in the stream must be a String, otherwise the cast throws and the
            // outer catch handles it.
            String jsonString= input != null ? (String) input.readObject() : null;
            if (input != null) {
                input.close();
            }
            JSONObject json = new JSONObject(jsonString);

            NewsListView = new ArrayList<NotificationModel>();
            mAdapter = new NewsViewerAdapter(getApplicationContext(),NewsListView);
            try {
                if (json.has("NEWS")) {
                    JSONArray jsonArray = json.getJSONArray("NEWS");
                    // An empty NEWS array sets no adapter, so the pager stays blank.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json_data = jsonArray.getJSONObject(i);
                            title = json_data.optString("notification_title");
                            description = json_data.optString("notification_description");
                            String time = json_data.optString("notification_time");
                            directory = json_data.optString("directory_name");
                            image = json_data.optString("notification_thumbnail");
                            // The full-size URL is the thumbnail URL with "_thumb" removed, so
                            // "a_thumb.jpg" becomes "a.jpg".
                            String fullImage = image.replace("_thumb", "");
                            published_by_name = json_data.optString("published_by_name");
                            Document1 = json_data.optString("attachment1");
                            Document2 = json_data.optString("attachment2");
                            Doc1_title = json_data.optString("attachment1_title");
                            Doc2_title = json_data.optString("attachment2_title");
                            // optString yields "" for missing keys, and an empty count later makes
                            // NewsViewerAdapter's parseInt throw.
                            String doc1_img = json_data.optString("attachment1_image_new");
                            String doc2_img = json_data.optString("attachment2_image_new");
                            String doc_count1 = json_data.optString("attachment1_pdf_count");
                            String doc_count2 = json_data.optString("attachment2_pdf_count");


                            NewsListView.add(new NotificationModel(title,description,directory, time, fullImage, published_by_name,Doc1_title,Doc2_title,Document1,Document2,doc1_img,doc2_img,doc_count1,doc_count2));
                        }
                        // Uses the application context, which is why the adapter adds
                        // FLAG_ACTIVITY_NEW_TASK to every activity it starts.
                        mAdapter = new NewsViewerAdapter(getApplicationContext(),
                                NewsListView);
                        pager.setAdapter(mAdapter);
                        // Set after setAdapter so the pager has pages to move to. An out-of-range
                        // pos is handled by ViewPager.
                        pager.setCurrentItem(pos);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }  catch (JSONException e) {
                e.printStackTrace();
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Opens two connections, one for Content-Length and one for the body. The whole body goes into
     * a buffer of exactly that length, which is written to file.
     */
    private static void downloadFile(final String fileUrl, final File file) {
        try {
            URL url = new URL(fileUrl);
            URLConnection urlConnection = url.openConnection();
            // Returns -1 when the server sends no length. new byte[-1] then throws
            // NegativeArraySizeException, which neither catch below handles.
            int lenghtOfFile = urlConnection.getContentLength();

            DataInputStream stream = new DataInputStream(url.openStream());

            byte[] buffer = new byte[lenghtOfFile];
            // readFully blocks until the buffer is full. A shorter body raises EOFException, an
            // IOException, so nothing is written.
            stream.readFully(buffer); stream.close();

            DataOutputStream fos = new DataOutputStream(new FileOutputStream(file));
            fos.write(buffer); fos.flush(); fos.close();
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
    }
}
