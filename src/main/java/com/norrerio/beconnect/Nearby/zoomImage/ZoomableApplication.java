package com.norrerio.beconnect.Nearby.zoomImage;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

/**
 * The application: starts Fresco for the zoomable image views, Firebase and Picasso, and holds
 * the one Volley queue that screens hand their requests to.
 */
public class ZoomableApplication extends Application {

    private static ZoomableApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Fresco's decoders in Java: its native libraries are not needed to show images.
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this);
        config.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, config.build(), null, false);
        // Firebase and Picasso are started here rather than by their libraries' content providers.
        FirebaseApp.initializeApp(this);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException e) {
            // Already set: a test host creates the application again in the same process.
        }
    }

    public static synchronized ZoomableApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
