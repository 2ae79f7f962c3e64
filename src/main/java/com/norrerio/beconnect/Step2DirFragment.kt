/*
 * Runs the second step of a directory-creation flow shown in the activity's R.id.frame container.
 * It collects a name, a description, an address from Places autocomplete, a Yes/No approval choice
 * and an optional logo. The logo goes from the upload tap through a storage-permission check and
 * the image picker, then through compression, and ends up in image_str as Base64 text. The Next
 * button checks the fields, asks the server whether the name is taken, and only if it is free
 * writes the values to the "column_type" preferences and swaps in Step3DirFragment. State moves
 * between these paths only through the fragment's fields: st_approve, address, lat/lng and
 * image_str.
 */
package com.norrerio.beconnect

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.android.material.textfield.TextInputEditText
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.norrerio.beconnect.Nearby.zoomImage.ZoomableApplication

import id.zelory.compressor.Compressor

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.Arrays

/**
 * Handles clicks on the upload, cancel, yes and no views itself, while Next and Previous get their
 * own anonymous listeners.
 */
class Step2DirFragment : Fragment(), View.OnClickListener {
    lateinit var next_button: Button
    var st_name: String? = ""
    var st_desc: String = ""
    var st_loc: String = ""
    /**
     * Stays empty until Yes or No is tapped, and while it is empty the Next button stops at the
     * approval toast.
     */
    var st_approve: String = ""
    lateinit var upload: ImageView
    /**
     * Request code for the image picker, matched again in onActivityResult.
     */
    private val IMAGE_PICK = 1
    var image: Bitmap? = null
    lateinit var progressDialog: ProgressDialog
    lateinit var actualImage: File
    lateinit var compressedImage: File
    lateinit var img_bitmap: Bitmap
    lateinit var txt_yes: TextView
    lateinit var txt_no: TextView
    /**
     * Holds the Base64 JPEG of the chosen logo, or an empty string when there is no logo or it was
     * cancelled; it is saved as the "image" preference.
     */
    var image_str: String? = ""
    lateinit var img: ImageView
    lateinit var cancel_img: ImageView
    /**
     * Stays empty until a place is picked, and is saved to preferences as it stands.
     */
    var address: String = ""
    lateinit var prev_button: Button
    private var currentStep = 0
    private var currentStep2 = 0
    lateinit var autocompleteFragment: AutocompleteSupportFragment
    lateinit var recyclerView: RecyclerView
    lateinit var ed_name: TextInputEditText
    lateinit var ed_desc: TextInputEditText
    lateinit var txt_upload: TextView

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val v: View = inflater.inflate(R.layout.fragment_step2_dir, container, false)
        next_button = v.findViewById(R.id.next_button)
        prev_button = v.findViewById(R.id.prev_button)
        ed_name = v.findViewById(R.id.ed_name)
        ed_desc = v.findViewById(R.id.ed_desc)
        txt_yes = v.findViewById(R.id.yes)
        txt_no = v.findViewById(R.id.no)
        upload = v.findViewById(R.id.upload)
        cancel_img = v.findViewById(R.id.cancel_img)
        img = v.findViewById(R.id.img)
        txt_upload = v.findViewById(R.id.txt_upload)
        upload.setOnClickListener(this)
        cancel_img.setOnClickListener(this)
        txt_no.setOnClickListener(this)
        txt_yes.setOnClickListener(this)

        val apiKey = getString(R.string.api_key)

