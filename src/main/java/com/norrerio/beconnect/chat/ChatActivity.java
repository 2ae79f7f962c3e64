package com.norrerio.beconnect.chat;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.norrerio.beconnect.HTTPRequest;
import com.norrerio.beconnect.R;
import com.norrerio.beconnect.Utility;
import com.norrerio.beconnect.WeConnect_Url;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One conversation of a directory's chat: with a member ("single", otheruserid is their member id)
 * or the directory's group ("group"). Shows the messages (opening them marks them read) and sends
 * new ones.
 */
public class ChatActivity extends AppCompatActivity {

    String dir_id, dir_name, type, otheruserid, name, user_img, batch, branch, MID, mobile;
    ListView listView;
    TextView empty;
    EditText ed_message;
    Button send;
    MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        dir_id = getIntent().getStringExtra("dir_id");
        dir_name = getIntent().getStringExtra("dir_name");
        type = getIntent().getStringExtra("type");
        otheruserid = getIntent().getStringExtra("otheruserid");
        name = getIntent().getStringExtra("name");
        user_img = getIntent().getStringExtra("user_img");
        batch = getIntent().getStringExtra("enduser_batch");
        branch = getIntent().getStringExtra("enduser_branch");
        String[] me = ChatScreen.me(this, dir_id);
        MID = me[0];
        mobile = me[1];

        TextView title_name = (TextView) findViewById(R.id.title_name);
        TextView subtitle = (TextView) findViewById(R.id.subtitle);
        title_name.setText(name);
        // "batch/branch", or the part that is given; "Group Chat" for the group.
        String detail = "";
        for (String part : new String[]{batch, branch}) {
            if (part != null && !part.trim().isEmpty() && !part.equals("NA")) {
                detail = detail.isEmpty() ? part : detail + "/" + part;
            }
        }
        subtitle.setText("group".equals(type) ? "Group Chat" : detail);
        subtitle.setVisibility(subtitle.getText().length() == 0 ? View.GONE : View.VISIBLE);
        ImageView userImage = (ImageView) findViewById(R.id.user_img);
        if (user_img != null && !user_img.trim().isEmpty() && !user_img.equals("NA")) {
            Picasso.get().load(user_img.trim().replace(" ", "%20")).fit().placeholder(R.drawable.user1).into(userImage);
        }
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView = (ListView) findViewById(R.id.list);
        empty = (TextView) findViewById(R.id.empty);
        ed_message = (EditText) findViewById(R.id.ed_message);
        send = (Button) findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = ed_message.getText().toString().trim();
                if (message.isEmpty()) {
                    ed_message.setError("Type a message");
                } else if (Utility.isConnectingToInternet(ChatActivity.this)) {
                    new SendMessage().execute(message);
                } else {
                    Toast.makeText(ChatActivity.this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        grabURL();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void grabURL() {
        if (Utility.isConnectingToInternet(this)) {
            new GetMessages().execute();
        } else {
            Toast.makeText(this, "No Internet Connection!!", Toast.LENGTH_SHORT).show();
        }
    }

    private List<NameValuePair> conversation() {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("dir_id", dir_id));
        nameValuePairs.add(new BasicNameValuePair("mid", MID));
        nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("other_user_id", otheruserid));
        return nameValuePairs;
    }

    /**
     * Posts the conversation to CHAT_MESSAGES: {"messages":[{id, from_id, from_name, from_img,
     * message, sent_at, mine}]}, oldest first, else {"response": error}.
     */
    class GetMessages extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            return HTTPRequest.post(WeConnect_Url.CHAT_MESSAGES, conversation());
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<JSONObject> messages = new ArrayList<>();
            try {
                JSONObject json = new JSONObject(result);
                JSONArray array = json.optJSONArray("messages");
                if (array == null) {
                    empty.setText(json.optString("response"));
                    empty.setVisibility(View.VISIBLE);
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    messages.add(array.getJSONObject(i));
                }
                empty.setText("No messages yet");
                empty.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
                empty.setText(getString(R.string.error_msg));
                empty.setVisibility(View.VISIBLE);
            }
            adapter = new MessageAdapter(ChatActivity.this, messages);
            listView.setAdapter(adapter);
            listView.setSelection(messages.size() - 1);
        }
    }

    /**
     * Posts the message to CHAT_SEND: {"response":"Message sent", id, sent_at}, else {"response":
     * error}; once sent, the conversation is loaded again.
     */
    class SendMessage extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            send.setEnabled(false);
        }

        @Override
        protected String doInBackground(String... message) {
            List<NameValuePair> nameValuePairs = conversation();
            nameValuePairs.add(new BasicNameValuePair("message", message[0]));
            return HTTPRequest.post(WeConnect_Url.CHAT_SEND, nameValuePairs);
        }

        @Override
        protected void onPostExecute(String result) {
            send.setEnabled(true);
            String response;
            try {
                response = new JSONObject(result).optString("response");
            } catch (Exception e) {
                response = getString(R.string.error_msg);
            }
            if (response.equals("Message sent")) {
                ed_message.setText("");
                grabURL();
            } else {
                Toast.makeText(ChatActivity.this, response, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A message row: mine on the right, the others' on the left with the sender's name in a group.
     */
    class MessageAdapter extends ArrayAdapter<JSONObject> {

        MessageAdapter(@NonNull Context context, ArrayList<JSONObject> messages) {
            super(context, R.layout.chat_message_row, messages);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_message_row, parent, false);
            }
            JSONObject message = getItem(position);
            boolean mine = message.optString("mine").equals("Yes");
            LinearLayout row = (LinearLayout) convertView.findViewById(R.id.ll_row);
            LinearLayout bubble = (LinearLayout) convertView.findViewById(R.id.ll_bubble);
            TextView from_name = (TextView) convertView.findViewById(R.id.from_name);
            TextView text = (TextView) convertView.findViewById(R.id.message);
            TextView time = (TextView) convertView.findViewById(R.id.time);
            row.setGravity(mine ? Gravity.END : Gravity.START);
            bubble.setBackgroundColor(getResources().getColor(mine ? R.color.lt_blue : R.color.white));
            from_name.setText(message.optString("from_name"));
            from_name.setVisibility("group".equals(type) && !mine ? View.VISIBLE : View.GONE);
            text.setText(message.optString("message"));
            time.setText(message.optString("sent_at"));
            return convertView;
        }
    }
}
