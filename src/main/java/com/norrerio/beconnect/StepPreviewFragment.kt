/*
 * Final wizard step: reads the directory settings saved in the "column_type" preferences, shows
 * the saved name as the title, lists the comma-separated sort columns in a horizontal strip and
 * shows a fixed two-row sample list. Next posts those settings, plus the user details from the
 * "mobile" preferences, to the server through PostTask, which reports the reply and, on success,
 * closes the host activity. Previous swaps Step4DirFragment back into the same frame. The action
 * bar is hidden while this step is resumed and shown again once it stops.
 */
package com.norrerio.beconnect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.apache.http.NameValuePair
import org.apache.http.client.HttpClient
import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.message.BasicNameValuePair
import org.apache.http.util.EntityUtils
import org.json.JSONObject

class StepPreviewFragment : Fragment() {

    lateinit var recyclerView: ListView
    lateinit var recyclerView1: RecyclerView

    lateinit var next_button: Button
    lateinit var prev_button: Button
    lateinit var title_name: TextView

    /**
     * Seven parallel lists, one entry per sample row, handed together to MainListAdapter.
     */
    private val ListLabel1 = ArrayList<String>()
    private val ListLabel2 = ArrayList<String>()
    private val ListLabel3 = ArrayList<String>()
    private val ListLabel4 = ArrayList<String>()
    private val HideList = ArrayList<String>()
    private val UserProfile_IDs = ArrayList<String>()
    private val images = ArrayList<String>()

