/*
 * Lets a user post a question, with up to five photos, to the server as an "Ask Community" alert.
 * Photos come from the camera or the gallery through onActivityResult. Each photo is stored twice
 * at the same index: as a Base64 JPEG string in listOfImagesPath and as a scaled bitmap in
 * listOfImagesPath_Bitmap. ImageListAdapter shows those same lists and deletes from them, while
 * the static list_size, refreshed when an adapter is built or an item is deleted, enforces the
 * photo limit. Submit checks the title on the UI thread; makePostRequest then sends the form on a
 * worker thread and hands the outcome back through runOnUiThread.
 */
package com.norrerio.beconnect;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class CreateAskQuestion extends AppCompatActivity implements View.OnClickListener {

    /**
     * Question text, filled by validate just before the worker thread starts and read by
     * makePostRequest as news_title.
     */
    String st_title;
    EditText title;
    GridView gridView;
    GridView gridGallery;
    ImageView upload, add_img, upload_video;
    Button submit;
    GalleryAdapter adapter;
    ImageLoader imageLoader;
    Handler handler;
    private Bitmap image = null;
    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result.
     */
    private static final int IMAGE_PICK = 1;
    private static final int IMAGE_CAPTURE = 2;
    /**
     * Absolute path of the file the camera was asked to write to, set by setImageUri and read back
     * through getImagePath. Being static, it outlives this activity instance, so a result
     * delivered to a recreated activity in the same process still finds the file.
     */
    private static String imgPath = "";
    ProgressDialog progressDialog;
    String image_str;
    /**
     * Base64 JPEG strings, one per photo, sent as the image field. This list must stay
     * index-aligned with listOfImagesPath_Bitmap, because the grid takes its count from one list
     * and draws from the other.
     */
    private List<String> listOfImagesPath;
    /**
     * Scaled bitmaps shown in the grid, at the same indexes as the strings above.
     */
    private List<Bitmap> listOfImagesPath_Bitmap;
    ArrayList<String> uploadimages = new ArrayList<>();
    /**
     * Photo URIs that makePostRequest re-encodes and appends to the string list before sending.
     */
    List<Uri> img1 = new ArrayList<>();
    /**
     * Values passed in by the starting intent; UID, MID and mobile go into the posted form.
     */
    String MID, UID,sub_mob,subadmin,mobile,pin,User_type,Sub_id,AID,admin,moderator;
    private ProgressDialog dialog;
    RecyclerView recycler_view_buzz;
    ImageView back;
    public static final String GridViewDemo_ImagePath =
            android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/GridViewDemo/";
    String [] imgs1 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ask_question);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        UID=getIntent().getStringExtra("uid");
        MID=getIntent().getStringExtra("mid");
        mobile=getIntent().getStringExtra("mobile");
        pin=getIntent().getStringExtra("pin");
        sub_mob=getIntent().getStringExtra("sub_mob");
        subadmin=getIntent().getStringExtra("subadmin");
        dialog = new ProgressDialog(CreateAskQuestion.this);
        dialog.setMessage("Loading..");
        AID=getIntent().getStringExtra("aid");
        User_type=getIntent().getStringExtra("user_type");
        Sub_id=getIntent().getStringExtra("sb_id");
        admin=getIntent().getStringExtra("admin");
        moderator=getIntent().getStringExtra("moderator");
        progressDialog = new ProgressDialog(CreateAskQuestion.this);
        title = findViewById(R.id.title);
        gridView = (GridView) findViewById(R.id.gridview);
        upload = (ImageView) findViewById(R.id.upload_img);
        add_img = (ImageView) findViewById(R.id.news_image);
        submit = findViewById(R.id.sub);
        submit.setOnClickListener(this);
        upload.setOnClickListener(this);
        add_img.setOnClickListener(this);
        listOfImagesPath = new ArrayList<String>();
        listOfImagesPath_Bitmap = new ArrayList<Bitmap>();
        // The adapter holds these list objects themselves, so later adds and deletes from either
        // side change both what is displayed and what is sent.
        gridView.setAdapter(new ImageListAdapter(CreateAskQuestion.this, R.layout.imageitem, listOfImagesPath, listOfImagesPath_Bitmap));
        // Options for the gallery grid's loader: images are cached on disk, stretched to the
        // target size and decoded as RGB_565, which takes two bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache());

        gridGallery = (GridView) findViewById(R.id.gridGallery);
        ImageLoaderConfiguration config = builder.build();

        // ImageLoader is a shared singleton; it is initialized here before the adapter that uses
        // it is created.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        handler = new Handler();

        adapter = new GalleryAdapter(getApplicationContext(), imageLoader);
        // The gallery grid takes one image at a time; it is hidden once photos are added to the
        // main grid.
        adapter.setMultiplePick(false);
        gridGallery.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // Add-photo button: the picker dialog opens only when storage and camera permissions are
        // all granted, and a permanent denial sends the user to the settings dialog.
        if (v.getId() == R.id.upload_img) {
            Dexter.withActivity(CreateAskQuestion.this)
                    .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {
                        addPhotoBuzz(CreateAskQuestion.this);
                    }
                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied()) {
                        Utility.showSettingsDialog(CreateAskQuestion.this);
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Continues the request without first showing an explanation.
                    token.continuePermissionRequest();
                }
            }).withErrorListener(new PermissionRequestErrorListener() {
                @Override
                public void onError(DexterError error) {
                    Toast.makeText(getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show();
                }
            })
                    .onSameThread()
                    .check();
        }

        if (v.getId() == R.id.news_image) {
            Utility.requestCameraPermissionForBuzz(getApplicationContext(), CreateAskQuestion.this);
        }

        // Submit: validate reads the title on the UI thread, and the network call then runs on a
        // separate thread because Android forbids network access on the main thread. The progress
        // dialog stays up until makePostRequest cancels it from the UI thread.
        if (v.getId() == R.id.sub) {
            if (validate()) {
                progressDialog.setMessage("Submitting..");
                progressDialog.show();
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            makePostRequest();
                        } catch (Exception mE) {
                            mE.printStackTrace();
                        }
                    }
                });
                thread.start();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a slide-to-the-right animation as the activity closes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Offers camera, gallery or cancel, but only while fewer than five photos are held. list_size
     * is the count from the last adapter built or the last delete. For example, after five gallery
     * picks the new adapter sets it to 5 and this shows the limit toast instead; deleting one
     * photo drops it to 4 and reopens the dialog.
     */
    public void addPhotoBuzz(final Activity activity) {
        if (list_size < 5) {
            final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Add Photo!");
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    if (options[item].equals("Take Photo")) {
                        // Both choices replace the lists with fresh empty ones, so the next result
                        // starts a new selection instead of appending. The grid shows the fresh
                        // lists at once, so a cancelled picker leaves it as empty as what is sent.
                        listOfImagesPath_Bitmap = new ArrayList<Bitmap>();
                        listOfImagesPath = new ArrayList<String>();
                        img1 = new ArrayList<Uri>();
                        gridView.setAdapter(new ImageListAdapter(CreateAskQuestion.this, R.layout.imageitem, listOfImagesPath, listOfImagesPath_Bitmap));
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes the full photo into the file created by setImageUri,
                        // whose path is kept for onActivityResult.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri(activity));
                        activity.startActivityForResult(takePictureIntent, IMAGE_CAPTURE);
                    } else if (options[item].equals("Choose from Gallery")) {
                        listOfImagesPath_Bitmap = new ArrayList<Bitmap>();
                        listOfImagesPath = new ArrayList<String>();
                        img1 = new ArrayList<Uri>();
                        gridView.setAdapter(new ImageListAdapter(CreateAskQuestion.this, R.layout.imageitem, listOfImagesPath, listOfImagesPath_Bitmap));
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        // Lets the user pick several images, which then arrive as clip data rather
                        // than a single data URI.
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        CreateAskQuestion.this.startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMAGE_PICK);

                    } else if (options[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } else {
            Toast.makeText(activity, "You can add max 5 Photos", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only an empty title fails; text made only of spaces passes, since isEmpty checks for length
     * zero alone. The value is kept in st_title for makePostRequest.
     */
    public boolean validate() {
        st_title = title.getText().toString();

        if (st_title.isEmpty()) {
            Toast.makeText(getApplicationContext(), "Enter Question", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }

    }

    /**
     * Source and compressed files of the latest image; the camera path and makePostRequest both
     * overwrite them.
     */
    File compressedImage, actualImage;

    /**
     * Runs on the worker thread: it encodes any URIs in img1, builds the form, posts it and hands
     * the answer to the UI thread. A failure in the request or in reading the answer cancels the
     * progress dialog and shows a toast.
     */
    private void makePostRequest() {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
            // Both the connection and each socket read give up after 60000 ms, that is 60 seconds.
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            HttpConnectionParams.setSoTimeout(params, 60000);

            HttpPost httpPost = new HttpPost(WeConnect_Url.NEWS_ADD_URL);

            try {
                if (!img1.isEmpty()) {
                    // Each URI is compressed to at most 640x480 WEBP at quality 75, then decoded
                    // and scaled through BitmapProcessor. It is then re-encoded as JPEG quality
                    // 80, Base64-encoded and appended to listOfImagesPath.
                    for (int i = 0; i < img1.size(); i++) {
                        Uri myuri;
                        myuri = Uri.parse(String.valueOf(img1.get(i)));
                        actualImage = UtilityImage.from(getApplicationContext(), myuri);
                        compressedImage = new Compressor(getApplicationContext())
                                .setMaxWidth(640)
                                .setMaxHeight(480)
                                .setQuality(75)
                                .setCompressFormat(Bitmap.CompressFormat.WEBP)
                                .compressToFile(actualImage);
                        Bitmap bitmap = BitmapFactory.decodeFile(compressedImage.getAbsolutePath());
                        Bitmap photo = new BitmapProcessor(bitmap, 1000, 1000).getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                        String encoded = Base64.encodeBytes(stream.toByteArray());
                        listOfImagesPath.add(encoded);
                    }

                }
            } catch (IOException e) {
                // An IOException skips the remaining URIs, but the request still goes out with the
                // strings gathered so far.
                e.printStackTrace();
            }

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new BasicNameValuePair("news_title", st_title));
            nameValuePairs.add(new BasicNameValuePair("notice_text", ""));
            nameValuePairs.add(new BasicNameValuePair("dir_id", UID));
            nameValuePairs.add(new BasicNameValuePair("notice_type", "alert"));
            nameValuePairs.add(new BasicNameValuePair("category", "Ask Community"));
            // Every "+91" in the number is removed, so "+91" followed by ten digits is sent as
            // just the ten digits. A null mobile extra makes this throw, and the outer catch turns
            // that into the error toast.
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile.replace("+91","")));
            nameValuePairs.add(new BasicNameValuePair("id", MID));
            nameValuePairs.add(new BasicNameValuePair("flag", "0"));
            // String.valueOf on the list gives its toString form: two entries A and B are sent as
            // "[A, B]", and an empty list as "[]".
            nameValuePairs.add(new BasicNameValuePair("image", String.valueOf(listOfImagesPath)));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity httpEntity = response.getEntity();
            InputStream in = httpEntity.getContent();
            // The body is read whole here; parsing and all UI changes happen in the runnable
            // below, on the main thread.
            final String ss = SplashScreen.convertStreamToString(in);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = new JSONObject(ss);
                        // optString returns an empty string when the key is missing, which takes
                        // the else branch and shows an empty toast.
                        String resp = object.optString("response");
                        // Only this exact response text shows the success alert; any other closes
                        // the progress dialog with the answer as a toast.
                        if (resp.equals("News added successfully")) {
                            progressDialog.cancel();
                            SweetAlertDialog pd = new SweetAlertDialog(CreateAskQuestion.this, SweetAlertDialog.SUCCESS_TYPE);
                            pd.setTitleText("Success");
                            pd.setContentText("Submitted Successfully..!!");
                            pd.setConfirmText("OK");
                            pd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    Intent intent = new Intent();
                                    // RESULT_OK tells the activity that started this one that the
                                    // question was posted.
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            });
                            pd.show();
                        } else {
                            progressDialog.cancel();
                            Toast.makeText(getApplicationContext(), resp, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // A body that is not valid JSON lands here.
                        e.printStackTrace();
                        progressDialog.cancel();
                        Toast.makeText(getApplicationContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception mE) {
            mE.printStackTrace();
            // A failed request ends the wait with the app's error message.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.cancel();
                    Toast.makeText(getApplicationContext(), getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Results other than RESULT_OK, such as a cancelled camera or picker, change nothing here; the
     * lists were already emptied when the dialog choice was made.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case IMAGE_CAPTURE:
                    // The photo is read from the file path saved by setImageUri, not from the
                    // returned intent.
                    actualImage = new File(getImagePath());
                    customCompressImage();
                    break;
                case IMAGE_PICK:
                    // Clip data is present when several images were chosen; a single choice comes
                    // through getData instead.
                    if (data.getClipData() != null) {
                        int count = data.getClipData().getItemCount();
                        // A selection of more than five images is rejected as a whole, and nothing
                        // is added. The lists were reset before the picker opened, so this count
                        // alone bounds the total.
                        if (count > 5) {
                            Toast.makeText(getApplicationContext(), "Select Max 5 Photos", Toast.LENGTH_SHORT).show();
                        } else {
                            for (int i = 0; i < count; i++) {
                                Uri imageUri = data.getClipData().getItemAt(i).getUri();
                                try {
                                    // Here the full-size bitmap is encoded for upload, and only
                                    // the displayed copy is scaled through BitmapProcessor; the
                                    // camera path scales before encoding. An image that fails to
                                    // load is added to neither list, so the two stay aligned.
                                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                                    image_str = Base64.encodeBytes(byteArrayOutputStream.toByteArray());
                                    image = new BitmapProcessor(bitmap, 1000, 1000).getBitmap();
                                    listOfImagesPath.add(image_str);
                                    listOfImagesPath_Bitmap.add(image);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Shows the photo grid in place of the gallery grid and binds a new
                            // adapter, which also refreshes list_size.
                            gridView.setVisibility(View.VISIBLE);
                            gridGallery.setVisibility(View.GONE);

                            ImageListAdapter imageListAdapter = new ImageListAdapter(this, R.layout.imageitem, listOfImagesPath, listOfImagesPath_Bitmap);
                            gridView.setAdapter(imageListAdapter);
                            imageListAdapter.notifyDataSetChanged();
                        }
                    } else if (data.getData() != null) {
                        Uri imageUri = data.getData();

                        try {
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                            image_str = Base64.encodeBytes(byteArrayOutputStream.toByteArray());
                            image = new BitmapProcessor(bitmap, 1000, 1000).getBitmap();
                            listOfImagesPath.add(image_str);
                            listOfImagesPath_Bitmap.add(image);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        gridView.setVisibility(View.VISIBLE);
                        gridGallery.setVisibility(View.GONE);

                        ImageListAdapter imageListAdapter = new ImageListAdapter(this, R.layout.imageitem, listOfImagesPath, listOfImagesPath_Bitmap);
                        gridView.setAdapter(imageListAdapter);
                        imageListAdapter.notifyDataSetChanged();

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shrinks the camera file to at most 640x480 JPEG at quality 75, writes the copy into the
     * public Pictures directory and passes the decoded copy to updateImageView. If compression
     * throws, no photo is added.
     */
    public void customCompressImage() {
        try {
            compressedImage = new Compressor(getApplicationContext())
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(75)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .compressToFile(actualImage);

            updateImageView(BitmapFactory.decodeFile(compressedImage.getAbsolutePath()));
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends one camera photo to both lists and rebinds the grid.
     */
    private void updateImageView(Bitmap bitmap) {
        try {
            // With no bitmaps held, the string list is restarted too, so the new photo lands at
            // index 0 in both lists even if strings were left over.
            if (listOfImagesPath_Bitmap.size() == 0) {
                listOfImagesPath = new ArrayList<String>();
            }
            // The scaled bitmap is both shown and encoded, as JPEG quality 80, for upload.
            image = new BitmapProcessor(bitmap, 1000, 1000).getBitmap();
            gridView.setVisibility(View.VISIBLE);
            gridGallery.setVisibility(View.GONE);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            image_str = Base64.encodeBytes(stream.toByteArray());
            listOfImagesPath.add(image_str);
            listOfImagesPath_Bitmap.add(image);
            ImageListAdapter imageListAdapter = new ImageListAdapter(this, R.layout.imageitem, listOfImagesPath, listOfImagesPath_Bitmap);
            gridView.setAdapter(imageListAdapter);
            imageListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Creates a file in the external storage root, named from the current time in milliseconds,
     * and returns a content URI the camera app can write to. The authority string must match the
     * FileProvider declared for this app.
     */
    public static Uri setImageUri(Activity activity) {
        // Camera output file in the external storage root
        File file = new File(Environment.getExternalStorageDirectory(), "image" + new Date().getTime() + ".png");
        Uri imgUri = FileProvider.getUriForFile(activity, "com.norrerio.beconnect.provider", file);
        imgPath = file.getAbsolutePath();
        return imgUri;

    }

    // Path of the last camera output file
    public String getImagePath() {
        return imgPath;
    }

    /**
     * Photo count checked by addPhotoBuzz against the five-photo limit; it is written by each
     * ImageListAdapter constructor and by each delete.
     */
    static int list_size;

    /**
     * Grid adapter over the activity's own string and bitmap lists. It takes its count from the
     * string list and its images from the bitmap list, so both must have the same length.
     */
    public class ImageListAdapter extends BaseAdapter {
        private Context context;
        private int layoutResourceId;
        private List<String> imgPic;
        private List<Bitmap> imgPic_Bitmap;

        /**
         * Keeps references to the lists and records their current size in list_size.
         */
        public ImageListAdapter(Context context, int layoutResourceId, List<String> listOfImagesPath, List<Bitmap> listOfImagesPath_Bitmap) {
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.imgPic = listOfImagesPath;
            this.imgPic_Bitmap = listOfImagesPath_Bitmap;
            list_size = imgPic.size();

        }

        @Override
        public int getCount() {
            // A null list shows as an empty grid.
            if (imgPic != null) {
                return imgPic.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the photo.
            return position;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and its ViewHolder when one is given, and inflates a new row
            // only otherwise.
            View v = convertView;
            ViewHolder holder = null;
            if (v == null) {
                LayoutInflater vi = ((Activity) context).getLayoutInflater();
                v = vi.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.delete = v.findViewById(R.id.del);
                holder.imageView = (ImageView) v.findViewById(R.id.item_img);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // A missing bitmap at this position throws; the exception is printed and the row is
            // returned as it was.
            try {
                holder.imageView.setImageBitmap(imgPic_Bitmap.get(position));
                holder.delete.setVisibility(View.VISIBLE);
                // Delete removes the same index from both lists, which are the activity's own
                // lists, so the photo also leaves the upload. For example, with three photos,
                // deleting position 1 leaves two and sets list_size to 2.
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imgPic.remove(position);
                        imgPic_Bitmap.remove(position);
                        notifyDataSetChanged();
                        list_size = imgPic.size();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;
        }


        /**
         * Caches a row's two views so recycled rows skip findViewById.
         */
        public class ViewHolder {
            ImageView imageView, delete;
        }
    }
}
