/*
 * Renders a list of posts from NotificationModel items as RecyclerView rows, each with a title,
 * author, category, time, up to three image previews, and like and answer counts. onBindViewHolder
 * copies each item's values into an EmailViewHolder and attaches click listeners that read those
 * copies or the list by position. Likes change the model at once, redraw the list, and send the
 * change to the server on a plain thread. A long press can start a preparedata task, which posts a
 * delete request and then calls deleterow. deleterow removes the row through removeAt using the
 * delete_position field the task set. ImageListAdapter is a separate grid adapter for an array of
 * image URLs.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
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
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
import org.json.JSONObject;

public class AskListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference to the list the caller passed in, so removeAt and the like toggles change
     * the caller's list as well. Every listener looks items up in it by the bound position.
     */
    private final ArrayList<NotificationModel> itemsArrayList;
    private final SparseBooleanArray mCollapsedStatus;
    String result;
    ImageView iv;
    /**
     * Written by preparedata.doInBackground on a worker thread and read by deleterow on the main
     * thread. It is null until the first delete task runs. One field serves all tasks, so it holds
     * the position from the most recently started delete.
     */
    String delete_position = null;
    private Activity activity;
    private String mobile;
    private String admin;
    private String uid;
    private String sub_mob;
    ProgressDialog progressDialog;
    private String type;
    private String like_mobile;
    SharedPreferences namePref;
    /**
     * The answer screens are opened with startActivityForResult on the activity, so any result
     * goes to that activity's onActivityResult and not to this adapter.
     */
    private final int REQUEST_CODE = 100;

    /**
     * sub_mobile and admin only decide who may delete a row from the long-press menu. mobile is
     * matched against each poster's number and sent with delete requests, while like requests use
     * the number stored in preferences.
     */
    public AskListAdapter(Activity activity, ArrayList<NotificationModel> itemsArrayList, String mobile, String uid, String admin, String sub_mobile, String type) {
        this.activity = activity;
        this.itemsArrayList = itemsArrayList;
        this.mobile = mobile;
        this.uid = uid;
        this.admin = admin;
        this.sub_mob = sub_mobile;
        this.type = type;
        namePref = activity.getSharedPreferences("mobile", Context.MODE_PRIVATE);
        // Like and unlike requests send this stored number. If the "mobile" preference is missing,
        // the literal text "null" is sent.
        like_mobile = namePref.getString("mobile", "null");
        mCollapsedStatus = new SparseBooleanArray();
    }

    /**
     * Returns the same size as getItemCount. RecyclerView itself only calls getItemCount.
     */
    public int getCount() {
        return itemsArrayList.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // inflate the item layout

        View v = LayoutInflater.from(activity).inflate(R.layout.alert_list2, parent, false);
        // Every row uses the same layout, so viewType is ignored and every holder is an
        // EmailViewHolder. onBindViewHolder depends on that cast.
        RecyclerView.ViewHolder vh = new EmailViewHolder(v); // pass the view to View Holder
        return vh;
    }

    /**
     * Holders are recycled, so every view property set here must be set on each path, or the row
     * can keep the state of an earlier item. The listeners are anonymous classes that capture
     * position and emailHolder. They read the list again when clicked, so they see later changes
     * to the item at that index.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        System.out.println("-io--" + itemsArrayList.get(position).viewtype);
        EmailViewHolder emailHolder = (EmailViewHolder) holder;

        // A new dialog is made on every bind and stored in the adapter field. preparedata shows
        // and cancels the dialog the field holds when the task is made.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Deleting..");
        progressDialog.setCanceledOnTouchOutside(false);

        // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
        emailHolder.tv_Notification_title.setText(Html.fromHtml(itemsArrayList.get(position).getTitle()));
        emailHolder.buzz_uid = itemsArrayList.get(position).getUid();
        emailHolder.noti_id = itemsArrayList.get(position).getNid();
        emailHolder.tv_Notification_time.setText(itemsArrayList.get(position).getTime());
        emailHolder.user_img1 = itemsArrayList.get(position).getUser_img();
        // Spaces are encoded so the value can be used as a URL, for example "a b.jpg" becomes
        // "a%20b.jpg". An empty value skips the avatar load below and leaves the image view as it
        // was.
        emailHolder.user_img1 = emailHolder.user_img1.replace(" ", "%20");

        if (!emailHolder.user_img1.isEmpty()) {
            Glide.with(activity)
                    .load(emailHolder.user_img1)
                    .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(emailHolder.im_user_img);
        }

        emailHolder.total_like = itemsArrayList.get(position).getTotal_like();
        // total_like must be a decimal integer string, because parseInt throws
        // NumberFormatException otherwise. The like toggle below parses it again when it adds or
        // subtracts one.
        emailHolder.like_int = Integer.parseInt(emailHolder.total_like);
        emailHolder.user_like = itemsArrayList.get(position).getUser_like();
        // A zero count hides both the number and the like icon. Any other value shows them, so "3"
        // appears as "3" next to the icon.
        if (emailHolder.total_like.equals("0")) {
            emailHolder.like_count.setText("");
            emailHolder.like_img.setVisibility(View.GONE);
        } else {
            emailHolder.like_count.setText(emailHolder.total_like);
            emailHolder.like_img.setVisibility(View.VISIBLE);
        }


        emailHolder.total_comm = itemsArrayList.get(position).getTotal_comm();
        // An empty category is shown as "General". The raw value is still stored in
        // emailHolder.category further down.
        String category = itemsArrayList.get(position).getCategory();
        if (category.equals("")) {
            category = "General";
        }
        emailHolder.type.setText(category);
        emailHolder.type.setPadding(8, 2, 8, 3);
        // Three cases: "0" clears the label, "1" gives "1 Answer", and any other value such as "5"
        // gives "5 Answers".
        if (emailHolder.total_comm.equals("0")) {
            emailHolder.comm_count.setText("");
        } else if (emailHolder.total_comm.equals("1")) {
            emailHolder.comm_count.setText(String.format("%s Answer", emailHolder.total_comm));
        } else {
            emailHolder.comm_count.setText(String.format("%s Answers", emailHolder.total_comm));
        }

        // Only "Yes" and "No" set the icon and text color. Any other value leaves whatever the
        // recycled view showed for its previous item.
        if (emailHolder.user_like.equals("Yes")) {
            emailHolder.img_like.setImageResource(R.drawable.like_presed);
            emailHolder.img_like.setColorFilter(ContextCompat.getColor(activity, R.color.green_like));

            emailHolder.like.setTextColor(activity.getResources().getColor(R.color.green_like));
        } else if (emailHolder.user_like.equals("No")) {
            emailHolder.img_like.setImageResource(R.drawable.like);
            emailHolder.like.setTextColor(activity.getResources().getColor(R.color.black));
        }

        emailHolder.image1 = itemsArrayList.get(position).getImg1();
        emailHolder.image2 = itemsArrayList.get(position).getImg2();
        emailHolder.image3 = itemsArrayList.get(position).getImg3();
        emailHolder.image4 = itemsArrayList.get(position).getImg4();
        emailHolder.image5 = itemsArrayList.get(position).getImg5();

        // image1 drives both the large image and the hidden state. With no first image, the large
        // image, the two small previews, the count badge and the frame are all hidden here,
        // whatever the other four image fields hold.
        if (!emailHolder.image1.equals("")) {

            emailHolder.image1 = emailHolder.image1.replace(" ", "%20");
            // Removing "_thumb" turns a thumbnail URL into the full-size one, for example
            // "p/pic_thumb.jpg" becomes "p/pic.jpg". Spaces are encoded only for image1.
            emailHolder.image1 = emailHolder.image1.replace("_thumb", "");

            emailHolder.im_Notification_image.setVisibility(View.VISIBLE);
            // Picasso loads image1 at 1200x950, cropped from the top. The image-count chain below
            // can send a Glide request for the same view as well.
            Picasso.get().load(emailHolder.image1)
                    .placeholder(R.drawable.loading45)
                    .resize(1200, 950)
                    .centerCrop(Gravity.TOP)
                    .into(emailHolder.im_Notification_image);
        } else {
            emailHolder.im_Notification_image.setVisibility(View.GONE);
            emailHolder.img2.setVisibility(View.GONE);
            emailHolder.img3.setVisibility(View.GONE);
            emailHolder.image_count.setVisibility(View.GONE);
            emailHolder.frame.setVisibility(View.GONE);
        }
        // image2 through image5 get the same "_thumb" removal, so the viewer receives full-size
        // URLs in not_img.
        if (!emailHolder.image2.equals("")) {


            emailHolder.image2 = emailHolder.image2.replace("_thumb", "");

        }

        if (!emailHolder.image3.equals("")) {

            emailHolder.image3 = emailHolder.image3.replace("_thumb", "");

        }


        if (!emailHolder.image4.equals("")) {
            emailHolder.image4 = emailHolder.image4.replace("_thumb", "");

        }

        if (!emailHolder.image5.equals("")) {
            emailHolder.image5 = emailHolder.image5.replace("_thumb", "");

        }


        // These checks build not_img from the leading run of non-empty images, so its length is
        // the number of consecutive images starting at image1. With all five present it has 5
        // entries. With image1 to image3 present and image4 empty it has 3. An image after a gap
        // is not included.
        if (!emailHolder.image1.equals("") && !emailHolder.image2.equals("") && !emailHolder.image3.equals("") && !emailHolder.image4.equals("") && !emailHolder.image5.equals("")) {
            emailHolder.not_img = new String[]{emailHolder.image1, emailHolder.image2, emailHolder.image3, emailHolder.image4, emailHolder.image5};

        }
        if (!emailHolder.image1.equals("") && !emailHolder.image2.equals("") && !emailHolder.image3.equals("") && !emailHolder.image4.equals("") && emailHolder.image5.equals("")) {
            emailHolder.not_img = new String[]{emailHolder.image1, emailHolder.image2, emailHolder.image3, emailHolder.image4};

        }
        if (!emailHolder.image1.equals("") && !emailHolder.image2.equals("") && !emailHolder.image3.equals("") && emailHolder.image4.equals("")) {
            emailHolder.not_img = new String[]{emailHolder.image1, emailHolder.image2, emailHolder.image3};

        }
        if (!emailHolder.image1.equals("") && !emailHolder.image2.equals("") && emailHolder.image3.equals("")) {
            emailHolder.not_img = new String[]{emailHolder.image1, emailHolder.image2};

        }
        // The else branch hides the grid for every case except image1 present with image2 empty.
        // In that one case the grid's visibility is left unchanged.
        if (!emailHolder.image1.equals("") && emailHolder.image2.equals("")) {
            emailHolder.not_img = new String[]{emailHolder.image1};

        } else {
            emailHolder.gridView.setVisibility(View.GONE);

        }
        // For a length other than 3 the badge shows the images beyond the three previews, for
        // example 5 images give "+2" and 4 give "+1". The image chain below decides whether the
        // badge is visible.
        if (emailHolder.not_img != null) {
            if (emailHolder.not_img.length == 3) {
                emailHolder.image_count.setText("");
                emailHolder.image_count.setVisibility(View.GONE);
                emailHolder.image_count.setBackgroundColor(activity.getResources().getColor(R.color.tab_transparent_light));
            } else {
                // For fewer than three images this gives a negative number, but the image chain
                // below hides the badge in those cases.
                emailHolder.image_count.setText(String.format("+%s", String.valueOf(emailHolder.not_img.length - 3)));
            }
        }


        emailHolder.tv_Publish_By.setText(itemsArrayList.get(position).getPublish_by());

        emailHolder.publish = itemsArrayList.get(position).getPublish_through();
        emailHolder.url = itemsArrayList.get(position).getUrl();
        emailHolder.st_dir_name = itemsArrayList.get(position).getDirectory();
        emailHolder.st_mid = itemsArrayList.get(position).getMid();
        emailHolder.uid = itemsArrayList.get(position).getUid();
        // A non-empty publish-through value marks the post as published by an administrator. Such
        // rows show "Super Admin" and only raise a toast when the author name is tapped. Other
        // rows open the author's contact screen.
        if (!emailHolder.publish.isEmpty()) {
            emailHolder.publish_mobile.setVisibility(View.VISIBLE);
            emailHolder.publish_mobile.setText("Super Admin");

            emailHolder.tv_Publish_By.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(activity, "Publish by Admin", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            emailHolder.publish_mobile.setVisibility(View.GONE);

            emailHolder.tv_Publish_By.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The contact record is read from a preferences file named after the directory
                    // plus "_records". The record is under key "record" plus the member id, and
                    // the label is under "record0". Missing keys give empty strings, which are
                    // still passed to the contact screen.
                    SharedPreferences sharedpreferences = activity.getSharedPreferences(emailHolder.st_dir_name + "_records", Context.MODE_PRIVATE);
                    String record = sharedpreferences.getString("record" + emailHolder.st_mid, "");
                    String label = sharedpreferences.getString("record0", "");
                    Intent intent = new Intent(activity, ViewContact_activity.class);
                    intent.putExtra("UID", emailHolder.uid);
                    intent.putExtra("RECORD", record);
                    intent.putExtra("LABEL", label);
                    intent.putExtra("List_name", emailHolder.st_dir_name);
                    intent.putExtra("from", "");
                    activity.startActivity(intent);
                }
            });
        }
        // The avatar viewer gets a one-element array. NEW_TASK is set on this intent only, and the
        // slide animation applies to the switch into it.
        emailHolder.im_user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] img = new String[1];
                img[0] = emailHolder.user_img1;
                Intent intent = new Intent(activity, ImageShow_Buzz.class);
                intent.putExtra("img", img);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Tapping "comment" and tapping the answer count both open the same answer screen with
        // identical extras. The position and count are sent as strings.
        emailHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, BuzzComment.class);
                intent.putExtra("desc", itemsArrayList.get(position).getDescription());
                intent.putExtra("nid", itemsArrayList.get(position).getNid());
                intent.putExtra("mobile", mobile);
                intent.putExtra("dir_name", itemsArrayList.get(position).getDirectory());
                intent.putExtra("dir_id", emailHolder.buzz_uid);
                intent.putExtra("position", String.valueOf(position));
                intent.putExtra("count", itemsArrayList.get(position).getTotal_comm());
                intent.putExtra("from", "ask");
                activity.startActivityForResult(intent, REQUEST_CODE);

            }
        });

        emailHolder.comm_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, BuzzComment.class);
                intent.putExtra("desc", itemsArrayList.get(position).getDescription());
                intent.putExtra("nid", itemsArrayList.get(position).getNid());
                intent.putExtra("mobile", mobile);
                intent.putExtra("dir_name", itemsArrayList.get(position).getDirectory());
                intent.putExtra("dir_id", emailHolder.buzz_uid);
                intent.putExtra("position", String.valueOf(position));
                intent.putExtra("count", itemsArrayList.get(position).getTotal_comm());
                intent.putExtra("from", "ask");
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        });

        // The shared text is built from the displayed title, the publisher and a link made of the
        // item's url with "?id=" and the post id appended.
        emailHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_SUBJECT, "Be-Konnected : Buzz ");
                String st = "Buzz Details: " + emailHolder.tv_Notification_title.getText().toString() + "\n\n";
                st = st + "Publish By: " + itemsArrayList.get(position).getPublish_by() + "\n\n";
                st = st + emailHolder.url + "?id=" + itemsArrayList.get(position).getNid();
                intent.putExtra(Intent.EXTRA_TEXT, st);
                intent.setType("text/plain");
                activity.startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
        emailHolder.id = itemsArrayList.get(position).getNid();
        emailHolder.category = itemsArrayList.get(position).getCategory();

        // The address line is hidden when the tower is "NA" or empty. Otherwise it shows tower and
        // flat joined by a slash, for example tower "B" and flat "402" give "B/402".
        if (itemsArrayList.get(position).getTower().equals("NA") || itemsArrayList.get(position).getTower().equals("")) {
            emailHolder.tv_Publish_Add.setVisibility(View.GONE);
        } else {
            emailHolder.tv_Publish_Add.setVisibility(View.VISIBLE);
            emailHolder.tv_Publish_Add.setText(itemsArrayList.get(position).getTower() + "/" + itemsArrayList.get(position).getFlat());
        }

        // The long-press handler compares the poster's mobile number with the current user's
        // mobile.
        emailHolder.poster_mobile = itemsArrayList.get(position).getPmobile();

        // The like toggle changes the model first, redraws the list, restyles this holder, and
        // then sends the change to the server on a new thread. The network call does not run on
        // the main thread, and a failed request does not undo the local change.
        emailHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like branch reads the list item, while the unlike branch reads the value
                // copied into the holder at bind time.
                if (itemsArrayList.get(position).getUser_like().equals("Yes")) {
                    itemsArrayList.get(position).setUser_like("No");
                    // The count is taken from the model, not the label, for example "4" becomes
                    // "3" on an unlike. notifyDataSetChanged then rebinds the rows, which redraws
                    // the count and icon from the updated model.
                    itemsArrayList.get(position).setTotal_like(String.valueOf((Integer.parseInt(itemsArrayList.get(position).getTotal_like()) - 1)));
                    AskListAdapter.this.notifyDataSetChanged();

                    emailHolder.img_like.setImageResource(R.drawable.like);
                    emailHolder.like.setTextColor(activity.getResources().getColor(R.color.black));
                    new Thread(new Runnable() {
                        public void run() {
                            makePostRequestUnLike(emailHolder.buzz_uid, emailHolder.noti_id);
                        }
                    }
                    ).start();

                } else if (emailHolder.user_like.equals("No")) {
                    // For a like the count goes up by one, for example "0" becomes "1", which also
                    // makes the like icon visible once the rows are rebound.
                    itemsArrayList.get(position).setUser_like("Yes");

                    itemsArrayList.get(position).setTotal_like(String.valueOf(Integer.parseInt(itemsArrayList.get(position).getTotal_like()) + 1));
                    AskListAdapter.this.notifyDataSetChanged();


                    emailHolder.img_like.setImageResource(R.drawable.like_presed);
                    emailHolder.like.setTextColor(activity.getResources().getColor(R.color.green1));
                    new Thread(new Runnable() {
                        public void run() {
                            makePostRequestLike(emailHolder.buzz_uid, emailHolder.noti_id);
                        }
                    }
                    ).start();
                }
            }
        });

        // Tapping either the like count or the like icon opens the list of users who liked the
        // post. Both send the same extras.
        emailHolder.like_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, LikeBuzzDetail.class);
                intent.putExtra("nid", itemsArrayList.get(position).getNid());
                intent.putExtra("mobile", mobile);
                intent.putExtra("dir_name", itemsArrayList.get(position).getDirectory());
                intent.putExtra("dir_id", emailHolder.buzz_uid);
                activity.startActivity(intent);
            }
        });

        emailHolder.like_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, LikeBuzzDetail.class);
                intent.putExtra("nid", itemsArrayList.get(position).getNid());
                intent.putExtra("mobile", mobile);
                intent.putExtra("dir_name", itemsArrayList.get(position).getDirectory());
                intent.putExtra("dir_id", emailHolder.buzz_uid);
                activity.startActivity(intent);
            }
        });

        // The three image views open the viewer on not_img at index 2, 1 and 0. The index matches
        // the preview's place in the array built above.
        emailHolder.img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ImageShow_Buzz.class);
                activity.startActivity(intent
                        .putExtra("img", emailHolder.not_img)
                        .putExtra("pos", 2));
            }
        });
        emailHolder.img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ImageShow_Buzz.class);
                activity.startActivity(intent
                        .putExtra("img", emailHolder.not_img)
                        .putExtra("pos", 1));
            }
        });
        emailHolder.im_Notification_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ImageShow_Buzz.class);

                activity.startActivity(intent
                        .putExtra("img", emailHolder.not_img)
                        .putExtra("pos", 0));
            }
        });


        // These branches pick the preview layout from the first three images only. With four or
        // more images the badge is shown. With exactly three, all three previews show without the
        // badge. With two, only the first two show. With one, only the large image shows. With
        // none, everything is hidden. A case that matches no branch, such as image1 empty but
        // image2 present, leaves the views as they were.
        if (!emailHolder.image1.equals("") && !emailHolder.image2.equals("") && !emailHolder.image3.equals("") && !emailHolder.image4.equals("")) {
            Glide.with(activity)
                    .load(emailHolder.image1)
                    .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                    .into(emailHolder.im_Notification_image);

            Glide.with(activity)
                    .load(emailHolder.image2)
                    .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .into(emailHolder.img2);

            Glide.with(activity)
                    .load(emailHolder.image3)
                    .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .into(emailHolder.img3);

            // In this branch not_img has 4 or 5 entries, so the badge set above reads "+1" or
            // "+2".
            emailHolder.img2.setVisibility(View.VISIBLE);
            emailHolder.img3.setVisibility(View.VISIBLE);
            emailHolder.image_count.setVisibility(View.VISIBLE);
            emailHolder.frame.setVisibility(View.VISIBLE);
        } else if (!emailHolder.image1.equals("") && !emailHolder.image2.equals("") && !emailHolder.image3.equals("")) {
            Glide.with(activity)
                    .load(emailHolder.image1)
                    .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                    .into(emailHolder.im_Notification_image);

            Glide.with(activity)
                    .load(emailHolder.image2)
                    .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .into(emailHolder.img2);

            Glide.with(activity)
                    .load(emailHolder.image3)
                    .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .into(emailHolder.img3);

            // Exactly three images: the badge is hidden because not_img holds 3 entries and
            // nothing is left over.
            emailHolder.img2.setVisibility(View.VISIBLE);
            emailHolder.img3.setVisibility(View.VISIBLE);
            emailHolder.image_count.setVisibility(View.GONE);
            emailHolder.frame.setVisibility(View.VISIBLE);
        } else if (!emailHolder.image1.equals("") && !emailHolder.image2.equals("") && emailHolder.image3.equals("")) {

            Glide.with(activity)
                    .load(emailHolder.image1)
                    .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                    .into(emailHolder.im_Notification_image);

            Glide.with(activity)
                    .load(emailHolder.image2)
                    .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .into(emailHolder.img2);


            // Two images: the frame that holds the third preview and the badge is hidden, so only
            // the large image and img2 remain.
            emailHolder.img2.setVisibility(View.VISIBLE);
            emailHolder.img3.setVisibility(View.GONE);
            emailHolder.image_count.setVisibility(View.GONE);
            emailHolder.frame.setVisibility(View.GONE);
        } else if (!emailHolder.image1.equals("") && emailHolder.image2.equals("") && emailHolder.image3.equals("")) {


            // Single image: the top-cropped Glide load shows it alone, and the smaller previews
            // and badge are hidden.
            Glide.with(activity)
                    .load(emailHolder.image1)
                    .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                    .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                    .into(emailHolder.im_Notification_image);

            emailHolder.img2.setVisibility(View.GONE);
            emailHolder.img3.setVisibility(View.GONE);

            emailHolder.image_count.setVisibility(View.GONE);
            emailHolder.frame.setVisibility(View.GONE);
        } else if (emailHolder.image1.equals("") && emailHolder.image2.equals("") && emailHolder.image3.equals("")) {

            // No leading images: the whole image area collapses. This repeats the hiding done
            // earlier when image1 is empty.
            emailHolder.im_Notification_image.setVisibility(View.GONE);
            emailHolder.img2.setVisibility(View.GONE);
            emailHolder.img3.setVisibility(View.GONE);

            emailHolder.image_count.setVisibility(View.GONE);
            emailHolder.frame.setVisibility(View.GONE);
        }

        // A long press deletes the post only after the user confirms it. Any one of these is
        // enough: the poster's number equals the adapter's mobile, a sub_mobile was supplied, or
        // admin is exactly "Y". Otherwise a refusal toast is shown. On confirm the position is
        // passed to preparedata as a string.
        emailHolder.rlt_main.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // poster_mobile must be non-null here, since equals is called on it. The number is
                // compared exactly as stored, so "+91…" and the same number without the prefix do
                // not match.
                if (emailHolder.poster_mobile.equals(mobile)) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText("Alert!");
                    pDialog.setConfirmText("Yes,delete it!");
                    pDialog.setCancelText("No!");
                    pDialog.setContentText("Buzz will be deleted");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            new preparedata().execute(String.valueOf(position));

                        }
                    });
                    pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    pDialog.show();
                } else if (sub_mob != null) {

                    // Any non-null sub_mobile allows deletion, whatever its value.
                    SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                    pDialog.setTitleText("Alert!");
                    pDialog.setConfirmText("Yes,delete it!");
                    pDialog.setCancelText("No!");
                    pDialog.setContentText("Buzz will be deleted");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            new preparedata().execute(String.valueOf(position));

                        }
                    });
                    pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    pDialog.show();

                } else if (admin != null) {
                    // The admin check uses the literal "Y". Any other non-null value, including
                    // "y", gets the refusal toast.
                    if (admin.equals("Y")) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
                        pDialog.setTitleText("Alert!");
                        pDialog.setConfirmText("Yes,delete it!");
                        pDialog.setCancelText("No!");
                        pDialog.setContentText("Buzz will be deleted");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                new preparedata().execute(String.valueOf(position));

                            }
                        });
                        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        pDialog.show();
                    } else {
                        Toast.makeText(activity, "You are not allowed to delete this buzz!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "You are not allowed to delete this buzz!!", Toast.LENGTH_SHORT).show();
                }
                // Returning false reports the long press as not consumed.
                return false;

            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsArrayList.size();
    }

    /**
     * Removes by index from the shared list, then redraws every row. Positions captured by the
     * listeners on the remaining rows are rebound with the new indexes.
     */
    public void removeAt(int position) {
        itemsArrayList.remove(position);

        notifyDataSetChanged();

    }

    /**
     * The id is simply the adapter position, so it changes when rows before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Runs on the main thread from onPostExecute with the raw response body. The row is removed
     * only when the JSON "response" field is exactly "Successfully Deleted". Any other text does
     * nothing, and a parse failure, or a null delete_position, shows the error toast.
     */
    private void deleterow(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            // optString returns an empty string when the key is absent, so a body without
            // "response" leaves the list unchanged and shows no toast.
            result = jo.optString("response");

            if (result.equals("Successfully Deleted")) {
                removeAt(Integer.parseInt(delete_position));

            }
        } catch (Exception e) {
            Toast.makeText(activity, "Error In Deleting!! please try later", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a like for post id in directory dir_id, using the stored mobile number. Each call
     * creates its own client with 60-second connect and read timeouts. It must run off the main
     * thread, which is why the like listener wraps it in a Thread.
     */
    private void makePostRequestLike(String dir_id, String id) {

        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParams = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);

            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.

            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.


            HttpPost httpPost = new HttpPost(WeConnect_Url.LIKE_COMMENT_BUZZ);


            List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>(2);

            // The form fields are mobile, id, type "like", like and dir_id. The like field is "1"
            // here and "2" in makePostRequestUnLike, and that value is the only difference between
            // the two requests.
            data.add(new BasicNameValuePair("mobile", like_mobile));
            data.add(new BasicNameValuePair("id", id));
            data.add(new BasicNameValuePair("type", "like"));
            data.add(new BasicNameValuePair("like", "1"));
            data.add(new BasicNameValuePair("dir_id", dir_id));

            httpPost.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
            HttpResponse response = httpclient.execute(httpPost);
            InputStream in = response.getEntity().getContent();

            // The response body is read and discarded. The local model has already been changed,
            // so the server's answer is not checked.
            SmsActivity.convertStreamToString(in);

        } catch (Exception e) {

            // Any failure, including timeouts and bad responses, is only printed. The screen keeps
            // the toggled state.
            e.printStackTrace();
        }
    }

    /**
     * Same request as makePostRequestLike, sent with like set to "2" so the server records an
     * unlike.
     */
    private void makePostRequestUnLike(String dir_id, String id) {

        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParams = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);

            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.

            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.


            HttpPost httpPost = new HttpPost(WeConnect_Url.LIKE_COMMENT_BUZZ);


            List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>(2);

            data.add(new BasicNameValuePair("mobile", like_mobile));
            data.add(new BasicNameValuePair("id", id));
            data.add(new BasicNameValuePair("type", "like"));
            data.add(new BasicNameValuePair("like", "2"));
            data.add(new BasicNameValuePair("dir_id", dir_id));

            httpPost.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));
            HttpResponse response = httpclient.execute(httpPost);
            InputStream in = response.getEntity().getContent();

            SmsActivity.convertStreamToString(in);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Besides the bound views, the holder keeps per-row strings copied in onBindViewHolder. The
     * click listeners read these copies when tapped instead of reading the model. Some of the
     * declared views are never looked up in the constructor and stay null.
     */
    public static class EmailViewHolder extends RecyclerView.ViewHolder {

        // init the item view's
        public TextView tv_Notification_title;
        public TextView tv_Notification_time;
        public TextView tv_Publish_By, tv_Publish_Add;
        public TextView publish_mobile;
        public ImageView share;
        public TextView tv_Notification_description;
        public TextView tv_Notification_directory;
        public ImageView delete;
        public ImageView im_user_img;
        public TextView comm_count;
        public ImageView img_comm;

        public TextView type;
        public ImageView im_Notification_image;
        public ImageView img2;
        public ImageView img3;
        public ImageView img_like;
        public TextView like;
        public TextView comment;
        public TextView like_count;
        public ImageView like_img;
        public TextView image_count;
        public TextView cat;


        FrameLayout frame;
        GridView gridView;

        LinearLayout rlt_main;


        public String category;
        public ImageView saleimage;

        /**
         * Image URLs after "_thumb" removal. They are compared with "" throughout the bind, so
         * each must be non-null.
         */
        String image1;
        String image2;
        String image3;
        String image4;
        String image5;

        String user_img1;
        public String total_like;
        int like_int;
        public String total_comm;
        public String user_like;
        String url;
        String id;
        String poster_mobile;
        String noti_id;

        String buzz_uid;
        String publish;
        String st_dir_name;
        String st_mid;
        String uid;
        /**
         * Starts null and is replaced in onBindViewHolder only when image1 is present. It is the
         * array passed to the full-screen viewer, where the "pos" extra indexes into it.
         */
        String not_img[] = null;

        /**
         * Looks up each child view once per inflated row, so binding does not repeat findViewById
         * calls.
         */
        EmailViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_Notification_title = itemView.findViewById(R.id.notification_title);
            tv_Publish_By = itemView.findViewById(R.id.user_name);
            tv_Notification_time = itemView.findViewById(R.id.notification_time);
            im_user_img = itemView.findViewById(R.id.user_img);
            tv_Publish_Add = itemView.findViewById(R.id.user_address);
            publish_mobile = itemView.findViewById(R.id.user_mobile);
            delete = itemView.findViewById(R.id.delete);
            share = itemView.findViewById(R.id.share);
            rlt_main = itemView.findViewById(R.id.rlt_main);
            img_comm = itemView.findViewById(R.id.img_comm);
            comm_count = itemView.findViewById(R.id.comm_count);
            type = itemView.findViewById(R.id.type);
            im_Notification_image = itemView.findViewById(R.id.news_pic1);
            img2 = itemView.findViewById(R.id.news_pic2);
            img3 = itemView.findViewById(R.id.news_pic3);
            gridView = itemView.findViewById(R.id.gridview);
            img_like = itemView.findViewById(R.id.img_like);
            like = itemView.findViewById(R.id.like);
            comment = itemView.findViewById(R.id.comment);
            like_count = itemView.findViewById(R.id.like_count);
            like_img = itemView.findViewById(R.id.like_img);
            image_count = itemView.findViewById(R.id.image_count);
            frame = itemView.findViewById(R.id.frame);

        }
    }

    // deletes a buzz in the background
    public class preparedata extends AsyncTask<String, Void, String> {
        /**
         * Because this copy is final, a bind that runs while the request is in flight does not
         * change which dialog this task cancels.
         */
        private final ProgressDialog progressDialog = AskListAdapter.this.progressDialog;
        private String content = null;
        private boolean error = false;
        /**
         * The connect timeout is 6 seconds. The socket read timeout and the connection-manager
         * wait are both 70 seconds.
         */
        private static final int REGISTRATION_TIMEOUT = 6 * 1000;
        private static final int WAIT_TIMEOUT = 70 * 1000;
        private final HttpClient httpclient = new DefaultHttpClient();
        final HttpParams params = httpclient.getParams();
        HttpResponse response;

        @Override
        protected String doInBackground(String... params) {
            try {
                // The index is parsed from the string passed to execute. The nid is looked up now,
                // so a list change between confirming and this line would delete whichever post
                // then sits at that index.
                delete_position = params[0];
                String nid = itemsArrayList.get(Integer.parseInt(delete_position)).getNid();

                HttpConnectionParams.setConnectionTimeout(this.params,
                        REGISTRATION_TIMEOUT);
                HttpConnectionParams.setSoTimeout(this.params, WAIT_TIMEOUT);
                ConnManagerParams.setTimeout(this.params, WAIT_TIMEOUT);

                HttpPost savePost = new HttpPost(WeConnect_Url.NEWS_ADD_URL);

                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(2);

                nameValuePairs.add(new BasicNameValuePair("dir_id", uid));
                // The country prefix "+91" is removed from the number before sending, for example
                // "+919876543210" becomes "9876543210". flag "1" marks the request as a deletion
                // on the shared news endpoint.
                nameValuePairs.add(new BasicNameValuePair("mobile", mobile.replace("+91", "")));
                nameValuePairs.add(new BasicNameValuePair("news_id", nid));
                nameValuePairs.add(new BasicNameValuePair("flag", "1"));

                savePost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Response handler
                response = httpclient.execute(savePost);
                StatusLine statusLine = response.getStatusLine();

                // Only HTTP 200 produces a body for deleterow. Any other status closes the stream
                // and throws with the reason phrase, which the catch blocks turn into the error
                // message.
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    response.getEntity().writeTo(out);
                    out.close();
                    // check response here
                    content = out.toString();

                } else {
                    // Close the connection.
                    response.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
                content = e.getMessage();
                error = true;
                // cancel(true) makes AsyncTask deliver the result to onCancelled rather than
                // onPostExecute. The error flag then selects the toast branch there.
                cancel(true);
            } catch (IOException e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            } catch (Exception e) {
                content = e.getMessage();
                error = true;
                cancel(true);
            }
            // On success this is the response body. On failure it is the exception message, which
            // may be null, and it is shown as the toast text.
            return content;
        }


        @Override
        protected void onPostExecute(String content) {
            // Both branches dismiss the dialog first, so it never stays open after the task
            // finishes. Only a successful request reaches deleterow.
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

        /**
         * Runs on the main thread before doInBackground, so the dialog is visible for the whole
         * request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }
    /**
     * A plain grid adapter over an array of image URLs. It uses the outer adapter's activity for
     * Glide, so it can only be created from an AskListAdapter instance.
     */
    public class ImageListAdapter extends BaseAdapter {
        private Context context;
        private int layoutResourceId;
        private String[] imgPic;

        public ImageListAdapter(Context context, int layoutResourceId,
                                String[] imgPic) {
            this.context = context;
            this.layoutResourceId = layoutResourceId;
            this.imgPic = imgPic;
        }

        /**
         * A null array gives an empty grid instead of a NullPointerException.
         */
        public int getCount() {
            if (imgPic != null) {
                return imgPic.length;
            } else {
                return 0;
            }
        }

        /**
         * Returns the position itself rather than the URL, so callers must index imgPic
         * themselves.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }


        /**
         * The context passed to the constructor must be an Activity, because the inflater is
         * obtained through a cast that throws ClassCastException otherwise.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ViewHolder holder = null;

            if (row == null) {
                LayoutInflater inflater = ((Activity) context)
                        .getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();
                holder.imageView = (ImageView) row.findViewById(R.id.item_img);
                row.setTag(holder);
            } else {
                // A recycled row keeps its ViewHolder in the tag, so the image view is looked up
                // only once per row.
                holder = (ViewHolder) row.getTag();
            }

            try {
                // Any exception from starting the load, such as an index past the array's end, is
                // printed and the row is returned without a new image.
                Glide.with(activity)
                        .load(imgPic[position])
                        .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .into(holder.imageView);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return row;
        }

        /**
         * Only imageView is assigned in getView, and delete stays null.
         */
        public class ViewHolder {
            ImageView imageView, delete;
        }
    }
}
