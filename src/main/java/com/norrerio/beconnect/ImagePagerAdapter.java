/*
 * Supplies ViewPager pages, one per NotificationModel in imgs, each with a zoomable Fresco image
 * and, unless the title is "NA", a publisher strip with name, time, tower and flat, and an avatar
 * loaded by Glide. Tapping the strip looks up the publisher's stored record in the
 * "<dir_name>_records" preferences and opens ViewContact_activity with it. The swipe-while-zoomed
 * flag is copied into each page when it is built, so changing it affects only pages created
 * afterwards. getCount reads imgs, which only the four-argument constructor fills; the other two
 * leave it as the initial empty list.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.norrerio.beconnect.Nearby.CategoryModel;
import com.norrerio.beconnect.Nearby.zoomImage.DoubleTapGestureListener;
import com.norrerio.beconnect.Nearby.zoomImage.ZoomableDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private int mItemCount;
    private Context mContext;
    private boolean mAllowSwipingWhileZoomed = true;
    private String[] SAMPLE_URIS;
    /**
     * Overwritten on every instantiateItem call, so it holds only the most recently built page.
     */
    ViewGroup page;
    private int pos;
    ArrayList<NotificationModel> imgs = new ArrayList<>();
    String dir_name,UID;
    private List<CategoryModel> moviesList;


    public ImagePagerAdapter(int itemCount) {
        mItemCount = itemCount;
    }

    public ImagePagerAdapter(Context context, ArrayList<NotificationModel> arrayList, String dir_name, String uid) {
        mContext = context;
        imgs = arrayList;
        this.dir_name = dir_name;
        this.UID = uid;
    }

    public ImagePagerAdapter(Context context, String[] mImages) {
        mContext = context;
        SAMPLE_URIS = mImages;
    }

    public void setAllowSwipingWhileZoomed(boolean allowSwipingWhileZoomed) {
        mAllowSwipingWhileZoomed = allowSwipingWhileZoomed;
    }

    public boolean allowsSwipingWhileZoomed() {
        return mAllowSwipingWhileZoomed;
    }

    public void toggleAllowSwipingWhileZoomed() {
        mAllowSwipingWhileZoomed = !mAllowSwipingWhileZoomed;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        page = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.zoomable_image1, container, false);

        final ZoomableDraweeView zoomableView = (ZoomableDraweeView) page.findViewById(R.id.zoomableView);
        final RelativeLayout ll_user = page.findViewById(R.id.rl_user);
        final TextView name = page.findViewById(R.id.name);
        final TextView add = page.findViewById(R.id.add);
        final TextView time = page.findViewById(R.id.time);
        ImageView user_img = page.findViewById(R.id.user_img);
        // A title of "NA" marks an item without publisher details, so the whole strip is hidden.
        if(imgs.get(position).getTitle().equals("NA")){
            ll_user.setVisibility(View.GONE);
        }
        else{
            ll_user.setVisibility(View.VISIBLE);
            name.setText(imgs.get(position).getTitle());
            time.setText(imgs.get(position).getTime());
            String address = imgs.get(position).getTower();

            // Either "NA" or an empty tower hides the address line.
            if(address.equals("NA") ||  address.equals("")){
                add.setVisibility(View.GONE);
                add.setText("");
            }
            else{
                add.setVisibility(View.VISIBLE);
                // Tower "B" and flat "204" display as "B | 204".
                add.setText(imgs.get(position).getTower()+" | "+imgs.get(position).getFlat());
            }

            // The loading gif stands in while the avatar loads, and user1 is shown if it fails.
            Glide.with(mContext).load(imgs.get(position).getUser_img())
                    .thumbnail(Glide.with(mContext).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .error(Glide.with(user_img).load(R.drawable.user1))
                    .into(user_img);

            ll_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With dir_name "Residents" the file is "Residents_records", and a publisher
                    // id "42" reads key "record42"; "record0" is sent as LABEL.
                    SharedPreferences contactdeatils = mContext.getSharedPreferences(""+dir_name + "_records", Context.MODE_PRIVATE);
                    String Store_record = contactdeatils.getString("record" + imgs.get(position).getMid(), "");
                    String LABEL1 = contactdeatils.getString("record0", "");
                    Intent intent = new Intent(mContext, ViewContact_activity.class);
                    intent.putExtra("UID", UID);
                    intent.putExtra("RECORD", Store_record);
                    intent.putExtra("LABEL", LABEL1);
                    intent.putExtra("List_name", dir_name);
                    intent.putExtra("from", "first");
                    // Needed because starting an activity from a Context that is not an Activity
                    // requires a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }

        // Set the allow touch interception while zoomed flag
        zoomableView.setAllowTouchInterceptionWhileZoomed(mAllowSwipingWhileZoomed);

        // disable longpress
        zoomableView.setIsLongpressEnabled(false);
        // enable double tap gesture to zoom
        zoomableView.setTapListener(new DoubleTapGestureListener(zoomableView));

        // Fresco decodes the full image downsampled to fit about 800x800 pixels, limiting memory
        // per page.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imgs.get(position).getImage()))
                .setResizeOptions(new ResizeOptions(800, 800))
                .build();
        // Set controller builder
        DraweeController imageController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .build();
        zoomableView.setController(imageController);

        // The page must be attached to the container here; the returned view is the key
        // isViewFromObject matches.
        container.addView(page);

        return page;

    }


    /**
     * Decodes Base64 text to a Bitmap; any exception, including bad Base64, returns null, and
     * BitmapFactory itself returns null for bytes it cannot decode.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager discard and rebuild every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
