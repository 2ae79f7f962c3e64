/*
 * Runs a form screen that collects an event (title, description, venue, a place from the Places
 * autocomplete widget, start and end date and time, a category and an optional picture) and posts
 * it as a URL-encoded form to WeConnect_Url.NEWS_ADD_URL. The picker dialogs and the place
 * listener write straight into fields (st_strt_date, st_end_date, address, lat, lng), and the
 * image pipeline leaves a Base64 JPEG in image_str. On submit, validate copies the text fields
 * into the st_* fields and checks them in a fixed order. Only if all are filled does
 * makePostRequest run on a background thread. It reads those same fields, then hops back to the UI
 * thread to close the progress dialog and report the server's answer.
 */
package com.norrerio.beconnect

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import id.zelory.compressor.Compressor

import cn.pedant.SweetAlert.SweetAlertDialog

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Calendar

import org.apache.http.NameValuePair
import org.apache.http.client.entity.UrlEncodedFormEntity
import org.apache.http.client.methods.HttpPost
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.message.BasicNameValuePair
import org.apache.http.params.HttpConnectionParams
import org.json.JSONObject

class AddEvent : AppCompatActivity(), View.OnClickListener {

    lateinit var recyclerView:RecyclerView
    lateinit var upload:ImageView
    lateinit var cancel_img:ImageView
    lateinit var img:ImageView
    lateinit var submit:Button
    lateinit var picker: TimePickerDialog
    lateinit var ed_start_date:EditText
    lateinit var ed_end_date:EditText
    lateinit var ed_end_time:EditText
    lateinit var ed_start_time:EditText
    lateinit var ed_title:EditText
    lateinit var ed_desc:EditText
    lateinit var ed_loc:EditText
    lateinit var txt_upload:TextView
    lateinit var progressDialog:ProgressDialog
    lateinit var ed_venue:EditText
    private var calendar: Calendar? = null
    /**
     * Today's date, captured once in onCreate, is the initial selection of both date pickers;
     * choosing a date never updates it.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    var st_title:String?=""
    var st_desc:String=""
    var st_venue:String=""
    var st_loc:String=""
    /**
     * Filled only by the DateDialog listener as year-MM-day, not by typing, so validate tests this
     * field rather than the EditText.
     */
    var st_strt_date:String=""
    var st_strt_time:String=""
    var st_end_date:String=""
    var st_end_time:String=""
    var category:String=""
    var UID:String?=""
    var aid:String?=""
    var mobile:String?=""
    /**
     * Base64 text of the compressed JPEG, or "" when no picture is chosen or it was removed; sent
     * as the image form field.
     */
    var image_str:String?=""
    var image: Bitmap? = null
    /**
     * Both stay 0.0 until a place is selected in the autocomplete fragment.
     */
    var lat : Double = 0.0
    var lng : Double = 0.0
    /**
     * Request code passed to startActivityForResult in addPhotoBuzz and matched in
     * onActivityResult.
     */
    private val IMAGE_PICK = 1
    lateinit var actualImage: File
    lateinit var compressedImage: File
    /**
     * Labels handed to CategoryAdapter; category below stays "" until method is called with one of
     * them.
     */
    var categories = arrayListOf("Music","Education","Exhibition","Seminars","Get Together","Festival","Sports and Wellness","Food and Drink", "Networking and Classes","Art and culture")
    lateinit var img_bitmap: Bitmap

    /**
     * Set only by the place-selection listener; validate refuses to submit while it is empty.
     */
    var address : String = ""

