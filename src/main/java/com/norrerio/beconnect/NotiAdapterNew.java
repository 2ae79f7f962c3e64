/*
 * Feeds a RecyclerView with notification rows of the event, news and alert categories, plus an
 * optional offers carousel that takes slot 0 whenever the offer list is non-empty. getItemViewType
 * and getItemCount both shift row positions by one in that case, and onBindViewHolder undoes the
 * shift before reading moviesList. Each bind copies model values into string fields on the
 * ViewHolder, and the click listeners read those fields later to build Intents for detail,
 * comment, like-list, image and share screens. Like taps change the shared NotificationModel, ask
 * for a rebind, and post the change to the server on a background thread.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.squareup.picasso.Picasso;
import com.norrerio.beconnect.Nearby.NearBy;
import com.norrerio.beconnect.Nearby.NearByModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;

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

/**
 * The adapter mixes two holder types under the common RecyclerView.ViewHolder base, so every bind
 * must check the item view type before casting.
 */
public class NotiAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflation, resources, preferences and startActivity; several listeners cast it to
     * Activity, so it must be an Activity instance.
     */
    private Context mContext;
    private Activity activity;
    /**
     * Notification models, read at position minus one when the carousel occupies slot 0; like taps
     * change these objects in place.
     */
    private List<NotificationModel> moviesList;
    /**
     * Offers for the carousel; its size alone decides whether slot 0 exists, so this list is read
     * on every count, type and bind call.
     */
    private List<NearByModel> offerlist;
    /**
     * Pieces of the stored MOBILE preference split on '#'; only element 1 is used afterwards.
     */
    String[] mobileArray;
    /**
     * View-type ids returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; the two must stay distinct.
     */
    private static int TYPE_Main = 1;
    private static int TYPE_Slider = 2;
    /**
     * Model of the row most recently bound, overwritten on every bind of a main row; listeners use
     * their own final copy instead.
     */
    NotificationModel movie;
    /**
     * Name of the SharedPreferences file that holds the MOBILE entry read in the constructor.
     */
    private final String APP_LIST_SHAREDPREF = "applist";
    /**
     * Value sent as the mobile form field in like posts and passed to the comment and like-detail
     * screens.
     */
    private String mobile;
    /**
     * Request code for the comment screen launched with startActivityForResult; the hosting
     * activity gets it back in onActivityResult.
     */
    private final int REQUEST_CODE = 100;
    /**
     * UIDValues is passed unchanged to the offers screen as dir_id; t is not read in this class.
     */
    String UIDValues, t;
    /**
     * Expanded or collapsed state of each row's ExpandableTextView, keyed by adapter position, so
     * recycled views show the state of the row they now hold.
     */
    private final SparseBooleanArray mCollapsedStatus;


    /**
     * Keeps the lists by reference, so later changes to them appear only after the owner calls a
     * notify method.
     */
    public NotiAdapterNew(Activity activity, Context mContext, List<NotificationModel> moviesList, List<NearByModel> offerlist, String UIDValues) {
        this.activity = activity;
        this.mContext = mContext;
        this.moviesList = moviesList;
        this.offerlist = offerlist;
        this.UIDValues = UIDValues;
        mCollapsedStatus = new SparseBooleanArray();

        // Reads MOBILE once at construction; a later change to the preference is not seen by this
        // adapter instance.
        SharedPreferences prefs = mContext.getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
        String answer = prefs.getString("MOBILE", "");
        // At least one '#' must be present, because index 1 is read next; for example "x#y#z"
        // gives mobile "y", while a value without '#' splits into one element and throws
        // ArrayIndexOutOfBoundsException.
        mobileArray = answer.split("#");
        mobile = mobileArray[1];
    }


    /**
     * Inflates front_layout for notification rows and slider for the carousel; any type other than
     * TYPE_Main falls to the slider layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType==TYPE_Main) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.front_layout, parent, false);
            holder = new ViewHolder(view);

        } else
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.slider, parent, false);
            holder = new NotiAdapterNew.EmailViewHolder(view);
        }

        return holder;

    }

    /**
     * Slot 0 becomes the carousel only when offers exist; with an empty offer list every position
     * is a notification row.
     */
    @Override
    public int getItemViewType(int position) {

        if (offerlist.size()>0 && position == 0) {
            return TYPE_Slider;
        }
        return TYPE_Main;
    }

    /**
     * Binds one row: main rows fill text, counts, category-specific views, images and listeners;
     * the carousel row wires the slider and the offers link.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == TYPE_Main)
        {
            final ViewHolder mainHolder = (ViewHolder) holder;

            // Undoes the carousel shift; with 3 offers and 5 notifications, position 3 reads
            // moviesList index 2, and without offers position 3 reads index 3.
            if(offerlist.size()>0)
                movie = moviesList.get(position-1);
            else
                movie = moviesList.get(position);
            // the listeners below must act on this row's model, not on the last bound one
            final NotificationModel currentMovie = movie;

            // Values copied into holder fields here are read by the click listeners at click time,
            // so they always reflect the latest bind of this holder.
            mainHolder.st_title = movie.getTitle();
            mainHolder.title.setText(mainHolder.st_title);
            mainHolder.st_venue = movie.getEventVenue();
            mainHolder.st_desc = movie.getDescription();
            mainHolder.user_name.setText(movie.getPublish_by());
            mainHolder.publish = movie.getPublish_through();
            mainHolder.st_dir_name = movie.getDirectory();
            mainHolder.dir_name.setText(mainHolder.st_dir_name);

            mainHolder.st_mid = movie.getMid();

            // total_like is a decimal string; "0" hides both the count and the like icon, and any
            // other value is shown as it is.
            mainHolder.total_like = movie.getTotal_like();

            if (mainHolder.total_like.equals("0")) {
                mainHolder.like_count.setText("");
                mainHolder.like_img.setVisibility(View.GONE);
            } else {
                mainHolder.like_count.setText(mainHolder.total_like);
                mainHolder.like_img.setVisibility(View.VISIBLE);
            }
            // user_like is matched against "Yes" and "No" exactly; any other value leaves the like
            // icon and text colour as the previous bind left them.
            mainHolder.user_like = movie.getUser_like();
            if (mainHolder.user_like.equals("Yes")) {
                mainHolder.img_like.setImageResource(R.drawable.like_presed);
                mainHolder.like.setTextColor(mContext.getResources().getColor(R.color.green1));
            } else if (mainHolder.user_like.equals("No")) {
                mainHolder.img_like.setImageResource(R.drawable.like);
                mainHolder.like.setTextColor(mContext.getResources().getColor(R.color.black));

            }

            // Comment count text: "0" shows nothing, "1" shows "1 Comment", and any other value
            // such as "7" shows "7 Comments".
            mainHolder.total_comm = movie.getTotal_comm();
            if (mainHolder.total_comm.equals("0")) {
                mainHolder.comm_count.setText("");

            } else if (mainHolder.total_comm.equals("1")) {
                mainHolder.comm_count.setText(String.format("%s Comment", mainHolder.total_comm));

            } else {
                mainHolder.comm_count.setText(String.format("%s Comments", mainHolder.total_comm));
            }
            mainHolder.uid = movie.getUid();
            mainHolder.nid = movie.getNid();

            // Source URL used only by the share action, where the notification id is appended as a
            // query parameter.
            mainHolder.url = movie.getSource_url();


            Typeface.createFromAsset(mContext.getAssets(), "Roboto.ttf");
            // The description is parsed as HTML, and the collapsed state is looked up in
            // mCollapsedStatus under this adapter position.
            mainHolder.expTv1.setText(Html.fromHtml(mainHolder.st_desc), mCollapsedStatus, position);

            // LinkMovementMethod makes links inside the HTML description respond to taps.
            mainHolder.expandable_text.setMovementMethod(LinkMovementMethod.getInstance());

            String b_tower = movie.getTower();
            String b_flat = movie.getFlat();
            // The address shows when tower or flat is non-empty and flat is not "NA"; tower "B"
            // with flat "12" shows "B/12", while flat "NA" hides it whatever the tower; the dot is
            // hidden in both branches.
            if (!(b_flat.isEmpty() && b_tower.isEmpty()) && (!b_flat.equals("NA"))) {
                mainHolder.user_address.setText(b_tower + "/" + b_flat);
                mainHolder.dot.setVisibility(View.GONE);
                mainHolder.user_address.setVisibility(View.VISIBLE);
            } else {
                mainHolder.user_address.setText("");
                mainHolder.user_address.setVisibility(View.GONE);
                mainHolder.dot.setVisibility(View.GONE);
            }
            mainHolder.user_img1 = movie.getUser_img();
            // Spaces are encoded as %20 before loading; an empty string skips the Glide load
            // entirely.
            mainHolder.user_img1 = mainHolder.user_img1.replace(" ", "%20");
            if (!mainHolder.user_img1.isEmpty())
            Glide.with(mContext).load(mainHolder.user_img1)
                    .thumbnail(Glide.with(mContext).load(R.drawable.loading_gif).thumbnail(0.5f))
                      .diskCacheStrategy(DiskCacheStrategy.DATA).into(mainHolder.user_img);

            // Category picks the badge colour and text and which optional views show; categories
            // other than event, news and alert leave those views unchanged.
            String category = movie.getCategory();
            switch (category) {


                // Events hide like controls, document previews and PDF links, show the event date,
                // and make both the title and txt_evnt open the Event screen.
                case "event":
                    mainHolder.news_doc1.setVisibility(View.GONE);
                    mainHolder.news_doc2.setVisibility(View.GONE);
                    mainHolder.category.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_btn_pink));
                    mainHolder.category.setPadding(8, 4, 8, 3);
                    mainHolder.category.setText("Event");
                    mainHolder.ll_like_count.setVisibility(View.GONE);
                    mainHolder.ll_like.setVisibility(View.GONE);
                    mainHolder.view.setVisibility(View.GONE);
                    mainHolder.date.setText(movie.getEventDate());
                    mainHolder.web.setVisibility(View.GONE);
                    mainHolder.divider1.setVisibility(View.GONE);
                    mainHolder.draweeView.setVisibility(View.GONE);
                    mainHolder.divider2.setVisibility(View.GONE);

                    // Builds the Event screen extras from holder fields and the row's own model,
                    // so a recycled holder never sends another row's time or date.
                    mainHolder.title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(mContext, Event.class);
                            i.putExtra("notification_title", mainHolder.st_title);
                            i.putExtra("notification_time", currentMovie.getTime());
                            i.putExtra("notification_desc", mainHolder.st_desc);
                            i.putExtra("notification_venue", mainHolder.st_venue);
                            i.putExtra("notification_date", currentMovie.getEventDate());
                            i.putExtra("directory", mainHolder.st_dir_name);
                            i.putExtra("noti_id", mainHolder.nid);
                            i.putExtra("dir_id", mainHolder.uid);
                            mContext.startActivity(i);

                        }
                    });
                    mainHolder.txt_evnt.setVisibility(View.VISIBLE);
                    mainHolder.txt_evnt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(mContext, Event.class);
                            i.putExtra("notification_title", mainHolder.st_title);
                            i.putExtra("notification_time", currentMovie.getTime());
                            i.putExtra("notification_desc", mainHolder.st_desc);
                            i.putExtra("notification_venue", mainHolder.st_venue);
                            i.putExtra("notification_date", currentMovie.getEventDate());
                            i.putExtra("directory", mainHolder.st_dir_name);
                            i.putExtra("noti_id", mainHolder.nid);
                            i.putExtra("dir_id", mainHolder.uid);
                            mContext.startActivity(i);
                        }

                    });
                    break;
                // News rows hide like controls, clear the title listener left by an event bind,
                // and show up to two image previews and two PDF links.
                case "news":

                    mainHolder.category.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_btn_purplr));
                    mainHolder.category.setPadding(8, 4, 8, 3);
                    mainHolder.category.setText("News");
                    mainHolder.ll_like_count.setVisibility(View.GONE);
                    mainHolder.ll_like.setVisibility(View.GONE);
                    mainHolder.view.setVisibility(View.GONE);
                    mainHolder.title.setOnClickListener(null);
                    mainHolder.txt_evnt.setVisibility(View.GONE);
                    mainHolder.date.setText(movie.getTime());

                    String doc1_img, doc2_img, doc1_title, doc2_title, str_image;
                    final int doc1_img_count, doc2_image_count;
                    // Document page counts arrive as decimal strings and are parsed with
                    // Integer.parseInt, so a non-numeric count throws NumberFormatException.
                    String doc_Count1 = movie.getDoc_count1(), doc_Count2 = movie.getDoc_count2();

                    // Page URL lists built below; they are final because the preview click
                    // listeners capture them.
                    final ArrayList<String> doc2_image = new ArrayList<>();
                    final ArrayList<String> doc1_image = new ArrayList<>();
                    doc1_img = movie.getDoc_img1();

                    // Document 1 pages are named base + "_" + index + ".jpeg"; base "d" with count
                    // "3" gives d_0.jpeg, d_1.jpeg and d_2.jpeg, and page 0 is the preview.
                    if (!doc1_img.isEmpty() && !movie.getDoc_count1().equals("0")) {
                        mainHolder.divider2.setVisibility(View.VISIBLE);
                        mainHolder.draweeView.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(movie.getDoc_img1()+"_0.jpeg")
                                .thumbnail(Glide.with(mContext).load(R.drawable.dot_loader).thumbnail(0.5f))
                                .into(mainHolder.draweeView);


                        doc1_img_count = Integer.parseInt(doc_Count1);
                        for (int i = 0; i < doc1_img_count; i++) {
                            str_image = doc1_img + "_" + i + ".jpeg";
                            doc1_image.add(str_image);
                        }


                    } else {
                        mainHolder.draweeView.setVisibility(View.GONE);
                        mainHolder.divider2.setVisibility(View.GONE);
                    }
                    // Document 2 follows the same page naming as document 1 but is shown in the
                    // web view; an empty base or count "0" hides the view and its divider.
                    doc2_img = movie.getDoc_img2();
                    if (!doc2_img.isEmpty() && !movie.getDoc_count2().equals("0")) {
                        mainHolder.web.setVisibility(View.VISIBLE);
                        mainHolder.divider1.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(movie.getDoc_img2()+"_0.jpeg")
                                .thumbnail(Glide.with(mContext).load(R.drawable.dot_loader).thumbnail(0.5f))
                                .into(mainHolder.web);

                        // The count is already known not to be "0", so the extra check for a
                        // positive value only skips negative counts.
                        doc2_image_count = Integer.parseInt(doc_Count2);
                        if (doc2_image_count > 0) {

                            for (int i = 0; i < doc2_image_count; i++) {
                                str_image = doc2_img + "_" + i + ".jpeg";
                                doc2_image.add(str_image);
                            }
                        }

                    } else {
                        mainHolder.web.setVisibility(View.GONE);
                        mainHolder.divider1.setVisibility(View.GONE);
                    }


                    // Blank titles fall back to Document1 and Document2 in the PDF link text.
                    doc1_title = movie.getDoc1_title();
                    doc2_title = movie.getDoc2_title();

                    if (doc1_title.equals(""))
                        doc1_title = "Document1";
                    if (doc2_title.equals(""))
                        doc2_title = "Document2";

                    // A doc1 or doc2 URL that is empty hides its download link; otherwise the link
                    // text is the fixed prefix plus the title.
                    mainHolder.doc1 = movie.getDoc1();
                    mainHolder.doc2 = movie.getDoc2();
                    if (!mainHolder.doc1.isEmpty()) {
                        mainHolder.news_doc1.setVisibility(View.VISIBLE);
                        String mystring = "Click here to Download PDF : " + doc1_title;
                        mainHolder.news_doc1.setText(Html.fromHtml(mystring));
                    } else {
                        mainHolder.news_doc1.setVisibility(View.GONE);
                    }
                    if (!mainHolder.doc2.isEmpty()) {
                        mainHolder.news_doc2.setVisibility(View.VISIBLE);
                        String mystring2 = "Click here to Download PDF : " + doc2_title;
                        mainHolder.news_doc2.setText(Html.fromHtml(mystring2));
                    } else {
                        mainHolder.news_doc2.setVisibility(View.GONE);
                    }
                    // Opens the document URL in an ACTION_VIEW handler; FLAG_ACTIVITY_NEW_TASK
                    // allows the start from a plain Context.
                    mainHolder.news_doc1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent in = new Intent(Intent.ACTION_VIEW);
                                    in.setData(Uri.parse(mainHolder.doc1));
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(in);
                                }
                            }).start();
                        }
                    });
                    // Same as the document 1 link, but reads doc2 from the holder at click time.
                    mainHolder.news_doc2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent in = new Intent(Intent.ACTION_VIEW);
                                    in.setData(Uri.parse(mainHolder.doc2));
                                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(in);
                                }
                            }).start();


                        }
                    });

                    // The web view previews document 2, so it opens the image viewer on doc2_image
                    // starting at page 0.
                    mainHolder.web.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent i = new Intent(mContext, PDFViewerImage.class);

                            i.putExtra("img", doc2_image);
                            i.putExtra("pos", 0);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(i);
                        }
                    });
                    // draweeView previews document 1 and opens the viewer on doc1_image from page
                    // 0.
                    mainHolder.draweeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent i = new Intent(mContext, PDFViewerImage.class);

                            i.putExtra("img", doc1_image);
                            i.putExtra("pos", 0);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(i);
                        }
                    });
                    break;


                // Alerts, labelled Buzz, are the only category that shows the like bar and its
                // divider; all document and event views are hidden.
                case "alert":
                    mainHolder.category.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_btn_update));
                    mainHolder.category.setPadding(8, 4, 8, 3);
                    mainHolder.category.setText("Buzz");
                    mainHolder.ll_like_count.setVisibility(View.VISIBLE);
                    mainHolder.ll_like.setVisibility(View.VISIBLE);
                    mainHolder.view.setVisibility(View.VISIBLE);
                    mainHolder.date.setText(movie.getTime());
                    mainHolder.title.setOnClickListener(null);
                    mainHolder.txt_evnt.setVisibility(View.GONE);
                    mainHolder.web.setVisibility(View.GONE);
                    mainHolder.divider1.setVisibility(View.GONE);
                    mainHolder.draweeView.setVisibility(View.GONE);
                    mainHolder.divider2.setVisibility(View.GONE);
                    mainHolder.news_doc1.setVisibility(View.GONE);
                    mainHolder.news_doc2.setVisibility(View.GONE);
                    break;
                default:
                    break;

            }
            // Up to five image URLs; the gallery keeps only the leading run of non-empty ones.
            mainHolder.image1 = movie.getImg1();
            mainHolder.image2 = movie.getImg2();
            mainHolder.image3 = movie.getImg3();
            mainHolder.image4 = movie.getImg4();
            mainHolder.image5 = movie.getImg5();

            // Removing "_thumb" turns a thumbnail URL into the full image URL; Picasso crops it to
            // 1200x950 anchored at the top.
            if (!mainHolder.image1.equals("")) {
                mainHolder.image1 = mainHolder.image1.replace(" ", "%20");
                mainHolder.image1 = mainHolder.image1.replace("_thumb", "");

                mainHolder.thumbnail.setVisibility(View.VISIBLE);
                Picasso.get().load(mainHolder.image1).placeholder(R.drawable.loading45).
                        resize(1200, 950).centerCrop(Gravity.TOP)
                        .into(mainHolder.thumbnail);

            }
            else {
                mainHolder.thumbnail.setVisibility(View.GONE);
                mainHolder.img2.setVisibility(View.GONE);
                mainHolder.img3.setVisibility(View.GONE);
                mainHolder.image_count.setVisibility(View.GONE);
                mainHolder.frame.setVisibility(View.GONE);
                mainHolder.divider.setVisibility(View.GONE);
            }

            // Images 2 to 5 get the same "_thumb" removal and space encoding as image 1, but only
            // when non-empty.
            if (!mainHolder.image2.equals(""))
                mainHolder.image2 = mainHolder.image2.replace("_thumb", "").replace(" ", "%20");
            if (!mainHolder.image3.equals(""))
                mainHolder.image3 = mainHolder.image3.replace("_thumb", "").replace(" ", "%20");
            if (!mainHolder.image4.equals(""))
                mainHolder.image4 = mainHolder.image4.replace("_thumb", "").replace(" ", "%20");
            if (!mainHolder.image5.equals(""))
                mainHolder.image5 = mainHolder.image5.replace("_thumb", "").replace(" ", "%20");
            // These checks pick the gallery array from the leading non-empty images; images 1 to 3
            // set with image 4 empty give a 3-element array, whatever image 5 holds.
            if (!mainHolder.image1.equals("") && !mainHolder.image2.equals("") && !mainHolder.image3.equals("") && !mainHolder.image4.equals("") && !mainHolder.image5.equals("")) {
                mainHolder.not_img = new String[]{mainHolder.image1, mainHolder.image2, mainHolder.image3, mainHolder.image4, mainHolder.image5};

            }
            if (!mainHolder.image1.equals("") && !mainHolder.image2.equals("") && !mainHolder.image3.equals("") && !mainHolder.image4.equals("") && mainHolder.image5.equals("")) {
                mainHolder.not_img = new String[]{mainHolder.image1, mainHolder.image2, mainHolder.image3, mainHolder.image4};

            }
            if (!mainHolder.image1.equals("") && !mainHolder.image2.equals("") && !mainHolder.image3.equals("") && mainHolder.image4.equals("")) {
                mainHolder.not_img = new String[]{mainHolder.image1, mainHolder.image2, mainHolder.image3};

            }
            if (!mainHolder.image1.equals("") && !mainHolder.image2.equals("") && mainHolder.image3.equals("")) {
                mainHolder.not_img = new String[]{mainHolder.image1, mainHolder.image2};

            }
            // When image 1 is empty, none of these checks match and not_img keeps whatever value
            // the holder already had.
            if (!mainHolder.image1.equals("") && mainHolder.image2.equals("")) {
                mainHolder.not_img = new String[]{mainHolder.image1};

            }

            // With three images the badge is cleared and hidden; otherwise it reads "+(n-3)", so 5
            // images give "+2"; for fewer than three the layout branches below hide it anyway.
            if (mainHolder.not_img != null) {
                if (mainHolder.not_img.length == 3) {

                    mainHolder.image_count.setText("");
                    mainHolder.image_count.setVisibility(View.GONE);
                    mainHolder.image_count.setBackgroundColor(mContext.getResources().getColor(R.color.tab_transparent_light));
                } else {
                    mainHolder.image_count.setText(String.format("+%s", String.valueOf(mainHolder.not_img.length - 3)));
                }
            }

            // Four or more images show the cover plus two tiles and the "+n" badge inside the
            // frame; the cover is loaded again through Glide with a top crop to 1200x950.
            if (!mainHolder.image1.equals("") && !mainHolder.image2.equals("") && !mainHolder.image3.equals("") && !mainHolder.image4.equals("")) {

                Glide.with(activity).load(mainHolder.image1)
                        .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                        .into(mainHolder.thumbnail);

                Glide.with(activity).load(mainHolder.image2)
                        .thumbnail(Glide.with(mContext).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .into(mainHolder.img2);
                Glide.with(activity).load(mainHolder.image3)
                        .thumbnail(Glide.with(mContext).load(R.drawable.loading_gif).thumbnail(0.5f)).
                        into(mainHolder.img3);

                mainHolder.img2.setVisibility(View.VISIBLE);
                mainHolder.img3.setVisibility(View.VISIBLE);
                mainHolder.image_count.setVisibility(View.VISIBLE);
                mainHolder.frame.setVisibility(View.VISIBLE);
            } else if (!mainHolder.image1.equals("") && !mainHolder.image2.equals("") && !mainHolder.image3.equals("")) {

                // Exactly three images: cover and both tiles are shown, but the badge stays hidden
                // since no extra images remain.
                Glide.with(activity).load(mainHolder.image1)
                        .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                        .into(mainHolder.thumbnail);


                Glide.with(activity).load(mainHolder.image2)
                        .thumbnail(Glide.with(mContext).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .into(mainHolder.img2);
                Glide.with(activity).load(mainHolder.image3)
                        .thumbnail(Glide.with(mContext).load(R.drawable.loading_gif).thumbnail(0.5f)).
                        into(mainHolder.img3);

                mainHolder.img2.setVisibility(View.VISIBLE);
                mainHolder.img3.setVisibility(View.VISIBLE);
                mainHolder.image_count.setVisibility(View.GONE);
                mainHolder.frame.setVisibility(View.VISIBLE);
            } else if (!mainHolder.image1.equals("") && !mainHolder.image2.equals("") && mainHolder.image3.equals("")) {

                // Two images: the cover and the second tile show, and the frame holding the third
                // tile and badge is hidden.
                Glide.with(activity).load(mainHolder.image1)
                        .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                        .into(mainHolder.thumbnail);


                Glide.with(activity).load(mainHolder.image2)
                        .thumbnail(Glide.with(mContext).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .into(mainHolder.img2);
                mainHolder.img2.setVisibility(View.VISIBLE);
                mainHolder.img3.setVisibility(View.GONE);
                mainHolder.image_count.setVisibility(View.GONE);
                mainHolder.frame.setVisibility(View.GONE);
            } else if (!mainHolder.image1.equals("") && mainHolder.image2.equals("") && mainHolder.image3.equals("")) {

                // One image: only the cover shows.
                Glide.with(activity).load(mainHolder.image1)
                        .thumbnail(Glide.with(activity).load(R.drawable.loading_gif).thumbnail(0.5f))
                        .apply(RequestOptions.bitmapTransform(new CropTransformation(1200, 950, CropTransformation.CropType.TOP)))
                        .into(mainHolder.thumbnail);

                mainHolder.img2.setVisibility(View.GONE);
                mainHolder.img3.setVisibility(View.GONE);
                mainHolder.image_count.setVisibility(View.GONE);
                mainHolder.frame.setVisibility(View.GONE);

            } else if (mainHolder.image1.equals("") && mainHolder.image2.equals("") && mainHolder.image3.equals("")) {

                // No images: every image view, the frame and the divider are hidden.
                mainHolder.thumbnail.setVisibility(View.GONE);
                mainHolder.img2.setVisibility(View.GONE);
                mainHolder.img3.setVisibility(View.GONE);
                mainHolder.image_count.setVisibility(View.GONE);
                mainHolder.frame.setVisibility(View.GONE);
                mainHolder.divider.setVisibility(View.GONE);

            }

            mainHolder.user_mobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // A non-empty publish_through marks the post with the "Super Admin" label and turns
            // off the publisher link; otherwise the label is hidden and the name opens a contact
            // view.
            if (!mainHolder.publish.isEmpty()) {
                mainHolder.user_mobile.setVisibility(View.VISIBLE);
                mainHolder.user_mobile.setText("Super Admin");

                mainHolder.user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                mainHolder.user_mobile.setVisibility(View.GONE);
                mainHolder.user_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Contact data comes from a preferences file named after the directory
                        // plus "_records"; this post's record uses key "record" plus the mid, and
                        // the label comes from "record0", with empty strings when absent.
                        SharedPreferences prefs = mContext.getSharedPreferences(mainHolder.st_dir_name + "_records", Context.MODE_PRIVATE);
                        String RECORD = prefs.getString("record" + mainHolder.st_mid, "");
                        String label = prefs.getString("record0", "");

                        {

                            Intent intent = new Intent(mContext, ViewContact_activity.class);
                            intent.putExtra("UID", mainHolder.uid);
                            intent.putExtra("RECORD", RECORD);
                            intent.putExtra("LABEL", label);
                            intent.putExtra("List_name", mainHolder.st_dir_name);
                            intent.putExtra("from", "first");
                            mContext.startActivity(intent);

                        }
                    }
                });
            }
            // Shows the poster's avatar full-screen; the slide transition casts mContext to
            // Activity, so a non-Activity context throws ClassCastException here.
            mainHolder.user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String img[] = new String[]{mainHolder.user_img1};
                    Intent intent = new Intent(mContext, ImageShow_Buzz.class);
                    intent.putExtra("img", img);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }
            });
            // Tiles open the gallery on the shared not_img array; pos gives the start index, 0 for
            // the cover, 1 for img2 and 2 for img3.
            mainHolder.img3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, ImageShow_Buzz.class);
                    intent.putExtra("img", mainHolder.not_img);
                    intent.putExtra("pos", 2);
                    mContext.startActivity(intent);

                }
            });
            mainHolder.img2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, ImageShow_Buzz.class);
                    intent.putExtra("img", mainHolder.not_img);
                    intent.putExtra("pos", 1);
                    mContext.startActivity(intent);
                }
            });
            mainHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, ImageShow_Buzz.class);
                    intent.putExtra("img", mainHolder.not_img);
                    intent.putExtra("pos", 0);
                    mContext.startActivity(intent);
                }
            });
            // Toggles the like on the row's model and asks for a rebind so the count and icon come
            // from the model; for example total "4" with "No" becomes "5" with "Yes".
            mainHolder.ll_like1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mainHolder.user_like.equals("Yes")) {
                        mainHolder.img_like.setImageResource(R.drawable.like);
                        mainHolder.like.setTextColor(mContext.getResources().getColor(R.color.black));
                        currentMovie.setUser_like("No");
                        // total_like must be a decimal string; the value is decremented before
                        // being stored, so "4" becomes "3".
                        int like_count1 = Integer.parseInt(mainHolder.total_like);
                        String like = "" + --like_count1 + "";
                        currentMovie.setTotal_like(like);
                        // position is the value captured at bind time and includes the carousel
                        // offset, matching the adapter position of this row.
                        notifyItemChanged(position);
                        // The post runs on a new thread because Android rejects network calls on
                        // the main thread; the model has already changed, and a failed post is
                        // only logged.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                makePostRequestUnLike(mainHolder.uid, mainHolder.nid);

                            }
                        }).start();

                    } else if (mainHolder.user_like.equals("No")) {
                        // The count is incremented and stored first, then the icon and colour
                        // change, and user_like is set to "Yes" last.
                        int like_count1 = Integer.parseInt(mainHolder.total_like);
                        String like = "" + ++like_count1 + "";
                        currentMovie.setTotal_like(like);
                        mainHolder.img_like.setImageResource(R.drawable.like_presed);
                        mainHolder.like.setTextColor(mContext.getResources().getColor(R.color.green1));
                        notifyItemChanged(position);
                        currentMovie.setUser_like("Yes");

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                makePostRequestLike(mainHolder.uid, mainHolder.nid);

                            }
                        }).start();

                    }


                }
            });
            // Opens the comment screen for a result with request code 100; the extras carry the
            // bind-time position as a string and the current comment count.
            mainHolder.ll_comm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent in = new Intent(mContext, BuzzComment.class);
                    in.putExtra("desc", mainHolder.st_desc);
                    in.putExtra("nid", mainHolder.nid);
                    in.putExtra("mobile", mobile);
                    in.putExtra("dir_name", mainHolder.st_dir_name);
                    in.putExtra("dir_id", mainHolder.uid);
                    in.putExtra("position", String.valueOf(position));
                    in.putExtra("count", mainHolder.total_comm);
                    in.putExtra("from", "main");
                    ((Activity) mContext).startActivityForResult(in, REQUEST_CODE);


                }
            });
            mainHolder.comm_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent in = new Intent(mContext, BuzzComment.class);
                    in.putExtra("desc", mainHolder.st_desc);
                    in.putExtra("nid", mainHolder.nid);
                    in.putExtra("mobile", mobile);
                    in.putExtra("dir_name", mainHolder.st_dir_name);
                    in.putExtra("dir_id", mainHolder.uid);
                    in.putExtra("position", String.valueOf(position));
                    in.putExtra("count", mainHolder.total_comm);
                    in.putExtra("from", "main");
                    ((Activity) mContext).startActivityForResult(in, REQUEST_CODE);

                }
            });
            // Both the like count and the like icon open the list of users who liked this
            // notification.
            mainHolder.like_count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent in = new Intent(mContext, LikeBuzzDetail.class);
                    in.putExtra("nid", mainHolder.nid);
                    in.putExtra("mobile", mobile);
                    in.putExtra("dir_name", mainHolder.st_dir_name);
                    in.putExtra("dir_id", mainHolder.uid);
                    mContext.startActivity(in);
                }
            });
            mainHolder.like_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent in = new Intent(mContext, LikeBuzzDetail.class);
                    in.putExtra("nid", mainHolder.nid);
                    in.putExtra("mobile", mobile);
                    in.putExtra("dir_name", mainHolder.st_dir_name);
                    in.putExtra("dir_id", mainHolder.uid);
                    mContext.startActivity(in);

                }
            });

            // Builds plain-text share content from the title, the description text, the publisher
            // and the source URL with the notification id appended.
            mainHolder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);

                    String sub = "";

                    sub = "Be-Konnected : Buzz - " + mainHolder.title.getText().toString();
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);
                    String shareBody = "";
                    shareBody = "Buzz Details: " + mainHolder.title.getText().toString()+"\n\n";
                    shareBody += Html.fromHtml(mainHolder.expTv1.getText().toString())+"\n\n";
                    shareBody += "Publish By: " + mainHolder.user_name.getText().toString()+"\n\n";
                    // The link is the source URL plus "?id=" plus the notification id; url "u"
                    // with nid "7" gives "u?id=7".
                    shareBody += mainHolder.url + "?id=" + mainHolder.nid ;


                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.setType("text/plain");
                    mContext.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            });

        }
        else
        {
            // The carousel row; it only exists when offers are present, so the empty branch below
            // just hides the block.
            final NotiAdapterNew.EmailViewHolder mainHolder = (NotiAdapterNew.EmailViewHolder) holder;
            if(offerlist.size()>0)
            {
                mainHolder.ll_offer.setVisibility(View.VISIBLE);
                // A new slider adapter wraps the current offer list on every bind of this row.
                SliderAdapterExample sliderAdapter= new SliderAdapterExample(mContext,offerlist);
                mainHolder.sliderView.setSliderAdapter(sliderAdapter);

                mainHolder.sliderView.setIndicatorAnimation(IndicatorAnimations.WORM);
                mainHolder.sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                mainHolder.sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
                mainHolder.sliderView.setIndicatorSelectedColor(Color.WHITE);
                mainHolder.sliderView.setIndicatorUnselectedColor(Color.GRAY);
                // Auto-cycles every 4 seconds, moving back and forth across the offers.
                mainHolder.sliderView.setScrollTimeInSec(4); //set scroll delay in seconds
                mainHolder.sliderView.startAutoCycle();

                // Opens the offers screen with the directory id given to this adapter's
                // constructor.
                mainHolder.txt_offer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent in=new Intent(view.getContext(), NearBy.class);
                        in.putExtra("dir_id",UIDValues);
                        mContext.startActivity(in);


                    }
                });

            }
            else
            {
                mainHolder.ll_offer.setVisibility(View.GONE);
            }

        }
    }


    /**
     * One extra row for the carousel when offers exist; 5 notifications and any offers give 6
     * items.
     */
    @Override
    public int getItemCount() {

        if (offerlist.size()>0) {
            return moviesList.size() + 1;
        }
        else
            return moviesList.size();
    }
    /**
     * Holds the row's views plus per-row strings written on each bind; listeners read these
     * strings at click time, so they follow whatever row the holder currently shows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,txt_evnt,date,user_name,dot,user_mobile,user_address,dir_name,image_count,like,comment,like_count,comm_count,news_doc1,news_doc2,expandable_text;
        TextView category;
        ImageView user_img,thumbnail,share,img_like,img_comm,like_img,web,draweeView,img2,img3,img4,img5;
        View view,divider,divider1,divider2;
        FrameLayout frame;
        LinearLayout ll_main,ll_like_count,ll_like,ll_like1,ll_comm;
        ExpandableTextView expTv1;
        /**
         * Like and comment counts are kept as strings and parsed only when a like is toggled.
         */
        public String total_like;
        public String total_comm;
        public String user_like;
        public String user_img1;
        String nid,uid,st_title,st_venue,st_dir_name,st_mid,st_desc,url,publish;
        String image1;
        String image2;
        String image3;
        String image4;
        String image5;
        /**
         * Gallery URLs for the row, used by the cover and tile listeners; it is assigned only when
         * image 1 is non-empty.
         */
        String[] not_img;
        String doc1;
        String doc2;

        /**
         * Looks up every view once so binds reuse the references instead of searching the view
         * tree again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image_count=(TextView)itemView.findViewById(R.id.image_count);
            title=(TextView)itemView.findViewById(R.id.titleTextView);
            txt_evnt=(TextView)itemView.findViewById(R.id.txt_evnt);
            date=(TextView)itemView.findViewById(R.id.date);
            user_name=(TextView)itemView.findViewById(R.id.user_name);
            dot=(TextView)itemView.findViewById(R.id.dot1);
            user_mobile=(TextView)itemView.findViewById(R.id.user_mobile);
            user_address=(TextView)itemView.findViewById(R.id.user_address);
            dir_name=(TextView)itemView.findViewById(R.id.dir_name);

            user_img=(ImageView)itemView.findViewById(R.id.user_img);
            thumbnail=(ImageView)itemView.findViewById(R.id.coverImageView);

            ll_main=(LinearLayout)itemView.findViewById(R.id.ll_main);
            expTv1=(ExpandableTextView)itemView.findViewById(R.id.expand_text_view);
            expandable_text=(TextView)itemView.findViewById(R.id.expandable_text);
            category=(TextView)itemView.findViewById(R.id.type);
            share=(ImageView)itemView.findViewById(R.id.share);
            img_like=(ImageView)itemView.findViewById(R.id.img_like);
            img_comm=(ImageView)itemView.findViewById(R.id.img_comm);
            like=(TextView)itemView.findViewById(R.id.like);
            comment=(TextView)itemView.findViewById(R.id.comment);
            like_count=(TextView)itemView.findViewById(R.id.like_count);
            comm_count=(TextView)itemView.findViewById(R.id.comm_count);
            like_img=(ImageView)itemView.findViewById(R.id.like_img);
            ll_like_count=(LinearLayout)itemView.findViewById(R.id.ll_like_count);
            ll_like=(LinearLayout)itemView.findViewById(R.id.ll_like);
            ll_like1=(LinearLayout)itemView.findViewById(R.id.ll_like1);
            ll_comm=(LinearLayout)itemView.findViewById(R.id.ll_comm);
            view=(View)itemView.findViewById(R.id.view);
            divider=(View)itemView.findViewById(R.id.divider);
            divider2=(View)itemView.findViewById(R.id.divider2);
            divider1=(View)itemView.findViewById(R.id.divider1);

            web=(ImageView)itemView.findViewById(R.id.web);
            draweeView=(ImageView) itemView.findViewById(R.id.ff3);

            news_doc1=(TextView)itemView.findViewById(R.id.news_doc1);
            news_doc2=(TextView)itemView.findViewById(R.id.news_doc2);
            img2=(ImageView)itemView.findViewById(R.id.news_pic2);
            img3=(ImageView)itemView.findViewById(R.id.news_pic3);
            img4=(ImageView)itemView.findViewById(R.id.news_pic4);
            img5=(ImageView)itemView.findViewById(R.id.news_pic5);
            frame=(FrameLayout)itemView.findViewById(R.id.frame);




        }
    }
    /**
     * Holds the carousel views; being an inner class, it keeps a reference to the adapter.
     */
    class EmailViewHolder extends RecyclerView.ViewHolder {
        SliderView sliderView;
        LinearLayout ll_offer;
        TextView txt_offer;


        EmailViewHolder(@NonNull View slider) {
            super(slider);
            sliderView=(SliderView)slider.findViewById(R.id.imageSlider);
            ll_offer=(LinearLayout)slider.findViewById(R.id.ll_offer);
            txt_offer=(TextView) slider.findViewById(R.id.txt_offer);


        }
    }
    /**
     * Posts an unlike as a form with like set to "2"; it blocks until the response arrives, so it
     * runs only on a worker thread.
     */
    private void makePostRequestUnLike(String dir_id, String nid) {
        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            // Both the connection and socket timeouts are 60000 milliseconds, so a stalled server
            // holds the thread for up to a minute per phase.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
            HttpConnectionParams.setSoTimeout(httpParameters, 60000);
            // set the url
            HttpPost httpPost = new HttpPost(WeConnect_Url.LIKE_COMMENT_BUZZ);



            // Add your data
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            // Form fields: the user's mobile, the notification id, type "like", the like value,
            // and the directory id, encoded as UTF-8.
            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("id", nid));
            nameValuePairs.add(new BasicNameValuePair("type", "like"));
            nameValuePairs.add(new BasicNameValuePair("like", "2"));
            nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));





            // execute blocks the calling thread until the server replies or a timeout is reached.
            HttpResponse response = httpclient.execute(httpPost);

            // Response
            InputStream in = response.getEntity().getContent();
            // The response body is read fully and its text discarded; nothing from it reaches the
            // UI or the model.
            SmsActivity.convertStreamToString(in);

        } catch (Exception e) {
            // Any failure, including a timeout, is only printed; the like state already set in the
            // model stays as it is.
            e.printStackTrace();
        }
    }

    /**
     * Same form as the unlike request except like is "1"; called from the background thread
     * started on a like tap.
     */
    private void makePostRequestLike(String dir_id, String nid) {
        try {

            HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParameters = httpclient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
            HttpConnectionParams.setSoTimeout(httpParameters, 60000);
            // set the url
            HttpPost httpPost = new HttpPost(WeConnect_Url.LIKE_COMMENT_BUZZ);

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
            nameValuePairs.add(new BasicNameValuePair("id", nid));
            nameValuePairs.add(new BasicNameValuePair("type", "like"));
            nameValuePairs.add(new BasicNameValuePair("like", "1"));
            nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));



            // Blocks until the reply or a 60-second timeout; the body is then read and ignored,
            // just as in the unlike request.
            HttpResponse response = httpclient.execute(httpPost);

            // Response
            InputStream in = response.getEntity().getContent();
            SmsActivity.convertStreamToString(in);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
