/*
 * Collects a news item's title, text, optional photo and optional PDF, then posts it for the
 * directory chosen in the one-entry NewsListNameAdapter row. The photo is kept as Base64 JPEG text
 * in image_str, and the PDF is kept as raw bytes with its display name until submit. Submit
 * validates on the UI thread, shows a progress dialog and runs makePostRequest on a new thread,
 * which uploads any PDF first, then posts the form with the stored file name and hands the
 * server's answer back to the UI thread. Only the answer "News added successfully" leads to
 * RESULT_OK and finishing; any other outcome shows a toast and keeps the form.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Form screen for a directory's news item (admins and sub-admins, from NewsFragment_Dir): title,
 * text, an optional photo and an optional PDF. The PDF is uploaded first (NewsPDFUpload), then the
 * item is posted to add_news.php; on success the caller gets RESULT_OK and reloads its list.
 */
public class AddNews extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes for the two pickers; onActivityResult uses them to tell a picked image from a
     * picked PDF.
     */
    private static final int IMAGE_PICK = 1;
    private static final int PDF_PICK = 2;

    EditText ed_title, ed_desc;
    ImageView upload, cancel_img, img, cancel_pdf;
    TextView txt_upload, txt_pdf;
    Button submit;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    String UID, aid, mobile, dir_id, dir_name;
    String st_title, st_desc;
    /**
     * Empty means no photo, both at the start and after the cancel button, and is then sent as an
     * empty image field.
     */
    String image_str = "";
    /**
     * Null means no PDF is attached, which makes makePostRequest skip the upload and send empty
     * attachment fields.
     */
    byte[] pdf_bytes;
    String pdf_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_news);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Add News");
        // UID is the directory the screen was opened for; aid and mobile go into the post's id and
        // mobile fields.
        UID = getIntent().getStringExtra("uid");
        aid = getIntent().getStringExtra("aid");
        mobile = getIntent().getStringExtra("mobile");

        ed_title = findViewById(R.id.title);
        ed_desc = findViewById(R.id.desc);
        upload = findViewById(R.id.upload);
        cancel_img = findViewById(R.id.cancel_img);
        img = findViewById(R.id.img);
        txt_upload = findViewById(R.id.txt_upload);
        txt_pdf = findViewById(R.id.txt_pdf);
        cancel_pdf = findViewById(R.id.cancel_pdf);
        submit = findViewById(R.id.sub);
        recyclerView = findViewById(R.id.recycler_view);

        upload.setOnClickListener(this);
        cancel_img.setOnClickListener(this);
        txt_pdf.setOnClickListener(this);
        cancel_pdf.setOnClickListener(this);
        submit.setOnClickListener(this);

        // the news goes to the directory it was opened from
        String[] names = {directoryName(UID)};
        // names and uids are parallel one-element arrays, so the row offers only the current
        // directory.
        String[] uids = {UID};
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new NewsListNameAdapter(this, names, uids));
    }

    /** The name of a downloaded directory, from the parallel "listnames" and "uidval" of applist. */
    private String directoryName(String uid) {
        // listnames and uidval are read from the "applist" preferences and tokenized on "#"; entry
        // i of one belongs to entry i of the other, and the loop stops at the end of the shorter
        // list.
        SharedPreferences prefs = getSharedPreferences("applist", Context.MODE_PRIVATE);
        String[] names = new StringTokenizer(prefs.getString("listnames", ""), "#").toArray();
        String[] uids = new StringTokenizer(prefs.getString("uidval", ""), "#").toArray();
        for (int i = 0; i < uids.length && i < names.length; i++) {
            if (uids[i].equals(uid)) {
                return names[i];
            }
        }
        // When the uid is not among the stored ones, the uid itself is shown as the name.
        return uid;
    }

    /** Called by NewsListNameAdapter with the chosen directory. */
    public void method(String uid, String name) {
        // Until this runs, dir_id and dir_name stay null, and dir_id is the value that both the
        // PDF upload and the news post send.
        dir_id = uid;
        dir_name = name;
    }

    @Override
    public void onClick(View v) {
        // Both pickers use ACTION_GET_CONTENT through a chooser; the picked item arrives in
        // onActivityResult under IMAGE_PICK or PDF_PICK.
        if (v.getId() == R.id.upload) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select"), IMAGE_PICK);
        } else if (v.getId() == R.id.txt_pdf) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/pdf");
            startActivityForResult(Intent.createChooser(intent, "Select"), PDF_PICK);
        } else if (v.getId() == R.id.cancel_img) {
            // Clearing image_str is what drops the photo from the post; the other lines bring back
            // the empty picker look that onActivityResult hid.
            image_str = "";
            upload.setImageBitmap(null);
            txt_upload.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            cancel_img.setVisibility(View.GONE);
        } else if (v.getId() == R.id.cancel_pdf) {
            // Setting pdf_bytes back to null makes submit skip the upload again.
            pdf_bytes = null;
            pdf_name = "";
            txt_pdf.setText("Attach PDF");
            cancel_pdf.setVisibility(View.GONE);
        } else if (v.getId() == R.id.sub) {
            if (validate()) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Submitting..");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // The network calls block, so they run off the UI thread; st_title and st_desc
                // were filled by validate() just before and are read by that thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        makePostRequest();
                    }
                }).start();
            }
        }
    }

    /** One error at a time: the title, then the text. */
    public boolean validate() {
        st_title = ed_title.getText().toString().trim();
        st_desc = ed_desc.getText().toString().trim();
        // Both fields are checked after trim, so a title of only spaces counts as empty; the text
        // is checked only once the title passes.
        if (st_title.isEmpty()) {
            ed_title.setError("Enter Title");
            ed_title.requestFocus();
            return false;
        } else if (st_desc.isEmpty()) {
            ed_desc.setError("Enter News");
            ed_desc.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no URI, leaves the earlier selection as it was.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            if (requestCode == IMAGE_PICK) {
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                // decodeStream gives null for data it cannot decode, so a file that is not an
                // image is refused here and image_str keeps its old value.
                if (bitmap == null) {
                    Toast.makeText(this, "This file is not an image", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The BitmapProcessor result is JPEG-compressed at quality 80, Base64-encoded into
                // image_str for the image field, and shown in place of the picker icon.
                Bitmap photo = new BitmapProcessor(bitmap, 1000, 1000).getBitmap();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                image_str = Base64.encodeBytes(stream.toByteArray());
                upload.setImageBitmap(photo);
                txt_upload.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                cancel_img.setVisibility(View.VISIBLE);
            } else if (requestCode == PDF_PICK) {
                // The whole PDF is read into memory here and is sent later as a single multipart
                // part.
                pdf_bytes = readAll(getContentResolver().openInputStream(uri));
                pdf_name = displayName(uri);
                txt_pdf.setText(pdf_name);
                cancel_pdf.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not read the file", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the content provider for the file's display name; if the query throws or returns no
     * row, the URI's last path segment is used.
     */
    private String displayName(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.getLastPathSegment();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop; each chunk of up to 8192
        // bytes is appended as it is read.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Uploads the PDF (multipart field "file", with dir_id) and gives the stored file's name from
     * the answer {"response":"File uploaded successfully","file_name":...}, or null on failure.
     */
    private String uploadPdf() throws Exception {
        // The multipart form carries dir_id and the PDF under "file", with the display name as its
        // file name.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("dir_id", dir_id)
                .addFormDataPart("file", pdf_name,
                        RequestBody.create(MediaType.parse("application/pdf"), pdf_bytes))
                .build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(WeConnect_Url.NewsPDFUpload)
                .post(body)
                .build();
        // execute() blocks, which is why this is called only from the worker thread in
        // makePostRequest.
        okhttp3.Response response = new OkHttpClient().newCall(request).execute();
        JSONObject object = new JSONObject(response.body().string());
        // optString gives an empty string when file_name is missing, which becomes null so the
        // caller can tell a failed upload from having no PDF.
        String file = object.optString("file_name");
        return file.isEmpty() ? null : file;
    }

    private void makePostRequest() {
        String result = null;
        try {
            // attachment has three states: empty when no PDF is attached, the stored file name
            // after a good upload, or null after a failed one.
            String attachment = "";
            if (pdf_bytes != null) {
                attachment = uploadPdf();
            }
            // A null attachment skips the post, so result stays null and the UI thread shows the
            // failure toast.
            if (attachment != null) {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("news_title", st_title));
                params.add(new BasicNameValuePair("notice_text", st_desc));
                params.add(new BasicNameValuePair("dir_id", dir_id));
                params.add(new BasicNameValuePair("notice_type", "news"));
                // A missing number is sent as empty, and any "+91" is removed from it.
                params.add(new BasicNameValuePair("mobile", mobile == null ? "" : mobile.replace("+91", "")));
                params.add(new BasicNameValuePair("id", aid));
                params.add(new BasicNameValuePair("flag", "0"));
                params.add(new BasicNameValuePair("image", image_str));
                params.add(new BasicNameValuePair("attachment1", attachment));
                // The title is sent only together with an uploaded file: with no PDF both
                // attachment fields are empty, while an upload of notes.pdf gives attachment1 the
                // stored name and attachment1_title "notes.pdf".
                params.add(new BasicNameValuePair("attachment1_title", attachment.isEmpty() ? "" : pdf_name));
                result = HTTPRequest.post(WeConnect_Url.NEWS_ADD_URL, params);
            }
        } catch (Exception e) {
            // Any failure, including one inside uploadPdf, leaves result null and reaches the same
            // UI handling.
            e.printStackTrace();
        }
        // Copied into a final local so the UI-thread Runnable can read it.
        final String answer = result;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
                String res = "";
                try {
                    // A null or non-JSON answer throws here and leaves res empty, so it falls
                    // through to the failure toast.
                    res = new JSONObject(answer).optString("response");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (res.equals("News added successfully")) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(AddNews.this, SweetAlertDialog.SUCCESS_TYPE);
                    pDialog.setTitleText("Success");
                    pDialog.setContentText("News Submitted Successfully..!!");
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // The result is set only when the user confirms the success dialog.
                            setResult(Activity.RESULT_OK, new Intent());
                            finish();
                        }
                    });
                    pDialog.show();
                } else {
                    Toast.makeText(getApplicationContext(), "News not submitted, please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
