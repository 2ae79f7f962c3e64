/*
 * Shows the records of one named list grouped by a chosen column, with a count for each distinct
 * value, and lets the user regroup, filter, open a group or message it. Column names and records
 * come from the "<List_Name>_records" preferences, and the selectable columns come from
 * "<List_Name>_sorting". onCreate groups by the SELECT_SORT extra, and tapping a column in the
 * horizontal strip calls select, which rebuilds both adapters and regroups in place without
 * starting a new activity. Tapping a group opens SortedContact_activity, and swiping a group
 * offers an SMS to field 2 or an e-mail to field 3 of each matching record. unique_groupby_value
 * is the displayed list that the search box filters, and unique_groupby_value_sorting keeps the
 * full grouping for the filter to draw from.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.norrerio.beconnect.Nearby.AllShopDetails;
import com.norrerio.beconnect.Nearby.NearBy;
import com.norrerio.beconnect.Nearby.Near_by_Map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the item click listener for the group list as onCreate sets it up; select later
 * installs its own listener in its place.
 */
public class SortedList_activity extends AppCompatActivity implements AdapterView.OnItemClickListener {
 public String[] sort_options;
 private SwipeMenuListView myListView;
 private String List_Name;
 RecyclerView recyclerView;
 String Select_Sort;
 private String APP_Category;
 private String UID;
 private int mListPosition;
 private String mSelectColumnName;
 private String MID;
 /**
  * Preferences key whose value is the '#'-separated list of record ids read by every grouping and
  * swipe loop.
  */
 private final String MID_VALUE="midval";
 /**
  * Groups currently shown in myListView; cleared and refilled by select and by the search filter.
  */
 private ArrayList<GroupBy_Bean> unique_groupby_value = new ArrayList<GroupBy_Bean>();
 /**
  * Full, unfiltered grouping; the search filter copies matching entries from here into
  * unique_groupby_value.
  */
 private ArrayList<GroupBy_Bean> unique_groupby_value_sorting = new ArrayList<GroupBy_Bean>();
 private SortOptions_LstAdapter listAdapter = null;
 private RecyclerView.LayoutManager mLayoutManager;
 private TextView NoMatchFound;
 String Sellist;
 private String MyBatch;
 /**
  * Prefix for record keys: "record0" is the header of column names and "record" + id is one
  * record.
  */
 private final String E_RECORD = "record";
 final Context context = this;
 private String PIN;
 LinearLayout ll;
 TextView title;
 TextView shop,nearby,offers;

 TextView home,forum;
 String offer;
 LinearLayout ll_home,ll_shop,ll_near,ll_offer,ll_forum;
 ImageView img_home,img_shop,img_near,img_off,img_forum;
 LinearLayout ll_footer;
 private final String E_SORT_NAME="sortname";

 String admin;
 String subdir_check, subdir_id, subdir_url,admin_id;
 Toolbar mToolbar;
 TextView txt_view;
 /**
  * Strip position passed between launches; 100 is the default meaning no column is preselected.
  */
 int textposition;
 String[] mobileArray;

