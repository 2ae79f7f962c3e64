/*
 * Fills chat_row list rows from a list of Message objects. Each row shows a name, batch/branch,
 * time, last message, avatar and unread count. getView reuses recycled rows through a ViewHolder
 * stored in the view's tag. Tapping a row starts ChatActivity with extras taken from that row's
 * message plus the adapter's uid and dir_name. updateData changes the count on the message most
 * recently bound by getView and redraws the list.
 */
package com.norrerio.beconnect.chat;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;
import com.norrerio.beconnect.R;

import java.util.ArrayList;

public class ChatAdapter extends ArrayAdapter<Message> {

    String dir_name;
    /**
     * Overwritten on every getView call, so it refers to whichever row was bound last, not to a
     * chosen conversation.
     */
    Message message;
    /**
     * Sent to ChatActivity under the "dir_id" key.
     */
    String uid;
    String urlpic;
    String type;
    Context mContext;
    /**
     * The same list is also handed to the superclass; getView reads positions from it directly.
     */
    private ArrayList<Message> itemsList;

    public ChatAdapter(@NonNull Context context, ArrayList<Message> list, String uid, String dir_name) {
        super(context, R.layout.chat_row, list);
        itemsList = list;
        this.mContext = context;
        this.uid = uid;
        this.dir_name = dir_name;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Message dataModel = itemsList.get(position);
        message = itemsList.get(position);
        ViewHolder viewHolder;
        final View result;


        // Inflates and looks up views only when no recycled row is available; the cached holder
        // lets later calls skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.chat_row, parent, false);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.title);
            viewHolder.txtbranch =  convertView.findViewById(R.id.description);
            viewHolder.img = convertView.findViewById(R.id.thumbnail);
            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.txtlast_msg = convertView.findViewById(R.id.last_msg);
            viewHolder.count = convertView.findViewById(R.id.count);
            viewHolder.ll_main = convertView.findViewById(R.id.ll_main);

            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        viewHolder.txtName.setText(dataModel.getName());
        String branch = dataModel.getBranch();
        // getBatch and getBranch must not return null, or these calls throw.
        String batch = dataModel.getBatch().trim();
        if(branch.isEmpty() || branch.equals("NA")){
            viewHolder.txtbranch.setVisibility(View.GONE);
        } else {
            viewHolder.txtbranch.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden; for example, batch "2019" and branch "CSE"
        // give "2019/CSE".
        viewHolder.txtbranch.setText(String.format("%s/%s", dataModel.getBatch(), dataModel.getBranch()));
        // The trimmed batch is compared here, so a group chat always shows the label, whatever the
        // branch holds.
        if(batch.equals("Group Chat")){
            viewHolder.txtbranch.setVisibility(View.VISIBLE);
            viewHolder.txtbranch.setText("Group Chat");

        }
        viewHolder.time.setText(dataModel.getSentAt());

        viewHolder.txtlast_msg.setText(dataModel.getMessage());

        type = dataModel.getType();
        // getImg must not be null; an empty string means there is no photo.
        if(!dataModel.getImg().isEmpty()){
            // Only spaces are encoded; for example, " a b.jpg " becomes "a%20b.jpg".
            String newString = dataModel.getImg().trim().replace(" ","%20");
            Picasso.get().load(newString).fit()
                    .placeholder(R.drawable.user1)
                    .into(viewHolder.img);
        } else {
            // A reused row drops the photo of the conversation it showed before.
            Picasso.get().cancelRequest(viewHolder.img);
            viewHolder.img.setImageResource(R.drawable.user1);
        }


        viewHolder.img.setTag(position);
        // The count is compared as text, so "00" or an empty string still shows the badge.
        if(!dataModel.getCount().equals("0")){
            viewHolder.count.setText(dataModel.getCount());
            viewHolder.count.setVisibility(View.VISIBLE);
        } else {
            viewHolder.count.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a recycled row opens the conversation it
        // currently shows.
        viewHolder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("dir_id", uid);
                intent.putExtra("dir_name", dir_name);
                intent.putExtra("type",dataModel.getType());
                intent.putExtra("otheruserid", dataModel.getOtherUserid());
                intent.putExtra("name", dataModel.getName());
                // Trimmed but not space-encoded, unlike the URL loaded for display above.
                intent.putExtra("user_img",dataModel.getImg().trim());
                intent.putExtra("enduser_batch",dataModel.getBatch());
                intent.putExtra("enduser_branch",dataModel.getBranch());
                mContext.startActivity(intent);
            }


        });

        return result;
    }



    /**
     * Throws if called before any getView, because message is still null then.
     * notifyDataSetChanged redraws the visible rows.
     */
    public void updateData( String msg_count, String key) {
        message.setCount(msg_count);
        notifyDataSetChanged();
    }

    /**
     * Caches the views of one inflated row so they are looked up once.
     */
    private static class ViewHolder {
        TextView txtName;
        TextView txtbranch;
        TextView time;
        TextView txtlast_msg;
        TextView count;
        ImageView img;
        LinearLayout ll_main;
    }

}
