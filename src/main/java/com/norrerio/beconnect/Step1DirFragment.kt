/*
 * Lets the user pick an organisation type from a two-column grid and moves on to the next setup
 * step once one is chosen. Each pick arrives from OrganisationAdapter through getName. That stores
 * the name in type and runs saveColumns. saveColumns reads a serialized JSON string from
 * column.bin in the private "virtuosos" directory and saves the matching template's column list
 * and type into the "column_type" preferences. The next button uses type to decide whether
 * Step2DirFragment may be shown.
 */
package com.norrerio.beconnect

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.ObjectInputStream
import org.json.JSONException
import org.json.JSONObject

class Step1DirFragment : Fragment(), OrganisationAdapter.AdapterInterface{
    lateinit var next_button: Button
    lateinit var gridview: RecyclerView
    /**
     * Starts as the empty string, which the next button treats as "nothing picked yet"; each later
     * pick overwrites it.
     */
    var type:String?=""

    private var currentStep = 0
    private var currentStep2 = 0

    lateinit var arrayList: ArrayList<OrganisationTypeModel>

    /**
     * Called by the adapter when a tile is picked; type must be set before saveColumns, which
     * matches entries against it.
     */
    override fun getName(name: String?) {
        println("--name fragment-"+name)
        type = name
        saveColumns()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_step1_dir, container, false)
        next_button = view.findViewById(R.id.next_button)
        gridview = view.findViewById(R.id.grid)
        arrayList = ArrayList()
        arrayList.add(OrganisationTypeModel("College", R.drawable.college))
        arrayList.add(OrganisationTypeModel("School", R.drawable.school))
        gridview.layoutManager = GridLayoutManager(context, 2)
        // Passing this as the AdapterInterface is what routes tile taps back into getName.
        gridview.adapter = OrganisationAdapter(context!!,0,arrayList,this)
        next_button.setOnClickListener {
           // Only the empty string blocks navigation; the check depends on type having been set by
           // at least one pick.
           if(type!=""){
               val fragment = Step2DirFragment()
               val fragmentManager = activity!!.supportFragmentManager
               val fragmentTransaction = fragmentManager.beginTransaction()
               // add, not replace, so this fragment stays in the frame underneath
               // Step2DirFragment.
               fragmentTransaction.add(R.id.frame, fragment)
               fragmentTransaction.commit()
               activity!!.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
           }else{
               Toast.makeText(context,"Choose Organisation Type",Toast.LENGTH_SHORT).show()
           }
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        println("--resume1--")
    }

    private fun saveColumns() {
        // If column.bin cannot be opened, no column list is saved.
        var input: ObjectInputStream? = null
        try {
            val directory = context!!.getDir("virtuosos", Context.MODE_PRIVATE)
            val columnFile = File(directory, "column.bin")
            input = ObjectInputStream(FileInputStream(columnFile))

        } catch (e1: IOException) {
            e1.printStackTrace()
            return
        }
        try {
            // The file must hold a single serialized String; a different object type throws
            // ClassCastException, which none of the catch blocks below handle.
            val json = input?.readObject() as String?
            val jsonObject = JSONObject(json)
            // Each template element pairs an organisation_type with a column_name string that
            // Step3DirFragment later splits on commas.
            val template = jsonObject.getJSONArray("template")
            val length = template.length()
            for (i in 0 until length) {
                val templateObject = template.getJSONObject(i)
                val org = templateObject.optString("organisation_type")
                // Every matching element overwrites "col", so if two elements both name "School",
                // the later one's column_name is what remains; with no match, nothing is written
                // and earlier saved values stay.
                if(type==org) {
                    val col = templateObject.optString("column_name")
                    val prefs = context!!.getSharedPreferences("column_type", Context.MODE_PRIVATE)
                    var editor = prefs.edit()
                    editor.putString("col",col)
                    editor.putString("type",type)
                    // apply updates the in-memory preferences at once, so a later read of "col" in
                    // the same process already sees the new value.
                    editor.apply()
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }
}