    /**
     * Filled from preferences in onCreateView, so they hold the values saved at the time the view
     * was built.
     */
    var dir_type: String? ="";
    var dir_name: String? ="";
    var dir_desc: String? ="";
    var dir_address: String? ="";
    var dir_img: String? ="";
    var dir_approval: String? ="";
    var sel_col: String? ="";
    var sort_col: String? ="";
    var notificationData: String? ="";
    var mobile ="";

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.fragment_step_preview, container, false)

        next_button = v.findViewById(R.id.next_button)
        prev_button = v.findViewById(R.id.prev_button)
        recyclerView = v.findViewById(R.id.recycler_view)
        recyclerView1 = v.findViewById(R.id.recycler_view1)
        title_name = v.findViewById(R.id.title_name)

        val horizontalLayoutManagaer = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView1.layoutManager = horizontalLayoutManagaer

        // context!! throws if the fragment is not attached when the view is created.
        val sharedpreferences: SharedPreferences = context!!.getSharedPreferences("column_type", Context.MODE_PRIVATE
        )
        dir_type  = sharedpreferences.getString("col", "");
        dir_name  = sharedpreferences.getString("name", "");
        dir_desc  = sharedpreferences.getString("desc", "");
        dir_address  = sharedpreferences.getString("address", "");
        dir_img  = sharedpreferences.getString("image", "");
        dir_approval  = sharedpreferences.getString("approval", "");
        sel_col  = sharedpreferences.getString("sel_col", "");
        sort_col  = sharedpreferences.getString("sort_col", "");

        title_name.setText(dir_name);

        val itemList = ArrayList<String>()
        // A value of "city,batch" becomes two entries, "city" and "batch"; an empty value still
        // yields one entry, the empty string, so the strip shows one blank item.
        val sortColumns = sort_col!!.split(",").toTypedArray()
        for (i in sortColumns) itemList.add(i)

        recyclerView1.adapter = GroupByOption(context, itemList)

        // Every list gets exactly two entries, so all seven lists stay the same length and
        // describe the same two sample rows.
        ListLabel1.add("Name")
        ListLabel1.add("Name")

        ListLabel2.add("Mobile")
        ListLabel2.add("Mobile")

        ListLabel3.add("Batch")
        ListLabel3.add("Batch")

        ListLabel4.add("Branch")
        ListLabel4.add("Branch")

        UserProfile_IDs.add("1235")
        UserProfile_IDs.add("1235")

        images.add("NA")
        images.add("NA")

        HideList.add("0")
        HideList.add("0")

        val adapter = MainListAdapter(activity, ListLabel1, ListLabel2, ListLabel3, ListLabel4, UserProfile_IDs, images, "", HideList)
        recyclerView.adapter = adapter

        // A new task is created per tap, so each tap sends another create request.
        next_button.setOnClickListener {
            val upload = PostTask(context!!)
            upload.execute()
        }

        // The swap is not added to the back stack, so Back does not return here from step 4.
        prev_button.setOnClickListener {
            val newFragment: Fragment = Step4DirFragment()
            val transaction = activity!!.supportFragmentManager.beginTransaction()
            transaction.replace(R.id.frame, newFragment)
            transaction.commit()
        }


        return v
    }

    override fun onResume() {

        super.onResume()
        (activity as AppCompatActivity).supportActionBar?.hide()
    }


    override fun onStop() {
        super.onStop()
        (activity as AppCompatActivity).supportActionBar?.show()
    }

    /**
     * Runs the create request off the main thread and handles the reply on it. The properties
     * below are read once, when the task is built, so it sends the preferences as they were at the
     * moment Next was tapped. Note that the type is read from the "type" key, not from "col".
     * Missing user details are sent as the literal text "null".
     */
    class PostTask(val context: Context) : AsyncTask<Void?, Void?, String?>() {

        var answer: String? =""
        val sharedPref: SharedPreferences = context.getSharedPreferences("column_type", Context.MODE_PRIVATE)
        val dir_type  = sharedPref.getString("type", "");
        val dir_name  = sharedPref.getString("name", "");
        val dir_desc  = sharedPref.getString("desc", "");
        val dir_address  = sharedPref.getString("address", "");
        val dir_img  = sharedPref.getString("image", "");
        val dir_approval  = sharedPref.getString("approval", "");
        val sel_col  = sharedPref.getString("sel_col", "");
        val sort_col  = sharedPref.getString("sort_col", "");

        val userInfoPrefrnces = context.getSharedPreferences("mobile", Context.MODE_PRIVATE)
        val mobile = userInfoPrefrnces.getString("mobile", "null")
        val user_name = userInfoPrefrnces.getString("user_name", "null")
        val user_email = userInfoPrefrnces.getString("user_email", "null")

        override fun doInBackground(vararg params: Void?): String? {

            // The 1 is only the starting capacity; the list grows to the eleven pairs added below.
            val nameValuePairs = ArrayList<NameValuePair>(1)
            nameValuePairs.add(BasicNameValuePair("user_mobile", mobile))
            nameValuePairs.add(BasicNameValuePair("user_name", user_name))
            nameValuePairs.add(BasicNameValuePair("user_email", user_email))
            nameValuePairs.add(BasicNameValuePair("dir_type", dir_type))
            nameValuePairs.add(BasicNameValuePair("dir_name", dir_name))
            nameValuePairs.add(BasicNameValuePair("dir_desc", dir_desc))
            nameValuePairs.add(BasicNameValuePair("dir_address", dir_address))
            nameValuePairs.add(BasicNameValuePair("dir_approval", dir_approval))
            nameValuePairs.add(BasicNameValuePair("dir_img", dir_img))
            nameValuePairs.add(BasicNameValuePair("dir_column", sel_col))
            nameValuePairs.add(BasicNameValuePair("dir_sort_column", sort_col))
            println("--namevi-$nameValuePairs")

            // Any failure is only printed; the task then returns the initial empty string.
            try {
                val httpClient: HttpClient = DefaultHttpClient()
                val httpPost = HttpPost(WeConnect_Url.All_Directory)
                // The pairs go as a URL-encoded form body, for example
                // user_mobile=...&dir_name=....
                httpPost.entity = UrlEncodedFormEntity(nameValuePairs)
                val response = httpClient.execute(httpPost)
                val entity = response.entity
                answer = EntityUtils.toString(entity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Without a reply this is still the empty string set above.
            return answer
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Shows the reply's "response" text. On success the wizard closes and the user's
         * directories open, where the new directory is listed.
         */
        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)

            println("--result--$result");
            // A null or empty result, a body that is not JSON, or a missing "response" key all
            // leave message empty.
            val message = try { JSONObject(result).optString("response") } catch (e: Exception) { "" }
            // Only this exact text counts as success; any other reply goes to the else branch.
            if (message == "Directory created successfully") {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                // Finishing relies on the context being the hosting Activity, which holds here
                // because the fragment passes its own context.
                context.startActivity(Intent(context, UIDActivity_New::class.java))
                (context as Activity).finish()
            } else {
                // When the reply has no usable message, a fixed retry prompt is shown; otherwise
                // the server's own text is shown.
                Toast.makeText(context, if (message.isEmpty()) "Directory not created. Please try again." else message, Toast.LENGTH_LONG).show()
            }
        }

    }

}
