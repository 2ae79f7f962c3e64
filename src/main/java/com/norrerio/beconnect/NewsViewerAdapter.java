/*
 * A ViewPager adapter that builds one news detail page per NotificationModel. Each page shows the
 * HTML title and description, time and publisher, plus an optional top-cropped main image loaded
 * with Glide. It can also show two preview thumbnails, each taken from a document image prefix
 * plus "_0.jpeg". Tapping a preview opens PDFViewerImage with that document's full list of page
 * image URLs, and tapping the main image opens ImageShow. Every started activity gets
 * FLAG_ACTIVITY_NEW_TASK because the Context may be a non-activity one, such as the application
 * context News_Detail passes.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norrerio.beconnect.Nearby.ImageShow;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropTransformation;

public class NewsViewerAdapter extends PagerAdapter {



    private boolean mAllowSwipingWhileZoomed = true;
    private Context mContext;

    /**
     * A new holder is made for each page in instantiateItem and is never reused. img keeps the
     * page's main image URL for its click listener.
     */
    public static class ViewHolder {
        public TextView txt_title, txt_desc, txt_time, txt_publish, atc1, atc2;
        public ImageView imageView;
        ImageView draweeView,web;
        View divider,divider1;
        String img;

    }

    ArrayList<NotificationModel> newsList;
    /**
     * Shared by all pages and rebuilt on each main-image tap.
     */
    String[] imageUrls;

    /**
     * The list is kept by reference, so callers that change it must call notifyDataSetChanged.
     */
    public NewsViewerAdapter(Context mContext, ArrayList<NotificationModel> newsList) {
        this.mContext = mContext;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is the root view that instantiateItem returns.
        return view == object;
    }


    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false because the view is added to the container explicitly
        // just before returning.
        View itemView = inflater.inflate(R.layout.news_detail, container, false);

        final ViewHolder holder = new ViewHolder();
        holder.txt_title = (TextView) itemView.findViewById(R.id.title);
        holder.txt_time = (TextView) itemView.findViewById(R.id.time);
        holder.txt_desc = (TextView) itemView.findViewById(R.id.desc);
        holder.atc1 = (TextView) itemView.findViewById(R.id.attachment1);
        holder.atc2 = (TextView) itemView.findViewById(R.id.attachment2);
        holder.txt_publish = (TextView) itemView.findViewById(R.id.publish);
        holder.imageView = (ImageView) itemView.findViewById(R.id.img);
        holder.divider = (View) itemView.findViewById(R.id.divider);
        holder.divider1 = (View) itemView.findViewById(R.id.divider1);
        holder.web = (ImageView) itemView.findViewById(R.id.web);
        holder.draweeView = (ImageView) itemView.findViewById(R.id.ff3);
        // Html.fromHtml turns the markup in the title and description into styled text.
        holder.txt_title.setText(Html.fromHtml(newsList.get(position).getTitle()));
        holder.txt_time.setText(newsList.get(position).getTime());

        holder.txt_desc.setText(Html.fromHtml(newsList.get(position).getDescription()));
        holder.txt_publish.setText(newsList.get(position).getPublish_by());
        String doc1=newsList.get(position).getDoc1_title();
        String doc2=newsList.get(position).getDoc2_title();
        String attach1=newsList.get(position).getDoc1();
        String attach2=newsList.get(position).getDoc2();
        holder.img=newsList.get(position).getImage();
        // Empty document titles fall back to fixed labels, used only in the download text below.
        if(doc1.equals("")){
            doc1="Document1";
        }
        if(doc2.equals("")){
            doc2="Document2";
        }

        // Any URL containing "noimg.png" counts as having no image, and the view is hidden.
        // Otherwise a loading GIF acts as the thumbnail until the real image arrives, which is
        // then cropped to 1000x800 keeping the top edge.
        if (!holder.img.contains("noimg.png")) {
            Glide.with(mContext)
                    .load(holder.img)
                    .thumbnail(Glide.with(mContext)
                            .load(R.drawable.loading_gif)
                            .thumbnail(0.5f))
                    .apply(RequestOptions.bitmapTransform(new CropTransformation(1000, 800, CropTransformation.CropType.TOP)))
                    .into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // Lets links in the HTML description respond to taps.
        holder.txt_desc.setMovementMethod(LinkMovementMethod.getInstance());
        // The label is filled only when an attachment URL is present. Both branches leave the view
        // GONE.
        if (!attach1.equals("")) {
            holder.atc1.setText("Click here to Download : " + doc1);
            holder.atc1.setVisibility(View.GONE);
        } else {
            holder.atc1.setVisibility(View.GONE);
        }
        if (!attach2.equals("")) {
            holder.atc2.setText("Click here to Download : " + doc2);
            holder.atc2.setVisibility(View.GONE);
        } else {
            holder.atc2.setVisibility(View.GONE);
        }

        // The preview appears only if the prefix is non-empty and the count text is not "0". The
        // first page is the prefix + "_0.jpeg", so "…/doc" gives "…/doc_0.jpeg".
        if (!newsList.get(position).getDoc_img1().isEmpty()&&!newsList.get(position).getDoc_count1().equals("0")) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.draweeView.setVisibility(View.VISIBLE);
            String initImg1=newsList.get(position).getDoc_img1()+"_"+"0"+".jpeg";
            Glide.with(mContext)
                    .load(initImg1)
                    .thumbnail(Glide.with(mContext)
                            .load(R.drawable.dot_loader)
                            .thumbnail(0.5f))
                    .into(holder.draweeView);

        } else {
            holder.draweeView.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }

        if (!newsList.get(position).getDoc_img2().isEmpty()&&!newsList.get(position).getDoc_count2().equals("0")) {
            holder.web.setVisibility(View.VISIBLE);
            holder.divider1.setVisibility(View.VISIBLE);
            String initImg2=newsList.get(position).getDoc_img2()+"_"+"0"+".jpeg";
            Glide.with(mContext)
                    .load(initImg2)
                    .thumbnail(Glide.with(mContext)
                            .load(R.drawable.dot_loader)
                            .thumbnail(0.5f))
                    .into(holder.web);

        } else {
            holder.web.setVisibility(View.GONE);
            holder.divider1.setVisibility(View.GONE);
        }

        ArrayList<String> img=new ArrayList<>();
        ArrayList<String> img2=new ArrayList<>();

        // The count must be decimal integer text, because parseInt throws on empty or non-numeric
        // input. A count of 3 gives prefix_0.jpeg, prefix_1.jpeg and prefix_2.jpeg.
        int count=Integer.parseInt(newsList.get(position).getDoc_count1());
        for (int i=0;i<count;i++){
            img.add(newsList.get(position).getDoc_img1()+"_"+i+".jpeg");
        }

        int count2=Integer.parseInt(newsList.get(position).getDoc_count2());

        if(count2>0) {
            for (int j = 0; j < count2; j++) {
                img2.add(newsList.get(position).getDoc_img2() + "_" + j + ".jpeg");
            }
        }



        // web opens the second document's pages and draweeView the first's, both starting at page
        // 0.
        holder.web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,PDFViewerImage.class);
                // The ArrayList goes into the intent as a Serializable extra.
                intent.putExtra("img",img2);
                intent.putExtra("pos",0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        holder.draweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,PDFViewerImage.class);
                intent.putExtra("img",img);
                intent.putExtra("pos",0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // ImageShow receives five slots: this page's image first, with "NA" in the other
                // four, and opens at index 0.
                imageUrls=new String[]{holder.img,"NA","NA","NA","NA"};
                Intent intent = new Intent(mContext, ImageShow.class);
                intent.putExtra("img",imageUrls);
                intent.putExtra("pos",0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        holder.atc1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the raw attachment URL with ACTION_VIEW in whatever app handles it,
                // starting the activity from a new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(attach1));
                        mContext.startActivity(i);
                    }
                }).start();
            }
        });

        holder.atc2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(attach2));
                        mContext.startActivity(i);
                    }
                }).start();
            }
        });

        // The view must be added to the container, and the same object returned, for
        // isViewFromObject to match it.
        container.addView(itemView);
        return itemView;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