 // Swipe menu with a chat action and an e-mail action
 SwipeMenuCreator creator = new SwipeMenuCreator() {
  @Override
  public void create(SwipeMenu menu) {
   // Items are added in this order because both swipe click handlers treat index 0 as SMS and
   // index 1 as e-mail.
   SwipeMenuItem chatItem = new SwipeMenuItem(getApplicationContext());
   chatItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
   chatItem.setWidth(156);
   chatItem.setIcon(R.drawable.ic_action_chat);
   menu.addMenuItem(chatItem);

   SwipeMenuItem emailItem = new SwipeMenuItem(getApplicationContext());
   emailItem.setBackground(new ColorDrawable(Color.DKGRAY));
   emailItem.setWidth(156);
   emailItem.setIcon(R.drawable.ic_action_email);
   menu.addMenuItem(emailItem);
  }
 };

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.sortedlist_layout);

  mToolbar = (Toolbar) findViewById(R.id.toolbar);
  setSupportActionBar(mToolbar);
  // Only the custom view is shown, so the default title is hidden and title_name carries the list
  // name instead.
  getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
  getSupportActionBar().setCustomView(R.layout.custom_action);

  final Intent intent = getIntent();
  List_Name = intent.getStringExtra("APP_Name");
  // An absent extra gives 100, which the checks further down read as no preselected strip item.
  textposition=intent.getIntExtra("textposition",100);
  Sellist = getIntent().getStringExtra("SELECT_SORT");
  UID = getIntent().getStringExtra("UID");

  APP_Category = intent.getStringExtra("APP_Category");
  mListPosition = intent.getIntExtra("Position", 0);
  subdir_check = intent.getStringExtra("subcheck");
  offer=intent.getStringExtra("offer");
  subdir_url = intent.getStringExtra("suburl");
  subdir_id = intent.getStringExtra("subid");
  admin = intent.getStringExtra("admin");
  admin_id = intent.getStringExtra("adminid");
  PIN = intent.getStringExtra("pin");

  myListView = (SwipeMenuListView) findViewById(R.id.myListSortView);
  myListView.setMenuCreator(creator);

  NoMatchFound = (TextView) findViewById(R.id.nomatchfound);

  title = (TextView) findViewById(R.id.title_name);
  title.setText(List_Name);
  ImageView back = (ImageView) findViewById(R.id.back);
  back.setOnClickListener(new View.OnClickListener()     {
   @Override
   public void onClick(View v)
   {finish();
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

   }});
   // Makes the ll container visible.
   ll=(LinearLayout)findViewById(R.id.ll);
   ll.setVisibility(View.VISIBLE);
  recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

  offers = (TextView) findViewById(R.id.textoffers);
  nearby = (TextView) findViewById(R.id.textnearby);
  shop = (TextView) findViewById(R.id.textshop);
  // Key "record0" holds the '#'-separated column names, "midval" holds the
  // '#'-separated record ids, and "record<id>" holds each record's '#'-separated fields in header
  // order.
  SharedPreferences records = getSharedPreferences(List_Name
    + "_records", MODE_PRIVATE);
  // Header tokens, used below to turn the SELECT_SORT column name into a field index.
  String record = records.getString(E_RECORD+"0", "");
  StringTokenizer st = new StringTokenizer(record, "#");
  String[] RecordLine = st.toArray();
  home=(TextView)findViewById(R.id.txt_home);
  forum=(TextView)findViewById(R.id.textforum);

  ll_footer=(LinearLayout)findViewById(R.id.ll_footer);
  img_home=(ImageView)findViewById(R.id.img_home);
  img_off=(ImageView)findViewById(R.id.img_off);
  img_near=(ImageView)findViewById(R.id.img_near);
  img_shop=(ImageView)findViewById(R.id.img_shop);
  img_forum=(ImageView)findViewById(R.id.img_forum);

  ll_home=(LinearLayout)findViewById(R.id.ll_home);
  ll_near=(LinearLayout)findViewById(R.id.ll_nearby);
  ll_offer=(LinearLayout)findViewById(R.id.ll_offer);
  ll_shop=(LinearLayout)findViewById(R.id.ll_shops);
  ll_forum=(LinearLayout)findViewById(R.id.ll_forum);

  if(offer.equals("No")||offer.equals("NO"))
  {
   ll_footer.setVisibility(View.GONE);
  }
  else
  {
   ll_footer.setVisibility(View.GONE);

  }
  Context context = getApplicationContext();

  // SET THE LAYOUT MANAGER
  mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

  recyclerView.setLayoutManager(mLayoutManager);

  // SET THE ON TOUCH EVENT LISTENER OF THE RECYCLERVIEW
  recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this.context, new RecyclerItemClickListener.OnItemClickListener() {

   @Override
   public void onItemClick(View view, int position) {
    TextView txt_view = (TextView) view.findViewById(R.id.titleTextView);
    txt_view.setTextColor(getResources().getColor(android.R.color.white));
    Sellist = txt_view.getText().toString();
    Intent intent = new Intent(SortedList_activity.this, SortedList_activity.class);
    intent.putExtra("APP_Name", List_Name);
    intent.putExtra("SELECT_SORT", Sellist);
    intent.putExtra("UID", UID);
    intent.putExtra("pin", PIN);
    intent.putExtra("APP_Category", APP_Category);
    intent.putExtra("Position", mListPosition);
    intent.putExtra("subcheck", subdir_check);
    intent.putExtra("suburl", subdir_url);
    intent.putExtra("subid", subdir_id);
    intent.putExtra("admin", admin);
    intent.putExtra("offer", offer);
    intent.putExtra("adminid", admin_id);
    intent.putExtra("textposition", position);
   // A failure while regrouping is printed and leaves the screen as it was after any steps select
   // already finished.
   try {
     select(Sellist, position);
   }catch (Exception e)
   {
    e.printStackTrace();
   }
   }
  }));

  ArrayList<String> arr = new ArrayList<String>();
  SharedPreferences sorting = getSharedPreferences(List_Name
    + "_sorting", MODE_PRIVATE);
  String cat = sorting.getString(E_SORT_NAME, "");
  // Column names offered in the strip, split from the '#'-separated "sortname" value; an empty
  // value gives no options.
  sort_options = new StringTokenizer(cat, "#").toArray();
  for (int i = 0; i < sort_options.length; i++) {
   arr.add(sort_options[i]);
  }

  GroupByOption adapter = new GroupByOption(this, arr);
  int index=intent.getIntExtra("textposition",100);

  // Preselects and scrolls to the column passed in; with the default of 100 nothing is toggled.
  if(index!=100){
   adapter.toggleSelection(index);
   mLayoutManager.scrollToPosition(index);
  }


  recyclerView.setAdapter(adapter);

  // Any exception from here on is printed and leaves the group list without an adapter or swipe
  // handler.
  try {
   String SELECT_SORT = getIntent().getStringExtra("SELECT_SORT");
   // Looks up the lowercased name among the header tokens, so the header must store lowercase
   // names; a name not found gives -1.
   int column = Arrays.asList(RecordLine).indexOf(SELECT_SORT.toLowerCase());
   HashMap<String, Integer> values_map = new HashMap<String, Integer>();

   String mid_names = records.getString(MID_VALUE, "");
   StringTokenizer mid_value_tokenizer = new StringTokenizer(mid_names, "#");

   String mid_val[] = mid_value_tokenizer.toArray();
   // Reads the first record id and field 4 of that record; both must exist or the rest of the
   // block is skipped through the catch.
   MID = mid_val[0];
   String defvalues = records.getString(E_RECORD+MID, "");
   StringTokenizer table = new StringTokenizer(defvalues, "#");
   String record_field[] = table.toArray();
   MyBatch = record_field[4];

   // Counts each distinct trimmed value of the column. For example, values "Pune", " Pune" and
   // "Delhi" give Pune=2 and Delhi=1, while "pune" would form its own group because counting is
   // case-sensitive.
   for (int z = 0; z < mid_val.length; z++) {
    String val = records.getString(E_RECORD+mid_val[z], "");
    StringTokenizer t = new StringTokenizer(val, "#");
    String fields[] = t.toArray();

    // Records with too few fields to reach the column are left out of every group.
    if (fields.length>column) {
     if (values_map.containsKey(fields[column].trim()) == false) {

      values_map.put(fields[column].trim(), 1);
      // does not contain key, add new element
     } else {

      int count = values_map.get(fields[column].trim());
      values_map.put(fields[column].trim(), count + 1);
      // element already contains key, increase its count
     }
    }
   }

   // Separate bean objects go into each list, in HashMap iteration order; only the displayed list
   // is sorted next.
   for (Map.Entry<String, Integer> entry : values_map.entrySet()) {
    unique_groupby_value.add(new GroupBy_Bean(entry.getKey(), entry.getValue() + ""));
    unique_groupby_value_sorting.add(new GroupBy_Bean(entry.getKey(), entry.getValue() + ""));
   }

   // Sorts the displayed groups by GroupBy_Bean's natural ordering; unique_groupby_value_sorting
   // stays unsorted.
   Collections.sort(unique_groupby_value);
   listAdapter = new SortOptions_LstAdapter(SortedList_activity.this,unique_groupby_value, List_Name,Sellist);


   myListView.setCacheColorHint(Color.TRANSPARENT);
   myListView.setOnItemClickListener(this);
   myListView.setAdapter(listAdapter);

   //set menu option for this List view
   myListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
     switch (index) {
      case 0:
       String SELECT_SORT = unique_groupby_value.get(position).getName();
       // The column searched is the one named by the SELECT_SORT extra, the same column used for
       // the grouping above.
       SELECT_SORT = getIntent().getStringExtra("SELECT_SORT");

       String defvalues = records.getString(E_RECORD+0, "");
       StringTokenizer table = new StringTokenizer(defvalues, "#");
       String record_field[] = table.toArray();

       int column = Arrays.asList(record_field).indexOf(SELECT_SORT.toLowerCase());


       String numbers = "";
       String mid_names = records.getString(MID_VALUE, "");
       StringTokenizer mid_value_s = new StringTokenizer(mid_names, "#");

       String mid_val[] = mid_value_s.toArray();

       for (int z = 0; z < mid_val.length; z++) {
        String val = records.getString(E_RECORD+mid_val[z], "");
        StringTokenizer t = new StringTokenizer(val, "#");
        String fields[] = t.toArray();

        // Matching ignores case, so a swipe on "Pune" also picks up records whose value is "pune"
        // even though they were counted apart.
        if (fields.length > column && unique_groupby_value.get(position).getName().toLowerCase().equals(fields[column].trim().toLowerCase())) {

         // Joins field 2 of each match with a trailing comma; two matches give, for example,
         // "111,222,".
         numbers = numbers + fields[2] + ",";


        }


       }

       if (numbers.isEmpty()) {
        Toast.makeText(getApplicationContext(), "No valid contact found in this group.", Toast.LENGTH_LONG).show();

       } else {
        // An smsto: URI with ACTION_SENDTO opens a messaging app addressed to all collected
        // numbers.
        String smsToUri = "smsto:" + numbers;

        Intent messageIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse
         (smsToUri));
        messageIntent.putExtra("compose_mode", true);

        startActivity(messageIntent);
       }


       break;
      case 1:
       SELECT_SORT = unique_groupby_value.get(position).getName();
       SELECT_SORT = getIntent().getStringExtra("SELECT_SORT");

       defvalues = records.getString(E_RECORD+0, "");
       StringTokenizer table_1 = new StringTokenizer(defvalues, "#");
       String record_field_1[] = table_1.toArray();
       column = Arrays.asList(record_field_1).indexOf(SELECT_SORT.toLowerCase());
       mid_names = records.getString(MID_VALUE, "");
       mid_value_s = new StringTokenizer(mid_names, "#");

       mid_val = mid_value_s.toArray();
       ArrayList<String> Email = new ArrayList<String>();
       for (int z = 0; z < mid_val.length; z++) {
        String val = records.getString(E_RECORD+mid_val[z], "");
        StringTokenizer t = new StringTokenizer(val, "#");
        String fields[] = t.toArray();

        if (fields.length > column && unique_groupby_value.get(position).getName().toLowerCase().equals(fields[column].trim().toLowerCase())) {

         // Field 3 of each matching record is taken as its e-mail address.
         Email.add(fields[3]);
        }

       }
       final String emails[] = new String[Email.size()];
       Email.toArray(emails);

       if (emails.length == 0) {
        Toast.makeText(getApplicationContext(), "No valid email found in this group.", Toast.LENGTH_LONG).show();

       } else {
        // Sends the whole array as EXTRA_EMAIL, so every match becomes a recipient of one message.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        startActivity(intent);
       }
       break;
     }
     // Returning false does not consume the click, so the swipe list handles closing the menu
     // itself.
     return false;
    }
   });
  }
  catch(
    Exception e
    )

  {
   e.printStackTrace();
  }


 }

 /**
  * Regroups the list by column sellist and marks strip position pos, rebuilding the strip adapter,
  * both group lists, the list adapter and the list's click and swipe handlers. Callers set Sellist
  * to the same value first, because the new list adapter is built from the field rather than the
  * parameter.
  */
 public void select(String sellist,int pos)
 {

   // Both lists are refilled from scratch, so any active search filter is dropped.
   unique_groupby_value.clear();
   unique_groupby_value_sorting.clear();
   ArrayList<String> arr = new ArrayList<String>();
   SharedPreferences records = getSharedPreferences(List_Name
    + "_records", MODE_PRIVATE);
   String defvalues = records.getString(E_RECORD+0, "");
   StringTokenizer table = new StringTokenizer(defvalues, "#");
   String record_field[] = table.toArray();
   SharedPreferences sorting = getSharedPreferences(List_Name
    + "_sorting", MODE_PRIVATE);
   String cat = sorting.getString(E_SORT_NAME, "");
   sort_options = new StringTokenizer(cat, "#").toArray();
   for (int i = 0; i < sort_options.length; i++) {
    arr.add(sort_options[i]);
   }

   // A new strip adapter is built so that only the tapped position is selected; 100 again means no
   // selection.
   GroupByOption adapter = new GroupByOption(this, arr);
   if(pos!=100){
    adapter.toggleSelection(pos);
    mLayoutManager.scrollToPosition(pos);
   }
   recyclerView.setAdapter(adapter);
 adapter.notifyDataSetChanged();
   // The column now comes from the parameter rather than the intent, so grouping follows the strip
   // tap.
   int column = Arrays.asList(record_field).indexOf(sellist.toLowerCase());
   HashMap<String, Integer> values_map = new HashMap<String, Integer>();

   String mid_names = records.getString(MID_VALUE, "");
   StringTokenizer mid_value_tokenizer = new StringTokenizer(mid_names, "#");

   String mid_val[] = mid_value_tokenizer.toArray();

   for (int z = 0; z < mid_val.length; z++) {
    String val = records.getString(E_RECORD+mid_val[z], "");
    StringTokenizer t = new StringTokenizer(val, "#");
    String fields[] = t.toArray();

    // Same counting rule as in onCreate: trimmed, case-sensitive, and records too short for the
    // column are skipped.
    if (fields.length>column) {
     if (values_map.containsKey(fields[column].trim()) == false) {

      values_map.put(fields[column].trim(), 1);
      // does not contain key, add new element
     } else {

      int count = values_map.get(fields[column].trim());
      values_map.put(fields[column].trim(), count + 1);
      // element already contains key, increase its count
     }
    }
   }

   for (Map.Entry<String, Integer> entry : values_map.entrySet()) {
    unique_groupby_value.add(new GroupBy_Bean(entry.getKey(), entry.getValue() + ""));
    unique_groupby_value_sorting.add(new GroupBy_Bean(entry.getKey(), entry.getValue() + ""));
   }

   Collections.sort(unique_groupby_value);
   listAdapter = new SortOptions_LstAdapter(this,unique_groupby_value, List_Name,Sellist);


   myListView.setCacheColorHint(Color.TRANSPARENT);
   // Replaces the activity-level listener so that group_by carries the column chosen in the strip,
   // not the one the activity was opened with.
   myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    public void onItemClick(AdapterView<?> parent, View view,
         int position, long id) {

     TextView txt = (TextView) view.findViewById(R.id.sort_option);
     String SelectedName = txt.getText().toString();
     Intent intent = new Intent(SortedList_activity.this,
       SortedContact_activity.class);
     intent.putExtra("APP_Name", List_Name);
     // The group value is trimmed and lowercased before it is passed on as SELECT_SORT.
     intent.putExtra("SELECT_SORT",
       SelectedName.trim().toLowerCase());
     intent.putExtra("UID", UID);
     intent.putExtra("pin", PIN);
     intent.putExtra("offer", offer);
     intent.putExtra("group_by", sellist);
     intent.putExtra("APP_Category", APP_Category);
     intent.putExtra("Position", mListPosition);
     intent.putExtra("subcheck", subdir_check);
     intent.putExtra("suburl", subdir_url);
     intent.putExtra("subid", subdir_id);
     intent.putExtra("admin", admin);
     intent.putExtra("adminid", admin_id);
     startActivity(intent);
     overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
   });

   myListView.setAdapter(listAdapter);

   //set menu option for this List view
   myListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
     switch (index) {
      case 0:
       // position indexes the possibly filtered displayed list, which is what the adapter shows.
       String name = unique_groupby_value.get(position).getName();
       String defvalues = records.getString(E_RECORD+0, "");
       StringTokenizer table = new StringTokenizer(defvalues, "#");
       String record_field[] = table.toArray();

       int column = Arrays.asList(record_field).indexOf(sellist.toLowerCase());
       String numbers = "";
       String mid_names = records.getString(MID_VALUE, "");
       StringTokenizer mid_value_s = new StringTokenizer(mid_names, "#");

       String mid_val[] = mid_value_s.toArray();

       for (int z = 0; z < mid_val.length; z++) {
        String val = records.getString(E_RECORD+mid_val[z], "");
        StringTokenizer t = new StringTokenizer(val, "#");
        String fields[] = t.toArray();

        // A record matches when it has the grouped field and that field, trimmed and lowercased,
        // equals the lowercased group name.
        if (fields.length > column && name.toLowerCase().equals(fields[column].trim().toLowerCase())) {

         numbers = numbers + fields[2] + ",";


        }


       }

       if (numbers.isEmpty()) {
        Toast.makeText(getApplicationContext(), "No valid contact found in this group.", Toast.LENGTH_LONG).show();

       } else {
        String smsToUri = "smsto:" + numbers;

        Intent messageIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse
         (smsToUri));
        messageIntent.putExtra("compose_mode", true);

        startActivity(messageIntent);
       }


       break;
      case 1:
       name = unique_groupby_value.get(position).getName();
       defvalues = records.getString(E_RECORD+0, "");
       StringTokenizer table_1 = new StringTokenizer(defvalues, "#");
       String record_field_1[] = table_1.toArray();
       column = Arrays.asList(record_field_1).indexOf(sellist.toLowerCase());
       mid_names = records.getString(MID_VALUE, "");
       mid_value_s = new StringTokenizer(mid_names, "#");

       mid_val = mid_value_s.toArray();
       ArrayList<String> Email = new ArrayList<String>();
       for (int z = 0; z < mid_val.length; z++) {
        String val = records.getString(E_RECORD+mid_val[z], "");
        StringTokenizer t = new StringTokenizer(val, "#");
        String fields[] = t.toArray();

        if (fields.length > column && name.toLowerCase().equals(fields[column].trim().toLowerCase())) {

         Email.add(fields[3]);
        }

       }
       final String emails[] = new String[Email.size()];
       Email.toArray(emails);

       if (emails.length == 0) {
        Toast.makeText(getApplicationContext(), "No valid email found in this group.", Toast.LENGTH_LONG).show();

       } else {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        startActivity(intent);
       }
       break;
     }
     return false;
    }
   });
  }


 @Override
 public void onBackPressed() {

  super.onBackPressed();
  finish();
  overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

 }
 @Override
 protected void onResume() {
 super.onResume();
  img_home.setImageResource(R.drawable.home_outline);
  home.setTextColor(getResources().getColor(R.color.black));
  offers.setTextColor(getResources().getColor(R.color.black));
  img_off.setImageResource(R.drawable.offer_outlined);
  shop.setTextColor(getResources().getColor(R.color.black));
  img_shop.setImageResource(R.drawable.store_outlined);
  nearby.setTextColor(getResources().getColor(R.color.black));
  img_near.setImageResource(R.drawable.map);
  ll_offer.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
   offers.setTextColor(getResources().getColor(R.color.blue_txt));
   img_off.setImageResource(R.drawable.offer);
   // The offers tab opens NearBy with from set to "dir" and this list's UID as dir_id.
   Intent i = new Intent(SortedList_activity.this, NearBy.class);
   i.putExtra("from", "dir");
   i.putExtra("dir_id", UID);
   startActivity(i);
   // Sets the shared Constants.Update flag to "true" when the offers screen is opened.
   Constants.Update = "true";

   img_home.setImageResource(R.drawable.home_outline);
   home.setTextColor(getResources().getColor(R.color.black));
   shop.setTextColor(getResources().getColor(R.color.black));
   img_shop.setImageResource(R.drawable.store_outlined);
   nearby.setTextColor(getResources().getColor(R.color.black));
   img_near.setImageResource(R.drawable.map);
   overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

  }});


 ll_home.setOnClickListener(new View.OnClickListener() {
  @Override
  public void onClick(View v) {

   img_home.setImageResource(R.drawable.home);
   // The home tab opens NewNotification1 and marks home as selected.
   Intent intent =new Intent(SortedList_activity.this,NewNotification1.class);
   startActivity(intent);
   overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
   home.setTextColor(getResources().getColor(R.color.blue_txt));
   shop.setTextColor(getResources().getColor(R.color.black));
   img_shop.setImageResource(R.drawable.store_outlined);
   nearby.setTextColor(getResources().getColor(R.color.black));
   img_near.setImageResource(R.drawable.map);
   offers.setTextColor(getResources().getColor(R.color.black));
   img_off.setImageResource(R.drawable.offer_outlined);


  }
 });
  ll_near.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // The nearby tab opens Near_by_Map with this list's UID.
    Intent intent = new Intent(SortedList_activity.this, Near_by_Map.class);
    intent.putExtra("uid",UID);
    startActivity(intent);

    nearby.setTextColor(getResources().getColor(R.color.blue_txt));
    img_near.setImageResource(R.drawable.map_filled);
    home.setTextColor(getResources().getColor(R.color.black));
    img_home.setImageResource(R.drawable.home_outline);
    shop.setTextColor(getResources().getColor(R.color.black));
    img_shop.setImageResource(R.drawable.store_outlined);

    offers.setTextColor(getResources().getColor(R.color.black));
    img_off.setImageResource(R.drawable.offer_outlined);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

   }
  });

  ll_shop.setOnClickListener(new View.OnClickListener() {
   @Override
   public void onClick(View v) {
    // The shop tab opens AllShopDetails with this list's UID.
    Intent intent = new Intent(SortedList_activity.this, AllShopDetails.class);
    intent.putExtra("uid",UID);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    shop.setTextColor(getResources().getColor(R.color.blue_txt));
    img_shop.setImageResource(R.drawable.store);

    home.setTextColor(getResources().getColor(R.color.black));
    img_home.setImageResource(R.drawable.home_outline);
    nearby.setTextColor(getResources().getColor(R.color.black));
    img_near.setImageResource(R.drawable.map);
    offers.setTextColor(getResources().getColor(R.color.black));
    img_off.setImageResource(R.drawable.offer_outlined);
   }
  });
 }

 @Override
 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  TextView txt = (TextView) view.findViewById(R.id.sort_option);
  String SelectedName = txt.getText().toString();
  Intent intent = new Intent(SortedList_activity.this,
    SortedContact_activity.class);
  intent.putExtra("APP_Name", List_Name);
  intent.putExtra("SELECT_SORT",
    SelectedName.trim().toLowerCase());
  intent.putExtra("UID", UID);
  intent.putExtra("pin", PIN);
  intent.putExtra("offer", offer);
   intent.putExtra("group_by", getIntent().getStringExtra("SELECT_SORT"));
  intent.putExtra("APP_Category", APP_Category);
  intent.putExtra("Position", mListPosition);
  intent.putExtra("subcheck", subdir_check);
  intent.putExtra("suburl", subdir_url);
  intent.putExtra("subid", subdir_id);
  intent.putExtra("admin", admin);
  intent.putExtra("adminid", admin_id);
  startActivity(intent);
  overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

 }
 @Override
 public boolean onCreateOptionsMenu(Menu menu) {

  getMenuInflater().inflate(R.menu.search_menu_bar, menu);

  menu.findItem(R.id.sort).setVisible(false);
  menu.findItem(R.id.edit_profile).setVisible(false);
  menu.findItem(R.id.change_order).setVisible(false);
  menu.findItem(R.id.dir).setVisible(false);
  MenuItem refresh=menu.findItem(R.id.home_h);
  MenuItem userpoint_map=menu.findItem(R.id.map_view);
  refresh.setVisible(false);
   userpoint_map.setVisible(false);
  menu.findItem(R.id.admin).setVisible(false);
  menu.findItem(R.id.user_map).setVisible(false);
  menu.findItem(R.id.refresh_diectory).setVisible(false);
  menu.findItem(R.id.title_admin).setVisible(false);

  MenuItem item = menu.findItem(R.id.search);
  SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
  searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
   @Override
   public boolean onQueryTextSubmit(String s) {
    return false;
   }

    @Override
    public boolean onQueryTextChange(String s) {

     unique_groupby_value.clear();
     for  (int i=0;i<unique_groupby_value_sorting.size();i++)
     {
      if((unique_groupby_value_sorting.get(i).getName()).toLowerCase().indexOf(s.toLowerCase())>=0)
      {
       unique_groupby_value.add(unique_groupby_value_sorting.get(i));
      }
     }
     // With no matches the list is hidden and the no-match message is shown in its place.
     if (unique_groupby_value.size() == 0) {
      NoMatchFound.setVisibility(View.VISIBLE);
      myListView.setVisibility(View.GONE);

     } else {
      NoMatchFound.setVisibility(View.GONE);
      myListView.setVisibility(View.VISIBLE);
      // Refreshes the adapter built over unique_groupby_value after the list was refilled in
      // place.
      listAdapter.notifyDataSetChanged();

     }
     // Returning false leaves the SearchView's default handling in place.
     return false;
    }
  });

  return super.onCreateOptionsMenu(menu);
 }
 @Override
 public boolean onPrepareOptionsMenu(Menu menu) {
  super.onPrepareOptionsMenu(menu);
  return true;
 }
}
