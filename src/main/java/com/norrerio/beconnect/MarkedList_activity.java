/*
 * Shows a checkable list of names passed in the launch intent and sends one SMS to the chosen
 * people. The intent's "Names", "Phoneno" and "images" lists are parallel by index. Names become
 * Member rows, images feed Mark_List_Adapter thumbnails, and phone numbers are picked by the same
 * index when the group SMS icon is tapped. Selection lives in each Member and changes only through
 * row checkboxes, whether the user taps a row, a checkbox or the select-all box.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MarkedList_activity extends Activity implements
        AdapterView.OnItemClickListener {
    ListView myListView;
    ArrayAdapter<Member> adapter;
    final Context context = this;
    ArrayList<String> Member_names = new ArrayList<String>();
    ArrayList<String> array_phoneno = new ArrayList<String>();
    ArrayList<String> images = new ArrayList<String>();
    boolean visible = false;
    String UID="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.mark_list_layout);
        Intent i = getIntent();
        Member_names = i.getStringArrayListExtra("Names");
        array_phoneno = i.getStringArrayListExtra("Phoneno");
        images = i.getStringArrayListExtra("images");
        myListView = (ListView) findViewById(R.id.myMarkedList);
        myListView.setCacheColorHint(Color.TRANSPARENT);
        myListView.setOnItemClickListener(this);
        UID=i.getStringExtra("UID");

        // getMember must run after Member_names is read, since it builds one Member per name in
        // the same order.
        adapter = new Mark_List_Adapter(this, getMember(),images);

        myListView.setAdapter(adapter);

        final CheckBox MarkAllCheckBox = (CheckBox) findViewById(R.id.selAll_Check);
        MarkAllCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Checking each row's checkbox routes through the adapter's listener,
                        // which sets the Member flags; notifyDataSetChanged then redraws the
                        // visible rows from those flags.
                        markAll(isChecked);
                        adapter.notifyDataSetChanged();
                    }
                });
        ImageView groupsms = (ImageView) findViewById(R.id.groupsmsfooter);
        groupsms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String body = "";
                // With select-all on, every number is sent, so "111 " and "222" give
                // "smsto:111,222,". Otherwise only numbers at the positions of selected Members
                // are used.
                if (MarkAllCheckBox.isChecked()) {
                    for (int i = 0; i < array_phoneno.size(); i++) {
                        body = body + array_phoneno.get(i).trim() + ",";
                    }

                } else {

                    for (int i = 0; i < adapter.getCount(); i++) {
                        if (adapter.getItem(i).isSelected()) {
                            body = body + array_phoneno.get(i).trim() + ",";
                        }
                    }
                }
                String uri = "smsto:" + body;
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri
                        .parse(uri));
                // "compose_mode" is passed as an extra to the SMS app, and no message body is set.
                smsIntent.putExtra("compose_mode", true);
                startActivity(smsIntent);

            }
        });

    }

    private void markAll(Boolean check) {

        // Off-screen rows have no child view, so getViewByPosition builds a fresh one whose
        // checkbox tag is that row's Member; checking it still updates the right Member.
        for (int i = 0; i < myListView.getCount(); i++) {
            View v = getViewByPosition(i, myListView);
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.CheckBox01);
            checkBox.setChecked(check);
        }
    }

    /**
     * Returns the on-screen child for a visible position and otherwise a newly built row from the
     * adapter. With first visible position 5 and 3 children, positions 5 to 7 map to children 0 to
     * 2, and position 9 is built fresh.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition
                + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    List<Member> getMember() {
        List<Member> members = new ArrayList<Member>();
        //  get a new Member to populate your ListView.
        for (int i = 0; i < Member_names.size(); i++) {
            members.add(get(Member_names.get(i)));
        }
        return members;
    }

    private Member get(String s) {
        return new Member(s);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        //get the checkbox from your cell
        CheckBox cb = (CheckBox) view.findViewById(R.id.CheckBox01);
        // Toggling fires the checkbox listener, so a row tap also updates the Member's selected
        // flag.
        cb.toggle(); //toggle the state
    }
}
