package com.norrerio.beconnect;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One event: its title, directory, date, venue and text, how many take part (a tap lists them in
 * EventAttenting_Info), and "Participate", which sends the member's response.
 */
public class Event extends AppCompatActivity {

    /**
     * Each value from the extras is null when the extra is absent.
     */
    String title, time, desc, venue, date, directory, noti_id, dir_id, mobile;
    TextView txt_attending;
    Button participate;
    /**
     * Shared state: AttendeesTask clears and refills this list, and the attending text click
     * copies it into the intent.
     */
    ArrayList<EntryItem> items = new ArrayList<EntryItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        Intent in = getIntent();
        title = in.getStringExtra("notification_title");
        time = in.getStringExtra("notification_time");
        desc = in.getStringExtra("notification_desc");
        venue = in.getStringExtra("notification_venue");
        date = in.getStringExtra("notification_date");
        directory = in.getStringExtra("directory");
        noti_id = in.getStringExtra("noti_id");
        dir_id = in.getStringExtra("dir_id");
        // Read from the "mobile" preferences, not from an extra; "" when no number is saved.
        mobile = getSharedPreferences("mobile", Context.MODE_PRIVATE).getString("mobile", "");
        setTitle("Event");

        ((TextView) findViewById(R.id.event_title)).setText(title);
        ((TextView) findViewById(R.id.event_directory)).setText(directory);
        ((TextView) findViewById(R.id.event_date)).setText("Date : " + date);
        ((TextView) findViewById(R.id.event_venue)).setText("Venue : " + venue);
        ((TextView) findViewById(R.id.event_time)).setText(time);
        ((TextView) findViewById(R.id.event_desc)).setText(Html.fromHtml(desc == null ? "" : desc));
        txt_attending = findViewById(R.id.event_attending);
        participate = findViewById(R.id.event_participate);

        txt_attending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to open until a load has put at least one person in the list.
                if (items.isEmpty()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // A copy is passed so that a later reload of items cannot change the list already
                // handed over.
                bundle.putSerializable("list", new ArrayList<EntryItem>(items));
                Intent intent = new Intent(Event.this, EventAttenting_Info.class);
                intent.putExtra("BUNDLE", bundle);
                intent.putExtra("id", dir_id);
                intent.putExtra("List_Name", directory);
                intent.putExtra("event_id", noti_id);
                startActivity(intent);
            }
        });
        participate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isConnectingToInternet(Event.this)) {
                    // Disabled to block repeat taps while the request runs; onPostExecute enables
                    // it again on every outcome.
                    participate.setEnabled(false);
                    new ParticipateTask().execute();
                } else {
                    Toast.makeText(Event.this, "Please connect to internet.", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The attendee count is loaded as soon as the screen opens, and again after each recorded
        // response.
        loadAttendees();
    }

    private void loadAttendees() {
        if (Utility.isConnectingToInternet(this)) {
            new AttendeesTask().execute();
        } else {
            Toast.makeText(this, "Please connect to internet.", Toast.LENGTH_LONG).show();
        }
    }

    /** Loads the first page of the people taking part, the same page EventAttenting_Info continues. */
    class AttendeesTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            form.add(new BasicNameValuePair("event_id", noti_id));
            form.add(new BasicNameValuePair("id", dir_id));
            form.add(new BasicNameValuePair("page", "1"));
            return HTTPRequest.post(WeConnect_Url.BASE_URL3 + "event_response_detail_api.php", form);
        }

        @Override
        protected void onPostExecute(String result) {
            // Cleared before parsing, so a failed reload shows "No one attending yet" and no stale
            // list.
            items.clear();
            String total = "0";
            try {
                JSONObject object = new JSONObject(result);
                // Any code other than "1" leaves items empty.
                if (object.getString("responseCode").equals("1")) {
                    JSONArray list = object.getJSONArray("reponseList");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject entry = list.getJSONObject(i);
                        // A missing field throws, which ends the loop and keeps the entries
                        // already added.
                        items.add(new EntryItem(entry.getString("name"), entry.getString("mobile"),
                                entry.getString("photo"), entry.getString("id"),
                                entry.getString("batch"), entry.getString("branch")));
                    }
                    // The server's total can be larger than one page; without a "totalCount", the
                    // number loaded is used, e.g. 10 entries gives "10 attending".
                    total = object.optString("totalCount", String.valueOf(items.size()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (items.isEmpty()) {
                txt_attending.setText("No one attending yet");
            } else {
                txt_attending.setText(total + " attending (tap to see who)");
            }
        }
    }

    /** Sends this member's participation; the answer's "response" text is shown. */
    class ParticipateTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            form.add(new BasicNameValuePair("event_id", noti_id));
            form.add(new BasicNameValuePair("mobile", mobile));
            // The response sent is always "Y".
            form.add(new BasicNameValuePair("response", "Y"));
            return HTTPRequest.post(WeConnect_Url.BASE_URL3 + "event_response.php", form);
        }

        @Override
        protected void onPostExecute(String result) {
            // Enabled again before parsing, so a bad answer also frees the button.
            participate.setEnabled(true);
            try {
                JSONObject object = new JSONObject(result);
                Toast.makeText(Event.this, object.optString("response"), Toast.LENGTH_LONG).show();
                // Only this exact text reloads the attendees; any other message is still shown in
                // the toast above.
                if (object.optString("response").equals("Response recorded")) {
                    loadAttendees();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An answer that is not JSON shows the app's generic error message.
                Toast.makeText(Event.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
            }
        }
    }
}
