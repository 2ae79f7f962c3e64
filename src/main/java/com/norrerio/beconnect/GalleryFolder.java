/*
 * Lists a directory's albums. Each time the screen resumes and the device is online, a background
 * thread fetches the gallery JSON for UID, writes it to the private cache file and posts the text
 * back to the UI thread. There, showAlbums rebuilds the name, cover and count lists and sets a new
 * adapter. A tap opens ImageGallery with that album's name, and the add button opens CreateGallery
 * for a result. The three lists must keep the same length and order, because the adapter reads all
 * three at the same position.
 */
package com.norrerio.beconnect;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrerio.beconnect.Nearby.OfferDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A directory's albums from json_gallery.php: each album's cover, name and photo count. The
 * answer is cached as virtuosos/gallery.bin, where ImageGallery reads an album's photos. The
 * button adds an album through CreateGallery; the list reloads whenever the screen returns.
 */
public class GalleryFolder extends AppCompatActivity {
    String UID, MID, dir_name;
    GridView grid;
    TextView empty;
    ProgressDialog dialog;
    /**
     * Parallel lists indexed by grid position; showAlbums replaces all three together.
     */
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> covers = new ArrayList<>();
    ArrayList<String> counts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_folder);
        UID = getIntent().getStringExtra("uid");
        MID = getIntent().getStringExtra("mid");
        dir_name = getIntent().getStringExtra("dir_name");
        grid = (GridView) findViewById(R.id.grid);
        empty = (TextView) findViewById(R.id.empty);
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCanceledOnTouchOutside(false);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GalleryFolder.this, ImageGallery.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("dir_name", dir_name);
                intent.putExtra("name", names.get(position));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GalleryFolder.this, CreateGallery.class);
                intent.putExtra("uid", UID);
                intent.putExtra("mid", MID);
                intent.putExtra("name", "");
                // When CreateGallery closes, onResume runs again and reloads the albums from the
                // server.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume: the first one after onCreate and each return from ImageGallery or
        // CreateGallery.
        if (Utility.isConnectingToInternet(this)) {
            dialog.show();
            // The HTTP call runs off the main thread; fetchAlbums itself switches back through
            // runOnUiThread.
            new Thread(new Runnable() {
                public void run() {
                    fetchAlbums();
                }
            }).start();
        } else {
            Toast.makeText(this, "Please connect to internet.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * GETs the gallery answer {"gallery":{"<album>":[{"gallery_image","gallery_image_thumb",
     * "published_by_name","published_by_id","published_by_tower","published_by_flat",
     * "published_by_image","file_ts"}, ...], ...}}, caches it, then shows it.
     */
    private void fetchAlbums() {
        // Stays null if the request fails, so showAlbums fails to parse it and shows the error
        // toast with an empty grid; a failure while writing the cache still keeps text already
        // read.
        String content = null;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(new HttpGet(WeConnect_Url.Gallery + UID));
            content = OfferDetails.convertStreamToString(response.getEntity().getContent());
            // Kept as a serialized String, the form ImageGallery reads back.
            File dir = getDir("virtuosos", Context.MODE_PRIVATE);
            // Replaces the previous cache on each load, before the UI is updated.
            ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(new File(dir, "gallery.bin")));
            output.writeObject(content);
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied to a final local so that the UI runnable can capture it.
        final String answer = content;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissed before parsing, so the dialog goes away whatever showAlbums finds.
                dialog.dismiss();
                showAlbums(answer);
            }
        });
    }

    private void showAlbums(String answer) {
        // Rebuilt from scratch on each load, so an album no longer in the answer disappears from
        // the grid.
        names = new ArrayList<>();
        covers = new ArrayList<>();
        counts = new ArrayList<>();
        try {
            JSONObject gallery = new JSONObject(answer).getJSONObject("gallery");
            Iterator<String> keys = gallery.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                JSONArray photos = gallery.optJSONArray(name);
                // Missing or empty albums are skipped, so every listed album has a first photo to
                // use as its cover.
                if (photos == null || photos.length() == 0) {
                    continue;
                }
                names.add(name);
                covers.add(photos.optJSONObject(0).optString("gallery_image_thumb"));
                // For example, 1 gives "1 Photo" and 12 gives "12 Photos".
                counts.add(photos.length() + (photos.length() == 1 ? " Photo" : " Photos"));
            }
        } catch (Exception e) {
            // On a parse error, the albums read before the error still appear in the grid.
            e.printStackTrace();
            Toast.makeText(this, "Error connecting to Server", Toast.LENGTH_SHORT).show();
        }
        // The empty notice shows whenever no album with photos was found, whether or not the
        // request failed.
        empty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        grid.setAdapter(new AlbumListAdapter());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * One album a cell (album_row): the cover thumbnail, the name and the photo count.
     */
    private class AlbumListAdapter extends BaseAdapter {

        public int getCount() {
            return names.size();
        }

        public Object getItem(int position) {
            return names.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(GalleryFolder.this).inflate(R.layout.album_row, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.gallery_title)).setText(names.get(position));
            ((TextView) convertView.findViewById(R.id.gallery_count)).setText(counts.get(position));
            // Spaces in the cover URL are escaped as %20; the placeholder shows until the cover
            // has loaded.
            Glide.with(GalleryFolder.this).load(covers.get(position).replace(" ", "%20"))
                    .placeholder(R.drawable.new_icon)
                    .into((ImageView) convertView.findViewById(R.id.galleryImage));
            return convertView;
        }
    }
}
