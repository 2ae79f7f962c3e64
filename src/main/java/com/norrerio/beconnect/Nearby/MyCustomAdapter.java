/*
 * Binds each Modelforrating in a comment list to a freshly inflated buzz_comment_row. Each row
 * shows the poster's name, tower and flat, date, text and avatar, up to two comment photos with a
 * count of the rest, a reply counter and a latest-reply preview. The constructor keeps its own
 * copy of the list, and add appends to both that copy and the base adapter, so getView can read
 * the copy by the same position. Taps open other screens: names open ViewContact_activity with a
 * record read from SharedPreferences, photos open ImageShow_Buzz, and the reply controls start
 * ReplyComment for a result.
 */
package com.norrerio.beconnect.Nearby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norrerio.beconnect.ImageShow_Buzz;
import com.norrerio.beconnect.R;
import com.norrerio.beconnect.ReplyComment;
import com.norrerio.beconnect.ViewContact_activity;

import java.util.ArrayList;
import java.util.Objects;

public class MyCustomAdapter extends ArrayAdapter<Modelforrating> {

    /**
     * The copy that getView reads by position. Only add keeps it in step with the list the base
     * adapter counts.
     */
    private ArrayList<Modelforrating> countryList;
    Context mcontext;
    /**
     * Passed unchanged into the ReplyComment intents; type also decides whether the reply row is
     * shown.
     */
    String dir_id,dir_name,not_id,type;
    String user_id,from;

