/*
 * Shows the columns saved for the chosen organisation type as a list and records which ones the
 * user selects. In onCreateView, the comma-separated "col" value from the "column_type"
 * preferences is split into one row per name. ColumnAdapter reports selections through
 * onDataSetChanged. The next button stores that selection as "sel_col" and adds Step4DirFragment.
 * The previous button replaces the frame with a new Step2DirFragment.
 */
package com.norrerio.beconnect

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class Step3DirFragment : Fragment() ,ColumnAdapter.DataChangeListener {
    lateinit var next_button: Button
    lateinit var prev_button: Button
    lateinit var recyclerView: RecyclerView
    lateinit var fab: TextView
    var sel_col: String? = ""
    lateinit var arrayList: ArrayList<OrganisationTypeModel>

    override fun onDataSetChanged(column: String?) {
        // Removes the list brackets, e.g. "[Name, Class]" becomes "Name, Class"; an empty
        // selection "[]" becomes "" and so blocks the next button.
        val cols = column!!.replace("[", "").replace("]", "")
        println("--col name in frgm-" +cols)
        sel_col =cols
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_step3_dir, container, false)
        next_button = view.findViewById(R.id.next_button)
        prev_button = view.findViewById(R.id.prev_button)
        recyclerView = view.findViewById(R.id.recycler_view)
        fab = view.findViewById(R.id.fab)

        val prefs = context!!.getSharedPreferences("column_type", Context.MODE_PRIVATE)
        // With no saved "col" the default "" splits into one empty string, so the list shows a
        // single blank row rather than none.
        val col = prefs.getString("col", "")!!

        // Example: "Name,Class,Roll" gives three rows; spaces around commas are kept as part of
        // the names.
        val arr = col.split(",").toTypedArray()
        arrayList = ArrayList()
        for (a in arr) {
            arrayList.add(OrganisationTypeModel(a))
        }
        recyclerView.adapter = ColumnAdapter(context!!,0,arrayList,this)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)

        next_button.setOnClickListener {
            // sel_col stays "" until the adapter has reported at least one non-empty selection.
            if(sel_col!="") {
                val prefs = context!!.getSharedPreferences("column_type", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putString("sel_col", sel_col)
                editor.apply()
                val fragment = Step4DirFragment()
                val fragmentManager = activity!!.supportFragmentManager
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.add(R.id.frame, fragment)
                fragmentTransaction.commit()
            }else{
                Toast.makeText(context,"Select Fields", Toast.LENGTH_SHORT).show()
            }
        }

        prev_button.setOnClickListener {
            val fragment = Step2DirFragment()
            val fragmentManager = activity!!.supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()
            // replace removes every fragment added to the frame before showing Step2DirFragment,
            // unlike the add used by the next button.
            fragmentTransaction.replace(R.id.frame, fragment)
            fragmentTransaction.commit()
        }
        return view
    }


}
