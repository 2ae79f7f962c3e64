/*
 * Lets the user join a video meeting by code, or generate a new code and share it, through the
 * Jitsi Meet SDK. onCreate registers meet.jit.si as the default server with the welcome page off,
 * then wires two tabs. The "join" tab clears the code field and shows the join button; the
 * "create" tab fills the field with a fresh code and shows the create button. Creating only
 * reveals the share options: the desktop option shares a meet.jit.si link built from the field,
 * and the mobile option shares the bare code. The join button launches a conference for whatever
 * code the field holds.
 */
package com.norrerio.beconnect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.jitsi.meet.sdk.JitsiMeet;
import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;

public class VideoCall extends AppCompatActivity {
    TextView join,create;
    Button btn,btn_create;
    EditText ed_code;
    ImageView share;
    LinearLayout ll_mobile,ll_desk,ll_share;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        join = (TextView) findViewById(R.id.join);
        create = (TextView) findViewById(R.id.create);
        btn = (Button) findViewById(R.id.btn);
        btn_create = (Button) findViewById(R.id.btn_create);
        ll_mobile = (LinearLayout) findViewById(R.id.ll_mobile);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_desk = (LinearLayout) findViewById(R.id.ll_desk);

        // The same 15-pixel padding is reapplied in both tab listeners right after their
        // backgrounds are swapped.
        join.setPadding(15,15,15,15);
        create.setPadding(15,15,15,15);
        ed_code = (EditText)findViewById(R.id.code);
        share = (ImageView) findViewById(R.id.share);
        URL serverURL;
        try {
            // The literal is fixed and well formed, so the catch only satisfies the checked
            // exception; if it ever fired, onCreate would stop with a RuntimeException.
            serverURL = new URL("https://meet.jit.si");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new RuntimeException("Invalid server URL!");
        }
        // Later launches build options with only a room name and take the server and welcome-page
        // setting from these defaults.
        JitsiMeetConferenceOptions defaultOptions
                = new JitsiMeetConferenceOptions.Builder()
                .setServerURL(serverURL)
                .setWelcomePageEnabled(false)
                .build();
        JitsiMeet.setDefaultConferenceOptions(defaultOptions);

        // Join tab: highlights itself, empties the code field and hides the share icon, the share
        // row and the create button.
        join.setOnClickListener(v ->
        {
            join.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_cat));
            create.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_empty));
            join.setPadding(15,15,15,15);
            create.setPadding(15,15,15,15);
            ed_code.setHint("Enter Meeting Code");
            ed_code.setText("");
            share.setVisibility(View.GONE);

            join.setVisibility(View.VISIBLE);
            ll_share.setVisibility(View.GONE);
            btn.setVisibility(View.VISIBLE);
            btn_create.setVisibility(View.GONE);
            join.setTextColor(getResources().getColor(R.color.white));
            create.setTextColor(getResources().getColor(R.color.black));
        });
        // Each tap on the create tab generates a new code and replaces the one in the field, so a
        // code already shared no longer matches the field after another tap.
        create.setOnClickListener(v ->
        {
            create.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_cat));
            join.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_empty));
            join.setPadding(15,15,15,15);
            create.setPadding(15,15,15,15);
            share.setVisibility(View.VISIBLE);

            join.setVisibility(View.VISIBLE);
            join.setTextColor(getResources().getColor(R.color.black));
            create.setTextColor(getResources().getColor(R.color.white));
            btn.setVisibility(View.GONE);
            btn_create.setVisibility(View.VISIBLE);
            String transactionID = null;
            try {
                transactionID = createTransactionID();
                ed_code.setHint("Meeting Code");
                ed_code.setText(transactionID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Shows a toast and swaps the create button for the share options; no conference is
        // launched here.
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(),"Meeting Room Created.", Toast.LENGTH_LONG).show();
                btn_create.setVisibility(View.GONE);
                ll_share.setVisibility(View.VISIBLE);

            }
        });

        ll_desk.setOnClickListener(v -> {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Be-Konnected : Video Conference Meeting Code");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "I am inviting you to a Be-Konnected Meeting.\n\nClick the following link to join the meeting form Desktop/Laptop: \nhttps://meet.jit.si/"+ed_code.getText().toString()+"\n\n");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        });

        ll_mobile.setOnClickListener(v -> {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Be-Konnected : Video Conference Meeting Code");
            // Shares only the raw code, for typing into the join field.
            sendIntent.putExtra(Intent.EXTRA_TEXT, ""+ed_code.getText().toString()+"");
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        });

        btn.setOnClickListener(v -> {
            String room_no = ed_code.getText().toString();
            // An empty field is flagged instead of launching. Any non-empty text, including a
            // hand-edited code, is used as the room name.
            if (room_no.length() > 0)
            {
                JitsiMeetConferenceOptions options
                        = new JitsiMeetConferenceOptions.Builder()
                        .setRoom(room_no)
                        .build();
                JitsiMeetActivity.launch(this, options);
                Toast.makeText(getApplicationContext(),"Please wait, Creating Meeting Room", Toast.LENGTH_LONG).show();
            }else{
                ed_code.setError("Enter Code");
                ed_code.requestFocus();
            }
        });
    }
    public String createTransactionID() {
        // A random UUID with its dashes removed, giving 32 lowercase hexadecimal characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }
}
