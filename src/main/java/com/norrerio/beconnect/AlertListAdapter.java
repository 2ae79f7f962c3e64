/*
 * Shows a list of posts, built from NotificationModel items, as cards in a RecyclerView and
 * handles every action on a card. onBindViewHolder copies each item's text, counts, up to five
 * image URLs and avatar into the card, decides which image views and counters appear, and sets
 * click handlers that open other activities for comments, likes, contacts and full-size images. A
 * like tap changes the item in itemsArrayList at once, refreshes the list, then sends a like or
 * unlike POST on its own thread through makePostRequestLike or makePostRequestUnLike. A confirmed
 * long-press delete runs a preparedata task, which records the position in delete_position, posts
 * the request and hands the reply to deleterow, which removes the row through removeAt.
 * ImageListAdapter feeds a card's image URL array into its GridView.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * The adapter keeps the list it was given, not a copy, and changes it in place on like taps and
 * deletions, so the caller's list holds the same like states and removals.
 */
public class AlertListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        static int VIEW_TYPE_ONE = 1;
        static int VIEW_TYPE_TWO = 2;
        /**
         * Holds the position, as a decimal string, of the row whose deletion was last sent; it
         * stays null until a preparedata task has run its background step.
         */
        String delete_position = null;
        ProgressDialog progressDialog;
        /**
         * Request code sent with each comment-screen launch, so the hosting activity receives that
         * screen's result in onActivityResult tagged with 100.
         */
        private final int REQUEST_CODE = 100;
        private final ArrayList<NotificationModel> itemsArrayList;
        /**
         * Collapsed state of each description, keyed by adapter position; onBindViewHolder passes
         * it with the position to ExpandableTextView.setText, so a recycled card shows the
         * expanded or collapsed state of the row it now displays.
         */
        private final SparseBooleanArray mCollapsedStatus;
        private Activity activity;
        /**
         * Compared with each post's poster mobile to allow deletion, sent with the delete request,
         * and passed to the comment and like-detail screens.
         */
        private String mobile;
        /**
         * Sent as dir_id in the delete request.
         */
        private String uid;
        /**
         * Only the exact value "Y" lets a long press offer deletion through the admin branch; null
         * or any other value ends in the not-allowed toast unless an earlier branch matched.
         */
        private String admin;
        /**
         * Any non-null value, even an empty string, lets a long press offer deletion of posts made
         * by others.
         */
        private String sub_mob;
        private String type;
        ImageView iv;
        SharedPreferences namePref;
        /**
         * Mobile number sent with like and unlike requests, separate from the mobile field; it is
         * the literal string "null" when the preference key is missing.
         */
        private String like_mobile;
        String result;

        /**
         * Nothing here starts loading or contacts the network; all requests begin from the click
         * handlers set up in onBindViewHolder.
         */
        public AlertListAdapter(Activity activity, final ArrayList<NotificationModel> itemsArrayList, final String mobile, final String uid, final String admin, final String sub_mob, final String type) {
            this.activity = activity;
            this.itemsArrayList = itemsArrayList;
            this.mobile = mobile;
            this.uid = uid;
            this.admin = admin;
            this.sub_mob = sub_mob;
            this.type = type;

            // The "mobile" preferences file is read only here, so a number saved there after the
            // adapter is built does not reach later like requests until a new adapter is made.
            namePref = this.activity.getSharedPreferences("mobile", Context.MODE_PRIVATE);
            like_mobile = namePref.getString("mobile", "null");

            mCollapsedStatus = new SparseBooleanArray();

        }


        /**
         * Not part of the RecyclerView contract; gives the same size as getItemCount for callers
         * that use this name.
         */
        public int getCount() {
            return itemsArrayList.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Every viewType inflates the same layout into a ViewHolder, which is what lets
            // onBindViewHolder cast each holder without checking its type.
            View view = LayoutInflater.from(activity).inflate(R.layout.alert_list_adapter, parent, false);
            return new AlertListAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder1, final int position) {

            // Prints the item's viewtype field to standard output on each bind; the value does not
            // change the layout chosen.
            System.out.println("-io--" + itemsArrayList.get(position).viewtype);

            AlertListAdapter.ViewHolder holder = (ViewHolder) holder1;
                // A new dialog replaces the field on every bind. A delete task keeps the one the
                // field holds when the task is made, and shows and cancels that same dialog.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Deleting..");
                // An outside touch does not close the dialog, so it stays up while the delete
                // request runs.
                progressDialog.setCanceledOnTouchOutside(false);

                // The title is stored as HTML; fromHtml turns its tags into styled text, and the
                // share handler later reads this displayed text back from the view.
                holder.tv_Notification_title.setText((Html.fromHtml(itemsArrayList.get(position).getTitle())));

                // These ids go into the holder because the like handlers and the comment and
                // like-detail intents read them from the holder at click time, not from the list.
                holder.buzz_uid = itemsArrayList.get(position).getUid();
                holder.noti_id = itemsArrayList.get(position).getNid();
                holder.tv_Notification_directory.setText(itemsArrayList.get(position).getDirectory());

                holder.tv_Notification_time.setText(itemsArrayList.get(position).getTime());
                holder.total_like = itemsArrayList.get(position).getTotal_like();
                // Parses the like count as a decimal int; a value such as "" or "12a" throws
                // NumberFormatException and stops this bind.
                holder.like_int = Integer.parseInt(holder.total_like);
                holder.user_like = itemsArrayList.get(position).getUser_like();


                // The test is on the string, so only exactly "0" blanks the count and hides the
                // like icon; any other text, such as "00", is shown as the count.
                if (holder.total_like.equals("0")) {
                    holder.like_count.setText("");
                    holder.like_img.setVisibility(View.GONE);
                } else {
                    holder.like_count.setText(holder.total_like);
                    holder.like_img.setVisibility(View.VISIBLE);
                }

                holder.total_comm = itemsArrayList.get(position).getTotal_comm();

                String category = itemsArrayList.get(position).getCategory();
                // An empty category shows as "General"; the fixed padding of 8, 2, 8, 3 pixels is
                // applied on each bind.
                holder.type.setText(category.equals("") ? "General" : category);
                holder.type.setPadding(8, 2, 8, 3);


                // Comment label: "0" leaves it blank, "1" gives "1 Comment", and any other value,
                // for example "7", gives "7 Comments".
                if (holder.total_comm.equals("0")) {
                    holder.comm_count.setText("");

                } else {
                    if (holder.total_comm.equals("1")) {
                        holder.comm_count.setText(String.format("%s Comment", holder.total_comm));

                    } else {
                        holder.comm_count.setText(String.format("%s Comments", holder.total_comm));

                    }
                }


                // Sets the like icon and colours for the two known values; any other value leaves
                // the icon and colours a recycled card had from its previous row.
                if (holder.user_like.equals("Yes")) {

                    holder.img_like.setImageResource(R.drawable.like_presed);
                    holder.img_like.setColorFilter(ContextCompat.getColor(activity, R.color.green_like));
                    holder.like.setTextColor(activity.getResources().getColor(R.color.green_like));

                } else if (holder.user_like.equals("No")) {

                    holder.img_like.setImageResource(R.drawable.like);
                    holder.like.setTextColor(activity.getResources().getColor(R.color.black));
                    holder.img_like.setColorFilter(ContextCompat.getColor(activity, R.color.black));
                }

                holder.tv_Publish_By.setText(itemsArrayList.get(position).getPublish_by());
                holder.image1 = itemsArrayList.get(position).getImg1();
                holder.image2 = itemsArrayList.get(position).getImg2();
                holder.image3 = itemsArrayList.get(position).getImg3();
                holder.image4 = itemsArrayList.get(position).getImg4();
                holder.image5 = itemsArrayList.get(position).getImg5();


                // For the first image, spaces become %20 and "_thumb" is dropped so the full image
                // URL is loaded; Picasso resizes to 1200 by 950 and crops keeping the top. The
                // Glide branches further down also load into this same view when they match.
                if (!holder.image1.equals("")) {

                    holder.image1 = holder.image1.replace(" ", "%20");
                    holder.image1 = holder.image1.replace("_thumb", "");

                    holder.im_Notification_image.setVisibility(View.VISIBLE);

                    Picasso.get().load(holder.image1)
                            .placeholder(R.drawable.loading45)
                            .resize(1200, 950)
                            .centerCrop(Gravity.TOP)
                            .into(holder.im_Notification_image);

                } else {
                    // With no first image, the main picture, both thumbnails, the counter and its
                    // frame are hidden; the grid is hidden a few steps later because the one-image
                    // test fails.
                    holder.im_Notification_image.setVisibility(View.GONE);
                    holder.img2.setVisibility(View.GONE);
                    holder.img3.setVisibility(View.GONE);
                    holder.image_count.setVisibility(View.GONE);
                    holder.frame.setVisibility(View.GONE);
                }

                // Images two to five only lose "_thumb"; the space encoding done for image1 is not
                // applied to them.
                if (!holder.image2.equals("")) {
                    holder.image2 = holder.image2.replace("_thumb", "");
                }
                if (!holder.image3.equals("")) {
                    holder.image3 = holder.image3.replace("_thumb", "");
                }
                if (!holder.image4.equals("")) {
                    holder.image4 = holder.image4.replace("_thumb", "");
                }
                if (!holder.image5.equals("")) {
                    holder.image5 = holder.image5.replace("_thumb", "");
                }

                // These five tests exclude each other: each matches one length of the leading run
                // of non-empty URLs, and a gap ends the run. For example, images 1 and 2 set, 3
                // empty and 4 set gives a two-entry array. not_img is not cleared first, so when
                // image1 is empty no test matches and it keeps whatever an earlier bind of this
                // holder left, or null on a fresh holder.
                if (!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("") && !holder.image4.equals("") && !holder.image5.equals("")) {

                    holder.not_img = new String[5];
                    holder.not_img[0] = holder.image1;
                    holder.not_img[1] = holder.image2;
                    holder.not_img[2] = holder.image3;
                    holder.not_img[3] = holder.image4;
                    holder.not_img[4] = holder.image5;
                }
                if (!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("") && !holder.image4.equals("") && holder.image5.equals("")) {
                    holder.not_img = new String[4];
                    holder.not_img[0] = holder.image1;
                    holder.not_img[1] = holder.image2;
                    holder.not_img[2] = holder.image3;
                    holder.not_img[3] = holder.image4;

                }
                if (!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("") && holder.image4.equals("")) {
                    holder.not_img = new String[3];
                    holder.not_img[0] = holder.image1;
                    holder.not_img[1] = holder.image2;
                    holder.not_img[2] = holder.image3;

                }
                if (!holder.image1.equals("") && !holder.image2.equals("") && holder.image3.equals("")) {
                    holder.not_img = new String[2];
                    holder.not_img[0] = holder.image1;
                    holder.not_img[1] = holder.image2;

                }
                // The grid keeps its previous visibility only when image1 is set and image2 is
                // empty; in every other case it is hidden. A new ImageListAdapter is then built
                // from not_img on each bind, and a null array gives an empty grid.
                if (!holder.image1.equals("") && holder.image2.equals("")) {
                    holder.not_img = new String[1];
                    holder.not_img[0] = holder.image1;

                } else {
                    holder.gridView.setVisibility(View.GONE);
                }

                // The counter text is the number of images beyond three: five images give "+2",
                // four give "+1". Fewer than three yields a negative figure such as "+-1", but the
                // layout branches below hide the counter in those cases, and exactly three hides
                // it here.
                if (holder.not_img != null) {
                    if (holder.not_img.length == 3) {
                        holder.image_count.setText("");
                        holder.image_count.setVisibility(View.GONE);
                        holder.image_count.setBackgroundColor(activity.getResources().getColor(R.color.tab_transparent_light));
                    } else {
                        holder.image_count.setText(String.format("+%s", (String.valueOf((holder.not_img.length) - 3))));

                    }
                }

                //adding images
                holder.gridView.setAdapter(new AlertListAdapter.ImageListAdapter(activity, R.layout.imageitem, holder.not_img));

                // The description is parsed as HTML, and the inner text view gets
                // LinkMovementMethod so links inside it respond to taps.
                holder.expTv1.setText(Html.fromHtml(itemsArrayList.get(position).getDescription()), mCollapsedStatus, position);
                holder.expandable_text.setMovementMethod(LinkMovementMethod.getInstance());

                // Base URL kept on the holder for the share handler, which appends the post id to
                // it.
                holder.url = itemsArrayList.get(position).getUrl();

                // Directory name and mid select the preferences file and key that the name-click
                // handler reads the contact record from.
                holder.st_dir_name = itemsArrayList.get(position).getDirectory();
                holder.st_mid = itemsArrayList.get(position).getMid();
                holder.uid = itemsArrayList.get(position).getUid();

                // Only spaces are encoded in the avatar URL; when it is empty no request is made,
                // so the view keeps whatever image it showed before.
                holder.user_img1 = itemsArrayList.get(position).getUser_img().replace(" ", "%20");

                if (!holder.user_img1.isEmpty()) {

                    // Shows the loading GIF at half the target size while the avatar loads;
                    // DiskCacheStrategy.DATA keeps the downloaded source data in Glide's disk
                    // cache.
                    Glide
                            .with(activity)
                            .load(holder.user_img1)
                            .thumbnail(Glide.with(activity)
                                    .load(R.drawable.loading_gif)
                                    .thumbnail(0.5f))
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .into(holder.im_user_img);
                }

                holder.publish = itemsArrayList.get(position).getPublish_through();

                // A non-empty publish_through value shows the fixed label "Super Admin" and gives
                // the name a click handler that does nothing; an empty one hides the label and
                // makes the name open the contact screen.
                if (!holder.publish.isEmpty()) {
                    System.out.println("-pubis if-" + holder.publish);
                    holder.publish_mobile.setVisibility(View.VISIBLE);
                    holder.publish_mobile.setText("Super Admin");

                    holder.tv_Publish_By.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                        }
                    });

                } else {
                    System.out.println("-pubis else-" + holder.publish);
                    holder.publish_mobile.setVisibility(View.GONE);
                    holder.tv_Publish_By.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The record comes from the preferences file named after the directory
                            // plus "_records", under "record" plus the mid: for directory "D" and
                            // mid "7" that is file "D_records", key "record7". Key "record0" gives
                            // the label, and missing keys give empty strings.
                            SharedPreferences record_pref = activity.getSharedPreferences(holder.st_dir_name + "_records", Context.MODE_PRIVATE);
                            String record = record_pref.getString("record" + holder.st_mid, "");
                            String label = record_pref.getString("record0", "");

                            Intent intent = new Intent(activity, ViewContact_activity.class);
                            intent.putExtra("UID", holder.uid);
                            intent.putExtra("RECORD", record);
                            intent.putExtra("LABEL", label);
                            intent.putExtra("List_name", holder.st_dir_name);
                            intent.putExtra("from", "");
                            activity.startActivity(intent);
                        }
                    });

                }

                // Opens the image viewer on a one-entry array holding the avatar URL, as a new
                // task, with the screen sliding in from the right.
                holder.im_user_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] img_num = {holder.user_img1};
                        Intent in = new Intent(activity, ImageShow_Buzz.class);
                        in.putExtra("img", img_num);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(in);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                });

                // The like tap updates the model first so the count changes at once, then sends
                // the request. The first test reads the model's current value, while the else-if
                // reads the value copied into the holder at the last bind.
                holder.like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (itemsArrayList.get(position).getUser_like().equals("Yes")) {

                            itemsArrayList.get(position).setUser_like("No");
                            // For example, a count of "3" with "Yes" becomes "2" with "No";
                            // notifyDataSetChanged then rebinds the cards, which redraws this one
                            // from the model.
                            itemsArrayList.get(position).setTotal_like(String.valueOf(Integer.parseInt(itemsArrayList.get(position).getTotal_like()) - 1));
                            notifyDataSetChanged();

                            holder.img_like.setImageResource(R.drawable.like);
                            holder.like.setTextColor(activity.getResources().getColor(R.color.black));
                            // Android forbids network calls on the main thread, so each request
                            // gets a plain thread. The reply is discarded and errors are only
                            // printed, so the local count stays changed whatever the server
                            // answers.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    makePostRequestUnLike(holder.buzz_uid, holder.noti_id);
                                }
                            }).start();


                        } else if (holder.user_like.equals("No")) {

                            itemsArrayList.get(position).setUser_like("Yes");
                            itemsArrayList.get(position).setTotal_like(String.valueOf(Integer.parseInt(itemsArrayList.get(position).getTotal_like()) + 1));
                            notifyDataSetChanged();

                            holder.img_like.setImageResource(R.drawable.like_presed);
                            holder.like.setTextColor(activity.getResources().getColor(R.color.green1));
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    makePostRequestLike(holder.buzz_uid, holder.noti_id);
                                }
                            }).start();
                        }
                    }
                });


                // The comment button and the comment count both open the comment screen with the
                // same extras; the position travels as a string and the screen is started for a
                // result under REQUEST_CODE.
                holder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent in = new Intent(activity, BuzzComment.class);
                        in.putExtra("desc", itemsArrayList.get(position).getDescription());
                        in.putExtra("nid", itemsArrayList.get(position).getNid());
                        in.putExtra("mobile", mobile);
                        in.putExtra("dir_name", itemsArrayList.get(position).getDirectory());
                        in.putExtra("dir_id", holder.buzz_uid);
                        in.putExtra("position", String.valueOf(position));
                        in.putExtra("count", itemsArrayList.get(position).getTotal_comm());
                        in.putExtra("from", "main");
                        activity.startActivityForResult(in, REQUEST_CODE);
                    }
                });

                holder.comm_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent in = new Intent(activity, BuzzComment.class);
                        in.putExtra("desc", itemsArrayList.get(position).getDescription());
                        in.putExtra("nid", itemsArrayList.get(position).getNid());
                        in.putExtra("mobile", mobile);
                        in.putExtra("dir_name", itemsArrayList.get(position).getDirectory());
                        in.putExtra("dir_id", holder.buzz_uid);
                        in.putExtra("position", String.valueOf(position));
                        in.putExtra("count", itemsArrayList.get(position).getTotal_comm());
                        in.putExtra("from", "main");
                        activity.startActivityForResult(in, REQUEST_CODE);
                    }
                });


                // The like count and the like icon both open the like-detail screen for this post
                // with its nid, directory and directory id.
                holder.like_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent in = new Intent(activity, LikeBuzzDetail.class);
                        in.putExtra("nid", itemsArrayList.get(position).getNid());
                        in.putExtra("mobile", mobile);
                        in.putExtra("dir_name", itemsArrayList.get(position).getDirectory());
                        in.putExtra("dir_id", holder.buzz_uid);
                        activity.startActivity(in);
                    }
                });

                holder.like_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent in = new Intent(activity, LikeBuzzDetail.class);
                        in.putExtra("nid", itemsArrayList.get(position).getNid());
                        in.putExtra("mobile", mobile);
                        in.putExtra("dir_name", itemsArrayList.get(position).getDirectory());
                        in.putExtra("dir_id", holder.buzz_uid);
                        activity.startActivity(in);
                    }
                });

                //when click on share button
                holder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The subject and the first line use the title as displayed, already
                        // stripped of HTML by fromHtml, while the body appends the raw description
                        // string. The link is the item URL plus "?id=" and the nid: URL "U" and
                        // nid "42" give "U?id=42".
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.putExtra(Intent.EXTRA_SUBJECT, "Be-Konnected : Buzz - " + holder.tv_Notification_title.getText().toString());


                        String shareMessage = "Buzz Details: " + holder.tv_Notification_title.getText().toString() + "\n\n";
                        shareMessage += itemsArrayList.get(position).getDescription() + "\n\n";
                        shareMessage += "Publish By: " + itemsArrayList.get(position).getPublish_by() + "\n\n";
                        shareMessage += holder.url + "?id=" + itemsArrayList.get(position).getNid();

                        share.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        share.setType("text/plain");
                        activity.startActivity(Intent.createChooser(share, "Share via"));
                    }
                });

                holder.img3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three picture views open the viewer on the whole not_img array,
                        // starting at index 2, 1 and 0 for the third, second and main picture.
                        Intent in = new Intent(activity, ImageShow_Buzz.class);
                        in.putExtra("img", holder.not_img);
                        in.putExtra("pos", 2);
                        activity.startActivity(in);
                    }
                });

                holder.img2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(activity, ImageShow_Buzz.class);
                        in.putExtra("img", holder.not_img);
                        in.putExtra("pos", 1);
                        activity.startActivity(in);
                    }
                });

                holder.im_Notification_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(activity, ImageShow_Buzz.class);
                        in.putExtra("img", holder.not_img);
                        in.putExtra("pos", 0);
                        activity.startActivity(in);
                    }
                });


                holder.id = itemsArrayList.get(position).getNid();
                holder.category = itemsArrayList.get(position).getCategory();


                // Four leading images, five included, show the main picture, two thumbnails, the
                // counter and its frame. The main picture goes through CropTransformation to 1200
                // by 950 keeping the top, matching the Picasso call above; thumbnails load
                // uncropped with the loading GIF meanwhile.
                if (!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("") && !holder.image4.equals("")) {
                    Glide
                            .with(activity)
                            .load(holder.image1)
                            .thumbnail(Glide.with(activity)
                                    .load(R.drawable.loading_gif)
                                    .thumbnail(0.5f))
                            .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP))

                            )

                            .into(holder.im_Notification_image);

                    Glide
                            .with(activity)
                            .load(holder.image2)
                            .thumbnail(Glide.with(activity)
                                    .load(R.drawable.loading_gif)
                                    .thumbnail(0.5f))
                            .into(holder.img2);

                    Glide
                            .with(activity)
                            .load(holder.image3)
                            .thumbnail(Glide.with(activity)
                                    .load(R.drawable.loading_gif)
                                    .thumbnail(0.5f))
                            .into(holder.img3);

                    holder.img2.setVisibility(View.VISIBLE);
                    holder.img3.setVisibility(View.VISIBLE);
                    holder.image_count.setVisibility(View.VISIBLE);
                    holder.frame.setVisibility(View.VISIBLE);
                } else if (!holder.image1.equals("") && !holder.image2.equals("") && !holder.image3.equals("")) {
                    // Exactly three leading images: the same three pictures and frame, but the
                    // counter is hidden.
                    Glide
                            .with(activity)
                            .load(holder.image1)
                            .thumbnail(Glide.with(activity)
                                    .load(R.drawable.loading_gif)
                                    .thumbnail(0.5f))
                            .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP))

                            )
                            .into(holder.im_Notification_image);

                    Glide
                            .with(activity)
                            .load(holder.image2)
                            .thumbnail(Glide.with(activity)
                                    .load(R.drawable.loading_gif)
                                    .thumbnail(0.5f))
                            .into(holder.img2);

                    Glide
                            .with(activity)
                            .load(holder.image3)
                            .thumbnail(Glide.with(activity)
                                    .load(R.drawable.loading_gif)
                                    .thumbnail(0.5f))
                            .into(holder.img3);

                    holder.img2.setVisibility(View.VISIBLE);
                    holder.img3.setVisibility(View.VISIBLE);
                    holder.image_count.setVisibility(View.GONE);
                    holder.frame.setVisibility(View.VISIBLE);
                } else if (!holder.image1.equals("") && !holder.image2.equals("") && holder.image3.equals("")) {
                    // Two leading images: main picture and second picture only; the third view,
                    // the counter and the frame are hidden.
                    Glide
                            .with(activity)
                            .load(holder.image1)
                            .thumbnail(Glide.with(activity)
                                    .load(R.drawable.loading_gif)
                                    .thumbnail(0.5f))
                            .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP))

                            )
                            .into(holder.im_Notification_image);

                    Glide
                            .with(activity)
                            .load(holder.image2)
                            .thumbnail(Glide.with(activity)
                                    .load(R.drawable.loading_gif)
                                    .thumbnail(0.5f))
                            .into(holder.img2);

                    holder.img2.setVisibility(View.VISIBLE);
                    holder.img3.setVisibility(View.GONE);
                    holder.image_count.setVisibility(View.GONE);
                    holder.frame.setVisibility(View.GONE);


                } else if (!holder.image1.equals("") && holder.image2.equals("") && holder.image3.equals("")) {
                    // First image set with the second and third empty: only the main picture
                    // shows, whatever image4 holds.
                    Glide
                            .with(activity)
                            .load(holder.image1)
                            .thumbnail(Glide.with(activity)
                                    .load(R.drawable.loading_gif)
                                    .thumbnail(0.5f))
                            .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP))

                            )
                            .into(holder.im_Notification_image);

                    holder.img2.setVisibility(View.GONE);
                    holder.img3.setVisibility(View.GONE);
                    holder.image_count.setVisibility(View.GONE);
                    holder.frame.setVisibility(View.GONE);


                } else if (holder.image1.equals("") && holder.image2.equals("") && holder.image3.equals("")) {
                    // None of the first three images set: everything is hidden again, as the
                    // earlier else branch already did. A first image with image2 empty and image3
                    // set matches none of these branches and keeps the Picasso load and
                    // visibilities set above.
                    holder.im_Notification_image.setVisibility(View.GONE);

                    holder.img2.setVisibility(View.GONE);
                    holder.img3.setVisibility(View.GONE);
                    holder.image_count.setVisibility(View.GONE);
                    holder.frame.setVisibility(View.GONE);

                }

                // An address shows only when tower is neither "NA" nor empty, as tower and flat
                // joined by "/": tower "B" and flat "12" give "B/12". The dot separator is hidden
                // in both cases.
                if (itemsArrayList.get(position).getTower().equals("NA") || itemsArrayList.get(position).getTower().equals("")) {
                    holder.tv_Publish_Add.setVisibility(View.GONE);
                    holder.dot1.setVisibility(View.GONE);


                } else {
                    holder.tv_Publish_Add.setVisibility(View.VISIBLE);
                    holder.dot1.setVisibility(View.GONE);

                    holder.tv_Publish_Add.setText((itemsArrayList.get(position).getTower()) + "/" + (itemsArrayList.get(position).getFlat()));
                }

                // Poster mobile copied to the holder for the permission check in the long-press
                // handler.
                holder.poster_mobile = itemsArrayList.get(position).getPmobile();

                // The first matching branch wins: poster mobile equal to this adapter's mobile,
                // then a non-null sub_mob, then admin equal to "Y". Each of these shows the same
                // confirmation dialog; every other case shows the not-allowed toast.
                holder.rlt_main.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {


                        // Plain string equality, so a number written in any other form than the
                        // mobile field does not match.
                        if (holder.poster_mobile.equals(mobile)) {

                            final SweetAlertDialog sDialog;
                            sDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            sDialog.setTitleText("Alert!");
                            sDialog.setConfirmText("Yes,delete it!");
                            sDialog.setCancelText("No!");
                            sDialog.setContentText("Buzz will be deleted");
                            sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // The task receives the position captured at this bind as a
                                    // decimal string and looks up the post id from it when its
                                    // background step runs.
                                    new preparedata().execute(String.valueOf(position));
                                }
                            });
                            sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                                    .show();

                        } else if (sub_mob != null) {
                            final SweetAlertDialog sDialog;
                            sDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                            sDialog.setTitleText("Alert!");
                            sDialog.setConfirmText("Yes,delete it!");
                            sDialog.setCancelText("No!");
                            sDialog.setContentText("Buzz will be deleted");
                            sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    new preparedata().execute(String.valueOf(position));
                                }
                            });
                            sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismissWithAnimation();
                                }
                            })
                                    .show();

                        } else if (admin != null) {

                            if (admin.equals("Y")) {

                                final SweetAlertDialog sDialog;
                                sDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                                sDialog.setTitleText("Alert!");
                                sDialog.setConfirmText("Yes,delete it!");
                                sDialog.setCancelText("No!");
                                sDialog.setContentText("Buzz will be deleted");
                                sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                        new preparedata().execute(String.valueOf(position));
                                    }
                                });
                                sDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                        .show();
                            } else {
                                Toast.makeText(activity, "You are not allowed to delete this buzz!!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, "You are not allowed to delete this buzz!!", Toast.LENGTH_SHORT).show();
                        }
                        // Returning false reports the long press as not consumed, so Android may
                        // go on with the view's default long-press handling.
                        return false;
                    }
                });
        }


    @Override
    public int getItemCount() {
        // The row count is the live size of itemsArrayList, so removeAt shrinks it at once.
        return itemsArrayList.size();
    }

    /**
     * Removes the row and refreshes the whole list rather than one item, which rebinds every card
     * so the positions captured in click handlers match the list again.
     */
    public void removeAt(int position) {
        itemsArrayList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Parses the delete reply as JSON; only a "response" field exactly equal to "Successfully
     * Deleted" removes the row. Any other value, or a missing field, does nothing, and unparsable
     * JSON or a bad position ends in the error toast.
     */
    private void deleterow(String response) {
        JSONObject jObj;
        try {
            jObj = new JSONObject(response);
            String responce = jObj.optString("response");
            if (responce.equals("Successfully Deleted")) {
                // delete_position is shared by all delete tasks and holds the position given to
                // the most recent doInBackground. It is parsed again here, so a non-numeric value
                // ends in the catch below.
                removeAt(Integer.parseInt(delete_position));
            }

        } catch (Exception e) {
            Toast.makeText(activity, "Error In Deleting!!"+" please try later",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Deletes one buzz on the server. It takes the adapter position as a decimal string, and its
     * pre and post steps use the adapter's progressDialog as it was when the task was made.
     */
    public class preparedata extends AsyncTask<String, Void, String> {

        private final ProgressDialog progressDialog = AlertListAdapter.this.progressDialog;

        HttpResponse response;

        /**
         * Each task makes its own HttpClient, and the timeouts are set on its parameters inside
         * doInBackground before the request runs.
         */
        private final HttpClient httpclient = new DefaultHttpClient();

        final HttpParams params = httpclient.getParams();
        /**
         * Holds the response body on success or the exception message on failure; doInBackground
         * returns it either way and onPostExecute reads it.
         */
        private String content = null;
        /**
         * Set on every failure path, so onPostExecute shows content as a toast instead of parsing
         * it.
         */
        private boolean error = false;
        /**
         * Timeouts in milliseconds: 6 seconds to connect, 70 seconds for socket reads and for
         * getting a connection from the connection manager.
         */
        private static final int WAIT_TIMEOUT = 70000;
        private static final int REGISTRATION_TIMEOUT = 6000;


        @Override
        protected String doInBackground(String... arg0) {
            try {


                // Written on the background thread; deleterow reads it on the main thread once the
                // reply arrives.
                delete_position = arg0[0];

                // The post id is looked up now, at whatever item sits at that index when the task
                // runs; a non-numeric or out-of-range position jumps to the outer catch.
                String nid = itemsArrayList.get(Integer.parseInt(delete_position)).getNid();

                // Setting timeout to httpclient
                HttpConnectionParams.setConnectionTimeout(params, REGISTRATION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
                ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);

                HttpPost httppost = new HttpPost(WeConnect_Url.NEWS_ADD_URL);


                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("dir_id", uid));
                // Every occurrence of "+91" is removed from the mobile before it is sent.
                nameValuePairs.add(new BasicNameValuePair("mobile", mobile.replace("+91", "")));

                nameValuePairs.add(new BasicNameValuePair("news_id", nid));
                // Besides dir_id and mobile, the form carries the post id as news_id and the flag
                // "1", posted to NEWS_ADD_URL.
                nameValuePairs.add(new BasicNameValuePair("flag", "1"));

                // No charset is given for the form here, unlike the UTF-8 used by the like
                // requests.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Making HTTP Request
                try {
                    response = httpclient.execute(httppost);

                    StatusLine statusLine = response.getStatusLine();
                    // Only status 200 counts as success: the whole body is copied into memory and
                    // turned into a string with the platform's default charset. Any other status
                    // closes the body stream and throws an IOException with the reason phrase,
                    // which the IOException handler below turns into an error.
                    if (statusLine.getStatusCode() == 200) {
                        ByteArrayOutputStream content = new ByteArrayOutputStream();

                        response.getEntity().writeTo(content);
                        // Close stream
                        content.close();
                        this.content = content.toString();

                        return this.content;
                    } else {
                        // Closes the connection.
                        response.getEntity().getContent().close();
                        throw new IOException(statusLine.getReasonPhrase());
                    }

                } catch (ClientProtocolException e) {
                    // Protocol and I/O failures, including the non-200 case above, all end in the
                    // same three steps: store the message, set error, cancel the task.
                    content = e.getMessage();

                    error = true;
                    cancel(true);
                } catch (IOException e) {
                    content = e.getMessage();

                    error = true;
                    cancel(true);
                }


            } catch (Exception e) {

                // The outer catch covers failures before the request, such as a bad position
                // string, an index outside the list or an encoding error.
                this.content = e.getMessage();
                error = true;
                cancel(true);
            }
            // Reached only on failure paths; the success path returns inside the inner try.
            return content;

        }


        @Override
        protected void onPostExecute(String content) {

            // On error the dialog closes and the stored message appears as a toast near the top,
            // offset 25 by 400 pixels; on success the body goes to deleterow.
            if (error) {
                progressDialog.cancel();
                Toast toast = Toast.makeText(activity, content, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 25, 400);
                toast.show();
            } else {

                progressDialog.cancel();
                deleterow(content);

            }

        }

        @Override
        protected void onCancelled(String content) {
            // A failed request cancels the task, so its answer ends here: the same error branch.
            onPostExecute(content);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows this task's dialog on the main thread before the background step starts.
            progressDialog.show();
        }

    }


    /**
     * Supplies one grid cell per URL in the array given at construction; cells reuse convertView
     * and keep their ImageView in a tag holder.
     */
    public class ImageListAdapter extends BaseAdapter {
        private Context context;
        private int layoutResourceId;
        private String[] imgPic;

        public ImageListAdapter(Context context, int layoutResourceId, String[] imgPic) {
            super();
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.imgPic = imgPic;

        }

        @Override
        public int getCount() {
            // A null array counts as zero cells, which is the case on a fresh card holder where no
            // not_img was built.
            if (imgPic != null)
                return imgPic.length;
            else
                return 0;
        }

        @Override
        public Object getItem(int arg0) {
            // getItem and getItemId return the index itself, not the URL.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                // inflate the layout
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                // The cast above requires the context to be an Activity; the only construction
                // shown passes the adapter's activity.
                convertView = inflater.inflate(layoutResourceId, parent, false);

                // create a ViewHolder object
                holder = new ViewHolder();


                holder.imageView = (ImageView) convertView.findViewById(R.id.item_img);

                // store the holder with the view.
                convertView.setTag(holder);

            } else {
                // get the ViewHolder back to get fast access to the ImageView.
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                // Loads through the outer adapter's activity rather than the stored context, with
                // the loading GIF at half size until the image arrives; any exception is printed
                // and the cell is still returned.
                Glide.with(activity).load(imgPic[position])
                        .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return convertView;
        }

        /**
         * Keeps the cell's ImageView so a reused cell skips findViewById.
         */
        public class ViewHolder {
            ImageView imageView;
            ImageView delete;

        }


    }

    /**
     * Finds a subset of the same view ids that ViewHolder finds, without the image, like or grid
     * views.
     */
    public static class EmailViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_Notification_title;

        public TextView tv_Publish_By;

        public TextView tv_Notification_time;

        public ImageView im_user_img;
        public TextView tv_Publish_Add;

        public TextView publish_mobile;

        public ImageView delete;

        public ImageView share;
        public String category;

        LinearLayout rlt_main;
        String url;

        public ImageView img_comm;
        public TextView comment;
        public String total_comm;
        public TextView comm_count;
        public TextView type;
        String poster_mobile;
        String buzz_uid;
        String noti_id;
        String id;
        public TextView cat;

        EmailViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_Notification_title = (TextView) itemView.findViewById(R.id.notification_title);

            tv_Publish_By = (TextView) itemView.findViewById(R.id.user_name);

            tv_Notification_time = (TextView) itemView.findViewById(R.id.notification_time);

            im_user_img = (ImageView) itemView.findViewById(R.id.user_img);

            tv_Publish_Add = (TextView) itemView.findViewById(R.id.user_address);

            publish_mobile = (TextView) itemView.findViewById(R.id.user_mobile);

            delete = (ImageView) itemView.findViewById(R.id.delete);

            share = (ImageView) itemView.findViewById(R.id.share);

            rlt_main = (LinearLayout) itemView.findViewById(R.id.rlt_main);

            img_comm = (ImageView) itemView.findViewById(R.id.img_comm);
            comment = (TextView) itemView.findViewById(R.id.comment);
            comm_count = (TextView) itemView.findViewById(R.id.comm_count);

            type = (TextView) itemView.findViewById(R.id.type);

        }

    }

    /**
     * Holds a card's views plus string copies of the bound item that the click handlers read; a
     * recycled holder keeps these values until the next bind overwrites them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        String poster_mobile;
        String st_dir_name, st_mid;
        public TextView tv_Notification_title;
        public TextView tv_Publish_By;
        public TextView tv_Notification_time;
        public ImageView im_user_img;
        public TextView tv_Publish_Add;

        public ImageView saleimage;
        public TextView publish_mobile;
        public ImageView share;
        public ImageView delete;
        public String total_comm;
        public TextView type;
        public TextView comment;
        public TextView comm_count;
        public ImageView img_comm;
        public String category;
        LinearLayout rlt_main;
        String url;
        public TextView tv_Notification_description;
        public TextView tv_Notification_directory;

        public ImageView im_Notification_image;
        public ImageView img2;
        public ImageView img3;
        public ImageView img4;
        public ImageView img5;

        public TextView cat;

        public ImageView img_like;
        public TextView like;
        public String total_like;
        public TextView like_count;
        String buzz_uid;
        String noti_id;
        int like_int;
        GridView gridView;

        /**
         * Leading non-empty image URLs, built in onBindViewHolder and shared by the grid and the
         * image-viewer launches.
         */
        String[] not_img;
        /**
         * URLs after "_thumb" removal; image1 also has its spaces encoded.
         */
        String image1, image2, image3, image4, image5;
        String user_img1;
        public ImageView like_img;
        ExpandableTextView expTv1;
        public String user_like;
        public TextView image_count;
        TextView expandable_text;
        String id;
        String uid;
        TextView dot1;
        String publish;
        FrameLayout frame;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_Notification_title = (TextView) itemView.findViewById(R.id.notification_title);

            tv_Publish_By = (TextView) itemView.findViewById(R.id.user_name);

            tv_Notification_time = (TextView) itemView.findViewById(R.id.notification_time);

            im_user_img = (ImageView) itemView.findViewById(R.id.user_img);

            tv_Publish_Add = (TextView) itemView.findViewById(R.id.user_address);

            publish_mobile = (TextView) itemView.findViewById(R.id.user_mobile);

            delete = (ImageView) itemView.findViewById(R.id.delete);

            rlt_main = (LinearLayout) itemView.findViewById(R.id.rlt_main);

            img_comm = (ImageView) itemView.findViewById(R.id.img_comm);
            comment = (TextView) itemView.findViewById(R.id.comment);
            comm_count = (TextView) itemView.findViewById(R.id.comm_count);

            type = (TextView) itemView.findViewById(R.id.type);

            tv_Notification_description = (TextView) itemView.findViewById(R.id.notification_description);

            tv_Notification_directory = (TextView) itemView.findViewById(R.id.notification_directory);

            // news_pic1 is the main picture; news_pic2 and news_pic3 are the two extra picture
            // views that onBindViewHolder shows or hides.
            im_Notification_image = (ImageView) itemView.findViewById(R.id.news_pic1);

            img2 = (ImageView) itemView.findViewById(R.id.news_pic2);
            img3 = (ImageView) itemView.findViewById(R.id.news_pic3);
            img4 = (ImageView) itemView.findViewById(R.id.news_pic4);
            img5 = (ImageView) itemView.findViewById(R.id.news_pic5);

            saleimage = (ImageView) itemView.findViewById(R.id.saleimage);

            gridView = (GridView) itemView.findViewById(R.id.gridview);

            img_like = (ImageView) itemView.findViewById(R.id.img_like);

            like = (TextView) itemView.findViewById(R.id.like);
            comment = (TextView) itemView.findViewById(R.id.comment);
            like_count = (TextView) itemView.findViewById(R.id.like_count);
            expTv1 = (ExpandableTextView) itemView.findViewById(R.id.expand_text_view);
            expandable_text = (TextView) itemView.findViewById(R.id.expandable_text);

            share = (ImageView) itemView.findViewById(R.id.share);
            like_img = (ImageView) itemView.findViewById(R.id.like_img);

            image_count = (TextView) itemView.findViewById(R.id.image_count);
            dot1 = (TextView) itemView.findViewById(R.id.dot1);
            frame = (FrameLayout) itemView.findViewById(R.id.frame);

        }

    }

    /**
     * Sends a like and blocks on the network, so it is called only from the background thread
     * started in the like handler. The reply is read and dropped, and any exception is printed.
     */
    private void makePostRequestLike(String d_id, String n_id) {

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParameters = httpClient.getParams();
            // Connect and read timeouts are both 60 seconds; a new client is made on each call.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
            HttpConnectionParams.setSoTimeout(httpParameters, 60000);
            HttpPost httpPost = new HttpPost(WeConnect_Url.LIKE_COMMENT_BUZZ);

            // Building post parameters
            // key and value pair
            List<NameValuePair> nameValuePair = new ArrayList<>(2);
            // like_mobile, not the mobile field, identifies the user in like requests.
            nameValuePair.add(new BasicNameValuePair("mobile", like_mobile));
            nameValuePair.add(new BasicNameValuePair("id", n_id));
            nameValuePair.add(new BasicNameValuePair("type", "like"));
            nameValuePair.add(new BasicNameValuePair("like", "1"));
            // The like form is the user mobile, the post id as id, type "like", like "1" and
            // dir_id, and it is URL-encoded as UTF-8.
            nameValuePair.add(new BasicNameValuePair("dir_id", d_id));

            // Url Encoding the POST parameters
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));

            // Making HTTP Request
            HttpResponse httpResponse = httpClient.execute(httpPost);

            HttpEntity httpEntity = httpResponse.getEntity();

            InputStream is = httpEntity.getContent();
            // The body is read through SmsActivity.convertStreamToString and the result discarded,
            // so the server's answer never reaches the list.
            SmsActivity.convertStreamToString(is);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as makePostRequestLike except that the like field is "2"; called only from the
     * unlike branch of the like handler, on its own thread.
     */
    private void makePostRequestUnLike(String d_id, String n_id) {

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams httpParameters = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
            HttpConnectionParams.setSoTimeout(httpParameters, 60000);
            HttpPost httpPost = new HttpPost(WeConnect_Url.LIKE_COMMENT_BUZZ);

            // Building post parameters
            // key and value pair
            List<NameValuePair> nameValuePair = new ArrayList<>(2);
            nameValuePair.add(new BasicNameValuePair("mobile", like_mobile));
            nameValuePair.add(new BasicNameValuePair("id", n_id));
            nameValuePair.add(new BasicNameValuePair("type", "like"));
            nameValuePair.add(new BasicNameValuePair("like", "2"));
            nameValuePair.add(new BasicNameValuePair("dir_id", d_id));

            // Url Encoding the POST parameters
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));

            // Making HTTP Request
            HttpResponse httpResponse = httpClient.execute(httpPost);

            HttpEntity httpEntity = httpResponse.getEntity();

            InputStream is = httpEntity.getContent();
            SmsActivity.convertStreamToString(is);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids equal positions, so an item's id shifts when rows above it are removed; RecyclerView
     * uses these ids only when stable ids are turned on.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


}
