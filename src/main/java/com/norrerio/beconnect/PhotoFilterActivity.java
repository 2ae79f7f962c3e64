/*
 * Lets the user replace a photo. It first shows the current image from a URL extra, falling back
 * to a bundled placeholder. It then starts either the system image picker or, after a camera
 * permission check through Dexter, the camera with an output file in the cache. The result handler
 * decodes the picture, scales it, shows it and stores it in bitmap, which Done requires before it
 * compresses and returns the bytes. cameraFile links the camera launch to its result, and the two
 * request codes tell the picker and camera results apart.
 */
package com.norrerio.beconnect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * Changes the member's photo: shows the current one (extra URLPIC), takes a new one from the
 * gallery or the camera, and on Done returns it as JPEG bytes in the "bitmap" extra.
 */
public class PhotoFilterActivity extends Activity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int GALLERY = 1, CAMERA = 2;
    ImageView photo;
    /**
     * Stays null until a picked or captured picture is decoded, which is what Done checks; the
     * preloaded current photo never sets it.
     */
    Bitmap bitmap;
    File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_filter);
        photo = findViewById(R.id.photo);
        Button gallery = findViewById(R.id.gallery);
        Button camera = findViewById(R.id.camera);
        Button done = findViewById(R.id.done);

        Glide.with(this).load(getIntent().getStringExtra("URLPIC"))
                .error(Glide.with(this).load(R.drawable.user1)).into(photo);

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, GALLERY);
            }
        });

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera app writes the picture into this app's cache through the FileProvider.
                Dexter.withActivity(PhotoFilterActivity.this).withPermission(Manifest.permission.CAMERA).withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // Same file name each time, so a new capture overwrites the previous one.
                        cameraFile = new File(getCacheDir(), "photo.jpg");
                        Uri uri = FileProvider.getUriForFile(PhotoFilterActivity.this, "com.norrerio.beconnect.provider", cameraFile);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        // Grants the receiving camera app write access to that content URI.
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivityForResult(intent, CAMERA);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A plain denial does nothing; only a permanent one, where the system
                        // prompt will no longer appear, opens the settings dialog.
                        if (response.isPermanentlyDenied()) {
                            Utility.showSettingsDialog(PhotoFilterActivity.this);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Goes straight on to the system prompt without showing any explanation.
                        token.continuePermissionRequest();
                    }
                }).check();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap == null) {
                    Toast.makeText(getApplicationContext(), "Choose a photo first.", Toast.LENGTH_SHORT).show();
                    return;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG at quality 90; the bytes, not the Bitmap, go into the result intent.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                Intent data = new Intent();
                data.putExtra("bitmap", stream.toByteArray());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves the previous choice as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap picked = null;
        try {
            // The gallery returns a content URI in data, while the camera's picture is in
            // cameraFile, so only the request code is checked for the camera.
            if (requestCode == GALLERY && data != null && data.getData() != null) {
                InputStream in = getContentResolver().openInputStream(data.getData());
                picked = BitmapFactory.decodeStream(in);
                in.close();
            } else if (requestCode == CAMERA) {
                // decodeFile returns null when the file is absent or not decodable, which leads to
                // the toast below.
                picked = BitmapFactory.decodeFile(cameraFile.getAbsolutePath());
            }
        } catch (Exception e) {
            // Stream and decode errors also leave picked null.
            e.printStackTrace();
        }
        if (picked == null) {
            Toast.makeText(getApplicationContext(), "Could not read this photo.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Large photos are scaled down to fit 1000x1000 before they are shown and returned.
        bitmap = new BitmapProcessor(picked, 1000, 1000).getBitmap();
        // A load of the current photo still under way would replace the picked one.
        Glide.with(this).clear(photo);
        photo.setImageBitmap(bitmap);
    }
}