    /**
     * Binds every view, wires all clicks to this activity's onClick and sets up the category list
     * and the place search. Those views must exist before any other method runs.
     */
    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_event)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Missing extras leave these null; a null mobile later makes makePostRequest throw, which
        // ends in the failure toast.
        UID = intent.getStringExtra("uid")
        aid = intent.getStringExtra("aid")
        mobile = intent.getStringExtra("mobile")
        ed_title = findViewById(R.id.title)
        ed_desc = findViewById(R.id.desc)
        ed_venue = findViewById(R.id.venue)
        ed_loc = findViewById(R.id.loc)
        recyclerView = findViewById(R.id.recycler_view)
        upload = findViewById(R.id.upload)
        cancel_img = findViewById(R.id.cancel_img)
        img = findViewById(R.id.img)
        txt_upload = findViewById(R.id.txt_upload)
        ed_end_date = findViewById(R.id.end_date)
        ed_start_date = findViewById(R.id.st_date)
        ed_start_time = findViewById(R.id.st_time)
        ed_end_time = findViewById(R.id.end_time)
        submit = findViewById(R.id.sub)



        calendar = Calendar.getInstance()
        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)

        submit.setOnClickListener(this)

        upload.setOnClickListener(this)
        cancel_img.setOnClickListener(this)

        ed_start_date.setOnClickListener(this)
        ed_start_time.setOnClickListener(this)
        ed_end_date.setOnClickListener(this)
        ed_end_time.setOnClickListener(this)

        // With focus disabled, a tap goes straight to onClick and opens a picker instead of the
        // keyboard, so these fields are only ever filled by the dialogs.
        ed_start_date.isFocusable = false
        ed_start_time.isFocusable = false
        ed_end_date.isFocusable = false
        ed_end_time.isFocusable = false

        recyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        // The horizontal manager is assigned after the adapter; both must be set before the list
        // can lay out items.
        recyclerView.adapter = CategoryAdapter(this, categories)


        recyclerView.layoutManager = layoutManager


        //Now Here Comes The Code For Location
        val apiKey = getString(R.string.api_key)

        // Initialization is done once per process; later launches of this screen skip it.
        if (!Places.isInitialized()) {
            Places.initialize(applicationContext, apiKey)
        }

        Places.createClient(this)

        // The cast throws if the layout has no AutocompleteSupportFragment under this id.
        val fragment = supportFragmentManager.findFragmentById(R.id.autocomplete_address) as AutocompleteSupportFragment
        // Only these fields come back on a Place, so the listener can read address and latLng but
        // nothing else.
        fragment.setPlaceFields(listOf(Place.Field.ADDRESS,
            Place.Field.NAME,
            Place.Field.LAT_LNG))

        fragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onPlaceSelected(place: Place) {

                // Stores the chosen place's address and coordinates; selecting another place
                // overwrites all three.
                address = place.address.toString()
                lat = place.latLng!!.latitude
                lng = place.latLng!!.longitude

            }

            // Errors are ignored, so address keeps its last value and validate still blocks submit
            // if none was ever chosen.
            override fun onError(status: Status) {
            }
        })

    }

    /**
     * Stores the category label that makePostRequest sends as event_category.
     */
    fun method(name: String){
        category = name
    }

    /**
     * Opens a date picker for the start date and fills both the visible field and st_strt_date
     * from the choice.
     */
    fun DateDialog(editText: EditText){
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            // Display Selected date in textbox

            var monthOfYear = monthOfYear
            // The picker's month is zero-based, so index 2 becomes "3", then is padded to "03";
            // the day is not padded.
            monthOfYear += 1
            var month = java.lang.String.valueOf(monthOfYear)
            if (month.length == 1)
                month = "0$month"
            // Shown as day-month-year, while st_strt_date keeps year-month-day order for the
            // server, e.g. day 5 in March gives "<year>-03-5".
            editText.setText("$dayOfMonth-$month-$year")

            st_strt_date = "$year-$month-$dayOfMonth"
        }

        val dpDialog = DatePickerDialog(this, dateSetListener,year, month, day)
        // Days before today cannot be picked; today remains selectable.
        dpDialog.datePicker.minDate = System.currentTimeMillis() - 1000

        dpDialog.show()
    }

    /**
     * Same as DateDialog but for the end date, writing st_end_date; here the month is not
     * zero-padded, so March gives "<year>-3-5".
     */
    fun DateDialog1(editText: EditText){
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            // Display Selected date in textbox

            var monthOfYear = monthOfYear
            monthOfYear+=1
            editText.setText("$dayOfMonth-$monthOfYear-$year")

            st_end_date = year.toString()+"-"+monthOfYear+"-"+dayOfMonth.toString()
        }

        val dpDialog = DatePickerDialog(this, dateSetListener,year, month, day)
        dpDialog.datePicker.minDate = System.currentTimeMillis() - 1000

        dpDialog.show()
    }

    /**
     * Opens a 24-hour time picker starting at the current time and writes hour:minute into the
     * given field.
     */
    fun TimeDialog(editText: EditText) {
        val cldr = Calendar.getInstance()
        val Hour = cldr.get(Calendar.HOUR_OF_DAY)
        val min = cldr.get(Calendar.MINUTE)
        // time picker dialog
        picker = TimePickerDialog(this,
            TimePickerDialog.OnTimeSetListener { view, sHour, sMinute ->
                editText.setText("$sHour:$sMinute")
            }, Hour, min, true)
        // Values are not padded, so 9:05 appears as "9:5"; validate and makePostRequest read this
        // text as is.
        picker.show()
    }

    /**
     * Each id is tested separately, so one click starts exactly the action for the view that was
     * tapped.
     */
    override
    fun onClick(p0: View) {

        if (p0.id == R.id.st_date) {
            DateDialog(ed_start_date)
        }
        if (p0.id == R.id.end_date) {
            DateDialog1(ed_end_date)
        }

        if (p0.id == R.id.st_time) {
            TimeDialog(ed_start_time)
        }
        if (p0.id == R.id.end_time) {
            TimeDialog(ed_end_time)
        }
        // Asks for storage permissions first; the gallery picker opens only after they are
        // granted.
        if (p0.id == R.id.upload) {
            requestCameraPermissionForBuzz(applicationContext, this)
        }

        // Removes the chosen picture. The prompt views come back and image_str is cleared, so the
        // next submit sends an empty image.
        if (p0.id == R.id.cancel_img) {
            txt_upload.visibility = View.VISIBLE
            img.visibility = View.VISIBLE

            upload.setImageBitmap(null)
            cancel_img.visibility = View.GONE
            image_str = ""

        }

        // The progress dialog is created before the thread starts because makePostRequest cancels
        // it from the UI thread when done.
        if (p0.id == R.id.sub) {

            if(validate()){

                progressDialog = ProgressDialog(this)
                progressDialog.setMessage("Submitting..")
                progressDialog.show()

                // The request runs off the main thread, since Android rejects network calls made
                // on the UI thread.
                Thread(Runnable {
                    try {
                        makePostRequest()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }).start()

            }


        }
    }

    /**
     * Copies the text fields into the st_* fields and returns false at the first missing value in
     * the order title, description, venue, address, start date, start time, end date, end time.
     * Only that one field gets an error.
     */
    fun validate(): Boolean{

        var flag = true
        try{
            st_title = ed_title.text.toString()
            st_desc = ed_desc.text.toString()
            st_venue = ed_venue.text.toString()
            st_strt_time = ed_start_time.text.toString()
            st_end_time = ed_end_time.text.toString()


            // Dates are checked through st_strt_date and st_end_date, which only the picker
            // listeners set, while times are read from the EditText text.
            if(st_title!!.isEmpty()){
                ed_title.error = "Enter Title"
                ed_title.requestFocus()
                flag=false
            }
            else if(st_desc.isEmpty()){
                ed_desc.error = "Enter Description"
                ed_desc.requestFocus()
                flag=false
            }
            else if(st_venue.isEmpty()){
                ed_venue.error = "Enter Venue"
                ed_venue.requestFocus()
                flag=false
            }
            else if(address.isEmpty()){
                // Address has no EditText of its own, so a toast is shown instead of a field
                // error.
                Toast.makeText(applicationContext, "Enter Address", Toast.LENGTH_SHORT).show()
                flag = false
            }
            else if(st_strt_date.isEmpty()){
                ed_start_date.error = "Enter Start Date"
                ed_start_date.requestFocus()
                flag=false
            }
            else if(st_strt_time.isEmpty()){
                ed_start_time.error = "Enter Start Time"
                ed_start_time.requestFocus()
                flag=false
            }
            else if(st_end_date.isEmpty()){
                ed_end_date.error = "Enter End Date"
                ed_end_date.requestFocus()
                flag=false
            }
            else if(st_end_time.isEmpty()){
                ed_end_time.error = "Enter End Time"
                ed_end_time.requestFocus()
                flag=false
            }

        }catch (ex: Exception){
            ex.printStackTrace()

        }


        return flag
    }

    /**
     * Requests read and write external storage together through Dexter. The gallery opens only
     * when both are granted.
     */
    fun requestCameraPermissionForBuzz(context: Context,activity: Activity) {
        Dexter.withActivity(activity)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    // Both checks run independently, so a report with some permission permanently
                    // denied can send the user to the settings dialog from Utility.
                    if (report!!.areAllPermissionsGranted()) {
                        addPhotoBuzz(activity)
                    }

                    if (report.isAnyPermissionPermanentlyDenied) {
                        Utility.showSettingsDialog(activity)
                    }
                }

                // The request continues at once, with no explanation shown to the user.
                override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>?, token: PermissionToken?) {
                    token!!.continuePermissionRequest()
                }
            })
            .withErrorListener {
                Toast.makeText(context, "Error occurred! ", Toast.LENGTH_SHORT).show()
            }
            .onSameThread()
            .check()
    }

    /**
     * Opens a chooser over apps that handle ACTION_PICK for any image type; the result arrives in
     * onActivityResult under IMAGE_PICK.
     */
    fun addPhotoBuzz(activity: Activity) {

        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        activity.startActivityForResult(Intent.createChooser(intent, "Select"), IMAGE_PICK)

    }


    /**
     * Runs only for a successful pick with this screen's request code; cancelled picks change
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_PICK) {
            try {
                // If UtilityImage.from throws IOException, the method returns before any
                // compression or view change.
                actualImage = UtilityImage.from(applicationContext, data?.data)
            } catch (e: IOException) {
                e.printStackTrace()
                return
            }

            customCompressImage()

            // The preview loads the original file, not the compressed one that is uploaded.
            Glide.with(this)
                .load(actualImage)
                .apply(RequestOptions().centerCrop().placeholder(R.drawable.new_icon))
                .into(upload)

            txt_upload.visibility = View.GONE
            img.visibility = View.GONE

            cancel_img.visibility = View.VISIBLE
        }

    }

    /**
     * Shrinks actualImage to fit within 640x480 as a JPEG at quality 75, saved in the public
     * Pictures directory, then decodes it and passes it on to updateImageView. On IOException
     * image_str keeps its previous value.
     */
    fun customCompressImage(){

        try {
            compressedImage = Compressor(applicationContext)
                .setMaxWidth(640)
                .setMaxHeight(480)
                .setQuality(75)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).absolutePath)
                .compressToFile(actualImage)

            // decodeFile returns null if the file cannot be decoded, and updateImageView takes a
            // non-null Bitmap.
            val bitmap = BitmapFactory.decodeFile(compressedImage.absolutePath)
            updateImageView(bitmap)
        }
        catch (e: IOException){
            e.printStackTrace()
        }

    }

    /**
     * Passes the bitmap through BitmapProcessor with 1000 and 1000 and stores the Base64 result as
     * the upload payload.
     */
    private fun updateImageView(newImage: Bitmap) {

        img_bitmap = BitmapProcessor(newImage, 1000, 1000).bitmap

        image_str = BitMapToString(img_bitmap)

    }

    /**
     * Re-encodes the bitmap as JPEG at quality 80 in memory and returns Base64.encodeBytes of
     * those bytes.
     */
    fun BitMapToString(bitmap: Bitmap): String? {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
        val b = baos.toByteArray()
        return Base64.encodeBytes(b)
    }


    /**
     * Runs on the worker thread. Builds the form from the fields that validate filled in, waits
     * for the reply, then handles all UI work inside runOnUiThread.
     */
    private fun makePostRequest() {
        try {
            // Joins date and time with seconds appended, e.g. "<year>-03-5" and "9:5" give
            // "<year>-03-5 9:5:00".
            val st = "$st_strt_date $st_strt_time:00"
            val en = "$st_end_date $st_end_time:00"

            val httpClient = DefaultHttpClient()
            val httpParams = httpClient.params
            // Allows 60 seconds to connect and 60 seconds of socket inactivity before the request
            // fails into the outer catch.
            HttpConnectionParams.setConnectionTimeout(httpParams, 60000)
            HttpConnectionParams.setSoTimeout(httpParams, 60000)
            val httpPost =
                HttpPost(WeConnect_Url.NEWS_ADD_URL)
            val params = ArrayList<NameValuePair>()
            params.add(BasicNameValuePair("news_title", st_title))
            params.add(BasicNameValuePair("notice_text", st_desc))
            params.add(BasicNameValuePair("dir_id", UID))
            params.add(BasicNameValuePair("notice_type", "event"))
            // Removes every "+91" from mobile before sending it.
            params.add(BasicNameValuePair("mobile", mobile!!.replace("+91","")))
            params.add(BasicNameValuePair("id", aid))
            params.add(BasicNameValuePair("flag", "0"))
            params.add(BasicNameValuePair("event_date", st))
            params.add(BasicNameValuePair("event_end_date", en))
            params.add(BasicNameValuePair("event_category", category))
            params.add(BasicNameValuePair("event_type", ""))
            params.add(BasicNameValuePair("event_venue", st_venue))
            params.add(BasicNameValuePair("event_address", address))
            params.add(BasicNameValuePair("seek_response", "N"))
            params.add(BasicNameValuePair("event_lat", lat.toString()))
            params.add(BasicNameValuePair("event_long", lng.toString()))
            // Sends "" when no picture is set, or when the picture was removed.
            params.add(BasicNameValuePair("image", image_str))
            httpPost.entity = UrlEncodedFormEntity(params, "UTF-8")
            val response = httpClient.execute(httpPost)
            val httpEntity = response.entity
            // Read on the worker thread before switching threads, so the UI block only parses the
            // text.
            val result = SplashScreen.convertStreamToString(httpEntity.content)

            // Cancelling the progress dialog comes first, so it closes whatever the outcome.
            runOnUiThread { // stuff that updates ui

                progressDialog.cancel()
                try {
                    val jobj = JSONObject(result)
                    // optString yields "" when the key is missing, which falls into the failure
                    // toast.
                    val res = jobj.optString("response")

                    // Only this exact response text counts as success; any other answer is shown
                    // as a failure.
                    if(res.equals("News added successfully")){
                        val pDialog = SweetAlertDialog(this@AddEvent, SweetAlertDialog.SUCCESS_TYPE)
                        pDialog.setTitleText("Success")
                        pDialog.setContentText("Event Submitted Successfully..!!")
                        pDialog.setConfirmText("OK")
                        pDialog.setConfirmClickListener(object: SweetAlertDialog.OnSweetClickListener {
                            override fun onClick(dialog: SweetAlertDialog?) {
                                dialog!!.dismissWithAnimation()
                                val intent = Intent()

                                // Returns RESULT_OK to the activity that started this screen, then
                                // closes it.
                                setResult(Activity.RESULT_OK, intent);

                                finish()
                            }
                        })
                        pDialog.show()
                    } else {
                        Toast.makeText(applicationContext, "Event not submitted, please try again", Toast.LENGTH_SHORT).show()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Toast.makeText(applicationContext, "Event not submitted, please try again", Toast.LENGTH_SHORT).show()
                }

            }
        } catch (ex: java.lang.Exception) {
            // Any failure while building or sending the request, including a null mobile or a
            // timeout, closes the progress dialog and shows the same failure toast.
            ex.printStackTrace()
            runOnUiThread {
                progressDialog.cancel()
                Toast.makeText(applicationContext, "Event not submitted, please try again", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
