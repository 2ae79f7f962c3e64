/*
 * Shows one named gallery from a locally cached server response as a grid of thumbnails. onCreate
 * reads the uid, mid, dir_name and name extras, then fetchImages deserializes a String from
 * gallery.bin, takes the array stored under gallery.<name>, turns each entry into a
 * NotificationModel and binds the grid through ImageGalleryAdapter. The floating button opens
 * CreateGallery with request code 1, and when that returns RESULT_OK this screen finishes as well.
 * A missing cache file or JSON without the expected keys leaves the grid empty.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageGallery extends AppCompatActivity{
    GridView listView;
    ArrayList<NotificationModel> arrayList = new ArrayList<>();
    ImageGalleryAdapter adapter;
    ProgressDialog dialog;
    ImageGalleryAdapter entryAdapter;
    String UID,dir_name,MID,array_name;
    TextView toolbar_city;
    ImageView back;
    String key;
    ImageLoader imageLoader;
    /**
     * Backs the grid adapter; each parsed gallery entry is appended here in JSON order.
     */
    ArrayList<NotificationModel> items = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        UID = getIntent().getStringExtra("uid");
        MID = getIntent().getStringExtra("mid");
        dir_name = getIntent().getStringExtra("dir_name");
        // The same "name" extra is both the toolbar title and the key of the JSON array to show.
        array_name = getIntent().getStringExtra("name");
        dialog = new ProgressDialog(ImageGallery.this);
        dialog.setMessage("Loading...");
        // Shown before the cache is read; fetchImages cancels it once the stored object has been
        // read, or found missing.
        dialog.show();
        listView = (GridView)findViewById(R.id.grid);
        toolbar_city = (TextView)findViewById(R.id.toolbar_city);
        toolbar_city.setText(array_name);
        back = findViewById(R.id.back);
        back.setOnClickListener(view -> {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });
        arrayList = new ArrayList<>();
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(view -> {
            Intent intent = new Intent(ImageGallery.this,CreateGallery.class);
            intent.putExtra("uid",UID);
            intent.putExtra("mid",MID);
            intent.putExtra("name",array_name);
            // Request code 1 is the one onActivityResult checks.
            startActivityForResult(intent,1);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            });
        fetchImages();

    }


    private void fetchImages() {
        ObjectInputStream input = null;
        try {
            // cached gallery data in the app's private "virtuosos" directory
            File dir = getDir("virtuosos", Context.MODE_PRIVATE);
            File cacheFile = new File(dir, "gallery.bin");
            // A missing file raises FileNotFoundException, an IOException, so the first-run case
            // lands in the catch below.
            input = new ObjectInputStream(new FileInputStream(cacheFile));
        } catch (IOException e1) {
            e1.printStackTrace();
            // Nothing cached yet: the grid stays empty.
            dialog.cancel();
            return;
        }
        Object object;
        try {
            object = null;
            if (input != null) {
                object = input.readObject();
            }
            // Cancelled before parsing, so a JSON failure below still dismisses the dialog.
            dialog.cancel();

            // The stored object is read as the raw JSON response text.
            String responseData = (String) object;
            JSONObject jsonResp = new JSONObject(responseData);
            JSONObject img_list = jsonResp.getJSONObject("gallery");

            // For a cache of {"gallery":{"Events":[...]}} and name "Events", this selects that
            // list; an absent key throws JSONException and nothing is added.
            JSONArray json_array = img_list.getJSONArray(array_name);
            for (int i = 0; i < json_array.length(); i++) {
                JSONObject obj = json_array.getJSONObject(i);
                String GalleryImage = obj.optString("gallery_image");  // URL
                String GalleryThumb = obj.optString("gallery_image_thumb");  // URL
                String name = obj.optString("published_by_name");
                String mid = obj.optString("published_by_id");
                String tower = obj.optString("published_by_tower");
                String flat = obj.optString("published_by_flat");
                String pro_image = obj.optString("published_by_image");
                String time = obj.optString("file_ts");
                // optString yields "" for missing keys; the constructor order is image, thumb,
                // publisher name, tower, flat, publisher id, avatar, time, then two blank fields.
                items.add(new NotificationModel(GalleryImage, GalleryThumb, name, tower, flat, mid, pro_image, time, "", ""));
            }

            // dir_name and UID are handed on so the full-screen viewer opened from a tile gets
            // them.
            entryAdapter = new ImageGalleryAdapter(ImageGallery.this, items,array_name,dir_name,UID);
            listView.setAdapter(entryAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // RESULT_OK from CreateGallery closes this gallery too, so the caller shows it again
            // rather than this stale cached list.
            if(resultCode == Activity.RESULT_OK){
                finish();
            }
        }
    }
}
