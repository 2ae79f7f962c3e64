/*
 * Lets a member edit their own directory record. The record and its column names arrive as
 * '#'-joined strings in the launching intent, and a form row is built for each column only after a
 * GET of the directory's chat preferences returns, because those preferences name the locked
 * fields. Suggestion lists for batch, branch, designation, chapter and company are read from a
 * local file by data() before that request is sent. Pressing update rebuilds a '#'-joined record
 * from the rows; if nothing changed it just leaves, otherwise profile_update POSTs the record. A
 * photo edited in PhotoFilterActivity is uploaded separately by PhotoUpload, whose new image key
 * the next record carries, and each way out returns to mainlist_activity with the extras this
 * screen received.
 */
package com.norrerio.beconnect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.norrerio.beconnect.Nearby.zoomImage.ZoomableApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class EditProfile_activity extends Activity{
	/**
	 * PIN passed in by the launching screen; it is sent with each profile update and handed back
	 * to mainlist_activity.
	 */
	private String PIN;
	/**
	 * record_details and labels are the '#'-joined record and its column names from the intent;
	 * Result is the record being rebuilt for upload and always starts as MID.
	 */
	private String UID,MID,record_details,labels,Result;
	/**
	 * Parallel arrays split from labels and record_details: labelNames[k] names labelValues[k].
	 * The last four values are the mobile-hide flag, the PIN, the image key and one more value
	 * that is passed through unchanged.
	 */
	private String[] labelNames,labelValues;
	/**
	 * RL holds the form as alternating children, a label at each even index and its value row at
	 * the next odd index; ll is only the value row built most recently.
	 */
	LinearLayout RL,ll;
	EditText ed_pin;
	/**
	 * lock is reassigned for every row, so each listener is attached to the lock icon of the row
	 * being built at that moment.
	 */
	ImageView changeimage, lock,web;
	String WebUrl;
	String suburl,subcheck,subid,admin_id,object,offer;
	CheckBox cb,checkBox;
	ProgressDialog pro;
	Button BtnUpdate,skipprofile;
	/**
	 * Passed back to mainlist_activity unchanged as the "Position" extra.
	 */
	private int mListPosition;
	/**
	 * The "<APP_Name>_records" store, which holds cached member records and the profile-update
	 * flag.
	 */
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor prefsEditor = null;
	/**
	 * Key prefix: a member's cached record is stored under "record" followed by MID.
	 */
	private final String E_RECORD = "record";
	private ImageView imgv;
	private String List_Name="",APP_Category="";
	/**
	 * HIDE is the mobile-hide flag as loaded and Hide the checkbox's current choice, and a
	 * difference between them counts as a change on update. lock_field1 and lock_field2 are the
	 * column names whose rows are disabled.
	 */
	String HIDE,Hide,admin,fromString,SHOW_PIN,lock_field1,lock_field2;
	private Dialog dialog;
	/**
	 * Column indices of the two chat detail categories, found in the preferences response and
	 * saved under "chat_pref"+UID.
	 */
	int index1,index2;
	/**
	 * URL of the current profile photo: PHOTO_URL, UID, a slash and the image key.
	 */
	private String URLPIC="";
	private Bitmap bitmap;
	/**
	 * Set only after PhotoUpload succeeds; the update then sends new_image_key in place of the
	 * image key from the loaded record.
	 */
	boolean isImageUpdated =false;
	private String[] bloodgrp_list = { "A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-" };
	/**
	 * Request codes for startActivityForResult: 1 is the photo editor, 2 city, 3 state, 4 work
	 * city, 5 country and 6 native city.
	 */
	int AUTOCOMPLETE_REQUEST_CODE=2,AUTOCOMPLETE_REQUEST_CODE_WC=4,AUTOCOMPLETE_REQUEST_CODE_S=3,AUTOCOMPLETE_REQUEST_CODE_CO=5,AUTOCOMPLETE_REQUEST_CODE_NC=6;
	/**
	 * Label index k of the row whose place picker was last opened, so onActivityResult knows which
	 * row to fill.
	 */
	int ncity_id=0,state_id=0,city_id=0,wcity_id=0,country_id=0;
	/**
	 * Filled by data(); the adapters in the form wrap these same list objects.
	 */
	ArrayList<String> batch = new ArrayList<String>();
	ArrayList<String> branch = new ArrayList<String>();
	ArrayList<String> designation = new ArrayList<String>();
	ArrayList<String> chapter= new ArrayList<String>();
	ArrayList<String> company = new ArrayList<String>();
	CardView card_view;
	/**
	 * Last geocoded locality, admin area and country name, shared by the city and native city
	 * results.
	 */
	String city,state,country;
	/**
	 * Defaults for the column indices; a preference name found in labels overwrites them, an
	 * unmatched one leaves them as set here.
	 */
	int lock_index1=0,lock_index2=0,user_index1=4,user_index2 = 5;
	String new_image_key;
	Typeface typeface;
	/**
	 * super finishes this activity; mainlist_activity is then started with this screen's extras
	 * and the same flag that skip sets is written.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		openMainListActivity();
		setProfileupdateFlag();

	}

	/**
	 * Returns to mainlist_activity carrying every extra this screen received plus the PIN and list
	 * position. FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing mainlist_activity,
	 * and finish() removes this screen from the stack.
	 */
	public void openMainListActivity(){
		Intent mainlistview = new Intent(EditProfile_activity.this, mainlist_activity.class);
		mainlistview.putExtra("APP_Name", List_Name);
		mainlistview.putExtra("APP_Category",APP_Category);
		mainlistview.putExtra("UID",UID);
		mainlistview.putExtra("subcheck", subcheck);
		mainlistview.putExtra("suburl", suburl);
		mainlistview.putExtra("subid", subid);
		mainlistview.putExtra("admin",admin);
		mainlistview.putExtra("adminid", admin_id);
		mainlistview.putExtra("offer", offer);
		mainlistview.putExtra("pin",PIN);
		mainlistview.putExtra("Position", mListPosition);
		mainlistview.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainlistview);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Reads the intent, shows the PIN, loads the suggestion lists, then requests the chat
	 * preferences whose success listener builds the form; the update, photo and web buttons are
	 * wired here too.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.editprofile_layout);
		ed_pin=(EditText)findViewById(R.id.pin);
		checkBox=(CheckBox)findViewById(R.id.checkbox);
		web = (ImageView)findViewById(R.id.web);
		changeimage=(ImageView)findViewById(R.id.changeimage);
		card_view=(CardView)findViewById(R.id.card_view);
		pro=new ProgressDialog(EditProfile_activity.this);
		pro.setMessage("Loading..");
		// All extras are read first: UID, MyRecord and LABEL feed the form, the photo URL and the
		// preferences request below.
		Intent i=getIntent();
		UID=i.getStringExtra("UID");
		MID=i.getStringExtra("MID");
		PIN=i.getStringExtra("pin");
		record_details=i.getStringExtra("MyRecord");
		labels=i.getStringExtra("LABEL");
		List_Name=i.getStringExtra("APP_Name");
		mListPosition = i.getIntExtra("Position", 0);
		subcheck=i.getStringExtra("subcheck");
		suburl=i.getStringExtra("suburl");
		subid=i.getStringExtra("subid");
		admin=i.getStringExtra("admin");
		admin_id =i.getStringExtra("adminid");
		offer=i.getStringExtra("offer");
		WebUrl=i.getStringExtra("url");
		// Lists_activity passes no url; the directory's stored web page is used then, as in
		// mainlist_activity.
		if(WebUrl==null)
			WebUrl=getSharedPreferences("weblist"+List_Name, MODE_PRIVATE).getString("weburl", "");
		fromString = getIntent().getStringExtra("From");
		// The same store that setProfileupdateFlag writes to and a successful update saves the
		// record into.
		prefs = getSharedPreferences(List_Name+"_records",
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		APP_Category=i.getStringExtra("APP_Category");

		StringTokenizer tokenizer1 = new StringTokenizer(labels,"#");
		labelNames=tokenizer1.toArray();
		StringTokenizer tokenizer = new StringTokenizer(record_details,"#");
		labelValues=tokenizer.toArray();
		// The record's tail holds the mobile-hide flag at length-4 and the PIN at length-3; the
		// PIN field is shown read-only. Any exception here is printed and setup continues.
		try {
			HIDE = labelValues[labelValues.length-4];
			Hide=HIDE;
			SHOW_PIN=labelValues[labelValues.length-3];
			ed_pin.setText(SHOW_PIN);
			ed_pin.setEnabled(false);
			// The PIN starts masked.
			ed_pin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			checkBox.setTextColor(getResources().getColor(R.color.black));
			// The checkbox only changes how the PIN text is drawn: checked shows it, unchecked
			// masks it again.
			checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					if(isChecked==false){
						ed_pin.setTransformationMethod(PasswordTransformationMethod.getInstance());
					}
					else{
						ed_pin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		typeface = ResourcesCompat.getFont(getApplicationContext(), R.font.amiko);
		web.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Directory 152 opens a fixed portal address; any other UID opens the stored
					// web page with every '#' removed. If no app can open the link the exception
					// is ignored.
					if(UID.equals("152")){
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://members.example/portal/"));
						startActivity(intent);
					}else{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(WebUrl.replace("#","")));
						startActivity(intent);
					}
				} catch (ActivityNotFoundException ex) {
				}

			}
		});


		RL = (LinearLayout)findViewById(R.id.mainData);

		// Runs before the request is sent so the suggestion lists are filled by the time the
		// form's adapters wrap them.
		data();
		skipprofile=(Button)findViewById(R.id.skip_profile);
		skipprofile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skip writes the same flag as a saved update before leaving.
				setProfileupdateFlag();


				openMainListActivity();

			}
		});
		BtnUpdate = (Button)findViewById(R.id.update_profile);
		Result = MID;
		// The dialog is cancelled after the form is built or when the request fails; a malformed
		// response leaves it showing.
		pro.show();
		fetchDetail();

		BtnUpdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Starts true; any row whose value differs from the loaded one clears it.
				boolean no_change_in_update_field = true;
				// i walks RL's children and j the label index. Each pass increments i before
				// reading, so only odd children, the value rows, are read: with three rows, six
				// children, i reads 1, 3 and 5 while j runs 1, 2 and 3.
				int j=1,i = 0;
				String ResultAlert = "";
				// every attempt builds the record again from the member id
				Result = MID;

				try {
					while(i<RL.getChildCount()){
						i++;
						EditText text = (EditText) RL.getChildAt(i).findViewById(R.id.TxtValue);
						String textVal = text.getText().toString();
						// Blank entries become "NA", so a value loaded as "NA" and left blank is
						// not a change.
						if(textVal.equals(""))
							textVal = "NA";
						if(!labelValues[j].equals(textVal)){
							no_change_in_update_field = false;
						}

						// A toggled hide-mobile checkbox counts as a change; this is checked on
						// every pass.
						if(!HIDE.equals(Hide)){
							no_change_in_update_field = false;
						}
						// The ten mandatory columns. "NA", which blank input became above, fails
						// the test, and the scan stops at the first blank column in form order, so
						// the toast names that one.
						if(labelNames[j].equals("name") || labelNames[j].equals("mobile") || labelNames[j].equals("email") || labelNames[j].equals("batch")  || labelNames[j].equals("branch") || labelNames[j].equals("res_address") || labelNames[j].equals("country")||labelNames[j].equals("working_at")||labelNames[j].equals("designation")||labelNames[j].equals("work_city")){
							if(textVal.isEmpty() || textVal.equals("") || textVal.equals("NA")){
								ResultAlert = labelNames[j] + " is blank. Please fill out all mandatory field.";
								break;
							}else
								ResultAlert = "";
						}

						// Example: MID "17" with rows "Ann" and blank gives "17#Ann#NA".
						Result += "#"+textVal;
						i++;j++;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// With nothing changed and no mandatory field blank, no request is sent and the
				// user goes straight back, with the flag set. A blank mandatory field stops the
				// scan before later changes are seen, so its alert is shown first.
				if(no_change_in_update_field == true && ResultAlert.equals("")){

					openMainListActivity();
					setProfileupdateFlag();

				}else{
					// With a blank mandatory field only the toast is shown, Result goes back to
					// MID and nothing is sent.
					if(!ResultAlert.equals("")){
						Toast.makeText(getApplicationContext(), ResultAlert, Toast.LENGTH_LONG).show();
						Result = MID;
					}else{
						// Stored in a field because profile_update dismisses it when the request
						// ends.
						dialog = new Dialog(v.getContext());
						if(Utility.isConnectingToInternet(EditProfile_activity.this)){

							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.loading_dialog2);
							Window window = dialog.getWindow();
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							WindowManager.LayoutParams wlp = window.getAttributes();

							wlp.gravity = Gravity.CENTER;
							window.setAttributes(wlp);
							dialog.setCancelable(true);

							ProgressBar progress_bar = (ProgressBar) dialog.findViewById(R.id.progressLoadMain);
							progress_bar.getIndeterminateDrawable().setColorFilter(Color.RED,
									PorterDuff.Mode.MULTIPLY);


							dialog.show();


							// Appends the record's fixed tail: hide flag, loaded PIN, image key
							// and the last loaded value. Only after a successful photo upload does
							// new_image_key replace the loaded image key.
							if(!isImageUpdated){
								Result = Result  + "#" + Hide + "#" + labelValues[labelValues.length-3] +"#"+ labelValues[labelValues.length-2] +"#"+labelValues[labelValues.length-1];
							}else{

								Result = Result  + "#" + Hide + "#" + labelValues[labelValues.length-3] +"#"+ new_image_key +"#"+labelValues[labelValues.length-1];
							}

							// Sent on a background thread; its onPostExecute decides between
							// leaving and staying on this screen.
							new profile_update().execute();
						}
						else
						{
							Toast.makeText(EditProfile_activity.this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
						}
					}
				}


			}
		});



		changeimage.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Request code 1 routes the edited photo back to onActivityResult, which uploads
				// it.
				Intent intent = new Intent(EditProfile_activity.this,PhotoFilterActivity.class);
				intent.putExtra("UID", UID);
				intent.putExtra("MID", MID);
				intent.putExtra("URLPIC", URLPIC);
				startActivityForResult(intent, 1);

			}
		});


		imgv =(ImageView)findViewById(R.id.profilePic);
		// The image key is the second-to-last record value; all whitespace is stripped from the
		// URL before it is loaded.
		URLPIC=WeConnect_Url.PHOTO_URL+UID+"/"+labelValues[labelValues.length-2];
		URLPIC=URLPIC.replaceAll("\\s+","");
		// Glide shows a loading gif while fetching and the default user image if the load fails.
		Glide.with(EditProfile_activity.this).load(URLPIC.trim()).thumbnail(Glide.with(EditProfile_activity.this).load(R.drawable.loading_gif).thumbnail(0.5f)).error(Glide.with(imgv).load(R.drawable.user1)).into(imgv);

		imgv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the photo opens it in DisplayImage with the same URL.
				Intent intent = new Intent(EditProfile_activity.this, DisplayImage.class);
				intent.putExtra("url", URLPIC);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			}
		});
	}

	/**
	 * GET of this directory's chat preferences through the shared Volley queue; the form is built
	 * only in the success listener, so without a successful response no rows appear.
	 */
	private void fetchDetail() {



		StringRequest myReq = new StringRequest(Request.Method.GET,
				WeConnect_Url.Chat_Pref + "?dir_id=" + UID,
				createMyReqSuccessListener(),
				createMyReqErrorListener());
		ZoomableApplication.getInstance().addToRequestQueue(myReq);


	}

	/**
	 * Maps six column names from "chat_preferces" to their indices in labels, saves them, picks
	 * the two locked fields, then builds one label and one value row per column.
	 */
	private Response.Listener<String> createMyReqSuccessListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {


				try {

					JSONObject object = new JSONObject(response);
					JSONObject chat_preferences = object.getJSONObject("chat_preferces");
					String user_detail_field_category_1 = chat_preferences.optString("user_detail_category_1");
					String user_detail_field_category_2 = chat_preferences.optString("user_detail_category_2");
					String chat_detail_field_category_1 = chat_preferences.optString("chat_detail_category_1");
					String chat_detail_field_category_2 = chat_preferences.optString("chat_detail_category_2");
					String lock_field_category_1 = chat_preferences.optString("user_lock_field_detail_category1");
					String lock_field_category_2 = chat_preferences.optString("user_lock_field_detail_category2");
					// Each search takes the first column whose name matches exactly; for example,
					// if user_detail_category_1 matches no column, user_index1 stays 4.
					String[] fields = new StringTokenizer(labels, "#").toArray();

					for(int i=0;i<fields.length;i++){
						if(fields[i].equals(chat_detail_field_category_1))
						{
							index1= i ;
							break;
						}
					}
					for(int i=0;i<fields.length;i++){
						if(fields[i].equals(lock_field_category_1))
						{
							lock_index1= i ;
							break;
						}
					}
					for(int i=0;i<fields.length;i++){
						if(fields[i].equals(lock_field_category_2))
						{
							lock_index2 = i ;
							break;
						}
					}
					for(int i=0;i<fields.length;i++){
						if(fields[i].equals(user_detail_field_category_1))
						{
							user_index1= i ;
							break;
						}
					}
					for(int i=0;i<fields.length;i++){
						if(fields[i].equals(user_detail_field_category_2))
						{
							user_index2 = i ;
							break;
						}
					}
					for(int i=0;i<fields.length;i++){
						if(fields[i].equals(chat_detail_field_category_2))
						{
							index2 = i ;
							break;
						}
					}
					// Saved per directory; apply and commit both write the same six values.
					SharedPreferences sharedPreferences = getSharedPreferences("chat_pref"+UID,MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putInt("index1",index1);
					editor.putInt("index2",index2);
					editor.putInt("user_index1",user_index1);
					editor.putInt("user_index2",user_index2);
					editor.putInt("lock_index1",lock_index1);
					editor.putInt("lock_index2",lock_index2);
					editor.apply();
					editor.commit();
					try{
						// The names of the locked fields. An out-of-range index
						// falls back to fields[0], which never gets a row, so nothing extra is
						// locked.
						lock_field1 = fields[lock_index1];
						lock_field2 = fields[lock_index2];
					}catch (Exception e){
						e.printStackTrace();
						lock_field1 = fields[0];
						lock_field2 = fields[0];
					}

					pro.cancel();
					// Opened from mainlist_activity the skip button is hidden; from any other
					// screen it is shown.
					if(fromString.equals("mainlist_activity")){
						skipprofile.setVisibility(View.GONE);
					}else {
						skipprofile.setVisibility(View.VISIBLE);
					}

					// Rows start at index 1, so index 0 never gets one, and the loop stops before
					// the last three columns: PIN, image key and the last value. With 10 labels k
					// runs from 1 to 6.
					int k=1;

					while(k<labelNames.length-3){
						// Case-insensitive; a column containing "mobile_hide" gets neither label
						// nor row, which is why its index, normally length-4, is kept out of the
						// row count used to read rows back.
						if(labelNames[k].toLowerCase().indexOf("mobile_hide")<0){
							LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							TextView label = (TextView)inflater.inflate(R.layout.label, null);
							// Starred columns are the ten checked on update plus tower and flat;
							// only starred labels get k as their view id.
							if(labelNames[k].equals("name") || (labelNames[k].equals("mobile"))
									|| ( labelNames[k].equals("email")) || (labelNames[k].equals("batch")) ||
									( labelNames[k].equals("branch")) || (labelNames[k].equals("tower")) ||
									( labelNames[k].equals("flat")) || (labelNames[k].equals("res_address")) ||
									( labelNames[k].equals("country")) || (labelNames[k].equals("working_at"))||(labelNames[k].equals("designation"))||(labelNames[k].equals("work_city"))){
								label.setText(labelNames[k]+"*");
								label.setId(k);

								// Upper-cases the first letter only, so "res_address" shows as
								// "Res_address*".
								String a=labelNames[k].substring(0, 1).toUpperCase() + labelNames[k].substring(1);
								label.setText(a+"*");
								label.setTypeface(typeface, Typeface.BOLD);
								label.setTextColor(Color.BLACK);
								label.setTextSize(15);
								if(!labelValues[k].equals(""))
									labelValues[k].equals("NA");
							}
							else{
								label.setText(labelNames[k]);
								String a=labelNames[k].substring(0, 1).toUpperCase()
										+ labelNames[k].substring(1);
								label.setText(a);
								label.setTypeface(typeface, Typeface.BOLD);
								label.setTextColor(Color.BLACK);
								label.setTextSize(15);
							}

							RL.addView(label);

							// data value row

							LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							ll = (LinearLayout) inflater1.inflate(R.layout.value, null);

							// edtview is captured by the listeners below, so each picker writes
							// into its own row.
							EditText edtview = (EditText) ll.findViewById(R.id.TxtValue);

							lock = (ImageView)ll.findViewById(R.id.lock);
							cb=(CheckBox)ll.findViewById(R.id.chk);

							// Any column whose name contains mobile or telephone gets a numeric
							// keyboard.
							if(labelNames[k].indexOf("mobile")>=0 || labelNames[k].indexOf("telephone")>=0)
							{
								edtview.setInputType(InputType.TYPE_CLASS_NUMBER);

								// Apply Font.
								edtview.setTypeface(typeface);
								edtview.setTextSize(15);
								try {
									// Only the exact "mobile" column shows the hide checkbox. It
									// is checked before its listener is attached, so a loaded HIDE
									// of "1" neither pops the alert nor changes Hide.
									if(labelNames[k].equals("mobile")){
										cb.setVisibility(View.VISIBLE);
										if(HIDE.equals("1"))
											cb.setChecked(true);
										cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
											public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
											{
												if(isChecked)
												{
													new AlertDialog.Builder(EditProfile_activity.this)
															.setTitle("Hide Mobile Number")
															.setMessage("Members will not be able to call or message you when you Hide mobile no!!")
															.setPositiveButton("Ok",  new DialogInterface.OnClickListener()
															{
																@Override
																public void onClick(DialogInterface dialog, int which)
																{
																	dialog.cancel();
																}
															})
															.create().show();
													Hide = "1";
												}
												else
												{
													Hide = "0";
												}
											}
										});
										cb.setText("Hide mobile no.");
										cb.setTextColor(getResources().getColor(R.color.black));
									}
								}catch (Exception e){
									e.printStackTrace();
								}
							}


							// Any column containing "mobile" is disabled and shows the lock; a
							// disabled view gets no clicks, so a picker set up later for such a
							// row never opens.
							if(labelNames[k].indexOf("mobile")>=0){
								edtview.setEnabled(false);
								lock.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										new AlertDialog.Builder(EditProfile_activity.this)
												.setTitle("Field Locked")
												.setMessage("To change this field, send mail to admin")
												.setPositiveButton("Ok",  new DialogInterface.OnClickListener()
												{
													@Override
													public void onClick(DialogInterface dialog, int which)
													{
														dialog.cancel();
													}
												})
												.create().show();
									}
								});
								lock.setVisibility(View.VISIBLE);
							}

							// Rows named by the chat preferences as locked get the same disabled
							// state and lock dialog.
							if(labelNames[k].equals(lock_field1) || labelNames[k].equals(lock_field2)){
								edtview.setEnabled(false);
								lock.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										new AlertDialog.Builder(EditProfile_activity.this)
												.setTitle("Field Locked")
												.setMessage("To change this field, send mail to admin")
												.setPositiveButton("Ok",  new DialogInterface.OnClickListener()
												{
													@Override
													public void onClick(DialogInterface dialog, int which)
													{
														dialog.cancel();
													}
												})
												.create().show();
									}
								});
								lock.setVisibility(View.VISIBLE);
							}
							// Adapter over the eight blood groups, built for every row whether or
							// not it is used.
							final ArrayAdapter<String> spinner_bloodgrp =
									new ArrayAdapter<String>(EditProfile_activity.this, android.R.layout.simple_spinner_dropdown_item,bloodgrp_list);
							// Blood group rows accept no typing; a tap opens the list and the
							// chosen position maps to the same index in bloodgrp_list.
							if (labelNames[k].indexOf("blood_group")>=0 || labelNames[k].indexOf("blood-group")>=0){

								edtview.setFocusable(false);
								edtview.setInputType(InputType.TYPE_NULL);

								// Apply Font.
								edtview.setTypeface(typeface);
								edtview.setTextSize(15);

								edtview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										AlertDialog levelDialog;
										// Creating and Building the Dialog
										AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile_activity.this);
										builder.setTitle("Select Blood Group");
										builder.setAdapter(spinner_bloodgrp, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int item) {
												switch(item)
												{
													case 0:
														edtview.setText(bloodgrp_list[0]);
														dialog.dismiss();
														break;
													case 1:
														edtview.setText(bloodgrp_list[1]);
														dialog.dismiss();
														break;
													case 2:
														edtview.setText(bloodgrp_list[2]);
														dialog.dismiss();
														break;
													case 3:
														edtview.setText(bloodgrp_list[3]);
														dialog.dismiss();
														break;
													case 4:
														edtview.setText(bloodgrp_list[4]);
														dialog.dismiss();
														break;
													case 5:
														edtview.setText(bloodgrp_list[5]);
														dialog.dismiss();
														break;
													case 6:
														edtview.setText(bloodgrp_list[6]);
														dialog.dismiss();
														break;
													case 7:
														edtview.setText(bloodgrp_list[7]);
														dialog.dismiss();
														break;
												}
											}
										});
										levelDialog = builder.create();
										levelDialog.show();

									}
								});

							}
							// Each row has its own Calendar, so its date picker reopens at the
							// date last picked there, or at today.
							final Calendar myCalendar = Calendar.getInstance();

							final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

								@Override
								public void onDateSet(DatePicker view, int year, int monthOfYear,
													  int dayOfMonth) {
									myCalendar.set(Calendar.YEAR, year);
									myCalendar.set(Calendar.MONTH, monthOfYear);
									myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
									// A fixed locale keeps the yyyy-MM-dd text independent of the
									// device settings.
									String myFormat = "yyyy-MM-dd";
									SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

									edtview.setText(sdf.format(myCalendar.getTime()));
									edtview.setTypeface(typeface);
									edtview.setTextSize(15);
								}

							};

							// Date rows are matched by several name patterns; a tap opens a
							// DatePickerDialog instead of the keyboard.
							if (labelNames[k].equals("date") || labelNames[k].indexOf("dob") >=0 || labelNames[k].contains("date_of") || labelNames[k].contains("date-of") || labelNames[k].contains("_date") || labelNames[k].contains("-date")) {
								edtview.setFocusable(false);
								edtview.setTypeface(typeface);
								edtview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {

										new DatePickerDialog(EditProfile_activity.this, date, myCalendar
												.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
												myCalendar.get(Calendar.DAY_OF_MONTH)).show();

									}
								});

							}
							// Batch can only be picked from the list loaded by data(); with an
							// empty list the dialog shows no items.
							if(labelNames[k].indexOf("batch")>=0){

								ArrayAdapter<String> adapter = new ArrayAdapter<String>(EditProfile_activity.this,
										android.R.layout.select_dialog_item, batch);
								edtview.setInputType(InputType.TYPE_NULL);
								edtview.setFocusable(false);
								edtview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										new AlertDialog.Builder(EditProfile_activity.this)
												.setTitle("Select Batch")
												.setAdapter(adapter,
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																edtview.setText(batch.get(which));
																dialog.dismiss();
															}
														})
												.create()
												.show();
									}
								});
							}

							// Free text with suggestions after two typed characters; OK copies
							// whatever was typed, even nothing. The dialog cannot be closed by
							// back or an outside touch, and the branch list ends with "Other".
							if(labelNames[k].indexOf("branch")>=0){
								edtview.setFocusable(false);
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(EditProfile_activity.this,
										android.R.layout.select_dialog_item, branch);
										edtview.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile_activity.this);
												LayoutInflater inflater = getLayoutInflater();
												builder.setTitle("Enter Branch");
												View v1 = inflater.inflate(R.layout.custom_alert, null);
												final AutoCompleteTextView auto = (AutoCompleteTextView)v1.findViewById(R.id.auto);
												final Button button=(Button)v1.findViewById(R.id.btn);
												builder.setView(v1);
												auto.setThreshold(2);
												auto.setAdapter(adapter);
												builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														edtview.setText(auto.getText().toString());
													}});
												builder.setCancelable(false);
												AlertDialog a = builder.create();
												a.show();
											}
										});
							}

							// Same free-text dialog, with suggestions from the designation list.
							if(labelNames[k].indexOf("designation")>=0){
								edtview.setFocusable(false);
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(EditProfile_activity.this,
										android.R.layout.select_dialog_item, designation);
										edtview.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile_activity.this);
												LayoutInflater inflater = getLayoutInflater();
												builder.setTitle("Enter Designation");
												View v1 = inflater.inflate(R.layout.custom_alert, null);
												final AutoCompleteTextView auto = (AutoCompleteTextView)v1.findViewById(R.id.auto);
												final Button button=(Button)v1.findViewById(R.id.btn);
												builder.setView(v1);
												auto.setThreshold(2);
												auto.setAdapter(adapter);
												builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														edtview.setText(auto.getText().toString());
													}});
												builder.setCancelable(false);
												AlertDialog a = builder.create();
												a.show();
											}
										});
							}

							// Same free-text dialog, with suggestions from the chapter list.
							if(labelNames[k].indexOf("chapter")>=0){
								edtview.setFocusable(false);
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(EditProfile_activity.this,
										android.R.layout.select_dialog_item, chapter);
										edtview.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile_activity.this);
												LayoutInflater inflater = getLayoutInflater();
												builder.setTitle("Enter Chapter");
												View v1 = inflater.inflate(R.layout.custom_alert, null);
												final AutoCompleteTextView auto = (AutoCompleteTextView)v1.findViewById(R.id.auto);
												final Button button=(Button)v1.findViewById(R.id.btn);
												builder.setView(v1);
												auto.setThreshold(2);
												auto.setAdapter(adapter);
												builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														edtview.setText(auto.getText().toString());
													}});
												builder.setCancelable(false);
												AlertDialog a = builder.create();
												a.show();
											}
										});
							}
							// Matches any name containing "working"; same free-text dialog with
							// suggestions from the company list.
							if(labelNames[k].indexOf("working")>=0){
								edtview.setFocusable(false);
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(EditProfile_activity.this,
										android.R.layout.select_dialog_item, company);
										edtview.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile_activity.this);
												LayoutInflater inflater = getLayoutInflater();
												builder.setTitle("Enter Company Name");
												View v1 = inflater.inflate(R.layout.custom_alert, null);
												final AutoCompleteTextView auto = (AutoCompleteTextView)v1.findViewById(R.id.auto);
												final Button button=(Button)v1.findViewById(R.id.btn);
												builder.setView(v1);
												auto.setThreshold(2);
												auto.setAdapter(adapter);
												builder.setPositiveButton("OK",  new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														edtview.setText(auto.getText().toString());
													}});
												builder.setCancelable(false);
												AlertDialog a = builder.create();
												a.show();
											}
										});
							}

							// State keeps the place's address text, as work city and country do.
							if(labelNames[k].indexOf("state")>=0){
								edtview.setFocusable(false);
								edtview.setInputType(InputType.TYPE_NULL);
								// Apply Font.
								edtview.setTypeface(typeface);
								edtview.setTextSize(15);
								// The row's own index is captured so the result can find this row
								// again through state_id.
								final int finalIndex = k;
								edtview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										state_id = finalIndex;
										String apiKey = getString(R.string.api_key);
										// Initialize the SDK
										Places.initialize(getApplicationContext(), apiKey);
										List<Place.Field> fields = Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS);
										// Start the autocomplete intent.
										Intent intent = new Autocomplete.IntentBuilder(
												AutocompleteActivityMode.OVERLAY, fields)
												.build(EditProfile_activity.this);
										startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE_S);
									}
								});
							}
							// Matches any name containing "city", including work_city and
							// native_city; their blocks below replace this listener, so only other
							// city columns use request code 2 and the geocoded text.
							if(labelNames[k].indexOf("city")>=0){
								edtview.setFocusable(false);
								edtview.setInputType(InputType.TYPE_NULL);
								// Apply Font.
								edtview.setTypeface(typeface);
								edtview.setTextSize(15);
								final int finalIndex = k;
								edtview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										city_id = finalIndex;
										String apiKey = getString(R.string.api_key);
										// Initialize the SDK
										Places.initialize(getApplicationContext(), apiKey);
										// Set the fields to specify which types of place data to
										// return after the user has made a selection.
										List<Place.Field> fields = Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS,Place.Field.LAT_LNG);
										// Start the autocomplete intent.
										Intent intent = new Autocomplete.IntentBuilder(
												AutocompleteActivityMode.FULLSCREEN, fields)
												.build(EditProfile_activity.this);
										startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
									}
								});
							}
							// Replaces the generic city listener set just above; the result writes
							// the place's address text instead of a geocoded one.
							if(labelNames[k].indexOf("work_city")>=0){
								edtview.setFocusable(false);
								edtview.setInputType(InputType.TYPE_NULL);
								// Apply Font.
								edtview.setTypeface(typeface);
								edtview.setTextSize(15);
								final int finalIndex = k;
								edtview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										wcity_id = finalIndex;
										String apiKey = getString(R.string.api_key);
										// Initialize the SDK
										Places.initialize(getApplicationContext(), apiKey);
										// Set the fields to specify which types of place data to
										// return after the user has made a selection.
										List<Place.Field> fields = Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS,Place.Field.LAT_LNG);
										// Start the autocomplete intent.
										Intent intent = new Autocomplete.IntentBuilder(
												AutocompleteActivityMode.OVERLAY, fields)
												.build(EditProfile_activity.this);
										startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE_WC);
									}
								});
							}
							// Replaces the generic city listener; the result is geocoded into
							// "locality, admin area, country" like the city row.
							if(labelNames[k].indexOf("native_city")>=0){
								edtview.setFocusable(false);
								edtview.setInputType(InputType.TYPE_NULL);
								// Apply Font.
								edtview.setTypeface(typeface);
								edtview.setTextSize(15);
								final int finalIndex = k;
								edtview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										ncity_id = finalIndex;
										String apiKey = getString(R.string.api_key);
										// Initialize the SDK
										Places.initialize(getApplicationContext(), apiKey);
										// Set the fields to specify which types of place data to
										// return after the user has made a selection.
										List<Place.Field> fields = Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
										// Start the autocomplete intent.
										Intent intent = new Autocomplete.IntentBuilder(
												AutocompleteActivityMode.OVERLAY, fields)
												.build(EditProfile_activity.this);
										startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE_NC);
									}
								});
							}
							// Country picker; only name and address are requested, and the address
							// text is written back.
							if(labelNames[k].indexOf("country")>=0){
								edtview.setFocusable(false);
								edtview.setInputType(InputType.TYPE_NULL);
								// Apply Font.
								edtview.setTypeface(typeface);
								edtview.setTextSize(15);
								final int finalIndex = k;
								edtview.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										country_id = finalIndex;
										String apiKey = getString(R.string.api_key);
										// Initialize the SDK
										Places.initialize(getApplicationContext(), apiKey);
										// Set the fields to specify which types of place data to
										// return after the user has made a selection.
										List<Place.Field> fields = Arrays.asList(Place.Field.NAME, Place.Field.ADDRESS);
										// Start the autocomplete intent.
										Intent intent = new Autocomplete.IntentBuilder(
												AutocompleteActivityMode.OVERLAY, fields)
												.build(EditProfile_activity.this);
										startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE_CO);
									}
								});
							}
							// Children counts get a numeric keyboard.
							if (labelNames[k].indexOf("children") >= 0){
								edtview.setInputType(InputType.TYPE_CLASS_NUMBER);
								edtview.setTypeface(typeface);
							}
							// Set after every handler so the row shows the loaded value; a stored
							// "NA" appears as text.
							edtview.setText(labelValues[k]);

							// Apply Font.
							edtview.setTypeface(typeface);
							edtview.setTextSize(15);

							// Added right after its label, keeping the label/value alternation
							// that the update loop and onActivityResult depend on.
							RL.addView(ll);
						}
						k++;
					}
				} catch (Exception e) {
				}
			}
		};

	}
	

	/**
	 * A failed request closes the loading dialog and says so; no form is built.
	 */
	private Response.ErrorListener createMyReqErrorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				pro.cancel();
				Toast.makeText(EditProfile_activity.this, getString(R.string.error_msg), Toast.LENGTH_LONG).show();
			}
		};
	}

	/**
	 * Reads the file's single String object, parses it as JSON and fills the five suggestion lists
	 * from the arrays inside its "List" object.
	 */
	@SuppressLint("NewApi")
	public void data()
	{
		ObjectInputStream input = null;

		try {
			// Private app directory "virtuosos"; if the file is missing the IOException is
			// printed, input stays null and every list stays empty.
			File directory = getDir("virtuosos", Context.MODE_PRIVATE);
			File file = new File(directory, "column_p" +".bin");

			FileInputStream fis = new FileInputStream(new File(file+""));
			input = new ObjectInputStream(fis);
		} catch (IOException e2) {
			e2.printStackTrace();

		}
		if(input!=null){
			try {
				{
					String file_data = (String) input.readObject();

					JSONObject jo = new JSONObject(file_data);

					JSONObject object=jo.getJSONObject("List");
						// All five arrays are looked up before any list is filled, so one missing
						// key throws before the loops and leaves every list empty.
						JSONArray json_batch = object.getJSONArray("batch");
						JSONArray json_branch = object.getJSONArray("branch");
						JSONArray json_designation = object.getJSONArray("designation");
						JSONArray json_chapter = object.getJSONArray("chapter");
						JSONArray json_company = object.getJSONArray("working_at");

						for (int i = 0; i < json_batch.length(); i++) {

							batch.add(json_batch.get(i).toString());
						}
						for (int i = 0; i < json_branch.length(); i++) {

							branch.add(json_branch.get(i).toString());
						}
						// "Other" always follows the loaded branch names.
						branch.add("Other");

						for (int i = 0; i < json_designation.length(); i++) {

							designation.add(json_designation.get(i).toString());
						}
						for (int i = 0; i < json_chapter.length(); i++) {

							chapter.add(json_chapter.get(i).toString());
						}
						for (int i = 0; i < json_company.length(); i++) {

							company.add(json_company.get(i).toString());
						}
				}
			} catch (Exception e)
			{
				e.printStackTrace();

			}
		}

	}


	/**
	 * Writes List_Name+"_profile_update" = true into the records store; commit writes it before
	 * returning.
	 */
	public void setProfileupdateFlag()
	{
		prefsEditor.putBoolean(List_Name+"_profile_update", true);
		prefsEditor.commit();

	}





	/**
	 * Handles the photo editor and the five place pickers, each of which writes into the row whose
	 * index the launching listener stored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The editor returns image bytes under "bitmap"; they are uploaded only if they decode and
		// the device is online.
		if(requestCode == 1 && resultCode == RESULT_OK)
		{
			byte[] byteArray = data.getByteArrayExtra("bitmap");
			bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

			if(bitmap!=null)
			{
				if(Utility.isConnectingToInternet(EditProfile_activity.this))
				{
					new PhotoUpload().execute();	
				}
				else
				{
					Toast.makeText(EditProfile_activity.this, getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
				}
			}

		}
		// The city row's text is filled from a reverse geocode of the picked coordinates. The
		// lookup runs on every pass, but only the row whose j equals city_id is written; j matches
		// k while no mobile_hide column comes before that row, so city_id 3 is found at child 5.
		if(requestCode == AUTOCOMPLETE_REQUEST_CODE){
			if (resultCode == RESULT_OK) {
				Place place = Autocomplete.getPlaceFromIntent(data);
				int i = 0,j=1;
				while(i<RL.getChildCount()){
					i++;
					EditText text = (EditText) RL.getChildAt(i).findViewById(R.id.TxtValue);
					Geocoder geocoder;
					geocoder = new Geocoder(EditProfile_activity.this, Locale.getDefault());
					try {
						List<Address> addresses;
						try {
							addresses = geocoder.getFromLocation(
									place.getLatLng().latitude,
									place.getLatLng().longitude, 1);
							// If the lookup throws or finds no address, city, state and country
							// keep whatever they held before, null until a lookup succeeds.
							city = addresses.get(0).getLocality();
							state = addresses.get(0).getAdminArea();
							country = addresses.get(0).getCountryName();

						} catch (IOException e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					if(j==city_id){
						text.setText(city+", "+state+", "+country);
						text.requestFocus();
						text.setFocusable(true);
					}
					i++;j++;
				}
			} else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
				// TODO: Handle the error.
				Autocomplete.getStatusFromIntent(data);
			}}
		// Same as the city case, but fills the native city row stored in ncity_id.
		if(requestCode == AUTOCOMPLETE_REQUEST_CODE_NC){
			if (resultCode == RESULT_OK) {
				Place place = Autocomplete.getPlaceFromIntent(data);
				int i = 0,j=1;
				while(i<RL.getChildCount()){
					i++;
					EditText text = (EditText) RL.getChildAt(i).findViewById(R.id.TxtValue);
					Geocoder geocoder;
					geocoder = new Geocoder(EditProfile_activity.this, Locale.getDefault());
					try {
						List<Address> addresses;
						try {
							addresses = geocoder.getFromLocation(
									place.getLatLng().latitude,
									place.getLatLng().longitude, 1);
							city = addresses.get(0).getLocality();
							state = addresses.get(0).getAdminArea();
							country = addresses.get(0).getCountryName();

						} catch (IOException e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					if(j==ncity_id){
						text.setText(city+", "+state+", "+country);
						text.requestFocus();
						text.setFocusable(true);
					}
					i++;j++;
				}
			} else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
				// TODO: Handle the error.
				Autocomplete.getStatusFromIntent(data);
			}}
		// State, work city and country rows get the place's full address text rather than geocoded
		// parts.
		if(requestCode == AUTOCOMPLETE_REQUEST_CODE_S){
			if (resultCode == RESULT_OK) {
				Place place = Autocomplete.getPlaceFromIntent(data);
				int i = 0,j=1;
				while(i<RL.getChildCount()){
					i++;
					EditText text = (EditText) RL.getChildAt(i).findViewById(R.id.TxtValue);
					if(j==state_id){
						text.setText(place.getAddress());
						text.requestFocus();
					}
					i++;j++;
				}
			} else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
				// TODO: Handle the error.
				Autocomplete.getStatusFromIntent(data);
			}}
		if(requestCode == AUTOCOMPLETE_REQUEST_CODE_WC){
			if (resultCode == RESULT_OK) {
				Place place = Autocomplete.getPlaceFromIntent(data);
				int i = 0,j=1;
				while(i<RL.getChildCount()){
					i++;
					EditText text = (EditText) RL.getChildAt(i).findViewById(R.id.TxtValue);
					if(j==wcity_id){
						text.setText(place.getAddress());
						text.requestFocus();
					}
					i++;j++;
				}
			} else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
				// TODO: Handle the error.
				Autocomplete.getStatusFromIntent(data);
			}}
		if(requestCode == AUTOCOMPLETE_REQUEST_CODE_CO){
			if (resultCode == RESULT_OK) {
				Place place = Autocomplete.getPlaceFromIntent(data);
				int i = 0,j=1;
				while(i<RL.getChildCount()){
					i++;
					EditText text = (EditText) RL.getChildAt(i).findViewById(R.id.TxtValue);

					if(j==country_id){
						text.setText(place.getAddress());
						text.requestFocus();
					}
					i++;j++;
				}
			} else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
				// TODO: Handle the error.
				Autocomplete.getStatusFromIntent(data);
			}}
	}





	/**
	 * Sends the rebuilt record and, on a reply containing "Profile Updated.", caches it and
	 * returns to mainlist_activity; any other reply stays on this screen.
	 */
	class profile_update extends AsyncTask<Void, Integer, Void>
	{
		String resStr = "";

		@Override
		protected void onPreExecute()
		{

		}

		/**
		 * Posts five UTF-8 form fields: UID, ID as the member id, mobile_hide, PIN and RECORD; the
		 * reply body is kept as text for onPostExecute.
		 */
		protected Void doInBackground(Void... params)
		{
			List<NameValuePair> pairs = new ArrayList<NameValuePair>(3);
			pairs.add(new BasicNameValuePair("UID", UID));
			pairs.add(new BasicNameValuePair("ID", MID));
			pairs.add(new BasicNameValuePair("mobile_hide", Hide));
			pairs.add(new BasicNameValuePair("PIN", PIN));
			pairs.add(new BasicNameValuePair("RECORD", Result));



			try
			{
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost =  new HttpPost(WeConnect_Url.PROFILE_URL);

				httppost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));			
				resStr = EntityUtils.toString(httpclient.execute(httppost).getEntity());

			}
			catch (ConnectTimeoutException cte) 
			{
				// The timeout and error texts become the toast shown in onPostExecute.
				resStr = "Connection Timeout. Please retry after some time.";
			}
			catch (SocketTimeoutException ste) 
			{
				resStr = "Socket Timeout. No data is received, please retry after some time.";		
			}
			catch (Exception e) 
			{
				resStr = getString(R.string.error_msg);		
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
		}

		/**
		 * Runs on the UI thread; the loading dialog opened by the update click is closed first.
		 */
		@Override
		protected void onPostExecute(Void result) 
		{
			dialog.dismiss();
			if(resStr.indexOf("Profile Updated.")>=0)
			{
				setProfileupdateFlag();

				// The uploaded record replaces the cached one under "record"+MID before the same
				// navigation as openMainListActivity.
				SharedPreferences.Editor editor = getSharedPreferences(List_Name+"_records", Context.MODE_PRIVATE).edit();
				editor.putString(E_RECORD+MID, Result);
				editor.commit();
				Intent intent = new Intent(EditProfile_activity.this, mainlist_activity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("APP_Name", List_Name);
				intent.putExtra("UID", UID);
				intent.putExtra("pin",PIN);
				intent.putExtra("subcheck", subcheck);
				intent.putExtra("suburl", suburl);
				intent.putExtra("offer", offer);
				intent.putExtra("subid", subid);
				intent.putExtra("admin",admin);
				intent.putExtra("adminid", admin_id);
				intent.putExtra("APP_Category",APP_Category);
				intent.putExtra("Position", mListPosition);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				Toast.makeText(EditProfile_activity.this, ""+resStr+" - Your profile has been successfully updated.", Toast.LENGTH_SHORT).show();
			}
			else if (!resStr.equals(""))
			{
				// On any other reply Result is cleared and the reply text is shown; the next click
				// rebuilds Result from MID.
				Result = "";
				Toast.makeText(EditProfile_activity.this, resStr, Toast.LENGTH_SHORT).show();
			}

			else
			{
				Result = "";
				// An empty reply shows an empty toast.
				Toast.makeText(EditProfile_activity.this, "", Toast.LENGTH_SHORT).show();
			}

		}
	}


	/**
	 * Uploads the edited photo and, on success, records the new image key, updates the cached
	 * record and shows the new image.
	 */
	class PhotoUpload extends AsyncTask<Void, Integer, Void>
	{
		ProgressBar progress_bar;
		boolean datasubmit = false;
		String response_str = "";

		/**
		 * Shows the layout's progress bar until onPostExecute hides it.
		 */
		protected void onPreExecute()
		{
			progress_bar = (ProgressBar)findViewById(R.id.progress);
			progress_bar.setVisibility(View.VISIBLE);
		}

		/**
		 * The image is sent as JPEG at quality 50, Base64-encoded into the IMAGE form field, with
		 * 60-second connect and read timeouts.
		 */
		protected Void doInBackground(Void... params)
		{
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
			String image = Base64.encodeBytes(stream.toByteArray());
			List<NameValuePair> pairs = new ArrayList<NameValuePair>(3);
			pairs.add(new BasicNameValuePair("IMAGE", image));
			pairs.add(new BasicNameValuePair("UID", UID));
			pairs.add(new BasicNameValuePair("ID", MID));

			try
			{
				DefaultHttpClient httpclient = new DefaultHttpClient(); 
				HttpParams httpParameters = new BasicHttpParams();    
				HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);   
				HttpConnectionParams.setSoTimeout(httpParameters, 60000);   		
				httpclient.setParams(httpParameters);

				HttpPost httppost = new HttpPost(WeConnect_Url.PHOTO_UPLOAD);
				httppost.setEntity(new UrlEncodedFormEntity(pairs));
				response_str = EntityUtils.toString(httpclient.execute(httppost).getEntity());
				// "success" anywhere in the body counts; the body is then parsed as JSON for
				// image_id, "NA" if absent. A body that contains success but is not JSON throws,
				// and the catch resets datasubmit.
				if(response_str.indexOf("success") >=0){
					datasubmit = true;
					JSONObject jsb = new JSONObject(response_str);
					new_image_key = jsb.optString("image_id","NA");
					URLPIC=WeConnect_Url.PHOTO_URL+UID+"/"+new_image_key;
					String new_data_member = "";
					// Rebuilds the cached record from the values as loaded, not as edited,
					// replacing only the image key, with every value followed by '#':
					// ["17","Ann","0","p","a1","x"] with key "b2" gives "17#Ann#0#p#b2#x#".
					for(int i=0; i<labelValues.length; i++){
						if(i == labelValues.length-2){
							new_data_member += new_image_key+"#";
						}else
							new_data_member += labelValues[i]+"#";
					}
					SharedPreferences.Editor editor = getSharedPreferences(List_Name+"_records", Context.MODE_PRIVATE).edit();
					editor.putString(E_RECORD+MID, new_data_member);
					editor.commit();
					response_str = "Image uploaded successfully.";
				}
				else{
					response_str = "Error in uploading image.";
					datasubmit = false;
				}
			}
			catch (ConnectTimeoutException cte) 
			{
				response_str = "Connection Timeout. Please retry after some time.";
				datasubmit = false;
			}
			catch (SocketTimeoutException ste) 
			{
				response_str = "Socket Timeout. No data is received, please retry after some time.";
				datasubmit = false;
			}
			catch (Exception e) 
			{
				response_str = getString(R.string.error_msg);
				datasubmit = false;
			}

			return null;
		}
		protected void onProgressUpdate(Integer... values)
		{
		}

		/**
		 * On success the photo is redrawn from the new URLPIC through the package's image loader;
		 * the outcome text is shown either way.
		 */
		protected void onPostExecute(Void result) 
		{
			progress_bar.setVisibility(View.GONE);
			if(datasubmit){
				// only a successful upload yields a new image key
				isImageUpdated = true;
				Utility.initializeImageLoader(EditProfile_activity.this).displayImage(URLPIC,imgv, Utility.displayImageOption());
			}
			Toast.makeText(getApplicationContext(), response_str, Toast.LENGTH_LONG).show();

		}
	}
}
