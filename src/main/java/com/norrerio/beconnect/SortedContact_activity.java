/*
 * Builds the group's member list from the directory's "<name>_records" preference file. Entry
 * "record0" holds the '#'-joined column labels, "midval" holds the member ids, and "record" plus
 * an id holds that member's fields in label order. onCreate keeps the members whose group column
 * matches, sorts them by the first shown column and fills parallel lists with one index per
 * member. Those lists feed MainListAdapter, the row click and the Group SMS intent, so they must
 * keep the same length and order.
 */
package com.norrerio.beconnect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * The members of one group of a directory: those whose column group_by holds the value
 * SELECT_SORT (compared trimmed and lower-cased), listed with the directory's four chosen columns.
 * A row opens the member; "Group SMS" opens MarkedList_activity to pick the members to message.
 */
public class SortedContact_activity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private final String E_RECORD = "record";
    private final String MID_VALUE = "midval";
    /**
     * Select_Sort, Group_By and List_Name drive the filter; the other values are only passed on to
     * the screens opened from here.
     */
    private String List_Name, Select_Sort, Group_By, UID, PIN, offer, APP_Category;
    private String subdir_check, subdir_url, subdir_id, admin, admin_id;
    private int mListPosition;
    private SharedPreferences rec;
    private String RecordLabel;
    private ListView myListView;
    /**
     * Parallel lists: index i of each describes the same member, in sorted order.
     */
    private ArrayList<String> ListLabel1 = new ArrayList<String>();
    private ArrayList<String> ListLabel2 = new ArrayList<String>();
    private ArrayList<String> ListLabel3 = new ArrayList<String>();
    private ArrayList<String> ListLabel4 = new ArrayList<String>();
    private ArrayList<String> UserProfile_IDs = new ArrayList<String>();
    private ArrayList<String> images = new ArrayList<String>();
    private ArrayList<String> HideList = new ArrayList<String>();
    private ArrayList<String> Names = new ArrayList<String>();
    private ArrayList<String> Phoneno = new ArrayList<String>();
    private ArrayList<String> thumbnails = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sortedcontact_layout);

        Intent intent = getIntent();
        List_Name = intent.getStringExtra("APP_Name");
        Select_Sort = intent.getStringExtra("SELECT_SORT");
        Group_By = intent.getStringExtra("group_by");
        UID = intent.getStringExtra("UID");
        PIN = intent.getStringExtra("pin");
        offer = intent.getStringExtra("offer");
        APP_Category = intent.getStringExtra("APP_Category");
        mListPosition = intent.getIntExtra("Position", 0);
        subdir_check = intent.getStringExtra("subcheck");
        subdir_url = intent.getStringExtra("suburl");
        subdir_id = intent.getStringExtra("subid");
        admin = intent.getStringExtra("admin");
        admin_id = intent.getStringExtra("adminid");

        rec = getSharedPreferences(List_Name + "_records", MODE_PRIVATE);
        RecordLabel = rec.getString(E_RECORD + "0", "");
        String[] labels = new StringTokenizer(RecordLabel, "#").toArray();
        // indexOf gives -1 when the grouping column is not among the labels, and the check below
        // then keeps no member. For example, labels ["id","name","phone","city"] with group_by
        // "City" give 3.
        int column = Arrays.asList(labels).indexOf(Group_By.toLowerCase());
        // The same four columns as the member list; before any choice, the first four.
        String select = rec.getString(List_Name + "_select_column", "");
        if (select.equals(""))
            select = "1#2#3#4#";
        // Each entry indexes both a member's fields and labels; the default "1#2#3#4#" gives
        // [1,2,3,4].
        final String[] colId = new StringTokenizer(select, "#").toArray();

        ArrayList<String[]> members = new ArrayList<String[]>();
        String[] mids = new StringTokenizer(rec.getString(MID_VALUE, ""), "#").toArray();
        for (int i = 0; i < mids.length; i++) {
            // Fields line up with labels by index; fields[0] is what the row click later uses as
            // the record key.
            String[] fields = new StringTokenizer(rec.getString(E_RECORD + mids[i], ""), "#").toArray();
            // The column > 0 test also leaves out index 0 and the not-found -1, and the length
            // test skips records too short to have the column. The field is lower-cased but
            // Select_Sort is not, so " Pune " matches only a SELECT_SORT of "pune".
            if (column > 0 && fields.length > column && fields[column].trim().toLowerCase().equals(Select_Sort))
                members.add(fields);
        }
        // Compares the first shown column without regard to case; Collections.sort is stable, so
        // equal values keep their midval order.
        Collections.sort(members, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return a[Integer.parseInt(colId[0])].compareToIgnoreCase(b[Integer.parseInt(colId[0])]);
            }
        });
        for (String[] fields : members) {
            ListLabel1.add(fields[Integer.parseInt(colId[0])]);
            ListLabel2.add(fields[Integer.parseInt(colId[1])]);
            // The third and fourth lines carry their column caption, e.g. label "working_at" with
            // value "X" gives "Working at : X".
            ListLabel3.add(caption(labels[Integer.parseInt(colId[2])]) + " : " + fields[Integer.parseInt(colId[2])]);
            ListLabel4.add(caption(labels[Integer.parseInt(colId[3])]) + " : " + fields[Integer.parseInt(colId[3])]);
            UserProfile_IDs.add(fields[0]);
            // Counted from the end: the second-to-last field is the photo name, and the
            // fourth-to-last goes to HideList for the adapter.
            images.add(fields[fields.length - 2]);
            HideList.add(fields[fields.length - 4]);
            Names.add(fields[1]);
            Phoneno.add(fields[2]);
            // MarkedList's adapter adds ".png" to each photo name itself.
            thumbnails.add(fields[fields.length - 2].replace(".png", ""));
        }

        // The title uses the first member's own spelling, trimmed, e.g. "Pune" rather than the
        // lower-cased "pune"; with no members it falls back to SELECT_SORT.
        String value = members.size() > 0 ? members.get(0)[column].trim() : Select_Sort;
        setTitle(value);
        TextView title = findViewById(R.id.group_title);
        // E.g. "City : Pune (3 members)".
        title.setText(caption(Group_By) + " : " + value + " (" + members.size() + " members)");

        myListView = findViewById(R.id.myGroupList);
        myListView.setAdapter(new MainListAdapter(this, ListLabel1, ListLabel2, ListLabel3, ListLabel4, UserProfile_IDs, images, RecordLabel, HideList));
        myListView.setOnItemClickListener(this);

        Button groupSms = findViewById(R.id.group_sms);
        groupSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent marked = new Intent(SortedContact_activity.this, MarkedList_activity.class);
                // The whole group is passed; the recipients are picked in MarkedList_activity.
                marked.putStringArrayListExtra("Names", Names);
                marked.putStringArrayListExtra("Phoneno", Phoneno);
                marked.putStringArrayListExtra("images", thumbnails);
                marked.putExtra("UID", UID);
                startActivity(marked);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }

    /**
     * A column name as shown: "working_at" becomes "Working at".
     */
    private String caption(String label) {
        // Guards the substring calls below, which would throw on "".
        if (label.length() == 0)
            return label;
        return (label.substring(0, 1).toUpperCase() + label.substring(1)).replace("_", " ");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the member's full stored record by the id kept at the same index, so position must
        // index the sorted lists.
        String MyRecord = rec.getString(E_RECORD + UserProfile_IDs.get(position), "");
        Intent intent = new Intent(SortedContact_activity.this, ViewContact_activity.class);
        intent.putExtra("APP_Category", APP_Category);
        intent.putExtra("Position", mListPosition);
        intent.putExtra("subcheck", subdir_check);
        intent.putExtra("offer", offer);
        intent.putExtra("suburl", subdir_url);
        intent.putExtra("subid", subdir_id);
        intent.putExtra("admin", admin);
        intent.putExtra("adminid", admin_id);
        intent.putExtra("pin", PIN);
        // Marks this screen as the origin for ViewContact_activity.
        intent.putExtra("From", "SortedContact_activity");
        intent.putExtra("UID", UID);
        intent.putExtra("RECORD", MyRecord);
        intent.putExtra("LABEL", RecordLabel);
        intent.putExtra("List_name", List_Name);
        intent.putExtra("from", "");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slides out to the right, the reverse of the transitions this screen uses when opening
        // others.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
