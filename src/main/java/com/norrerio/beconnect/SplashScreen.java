/*
 * Splash activity that picks the next screen and fills local caches from the server while it is
 * shown. In onCreate it reads saved preferences, including the mobile number, the code and the
 * '#'-based lists of directory names, uids and mobiles. If a stored firstLaunch flag is true and
 * uids exist, it clears the saved directory data and shows a loading dialog per entry, moving on
 * only after asyncResult has counted down every pending uid in ty. Otherwise it refreshes the
 * Firebase token, starts UpdateDirectories when names exist, and moves on after a fixed delay. In
 * parallel, worker threads and GetNotificationAsyncTask fetch profile, directory, per-mobile and
 * notification data, and each one writes its response as a serialized String into the private
 * "virtuosos" directory.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.norrerio.beconnect.Nearby.GPSTracker1;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SplashScreen extends Activity implements LoadAsyncTask.OnCompleteAsyncTask

{

	/**
	 * Delay in milliseconds before the normal path leaves the splash screen, so 3000 gives three
	 * seconds.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 3000;
	public Dialog dialog;
	/**
	 * first is this activity's own preferences and holds the firstLaunch flag; codePref holds the
	 * "code" value whose "null" string decides whether the privacy policy is shown.
	 */
	SharedPreferences first,codePref;
	private SharedPreferences myPrefs;
	private final String APP_LIST_SHAREDPREF = "applist";
	private final String APP_NAMES = "listnames";
	String StoredNames = "",code;

	private String[] List_name_Array, List_uid_Array, List_mobile_Array,List_uid_Array_new,List_mobile_Array_new;
	private final String APP_NAMES1 = "subdir";

	private final String OFFER_MENU = "offer";

	private final String ADMIN = "admin";
	private final String ADMIN_ID = "admin_id";

	private final String SUB_DIR_URL = "subdir_url";
	private final String WebUrl = "weburl";
	private final String SUB_DIR_ID = "subdir_id";

	private final String SUB_ADMIN_NAME = "subadmin_name";
	private final String SUB_ADMIN_MOBILE = "subadmin_mobile";
	private final String SUB_ADMIN_ID = "subadmin_id";

	private final String MID_VALUE = "midval";
	private final String E_RECORD = "record";
	/**
	 * StoredNames is read once in onCreate, and its emptiness later chooses between
	 * UIDActivity_New and NewNotification1.
	 */
	String StoredNames_Mobile;
	public SharedPreferences prefs = null;

	String[] mobileArray;
	private String UIDValues = "";
	private final String UID_VALUE = "uidval";
	private Context context=this;
	/**
	 * Queue of uids whose LoadAsyncTask result is still awaited; asyncResult removes one entry per
	 * callback and navigates once it is empty.
	 */
	ArrayList<String> ty = new ArrayList<String>();
	/**
	 * Written on the AsyncTask's background thread and read in onPostExecute, which runs after
	 * doInBackground, so the value is complete when it is saved.
	 */
	private String notificationData = "";


	GPSTracker1 gpsTracker1;

	Double latitude;
	Double longitude;

	protected static final int REQUEST_CHECK_SETTINGS = 0x1;
	ProgressDialog progressDialog;
	private ProgressBar progress_bar;



	@Override
	public void onCreate(Bundle savedInstanceState)

	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splashscreen);

		// The string "null" is the default for a missing number, and later checks compare against
		// that text, not a Java null.
		userInfoPrefrnces = getSharedPreferences("mobile", Context.MODE_PRIVATE);
		mobile = userInfoPrefrnces.getString("mobile", "null");

		first = getPreferences(Context.MODE_PRIVATE);

		myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);
		StoredNames = myPrefs.getString(APP_NAMES, "");



		StoredNames = StoredNames
				.replace("#", "");
		// All '#' characters are removed from StoredNames before it is tokenized on '#'.
		List_name_Array = new StringTokenizer(StoredNames, "#").toArray();

		codePref = getSharedPreferences("code", Context.MODE_PRIVATE);
		// As with mobile, a missing code reads as the string "null", which later sends the user to
		// PrivacyPolicy.
		code = codePref.getString("code", "null");



		UIDValues = myPrefs.getString(UID_VALUE, "");

		UIDValues = UIDValues.replace("#", "");


		List_uid_Array = new StringTokenizer(UIDValues, "#").toArray();
		List_uid_Array_new = List_uid_Array;


		String mobileArray =myPrefs.getString("MOBILE", "");
		mobileArray =mobileArray.replace("#", "");

		List_mobile_Array = new StringTokenizer(mobileArray, "#").toArray();




		List_mobile_Array_new = List_mobile_Array;



		// Because the default is false, this branch runs only when a true firstLaunch value is
		// already stored and at least one uid exists; the flag is reset right away so a later
		// launch takes the normal path.
		if (first.getBoolean("firstLaunch", false) && List_uid_Array.length>0)
		{
			first.edit().putBoolean("firstLaunch", false).commit();


			// The loop runs over the mobile array but indexes the name and uid arrays with the
			// same i, so those arrays must be at least as long as the mobile array.
			for(int i=0; i<List_mobile_Array.length; i++)
			{
				// Clears the saved records for this directory, kept in a preferences file named
				// after the directory plus "_records".
				SharedPreferences savedData1 = context.getSharedPreferences(
						List_name_Array[i] + "_records",
						Activity.MODE_PRIVATE);

				SharedPreferences.Editor data1 = savedData1.edit();
				data1.clear();
				data1.commit();


				// Clears the whole applist preferences on every pass; the arrays and StoredNames
				// were already read into memory above, so the rest of the loop still has its data.
				SharedPreferences prefs=myPrefs;
				SharedPreferences.Editor editor = prefs.edit();
				editor.clear();
				editor.commit();


				// Each pass builds and shows its own non-cancellable, centered, transparent
				// loading dialog and passes it to that entry's task; the field keeps only the last
				// one.
				dialog = new Dialog(context);
				// hide to default title for Dialog
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.setContentView(R.layout.loading_dialog2);

				Window window = dialog.getWindow();

				dialog.setCanceledOnTouchOutside(false);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				WindowManager.LayoutParams wlp = window.getAttributes();

				wlp.gravity = Gravity.CENTER;
				window.setAttributes(wlp);
				progress_bar = (ProgressBar) dialog.findViewById(R.id.progressLoadMain);
				progress_bar.setVisibility(View.VISIBLE);


				dialog.show();

				// Adding the uid before the task gives asyncResult one entry to remove per
				// expected result; for example, three entries need three callbacks before
				// navigation.
				ty.add(List_uid_Array[i]);




				// This activity is passed as the completion listener, so results come back through
				// asyncResult.
				new LoadAsyncTask(this,dialog,false,null,null);


				String [] id=new String []{
						List_uid_Array[i],List_mobile_Array[i]
				};
			}


		}
		else
		{
			if (StoredNames.equals("")) {

			} else {
				// With directories stored, the current Firebase instance token is fetched and kept
				// under "regId" in the "ah_firebase" preferences; a failed task leaves the saved
				// value as it was.
				FirebaseInstanceId.getInstance().getInstanceId()
						.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
							@Override
							public void onComplete(@NonNull Task<InstanceIdResult> task) {
								if (!task.isSuccessful()) {

									return;
								}

								// Get new Instance ID token
								token = task.getResult().getToken();
								SharedPreferences settings = context.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = settings.edit();
								editor.putString("regId", token);
								editor.apply();
								Log.d("splash device id--", "token received");
							}
						});




				startService(new Intent(SplashScreen.this, UpdateDirectories.class));


			}

			// Routing order: no saved code leads to PrivacyPolicy, then no stored names leads to
			// UIDActivity_New, otherwise NewNotification1; finish() removes the splash from the
			// back stack.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					if (code.equals("null")) {
						Intent mainIntent = new Intent(SplashScreen.this,
								PrivacyPolicy.class);
						startActivity(mainIntent);
						SplashScreen.this.finish();
					} else {

						if (StoredNames.equals("")) {
							Intent mainIntent = new Intent(SplashScreen.this,
									UIDActivity_New.class);
							startActivity(mainIntent);
							SplashScreen.this.finish();
						} else {
							// directly call home page
							Intent mainIntent = new Intent(SplashScreen.this,
									NewNotification1.class);
							startActivity(mainIntent);
							SplashScreen.this.finish();
						}

					}
				}
			}, SPLASH_DISPLAY_LENGTH);

		}


			TextView text = (TextView) findViewById(R.id.version);

			text.setText(Utility.getAppVersion(this));


		try
		{



			// Profile data is fetched before the directory templates on one worker thread, so the
			// two requests run one after the other, not at the same time.
			Thread t_1=new Thread(new Runnable() {
				@Override
				public void run() {


					makePostRequestProfile();
					// The directory templates (column.bin) that the create-directory wizard reads.
					makePostRequestDir();

				}
			});

			t_1.start();



			// The per-mobile directory request runs only when a number was saved; the sentinel
			// "null" string means none was.
			if(!mobile.equals("null")) {

				Thread t_mob = new Thread(new Runnable() {
					@Override
					public void run() {


						makePostRequest2(mobile);

					}
				});

				t_mob.start();
			}

		}catch (Exception p)
		{
			p.printStackTrace();
		}




			try
			{

				myPrefs = getSharedPreferences(APP_LIST_SHAREDPREF, Context.MODE_PRIVATE);

				String MobileArray = myPrefs.getString("MOBILE", "");




				// Notifications are requested only when a connection is reported; otherwise
				// notification.bin is left as it was.
				if (Utility.isConnectingToInternet(getApplicationContext()))
				{

					GetNotificationAsyncTask task=new GetNotificationAsyncTask();
					task.execute();

				}

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}



	}


	String mobile;


	/**
	 * Callback for each LoadAsyncTask result. Every call removes one pending uid first, even when
	 * the result is not "ok"; such a result is shown as a toast and navigation does not happen in
	 * that call. When an "ok" result empties ty, it uses the code and StoredNames values read in
	 * onCreate, before the preferences were cleared, and applies the same routing order as the
	 * delayed path.
	 */
	@Override
	public void asyncResult(String result, int position) {


		ty.remove(0);

		if(result.trim().equals("ok")){


			if(ty.size()==0){

				if (StoredNames.equals("")) {

				} else {
					startService(new Intent(this,UpdateDirectories.class));
				}

				if (code.equals("null")) {
					Intent mainIntent = new Intent(SplashScreen.this,
							PrivacyPolicy.class);
					startActivity(mainIntent);
					SplashScreen.this.finish();
				} else {

					if (StoredNames.equals("")) {
						Intent mainIntent = new Intent(SplashScreen.this,
								UIDActivity_New.class);
						startActivity(mainIntent);
						SplashScreen.this.finish();
					} else {
						// directly call home page
						Intent mainIntent = new Intent(SplashScreen.this,
								NewNotification1.class);
						startActivity(mainIntent);
						SplashScreen.this.finish();
					}

				}
			}
		}else{
			Toast.makeText(getApplicationContext(),result,Toast.LENGTH_SHORT).show();
		}
	}

	SharedPreferences userInfoPrefrnces;

	/**
	 * Runs on a worker thread because it blocks on the network. It POSTs the mobile number as a
	 * form field to the all-directory URL and passes the whole body to savepending; an encoding or
	 * network failure is only printed, and nothing is saved.
	 */
	private void makePostRequest2(String uniqueKey)

	{
		HttpClient httpClient = new DefaultHttpClient();
		String URL = "";
		URL=WeConnect_Url.All_Directory;

		HttpPost httpPost1 = new HttpPost(URL);

		// Post Data
		List<NameValuePair> nameValuePair1 = new ArrayList<NameValuePair>(2);
		nameValuePair1.add(new BasicNameValuePair("mobile", uniqueKey));

		// Encoding POST data
		try
		{
			httpPost1.setEntity(new UrlEncodedFormEntity(nameValuePair1));
			//The Entity to be sent with the request is created by passing the parameters to the UrlEncodedFormEntity constructor
		}
		catch (UnsupportedEncodingException e)
		{
			// log exception
			e.printStackTrace();
		}

		// making POST request.
		try {

			HttpResponse response1 = httpClient.execute(httpPost1);

			// Read the response body
			StringBuilder sb = new StringBuilder();
			sb.append(convertStreamToString(response1.getEntity().getContent()));
			savepending(sb.toString());





		}



		catch (Exception e)
		{
			e.printStackTrace();

		}


	}
	/**
	 * Writes the response as one serialized String to directry_id.bin, replacing earlier contents;
	 * readers must use ObjectInputStream.readObject. getDir creates the directory when it is
	 * missing, so the write branch is the usual one; if the directory is reported missing, it is
	 * created and nothing is written in that call.
	 */
	public void savepending(final String to) {
		try{
			Thread writeThread = new Thread(new Runnable(){
				@Override
				public void run() {
					try {

						File path = getApplicationContext().getDir(
								"virtuosos", MODE_PRIVATE);
						if (!path.exists()) {
							path.mkdirs();
						} else {
							File fout = new File(path, "directry_id.bin");

							ObjectOutputStream os = new ObjectOutputStream(
									new FileOutputStream(fout));


							os.writeObject(to);
							os.flush();
							os.close();
						}
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			});
			writeThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Blocking GET of the column directory URL, run on a worker thread; the body is read with
	 * Utility.inputStreamToString and passed to savecolumn, and any failure is only printed.
	 */
	private void makePostRequestDir() {
		HttpClient httpClient = new DefaultHttpClient();
		String URL="";
		HttpGet request = new HttpGet();
		try {


			URL=   WeConnect_Url.Column_Directory;


			request.setURI(new URI(URL));

			// making GET request.
			HttpResponse response = httpClient.execute(request);
			StringBuilder sb = new StringBuilder();

			sb.append(Utility
					.inputStreamToString(response.getEntity().getContent()));


			savecolumn(sb.toString());








		} catch (Exception e)
		{
			e.printStackTrace();

		}



	}

	/**
	 * Same write pattern as savepending, but the target is column.bin.
	 */
	public void savecolumn(final String to) {
		try{
			Thread writeThread = new Thread(new Runnable(){
				@Override
				public void run() {
					try {

						File path = getApplicationContext().getDir(
								"virtuosos", MODE_PRIVATE);
						if (!path.exists()) {
							path.mkdirs();
						} else {
							File fout = new File(path, "column.bin");

							ObjectOutputStream os = new ObjectOutputStream(
									new FileOutputStream(fout));


							os.writeObject(to);
							os.flush();
							os.close();
						}
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			});
			writeThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Blocking GET of batch_branch.php with a fixed id query parameter on BASE_URL2; the body goes
	 * to savePcolumn, and failures are only printed.
	 */
	private void makePostRequestProfile() {
		HttpClient httpClient = new DefaultHttpClient();
		String URL="";
		HttpGet request = new HttpGet();
		try {


			URL=   WeConnect_Url.BASE_URL2 + "batch_branch.php?id=48";

			request.setURI(new URI(URL));

			// making GET request.
			HttpResponse response = httpClient.execute(request);
			StringBuilder sb = new StringBuilder();

			sb.append(Utility
					.inputStreamToString(response.getEntity().getContent()));


			savePcolumn(sb.toString());





		} catch (Exception e)
		{
			e.printStackTrace();

		}



	}

	/**
	 * Same write pattern as savepending, but the target is column_p.bin.
	 */
	public void savePcolumn(final String to) {
		try{
			Thread writeThread = new Thread(new Runnable(){
				@Override
				public void run() {
					try {

						File path = getApplicationContext().getDir(
								"virtuosos", MODE_PRIVATE);
						if (!path.exists()) {
							path.mkdirs();
						} else {
							File fout = new File(path, "column_p.bin");

							ObjectOutputStream os = new ObjectOutputStream(
									new FileOutputStream(fout));


							os.writeObject(to);
							os.flush();
							os.close();
						}
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			});
			writeThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



	/**
	 * Reads the stream line by line with the platform default charset and ends every line with
	 * "\n", including the last, so "a\r\nb" becomes "a\nb\n" and an empty stream gives "". The
	 * stream is closed in finally even if reading fails, and text read before an IOException is
	 * still returned.
	 */
	static String convertStreamToString(InputStream is)
	{
		// reading stream
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));

		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return sb.toString();
	}

	/**
	 * Same write pattern, but the target is all_vendor_details.bin; here any exception inside the
	 * thread is caught and printed.
	 */
	public void saveObject1(final String to) {
		Thread writeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File path = getApplicationContext().getDir("virtuosos", MODE_PRIVATE);
					if (!path.exists()) {
						path.mkdirs();
					} else {
						File fout = new File(path, "all_vendor_details.bin");

						ObjectOutputStream os = new ObjectOutputStream(
								new FileOutputStream(fout));

						os.writeObject(to);
						os.flush();
						os.close();
					}
				} catch (Exception ee) {
					ee.printStackTrace();
				}
			}
		});
		writeThread.start();
	}


	private String token;
	/**
	 * Called from onPostExecute with either the server response or a timeout or error message, and
	 * writes that text to notification.bin just like a real response.
	 */
	public void saveNotification(final String to) {
		try{
			Thread writeThread = new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						File path = getApplicationContext().getDir(
								"virtuosos", MODE_PRIVATE);
						if (!path.exists()) {
							path.mkdirs();
						} else  {

							File fout = new File(path, "notification.bin");

							ObjectOutputStream os = new ObjectOutputStream(
									new FileOutputStream(new File(fout+"")));
							os.writeObject(to);
							os.flush();
							os.close();
						}
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			});
			writeThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Inner, non-static task, so it can read SplashScreen.this and write notificationData;
	 * doInBackground does the network call off the main thread, and onPostExecute saves the
	 * result.
	 */
	class GetNotificationAsyncTask extends AsyncTask<Void, Integer, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... aVoids) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

			// The POST carries one form field, "notification", whose value is built by
			// HTTPRequest.getBulkRequestData from this activity.
			String bulkData = HTTPRequest.getBulkRequestData(SplashScreen.this);


			nameValuePairs.add(new BasicNameValuePair("notification",bulkData));

			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(WeConnect_Url.NEWS_URL);


				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse httpResponse = client.execute(httpPost);
				notificationData = EntityUtils.toString(httpResponse.getEntity());

			}catch (ConnectTimeoutException e) {
				notificationData = "Connection Timeout. Please retry after some time.";
			}catch (SocketTimeoutException e){
				notificationData = "Socket Timeout. No data is received, please retry after some time.";
			}catch (Exception e){
				notificationData = getString(R.string.error_msg);
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... integers) {
			super.onProgressUpdate(integers);
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			saveNotification(notificationData);
		}
	}




}
