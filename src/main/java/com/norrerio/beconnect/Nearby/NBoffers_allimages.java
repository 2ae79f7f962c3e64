/*
 * Shows up to five offer images passed in as launch extras, each a URI string or the marker "NA"
 * for no image. The branch chain in onCreate counts how many leading images are present, loads
 * those into the first views and hides the rest. Afterwards all five strings, "NA" markers
 * included, go into one array that every image view sends to ImageShow when tapped, so the viewer
 * always gets the full set in order.
 */
package com.norrerio.beconnect.Nearby;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norrerio.beconnect.R;

public class NBoffers_allimages extends Activity {
    /**
     * Views are filled strictly by position: each image string only reaches the view of the same
     * position, and hidden views are always the trailing ones.
     */
    SimpleDraweeView draweeView, draweeView2, draweeView3, draweeView4, draweeView5;
    String img1, img2, img3, img4, img5;
    /**
     * Built once in onCreate after the strings are read, and shared by all five click listeners.
     */
    String[] im;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nboffers_allimages);

        draweeView = (SimpleDraweeView) findViewById(R.id.allimageone);
        draweeView2 = (SimpleDraweeView) findViewById(R.id.allimagetwo);
        draweeView3 = (SimpleDraweeView) findViewById(R.id.allimagethree);
        draweeView4 = (SimpleDraweeView) findViewById(R.id.allimagefour);
        draweeView5 = (SimpleDraweeView) findViewById(R.id.allimagefive);
        Bundle extras = getIntent().getExtras();
        // Without extras no image is loaded, every view stays visible, and im ends up holding five
        // nulls.
        if (extras != null) {
            img1 = extras.getString("img");
            img2 = extras.getString("img2");
            img3 = extras.getString("img3");
            img4 = extras.getString("img4");
            img5 = extras.getString("img5");

            // Branches run from five images down to one, each needing the earlier slots to be real
            // and the first "NA" to mark where hiding starts. For example, img1 to img3 as URIs
            // and img4 as "NA" fail the first two tests and land in the third, which hides views
            // four and five whatever img5 holds. If img1 itself is "NA", no branch matches and all
            // five views stay visible and empty. Every key must be present, since a missing one
            // leaves a null that equals is called on.
            if (!img5.equals("NA") && !img4.equals("NA") && !img3.equals("NA") && !img2.equals("NA") && !img1.equals("NA")) {

                Uri uri = Uri.parse(img1);
                Uri uri1 = Uri.parse(img2);
                Uri uri2 = Uri.parse(img3);
                Uri uri3 = Uri.parse(img4);
                Uri uri4 = Uri.parse(img5);
                draweeView.setImageURI(uri);
                draweeView2.setImageURI(uri1);
                draweeView3.setImageURI(uri2);
                draweeView4.setImageURI(uri3);
                draweeView5.setImageURI(uri4);

            } else if (!img4.equals("NA") && !img3.equals("NA") && !img2.equals("NA") && !img1.equals("NA") && img5.equals("NA")) {
                // GONE rather than INVISIBLE, so an unused slot takes no room in the layout.
                draweeView5.setVisibility(View.GONE);

                Uri uri = Uri.parse(img1);
                Uri uri1 = Uri.parse(img2);
                Uri uri2 = Uri.parse(img3);
                Uri uri3 = Uri.parse(img4);
                draweeView.setImageURI(uri);
                draweeView2.setImageURI(uri1);
                draweeView3.setImageURI(uri2);
                draweeView4.setImageURI(uri3);
            } else if (!img3.equals("NA") && !img2.equals("NA") && !img1.equals("NA") && img4.equals("NA")) {
                draweeView5.setVisibility(View.GONE);
                draweeView4.setVisibility(View.GONE);

                Uri uri = Uri.parse(img1);
                Uri uri1 = Uri.parse(img2);
                Uri uri2 = Uri.parse(img3);

                draweeView.setImageURI(uri);
                draweeView2.setImageURI(uri1);
                draweeView3.setImageURI(uri2);

            } else if (!img2.equals("NA") && !img1.equals("NA") && img3.equals("NA")) {
                draweeView5.setVisibility(View.GONE);
                draweeView4.setVisibility(View.GONE);
                draweeView3.setVisibility(View.GONE);

                Uri uri = Uri.parse(img1);
                Uri uri1 = Uri.parse(img2);
                draweeView.setImageURI(uri);
                draweeView2.setImageURI(uri1);
            } else if (!img1.equals("NA") && img2.equals("NA")) {
                draweeView5.setVisibility(View.GONE);
                draweeView4.setVisibility(View.GONE);
                draweeView3.setVisibility(View.GONE);
                draweeView2.setVisibility(View.GONE);
                Uri uri = Uri.parse(img1);
                draweeView.setImageURI(uri);
            } else if (!img1.equals("NA") && img2.equals("NA") && !img3.equals("NA")) {
                draweeView5.setVisibility(View.GONE);
                draweeView4.setVisibility(View.GONE);
                draweeView3.setVisibility(View.GONE);
                draweeView2.setVisibility(View.GONE);
                Uri uri = Uri.parse(img1);
                draweeView.setImageURI(uri);
            }
        }
        // Filled after the branches so it carries the raw strings, "NA" entries included, not only
        // the ones shown.
        im = new String[]{img1, img2, img3, img4, img5};
        // Each listener sends the whole array rather than the tapped index, so ImageShow gets the
        // same extra whichever view was tapped.
        draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NBoffers_allimages.this, ImageShow.class);
                intent.putExtra("img", im);
                startActivity(intent);
            }
        });
        draweeView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NBoffers_allimages.this, ImageShow.class);
                intent.putExtra("img", im);
                startActivity(intent);
            }
        });
        draweeView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NBoffers_allimages.this, ImageShow.class);
                intent.putExtra("img", im);
                startActivity(intent);
            }
        });
        draweeView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NBoffers_allimages.this, ImageShow.class);
                intent.putExtra("img", im);
                startActivity(intent);
            }
        });
        draweeView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NBoffers_allimages.this, ImageShow.class);
                intent.putExtra("img", im);
                startActivity(intent);
            }
        });
    }
}
