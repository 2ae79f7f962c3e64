/*
 * Collects a title, text, optional category and optional photos, then posts them. The category
 * arrives through onProcessFilter. Photos go through a storage permission check, the folder
 * chooser in showAlbums and AlbumActivity, whose result onActivityResult turns into two parallel
 * lists. ImageListAdapter holds those same list objects, so a delete in the grid changes what
 * makePostRequest sends later. Submit needs only a title and a connection; the post runs on a
 * plain thread and its outcome is shown back on the UI thread.
 */
package com.norrerio.beconnect;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Posts a buzz to a directory: title, text, one of the directory's categories (extra "cat") and up
 * to five photos, picked with AlbumActivity from one of the device's photo folders. On success it
 * finishes with RESULT_OK, so the feed reloads.
 */
public class CreateNewsMultiplt extends AppCompatActivity implements CategoryAdapter.IProcessFilter {

    /**
     * Request code that ties AlbumActivity's result to onActivityResult.
     */
    private static final int PICK_PHOTOS = 1;
    EditText title, desc;
    GridView gridView;
    ImageView upload;
    Button submit;
    RecyclerView recycler_view;
    /**
     * category stays "" until a chip is chosen, and is posted as "" if none is. mobile is null
     * when the extra is absent.
     */
    String UID, MID, mobile, category = "";
    /**
     * The directory's categories for the chip row, without "All".
     */
    ArrayList<String> categories = new ArrayList<>();
    /**
     * Shown while makePostRequest runs and dismissed on the UI thread once it returns.
     */
    ProgressDialog progressDialog;
    /**
     * Parallel lists: the Base64 JPEG that is posted and the bitmap that is shown.
     */
    private List<String> listOfImagesPath = new ArrayList<String>();
    /**
     * Same order and length as listOfImagesPath. Both are replaced together and shrunk together.
     */
    private List<Bitmap> listOfImagesPath_Bitmap = new ArrayList<Bitmap>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_news_multiplt);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar just above makes the action bar available here.
        getSupportActionBar().setTitle("Post a Buzz");

        UID = getIntent().getStringExtra("uid");
        MID = getIntent().getStringExtra("mid");
        mobile = getIntent().getStringExtra("mobile");
        // The feed's chip list starts with "All", which is no category of a post.
        ArrayList<String> cat = getIntent().getStringArrayListExtra("cat");
        if (cat != null) {
            for (String c : cat) {
                // Compared by value, so only an entry that is exactly "All" is dropped.
                if (!c.equals("All")) {
                    categories.add(c);
                }
            }
        }

        title = (EditText) findViewById(R.id.title);
        desc = (EditText) findViewById(R.id.desc);
        gridView = (GridView) findViewById(R.id.gridview);
        upload = (ImageView) findViewById(R.id.upload_img);
        submit = (Button) findViewById(R.id.sub);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Given this activity, which implements CategoryAdapter.IProcessFilter, as its first
        // argument.
        recycler_view.setAdapter(new CategoryAdapter(this, categories));
        // With no categories only the label is hidden; the empty chip row stays in the layout.
        if (categories.isEmpty()) {
            findViewById(R.id.txt_category).setVisibility(View.GONE);
        }
        progressDialog = new ProgressDialog(CreateNewsMultiplt.this);
        progressDialog.setMessage("Submitting..");
        progressDialog.setCanceledOnTouchOutside(false);

        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The folder list needs READ_EXTERNAL_STORAGE and opens only once it is granted.
                Dexter.withActivity(CreateNewsMultiplt.this)
                        .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new PermissionListener() {
                            @Override
                            public void onPermissionGranted(PermissionGrantedResponse response) {
                                showAlbums();
                            }

                            @Override
                            public void onPermissionDenied(PermissionDeniedResponse response) {
                                // A one-time denial does nothing. Only a permanent denial offers
                                // the settings dialog.
                                if (response.isPermanentlyDenied()) {
                                    Utility.showSettingsDialog(CreateNewsMultiplt.this);
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                                // Goes straight on to the system prompt without showing an
                                // explanation first.
                                token.continuePermissionRequest();
                            }
                        }).check();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String st_title = title.getText().toString().trim();
                final String st_desc = desc.getText().toString().trim();
                // Only the title is required. Empty text and no photos are both accepted.
                if (st_title.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Enter Title", Toast.LENGTH_SHORT).show();
                } else if (!Utility.isConnectingToInternet(CreateNewsMultiplt.this)) {
                    Toast.makeText(getApplicationContext(), "Please connect to internet.", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.show();
                    // Network and JSON work stay off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            makePostRequest(st_title, st_desc);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * The chosen category chip.
     */
    @Override
    public void onProcessFilter(String s) {
        // Each call overwrites the previous choice. The value is read only when the post is built.
        category = s;
    }

    /**
     * Lists the device's photo folders (name, photo count, newest photo as cover); a tapped folder
     * opens AlbumActivity on it.
     */
    public void showAlbums() {
        LinkedHashMap<String, CustomGallery> folders = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Runs on the main thread. Rows come newest first by modified time, so the first row of
        // each folder becomes its cover.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String bucket = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Photos without a folder name share one entry under the null key, which
                // LinkedHashMap allows.
                CustomGallery folder = folders.get(bucket);
                if (folder == null) {
                    // A new folder starts at count "1". Each later row adds one, so "1" becomes
                    // "2", and so on.
                    folders.put(bucket, new CustomGallery(bucket, path, "", "", "1"));
                } else {
                    folder.count = String.valueOf(Integer.parseInt(folder.count) + 1);
                }
            }
            cursor.close();
        }
        // No cursor, or a cursor with no rows, ends here with a toast and no dialog.
        if (folders.isEmpty()) {
            Toast.makeText(this, "No photos found", Toast.LENGTH_SHORT).show();
            return;
        }
        final ArrayList<CustomGallery> albums = new ArrayList<>(folders.values());
        GridView grid = new GridView(this);
        // Two columns of folder tiles inside the dialog.
        grid.setNumColumns(2);
        grid.setAdapter(new AlbumAdapter(this, albums, Utility.initializeImageLoader(this)));
        // Created before the click listener so the listener can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Select Album").setView(grid).create();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chooser closes before AlbumActivity opens, so coming back lands on the form.
                dialog.dismiss();
                Intent intent = new Intent(CreateNewsMultiplt.this, AlbumActivity.class);
                intent.putExtra("name", albums.get(position).album);
                startActivityForResult(intent, PICK_PHOTOS);
            }
        });
        dialog.show();
    }

    /**
     * AlbumActivity returns the picked files as "all_path" (at most five); they replace the
     * photos picked before.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTOS && resultCode == RESULT_OK && data != null) {
            String[] all_path = data.getStringArrayExtra("all_path");
            // An OK result without paths leaves the earlier photos in place.
            if (all_path == null) {
                return;
            }
            // New lists replace the old ones, and the adapter below is built over them. A fresh
            // pick therefore discards the earlier photos and any deletes.
            listOfImagesPath = new ArrayList<String>();
            listOfImagesPath_Bitmap = new ArrayList<Bitmap>();
            // The cap counts entries of all_path, not photos kept. With six paths where the second
            // does not decode, entries 0, 2, 3 and 4 are kept (four photos), and the sixth is
            // never read.
            for (int i = 0; i < all_path.length && i < 5; i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(all_path[i]);
                // Files that do not decode as images are skipped.
                if (bitmap == null) {
                    continue;
                }
                // Bounded by 1000 by 1000 through BitmapProcessor. The scaled bitmap, not the
                // original, is both shown and encoded.
                Bitmap image = new BitmapProcessor(bitmap, 1000, 1000).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                image.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                // Each photo goes into both lists at the same index, keeping them parallel.
                listOfImagesPath.add(Base64.encodeBytes(stream.toByteArray()));
                listOfImagesPath_Bitmap.add(image);
            }
            gridView.setAdapter(new ImageListAdapter(this, listOfImagesPath, listOfImagesPath_Bitmap));
        }
    }

    /**
     * add_news.php with notice_type "alert" and the photos as "[b64, b64]" ("[]" for none):
     * answers {"response":"News added successfully"}. Any other answer or a failure closes the
     * dialog with a toast, so the form can be sent again.
     */
    private void makePostRequest(String st_title, String st_desc) {
        // Stays "" when building, posting or parsing fails; the UI step then shows the generic
        // error message.
        String resp = "";
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("news_title", st_title));
            nameValuePairs.add(new BasicNameValuePair("notice_text", st_desc));
            nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
            nameValuePairs.add(new BasicNameValuePair("notice_type", "alert"));
            nameValuePairs.add(new BasicNameValuePair("category", category));
            // A null mobile is sent as "". Otherwise every "+91" in it is removed.
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile == null ? "" : mobile.replace("+91", "")));
            nameValuePairs.add(new BasicNameValuePair("id", MID));
            nameValuePairs.add(new BasicNameValuePair("flag", "0"));
            // Sends the list as it stands after any deletes in the grid, joined by
            // ArrayList.toString.
            nameValuePairs.add(new BasicNameValuePair("image", String.valueOf(listOfImagesPath)));
            // optString yields "" when the reply has no "response" key.
            resp = new JSONObject(HTTPRequest.post(WeConnect_Url.NEWS_ADD_URL, nameValuePairs)).optString("response");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String result = resp;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                // Only this exact text counts as success.
                if (result.equals("News added successfully")) {
                    SweetAlertDialog pd = new SweetAlertDialog(CreateNewsMultiplt.this, SweetAlertDialog.SUCCESS_TYPE);
                    pd.setTitleText("Success");
                    pd.setContentText("Submitted Successfully..!!");
                    pd.setConfirmText("OK");
                    pd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // The result is set only when the user taps OK, just before finishing.
                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                        }
                    });
                    pd.show();
                } else {
                    // A non-empty server answer is shown as it is. An empty one falls back to
                    // R.string.error_msg.
                    Toast.makeText(getApplicationContext(), result.isEmpty() ? getString(R.string.error_msg) : result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-in-left, slide-out-right pair as the screen closes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * The picked photos with a delete button on each; a delete removes the photo from what is
     * posted.
     */
    public class ImageListAdapter extends BaseAdapter {
        private Context context;
        /**
         * The activity's own list objects, not copies, so removals here change what is posted.
         */
        private List<String> imgPic;
        private List<Bitmap> imgPic_Bitmap;

        public ImageListAdapter(Context context, List<String> imgPic, List<Bitmap> imgPic_Bitmap) {
            this.context = context;
            this.imgPic = imgPic;
            this.imgPic_Bitmap = imgPic_Bitmap;
        }

        @Override
        public int getCount() {
            return imgPic.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself. Rows are read through the two lists, not through
            // getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated once per cell and reused afterwards.
                convertView = LayoutInflater.from(context).inflate(R.layout.imageitem, parent, false);
            }
            ImageView imageView = (ImageView) convertView.findViewById(R.id.item_img);
            ImageView delete = (ImageView) convertView.findViewById(R.id.del);
            imageView.setImageBitmap(imgPic_Bitmap.get(position));
            // Set on every bind, so a recycled row also shows its delete button.
            delete.setVisibility(View.VISIBLE);
            // The listener is recreated on each bind with the row's current position. After
            // notifyDataSetChanged, each row therefore removes the right entry.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both lists lose the same index, which keeps each Base64 string paired with
                    // its bitmap.
                    imgPic.remove(position);
                    imgPic_Bitmap.remove(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
