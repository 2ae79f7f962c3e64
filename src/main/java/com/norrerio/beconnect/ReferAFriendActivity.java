/*
 * Collects a name and either a number or an e-mail, prefilled from intent extras when present. On
 * submit it builds one invitation text and hands it to another app: an SMS composer when a number
 * is given, otherwise a mail composer. Validation checks the name first, then at least one contact
 * field.
 */
package com.norrerio.beconnect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Invites a friend to the app with its store link: name and mobile number (prefilled from a
 * picked contact through the extras name, number and email) go to the SMS composer; with no
 * number, the e-mail goes to the mail composer.
 */
public class ReferAFriendActivity extends AppCompatActivity {
    private EditText et_name, et_number, et_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refer_friend);
        setTitle("Refer a friend");
        et_name = findViewById(R.id.refer_name);
        et_number = findViewById(R.id.refer_number);
        et_email = findViewById(R.id.refer_email);

        // Missing keys fall back to empty text, so only the supplied fields are prefilled.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            et_name.setText(bundle.getString("name", ""));
            et_number.setText(bundle.getString("number", ""));
            et_email.setText(bundle.getString("email", ""));
        }

        Button submit = findViewById(R.id.refer_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = et_name.getText().toString().trim();
                String number = et_number.getText().toString().trim();
                String email = et_email.getText().toString().trim();
                if (name.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter name.", Toast.LENGTH_SHORT).show();
                } else if (number.equals("") && email.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter mobile number or email.", Toast.LENGTH_SHORT).show();
                } else {
                    String text = "Hi " + name + ",\nUsing this application, you can connect with your community easily.\n\n" +
                            "https://play.google.com/store/apps/details?id=com.norrerio.beconnect \n\n";
                    Intent invite;
                    // The number wins when both are filled, and the e-mail is then ignored.
                    if (!number.equals("")) {
                        // ACTION_SENDTO with smsto opens a messaging app addressed to the number,
                        // and sms_body prefills the text.
                        invite = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
                        invite.putExtra("sms_body", text);
                    } else {
                        // mailto limits the choice to mail apps; the subject is the app name.
                        invite = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                        invite.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        invite.putExtra(Intent.EXTRA_TEXT, text);
                    }
                    startActivity(invite);
                    // Closes this screen once the composer starts, so back from the composer skips
                    // the form.
                    finish();
                }
            }
        });
    }
}