    /**
     * getView reads rows from a new list filled with the caller's items, while getCount counts the
     * list handed to super.
     */
    public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<Modelforrating> countryList, String dir_name, String dir_id,
                           String not_id,String type,String from) {
        super(context, textViewResourceId, countryList);
        this.mcontext=context;
        this.countryList = new ArrayList<Modelforrating>();
        this.countryList.addAll(countryList);
        this.dir_name=dir_name;
        this.dir_id=dir_id;
        this.not_id=not_id;
        this.type=type;
        this.from=from;
    }

    @Override
    public void add(Modelforrating object) {
        countryList.add(object);
        // The base list is what getCount counts; this also notifies the list.
        super.add(object);
    }

    /**
     * Holds one row's views and the ids that its click listeners read later. A new holder is made
     * on every getView call.
     */
    private class ViewHolder {
        TextView code,name,comments,date,rply_count,tower,flat,username,lt_comment,time,image_count;
        SimpleDraweeView userimage,user_img;
        ImageView star,comment_img,comment_img1;
        LinearLayout rply;
        String id,uid,user_id,st_dir_name,mid,img_str_comment,img_str_comment1,img_str_comment2,img_str_comment3,img_str_comment4;
        String[] img;
        FrameLayout frame;
        RelativeLayout rl_latest;
    }

    /**
     * Inflates a new row on each call rather than reusing convertView, and fills it from
     * countryList at position. The click listeners capture this row's holder and model, so they
     * act on this row's data when tapped later.
     */
    @NonNull
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder finalHolder3;
        View view = null;
        ViewHolder holder = null;
        LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = vi.inflate(R.layout.buzz_comment_row, null);

        holder = new ViewHolder();
        holder.name = (TextView) view.findViewById(R.id.namerate);
        holder.tower = (TextView) view.findViewById(R.id.tower);
        holder.flat = (TextView) view.findViewById(R.id.flat);
        holder.date = (TextView) view.findViewById(R.id.daterate);
        holder.rply_count = (TextView) view.findViewById(R.id.comment_count);
        holder.rply=view.findViewById(R.id.ll_rply);
        holder.comments = (TextView) view.findViewById(R.id.commentsrate);
        holder.userimage = (SimpleDraweeView) view.findViewById(R.id.farsco);
        holder.user_img = (SimpleDraweeView) view.findViewById(R.id.user_img);
        holder.star = (ImageView) view.findViewById(R.id.star);
        holder.comment_img=(ImageView) view.findViewById(R.id.comment_img);
        holder.comment_img1=(ImageView) view.findViewById(R.id.comment_img1);
        holder.rl_latest=view.findViewById(R.id.latest_comment);
        holder.time=view.findViewById(R.id.time);
        holder.username=view.findViewById(R.id.username);
        holder.lt_comment=view.findViewById(R.id.comment);
        holder.image_count=view.findViewById(R.id.image_count);
        holder.frame=view.findViewById(R.id.frame);
        view.setTag(holder);

        // The holder is read back from the tag into a final variable so the anonymous listeners
        // below can use it.
        finalHolder3 =(ViewHolder)view.getTag();
        System.out.println("from-"+from);

        // position must be below the size of countryList.
        final Modelforrating country = countryList.get(position);

        finalHolder3.name.setText(country.getName());
        // getFlat and getTower must not be null, since equals is called on them before the try
        // block. A flat of B is shown as /B after the tower text, and an empty value hides its
        // view.
        if (country.getFlat().equals(""))
        {
            finalHolder3.flat.setText("");
            finalHolder3.flat.setVisibility(View.GONE);
        }else{
            finalHolder3.flat.setText(String.format("/%s", country.getFlat()));
            finalHolder3.flat.setVisibility(View.VISIBLE);
        }

        if (!country.getTower().equals("")) {
            finalHolder3.tower.setText(String.format("%s", country.getTower()));
            finalHolder3.tower.setVisibility(View.VISIBLE);
        }else{
            finalHolder3.tower.setText("");
            finalHolder3.tower.setVisibility(View.GONE);
        }

        finalHolder3.st_dir_name=country.getDir_name();
        finalHolder3.user_id=country.getUser_id();

        // uid takes the model's own dir id, not the adapter's dir_id. mid is the key used by the
        // latest-reply username link.
        finalHolder3.uid=country.getDir_id();
        finalHolder3.mid=country.getMid();
        finalHolder3.name.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Looks up the poster in the preferences file named after the row's directory; a
                // dir name of club gives the file club_records and the key record followed by the
                // user id. record0 is read as the label, and a missing key gives an empty string.
                SharedPreferences sp_userid = mcontext.getSharedPreferences(finalHolder3.st_dir_name+"_records",Context.MODE_PRIVATE);
                String record = sp_userid.getString("record"+finalHolder3.user_id,"");
                String label= sp_userid.getString("record0","");

                Intent intent = new Intent(mcontext, ViewContact_activity.class)
                        .putExtra("UID", finalHolder3.uid)
                        .putExtra("RECORD",record)
                        .putExtra("LABEL", label)
                        .putExtra("List_name",finalHolder3.st_dir_name)
                        .putExtra("from","");
                mcontext.startActivity(intent);
            }
        });

        finalHolder3.date.setText(country.getDate());

      // Empty comment text hides the comment view instead of leaving a blank line.
      if (country.getComments().equals(""))
      {
          finalHolder3.comments.setVisibility(View.GONE);
      } else {
          finalHolder3.comments.setVisibility(View.VISIBLE);
          finalHolder3.comments.setText(country.getComments());
      }
        Uri uri=Uri.parse(country.getImage());
        finalHolder3.userimage.setImageURI(uri);
        user_id=country.getUser_id();
        finalHolder3.id=country.getId();

        try
        {
            // A missing photo reads as an empty slot.
            finalHolder3.img_str_comment=Objects.toString(country.getComment_photo(), "");
            finalHolder3.img_str_comment1=Objects.toString(country.getComment_photo1(), "");
            finalHolder3.img_str_comment2=Objects.toString(country.getComment_photo2(), "");
            finalHolder3.img_str_comment3=Objects.toString(country.getComment_photo3(), "");
            finalHolder3.img_str_comment4=Objects.toString(country.getComment_photo4(), "");

            // Collect the leading non-empty comment photos
            if (finalHolder3.img_str_comment != null | finalHolder3.img_str_comment1 != null | finalHolder3.img_str_comment2 != null | finalHolder3.img_str_comment3 != null | finalHolder3.img_str_comment4 != null)
            {
                // The five checks are exclusive, and each one cuts at the first empty slot. With
                // photo and photo1 set and photo2 empty, img has two entries. If the first photo
                // is empty, img stays null.
                if (!finalHolder3.img_str_comment.isEmpty() && !finalHolder3.img_str_comment1.isEmpty() && !finalHolder3.img_str_comment2.isEmpty() && !finalHolder3.img_str_comment3.isEmpty() && !finalHolder3.img_str_comment4.isEmpty())
                {
                    finalHolder3.img= new String[]{
                            finalHolder3.img_str_comment,
                            finalHolder3.img_str_comment1,
                            finalHolder3.img_str_comment2,
                            finalHolder3.img_str_comment3,
                            finalHolder3.img_str_comment4

                    };
                }

                if (!finalHolder3.img_str_comment.isEmpty() && !finalHolder3.img_str_comment1.isEmpty() && !finalHolder3.img_str_comment2.isEmpty() && !finalHolder3.img_str_comment3.isEmpty() && finalHolder3.img_str_comment4.isEmpty())

                {
                    finalHolder3.img= new String[]{
                            finalHolder3.img_str_comment,
                            finalHolder3.img_str_comment1,
                            finalHolder3.img_str_comment2,
                            finalHolder3.img_str_comment3,

                    };
                }

                if(!finalHolder3.img_str_comment.isEmpty() && !finalHolder3.img_str_comment1.isEmpty() && !finalHolder3.img_str_comment2.isEmpty() && finalHolder3.img_str_comment3.isEmpty())
                {
                    finalHolder3.img= new String[]{
                            finalHolder3.img_str_comment,
                            finalHolder3.img_str_comment1,
                            finalHolder3.img_str_comment2,

                    };
                }

                if (!finalHolder3.img_str_comment.isEmpty() && !finalHolder3.img_str_comment1.isEmpty() && finalHolder3.img_str_comment2.isEmpty()){
                    finalHolder3.img= new String[]{
                            finalHolder3.img_str_comment,
                            finalHolder3.img_str_comment1,

                    };
                }
                if (!finalHolder3.img_str_comment.isEmpty() && finalHolder3.img_str_comment1.isEmpty())
                {
                    finalHolder3.img= new String[]{
                            finalHolder3.img_str_comment,
                    };
                }
            }

// Two photos fill both visible slots, so the counter is hidden; otherwise it shows how many photos
// go past the two slots, so five photos give +3. When img is null the counter is left as inflated.
if (finalHolder3.img!=null)
{
    if (finalHolder3.img.length==2)
    {
        finalHolder3.image_count.setText("");
        finalHolder3.image_count.setVisibility(View.GONE);
        finalHolder3.image_count.setBackgroundColor(getContext().getResources().getColor(R.color.tab_transparent_light));
    }
    else
    {
        finalHolder3.image_count.setText(String.format("+%s", String.valueOf(finalHolder3.img.length -2)));
    }
}

        // The first photo decides comment_img, and frame is hidden here when that photo is empty.
        if (finalHolder3.img_str_comment!=null && !finalHolder3.img_str_comment.isEmpty())
        {
            finalHolder3.comment_img.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(finalHolder3.img_str_comment).into(finalHolder3.comment_img);
        }
        else
        {
            finalHolder3.comment_img.setVisibility(View.GONE);
            finalHolder3.frame.setVisibility(View.GONE);
        }

        // This check runs last and sets frame again, so frame ends up visible only when the second
        // photo is present, whatever the first check did.
        if (finalHolder3.img_str_comment1!=null && !finalHolder3.img_str_comment1.isEmpty())
        {
            finalHolder3.comment_img1.setVisibility(View.VISIBLE);
            finalHolder3.frame.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(finalHolder3.img_str_comment1).into(finalHolder3.comment_img1);
        }
        else
        {
            finalHolder3.comment_img1.setVisibility(View.GONE);
            finalHolder3.frame.setVisibility(View.GONE);
        }

        // Opens the viewer on the whole img array starting at index 1; the first image below
        // starts at index 0.
        finalHolder3.comment_img1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ImageShow_Buzz.class);
                intent.putExtra("img",finalHolder3.img);
                intent.putExtra("pos", 1);
                getContext().startActivity(intent);
            }
        });

        finalHolder3.comment_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ImageShow_Buzz.class);
                intent.putExtra("img",finalHolder3.img);
                intent.putExtra("pos", 0);
                getContext().startActivity(intent);
            }
        });


           // The reply count is a string, and only exactly 0 hides the link; a count of 3 reads
           // View 3 more comment.
           if (country.getReply_count().equals("0"))
              {
                  finalHolder3.rply_count.setVisibility(View.GONE);
              }else{
                  finalHolder3.rply_count.setVisibility(View.VISIBLE);
                  finalHolder3.rply_count.setText(String.format("View %s more comment", country.getReply_count()));
              }




        // The reply row is shown only when the adapter's type is comment.
        if (type.equals("comment"))
        {
            finalHolder3.rply.setVisibility(View.VISIBLE);
        }else {
            finalHolder3.rply.setVisibility(View.GONE);
        }

        // Errors in the latest-reply section are printed and skipped, so the reply listeners below
        // are still attached.
        try {
            // A null user name hides the preview block, but its text and time fields are still
            // filled.
            if (country.getUser_name()==null)
            {
                finalHolder3.rl_latest.setVisibility(View.GONE);
            }else {
                finalHolder3.rl_latest.setVisibility(View.VISIBLE);
                finalHolder3.username.setText(country.getUser_name());
            }
            finalHolder3.lt_comment.setText(country.getLast_comment());
            finalHolder3.time.setText(country.getComment_ts());

            String user_photo=country.getUser_photo();
            // With no user photo, user_img keeps the layout's default image, since the row was
            // just inflated.
            if (user_photo!=null)
            {
                Uri uri1=Uri.parse(user_photo);
                finalHolder3.user_img.setImageURI(uri1);
            }

            finalHolder3.username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences sp_userid = mcontext.getSharedPreferences(finalHolder3.st_dir_name+"_records",Context.MODE_PRIVATE);
                    // The record is keyed by mid here, while the name link above uses user_id. The
                    // file, uid and label are the same.
                    String record = sp_userid.getString("record"+finalHolder3.mid,"");
                    String label= sp_userid.getString("record0","");

                    Intent intent = new Intent(mcontext, ViewContact_activity.class)
                            .putExtra("UID", finalHolder3.uid)
                            .putExtra("RECORD",record)
                            .putExtra("LABEL", label)
                            .putExtra("List_name",finalHolder3.st_dir_name)
                            .putExtra("from","");
                    mcontext.startActivity(intent);
                }
            });

        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // Both reply controls start ReplyComment with request code 100 and the same extras, except
        // that from is rply here and rply_count below. getContext must be an Activity for the cast
        // to work.
        finalHolder3.rply.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
                {
                    Intent intent = new Intent(getContext(), ReplyComment.class);
                    intent.putExtra("dir_name",dir_name);
                    intent.putExtra("dir_id",dir_id);
                    intent.putExtra("comment_id",finalHolder3.id);
                    intent.putExtra("not_id",not_id);
                    // The reply count and the position, sent as a string, are taken when the row
                    // was bound.
                    intent.putExtra("count",country.getReply_count());
                    intent.putExtra("position",String.valueOf(position));
                    intent.putExtra("from","rply");
                    intent.putExtra("from1",from);
                    ((Activity) getContext()).startActivityForResult(intent,100);
                }

        });

        finalHolder3.rply_count.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), ReplyComment.class);
                intent.putExtra("dir_name",dir_name);
                intent.putExtra("dir_id",dir_id);
                intent.putExtra("comment_id",finalHolder3.id);
                intent.putExtra("not_id",not_id);
                intent.putExtra("count",country.getReply_count());
                intent.putExtra("position",String.valueOf(position));
                intent.putExtra("from","rply_count");
                intent.putExtra("from1",from);
                ((Activity) getContext()).startActivityForResult(intent,100);
            }

        });
      }catch (Exception e)
      {
          e.printStackTrace();
      }
        return view;
    }

}