        // Places is set up once per process, and the check prevents initializing it a second time
        // with the key.
        if (!Places.isInitialized()) {
            context?.let { Places.initialize(it, apiKey) }
        }

// Create a new Places client instance.
        val placesClient = Places.createClient(context!!)
        // The autocomplete widget must be a child fragment declared in this layout, otherwise the
        // cast throws.
        autocompleteFragment =
                getChildFragmentManager().findFragmentById(R.id.autocomplete_address) as AutocompleteSupportFragment
        // Only the requested fields are filled in on the returned Place, and LAT_LNG must be among
        // them for onPlaceSelected to read coordinates.
        autocompleteFragment.setPlaceFields(
                Arrays.asList(
                        Place.Field.ADDRESS,
                        Place.Field.NAME,
                        Place.Field.LAT_LNG,
                        Place.Field.ADDRESS_COMPONENTS
                )
        )
        // Set up a PlaceSelectionListener to handle the response.
        autocompleteFragment.setOnPlaceSelectedListener(object : PlaceSelectionListener {
            override fun onPlaceSelected(place: Place) {
                address = place.getAddress().toString()
                val latLng = place.latLng
                // Throws if the place has no coordinates.
                lat = latLng!!.latitude
                lng = latLng.longitude
            }

            // A failed lookup changes nothing, so any earlier address and coordinates are kept.
            override fun onError(status: Status) {

            }

        })
        next_button.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {

                st_name = ed_name.text.toString()
                st_desc = ed_desc.text.toString()

                // Checks run in order: name, then description, then approval, and only the first
                // failure is reported. Only the name is trimmed, so "  " fails as a name while " "
                // passes as a description.
                if (st_name!!.trim().isEmpty()) {
                    ed_name.error = "Enter Directory Name"
                    ed_name.requestFocus()
                } else if (st_desc.isEmpty()) {
                    ed_desc.error = "Enter Description"
                    ed_desc.requestFocus()
                } else if (st_approve == "") {
                    Toast.makeText(context, "Select Approval Request", Toast.LENGTH_SHORT).show()

                } else {
                    // A new dialog is created for each attempt and kept in the field so that
                    // fetchData's response handler can close it.
                    progressDialog = ProgressDialog(context)
                    progressDialog.setMessage("Pls Wait..")
                    progressDialog.show()
                    // The name is checked on the server first; fetchData saves the step's values
                    // and opens Step3 only when the name is free.
                    fetchData()
                }
            }
        })

        prev_button.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View?) {

                // Replaces the step without adding to the back stack, and nothing entered here is
                // written to preferences on the way back.
                val mFragment: Fragment = Step1DirFragment()
                val mFragmentManager = activity!!.supportFragmentManager
                val mFragmentTransaction = mFragmentManager.beginTransaction()
                mFragmentTransaction.replace(
                        R.id.frame,
                        mFragment
                ).commit()

            }
        })
        return v
    }

    override fun onResume() {
        super.onResume()
        println("--resume2--")
    }

    /**
     * Asks for read and write storage together. The picker opens only when both are granted, and
     * if either is permanently denied the settings dialog is shown. Both checks run, so a partial
     * grant can lead to the dialog without the picker.
     */
    fun requestStoragePermission(activity: Activity) {
        Dexter.withActivity(activity)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                        // check if all permissions are granted

                        if (report!!.areAllPermissionsGranted()) {
                            pickLogo(activity)
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            Utility.showSettingsDialog(activity)
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                            permissions: List<PermissionRequest?>?,
                            token: PermissionToken
                    ) {
                        // Continues the request straight away without showing any rationale UI.
                        token.continuePermissionRequest()
                    }
                }).withErrorListener { Toast.makeText(context, "Error occurred! ", Toast.LENGTH_SHORT).show() }
                .onSameThread()
                .check()

    }

    /**
     * Because the chooser is started from the activity, its result is delivered to the activity's
     * onActivityResult, and this fragment's handler runs only when that result is passed on to it.
     */
    fun pickLogo(activity: Activity) {

        val intent = Intent(Intent.ACTION_PICK)
        intent.type =
                "image/*"
        activity.startActivityForResult(Intent.createChooser(intent, "Select"), IMAGE_PICK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns here and leaves the current logo and image_str as they were.
        if (resultCode != Activity.RESULT_OK)
            return
        println("--data-" + data?.data)
        when (requestCode) {
            IMAGE_PICK -> {

                try {
                    println("--data-" + data?.data)
                    // If copying the picked content to a file fails, handling stops before
                    // compression, so image_str keeps its previous value.
                    actualImage = UtilityImage.from(context, data?.data)
                } catch (e: IOException) {
                    e.printStackTrace()
                    return
                }
                // Must run after actualImage is set, because the compressor reads that file to
                // produce image_str.
                customCompressImage()

                context?.let {
                    // The preview shows the original file, not the compressed copy that is
                    // actually sent.
                    Glide.with(it)
                            .load(actualImage)
                            .apply(
                                    RequestOptions().centerCrop()
                                            .placeholder(R.drawable.new_icon)
                            ).into(upload)
                }
                // Swaps the upload prompt for the cancel button, and onClick reverses this swap.
                txt_upload.setVisibility(View.GONE)
                img.setVisibility(View.GONE)
                cancel_img.setVisibility(View.VISIBLE)
            }


            else -> println("--else--")
        }
    }

    //Compressor
    fun customCompressImage() {
        try {
            // Scales the image to fit within 640×480, saves it as a JPEG at quality 75 in the
            // public Pictures directory, then decodes it again for encoding. An IOException here
            // leaves image_str unchanged.
            compressedImage = Compressor(context)
                    .setMaxWidth(640)
                    .setMaxHeight(480)
                    .setQuality(75)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(
                            Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES
                            ).absolutePath
                    )
                    .compressToFile(actualImage)
            val bitmap = BitmapFactory.decodeFile(compressedImage.getAbsolutePath())
            updateImageView(bitmap)

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun updateImageView(newImage: Bitmap) {
        // The processed bitmap is kept in img_bitmap and then encoded into image_str.
        img_bitmap = BitmapProcessor(newImage, 1000, 1000).bitmap

        image_str = BitMapToString(img_bitmap)
    }

    fun BitMapToString(bitmap: Bitmap): String? {
        val baos = ByteArrayOutputStream()
        // Re-encodes as JPEG at quality 80, so the image is compressed twice overall.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
        val b = baos.toByteArray()
        return Base64.encodeBytes(b)
    }

    private fun fetchData() {

        // The name is URL-encoded as UTF-8 before being appended, so "My Shop" is sent as
        // "My+Shop".
        val url =
                "${WeConnect_Url.Check_directory}${URLEncoder.encode(st_name, "UTF-8")}"
        val request = object : StringRequest(
                Method.GET,
                url,
                Response.Listener { response ->
                    try {
                        progressDialog.cancel()
                        // Only this exact body marks the name as taken, and any other response
                        // body lets the flow continue to Step3.
                        if (response == "Directory Already Exist.") {
                            ed_name.error = "Directory Name Already Exist."
                            ed_name.requestFocus()
                        } else {
                            // Writes name, description, address, approval and image under fixed
                            // keys, and apply() saves them asynchronously.
                            val prefs: SharedPreferences =
                                    context!!.getSharedPreferences("column_type", Context.MODE_PRIVATE)
                            val editor = prefs.edit()
                            editor.putString("name", st_name)
                            editor.putString("desc", st_desc)
                            editor.putString("address", address)
                            editor.putString("approval", st_approve)
                            editor.putString("image", image_str)
                            editor.apply()
                            val mFragment: Fragment = Step3DirFragment()
                            val mFragmentManager = activity!!.supportFragmentManager
                            val mFragmentTransaction = mFragmentManager.beginTransaction()
                            mFragmentTransaction.replace(
                                    R.id.frame,
                                    mFragment
                            ).commit()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                },
                Response.ErrorListener { }) {
        }
        // Allows 3000 ms per request with zero retries, and the backoff multiplier of 1 has no
        // effect because there are no retries.
        request.retryPolicy = DefaultRetryPolicy(3000, 0, 1f)
        // The request goes on the application-wide queue held by the ZoomableApplication
        // singleton.
        ZoomableApplication.getInstance()!!.addToRequestQueue(request)
    }

    /**
     * Compares the view id against each handled view in turn.
     */
    override fun onClick(view: View?) {
        if (view!!.id == R.id.cancel_img) {

            txt_upload.setVisibility(View.VISIBLE)
            img.setVisibility(View.VISIBLE)
            upload.setImageBitmap(null)
            // Cancelling restores the upload prompt and hides this button until another image is
            // picked; the removed logo is not sent.
            cancel_img.setVisibility(View.GONE)
            // Clearing the string means an empty value is saved as "image".
            image_str = ""
        }
        if (view!!.id == R.id.upload) {

            // Assumes the fragment's context is its hosting Activity, since the cast throws
            // otherwise.
            requestStoragePermission(context as Activity)
        }
        // Sets the choice and restyles both labels so the selected one is pink with white text and
        // the other is plain with black text.
        if (view!!.id == R.id.yes) {
            st_approve = "Yes"
            txt_yes.setBackgroundResource(R.drawable.layout_btn_pink)
            txt_yes.setTextColor(resources.getColor(R.color.white))
            txt_no.setBackgroundResource(R.drawable.layout_empty)
            txt_no.setTextColor(resources.getColor(R.color.black))
            // Padding is set again after the background change because a background drawable can
            // replace the view's padding.
            txt_yes.setPadding(5, 5, 5, 5)
            txt_no.setPadding(5, 5, 5, 5)
        }
        if (view!!.id == R.id.no) {
            st_approve = "No"
            txt_no.setBackgroundResource(R.drawable.layout_btn_pink)
            txt_no.setTextColor(resources.getColor(R.color.white))
            txt_yes.setBackgroundResource(R.drawable.layout_empty)
            txt_yes.setTextColor(resources.getColor(R.color.black))
            txt_yes.setPadding(5, 5, 5, 5)
            txt_no.setPadding(5, 5, 5, 5)
        }
    }


    /**
     * Both stay 0.0 until a place is selected, and they are set only in onPlaceSelected.
     */
    var lat = 0.0
    var lng = 0.0
}
