/*
 * Sets up the album upload screen from three extras and a stored mobile value, lists the device's
 * photo folders, and collects picked photo paths in paths. Each return from AlbumActivity adds to
 * paths and redraws the selection through showSelected. The upload button checks the name, the
 * photos and the connection, then shows progressDialog and runs makePostRequest on a plain thread.
 * makePostRequest encodes every path, posts, and hands the reply to the UI thread, which dismisses
 * the dialog and either finishes with RESULT_OK or leaves the screen as it was so the user can
 * retry.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Adds an album to a directory's gallery: its name (the "name" extra when adding to an album
 * already there), up to five photos picked from the device's photo folders (AlbumAdapter lists
 * the folders, AlbumActivity picks in one), and the upload. RESULT_OK tells the caller the album
 * was stored.
 */
public class CreateGallery extends AppCompatActivity {
    /**
     * Request code that onActivityResult matches to recognise AlbumActivity's reply.
     */
    private static final int PICK = 2;
    /**
     * Cap on paths, enforced in onActivityResult and shown in the count text.
     */
    private static final int MAX_PHOTOS = 5;
    /**
     * mobile starts as "" so the request still has a value when the stored preference has no
     * second part.
     */
    String UID, MID, name, mobile = "";
    EditText album_name;
    TextView selected_count;
    GridView selected_grid, folder_grid;
    /**
     * Photo folders for the folder grid. loadFolders fills this list before the adapter is set.
     */
    ArrayList<CustomGallery> folders = new ArrayList<>();
    /**
     * File paths picked so far, in pick order and without duplicates. Read by showSelected and
     * makePostRequest.
     */
    ArrayList<String> paths = new ArrayList<>();
    /**
     * Shown for the whole upload and dismissed on the UI thread whatever the outcome.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_gallery);
        UID = getIntent().getStringExtra("uid");
        MID = getIntent().getStringExtra("mid");
        name = getIntent().getStringExtra("name");
        SharedPreferences myPrefs = getSharedPreferences("applist", MODE_PRIVATE);
        // The stored value is split on "#" and its second part is used: "a#b#c" gives "b". A value
        // with no "#" leaves mobile as "".
        String[] mobileArray = myPrefs.getString("MOBILE", "").split("#");
        if (mobileArray.length > 1) {
            mobile = mobileArray[1];
        }

        album_name = (EditText) findViewById(R.id.album_name);
        // When adding to an existing album its name is prefilled. The field stays editable, and
        // its current text is what gets sent.
        if (name != null) {
            album_name.setText(name);
        }
        selected_count = (TextView) findViewById(R.id.selected_count);
        selected_grid = (GridView) findViewById(R.id.selected_grid);
        folder_grid = (GridView) findViewById(R.id.folder_grid);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading..");
        progressDialog.setCanceledOnTouchOutside(false);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must run before the adapter and the no-folders check, which both read folders.
        loadFolders();
        ImageLoader imageLoader = Utility.initializeImageLoader(this);
        folder_grid.setAdapter(new AlbumAdapter(this, folders, imageLoader));
        findViewById(R.id.no_folders).setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
        folder_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CreateGallery.this, AlbumActivity.class);
                // The chosen folder is passed by name under "name".
                intent.putExtra("name", folders.get(position).album);
                startActivityForResult(intent, PICK);
            }
        });
        // Draws the empty state before any pick.
        showSelected();

        Button upload = (Button) findViewById(R.id.upload);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name made only of spaces counts as empty.
                final String st_name = album_name.getText().toString().trim();
                if (st_name.isEmpty()) {
                    Toast.makeText(CreateGallery.this, "Please enter the album name", Toast.LENGTH_SHORT).show();
                } else if (paths.isEmpty()) {
                    Toast.makeText(CreateGallery.this, "Please select photos", Toast.LENGTH_SHORT).show();
                } else if (!Utility.isConnectingToInternet(CreateGallery.this)) {
                    Toast.makeText(CreateGallery.this, "Please connect to internet.", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.show();
                    // Encoding and posting run off the main thread. makePostRequest switches back
                    // itself for the UI work.
                    new Thread(new Runnable() {
                        public void run() {
                            makePostRequest(st_name);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * One entry per photo folder of the device: its name, its newest photo as the cover and its
     * photo count.
     */
    private void loadFolders() {
        // The column indexes 0, 1 and 2 used below follow this order: folder name, file path,
        // modified time.
        String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED};
        // Insertion order is kept and rows arrive newest first. So each folder's first row is its
        // newest photo (the cover), and folders are ordered by their newest photo.
        LinkedHashMap<String, CustomGallery> byName = new LinkedHashMap<>();
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // Worked example: rows A, B, A give the folders A then B, with counts 2 and 1.
            while (cursor != null && cursor.moveToNext()) {
                String bucket = cursor.getString(0);
                // Rows without a folder name are left out of both the folders and the counts.
                if (bucket == null) {
                    continue;
                }
                if (!byName.containsKey(bucket)) {
                    // A missing modified time is passed on as "".
                    String date = cursor.getString(2) == null ? "" : cursor.getString(2);
                    byName.put(bucket, new CustomGallery(bucket, cursor.getString(1), date, Function.converToTime(date), null));
                    counts.put(bucket, 0);
                }
                counts.put(bucket, counts.get(bucket) + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed even when a read throws. Folders found before the error are still listed.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Each call starts from an empty list. Counts are copied in as text, the form the folder
        // entries carry them in.
        folders.clear();
        for (CustomGallery folder : byName.values()) {
            folder.count = String.valueOf(counts.get(folder.album));
            folders.add(folder);
        }
    }

    private void showSelected() {
        // With three paths the text reads "3 of 5 photos selected".
        selected_count.setText(paths.isEmpty() ? "No photos selected" : paths.size() + " of " + MAX_PHOTOS + " photos selected");
        // A new adapter over the same paths list on every call. Resource 0 is never inflated,
        // because getView builds its own ImageView.
        selected_grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells can be cast back, since this adapter only ever creates
                // ImageViews.
                ImageView imageView = convertView == null ? new ImageView(CreateGallery.this) : (ImageView) convertView;
                // Cells fill the column width and are 140 pixels high.
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 140));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(CreateGallery.this).load(new File(getItem(position))).into(imageView);
                return imageView;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AlbumActivity returns the picked files as "all_path"; all picks together stay within five.
        if (requestCode == PICK && resultCode == Activity.RESULT_OK && data != null) {
            String[] all_path = data.getStringArrayExtra("all_path");
            if (all_path != null) {
                // The cap is checked before each path. With four selected and three new picks, the
                // first is added, then the toast shows and the rest are dropped. With four
                // selected and one new pick, it is added with no toast.
                for (String path : all_path) {
                    if (paths.size() == MAX_PHOTOS) {
                        Toast.makeText(this, "You can select max 5 photos", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Paths already selected are skipped and do not count toward the cap.
                    if (!paths.contains(path)) {
                        paths.add(path);
                    }
                }
            }
            // Redrawn after every OK return, even when nothing new was added.
            showSelected();
        }
    }

    /**
     * Posts dir_id, mid, mobile, name and image: the photos as Base64 JPEGs (at most 1000 px a
     * side) joined as "[b64, b64]". The answer {"response":"Gallery added successfully"} returns
     * RESULT_OK; anything else is shown and the screen stays.
     */
    private void makePostRequest(String st_name) {
        String content = null;
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(10);
            nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
            nameValuePairs.add(new BasicNameValuePair("mid", MID));
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("name", st_name));
            ArrayList<String> images = new ArrayList<>();
            // Every photo is encoded here, on the worker thread. If any one fails, nothing is
            // posted and content stays null.
            for (String path : paths) {
                images.add(encode(path));
            }
            // ArrayList.toString joins the Base64 strings with ", " inside square brackets.
            nameValuePairs.add(new BasicNameValuePair("image", String.valueOf(images)));
            content = HTTPRequest.post(WeConnect_Url.GALLERY_UPLOAD, nameValuePairs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Copied into a final local so the UI runnable can read it.
        final String answer = content;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissed first, so the dialog closes on success and failure alike.
                progressDialog.dismiss();
                try {
                    // With null content the parse throws, and the catch below shows the connection
                    // error.
                    String resp = new JSONObject(answer).optString("response");
                    // Any other "response" text, including an empty one, is shown as it is and the
                    // screen stays open.
                    if (resp.equals("Gallery added successfully")) {
                        Toast.makeText(CreateGallery.this, "Album uploaded", Toast.LENGTH_SHORT).show();
                        // The returned intent carries no extras; the result code alone signals
                        // success.
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    } else {
                        Toast.makeText(CreateGallery.this, resp, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CreateGallery.this, "Error connecting to Server", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The photo re-encoded as JPEG 80; a file that does not decode as a picture goes as it is.
     */
    private static String encode(String path) throws Exception {
        // Returns null when the file does not decode as an image, which selects the raw-copy
        // branch.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        if (bitmap != null) {
            // Passed through BitmapProcessor with 1000 by 1000 as its bounds before compressing.
            new BitmapProcessor(bitmap, 1000, 1000).getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } else {
            InputStream in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop, so the whole file is copied
            // unchanged.
            while ((n = in.read(buffer)) > 0) {
                stream.write(buffer, 0, n);
            }
            in.close();
        }
        // Either way the bytes leave as one Base64 string.
        return Base64.encodeBytes(stream.toByteArray());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-in-left, slide-out-right pair as the screen closes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
