/*
 * Verification screen that, when its submit button is pressed, saves the number from the mobile
 * extra and opens UIDActivity_New. The number goes into the "mobile" preferences under the key
 * mobile, which UIDActivity_New reads in onCreate. The n_mobile extra is passed on as that
 * activity's mobile extra.
 */
package com.norrerio.beconnect;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class UID_activity extends AppCompatActivity {
    private EditText tv_unique_id;
    private String Unique_ID, directory_id;

    private Button Submit;
    private EditText tvmobile;
    private String Mobile, N_Mobile;
    private Spinner tv_directory_id;
    SharedPreferences first;
    public ArrayList<DirectoryModel> CustomListViewValuesArr = new ArrayList<DirectoryModel>();
    DirList_Adapter adapter;
    public Dialog dialog;
    String name;
    String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uid_layout);


        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar);
        ((TextView) findViewById(R.id.title_name)).setText("Verification");


        // If the mobile extra is missing, Mobile is null, and putString with null clears the
        // stored number, so UIDActivity_New falls back to its "null" default.
        Mobile = getIntent().getStringExtra("mobile");
        N_Mobile = getIntent().getStringExtra("n_mobile");
        first = getPreferences(Context.MODE_PRIVATE);
        Submit = (Button) findViewById(R.id.submitUID);
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The number ("+" country code digits) is kept as the verified one.
                SharedPreferences.Editor editor = getSharedPreferences("mobile", MODE_PRIVATE).edit();
                editor.putString("mobile", Mobile);
                // commit writes synchronously, so the number is on disk before the next screen
                // reads these preferences.
                editor.commit();
                Intent i = new Intent(UID_activity.this, UIDActivity_New.class);
                i.putExtra("mobile", N_Mobile);
                startActivity(i);

            }
        });
    }

}
