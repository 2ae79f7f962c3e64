/*
 * Shows the columns chosen in an earlier step as a list and records the user's selection from them
 * before moving on. onCreateView reads the comma-separated sel_col string from the column_type
 * preferences, turns each piece into an OrganisationTypeModel row and hands the rows to
 * ColumnAdapter with this fragment as its listener. The adapter reports selections through
 * onDataSetChanged, which keeps them in sort_col. Next saves that value under sort_col and opens
 * the preview step, while Prev goes back to step three.
 */
package com.norrerio.beconnect

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment

class Step4DirFragment : Fragment(),ColumnAdapter.DataChangeListener {
    lateinit var arrayList:ArrayList<OrganisationTypeModel>
    lateinit var next_button:Button
    lateinit var prev_button:Button
    lateinit var recyclerView:RecyclerView
    var column:String? =""
    var sort_col:String? =""

    override fun onDataSetChanged(column: String?) {
        println("--filter cc--${column}")
        // Strips the square brackets from the reported text, so "[Name, City]" is kept as "Name,
        // City".
        sort_col=column!!.replace("[","").replace("]","")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        var view=inflater.inflate(R.layout.fragment_step4_dir, container, false)

        next_button=view.findViewById(R.id.next_button)
        prev_button=view.findViewById(R.id.prev_button)
        recyclerView=view.findViewById(R.id.recycler_view)

        val prefs=context!!.getSharedPreferences("column_type",Context.MODE_PRIVATE)
        column=prefs.getString("sel_col","")



        arrayList= arrayListOf<OrganisationTypeModel>()
        // Each comma-separated piece becomes one row, so "Name,City" gives two rows; a missing or
        // empty sel_col still yields a single row with empty text.
        column!!.split(",").forEach{arrayList.add(OrganisationTypeModel(it))  }

        var adapter= ColumnAdapter(context!!,0,arrayList,this@Step4DirFragment)
        recyclerView.adapter=adapter
        recyclerView.setHasFixedSize(true)
        val layoutManager: RecyclerView.LayoutManager =LinearLayoutManager(context)
        recyclerView.layoutManager =layoutManager

        next_button.setOnClickListener {
            // sort_col starts as "" and changes only through onDataSetChanged, so Next is blocked
            // until the adapter reports a selection. An empty selection "[]" also blocks it.
            if(sort_col!="")
            {
                val prefs1=this.context!!.getSharedPreferences("column_type",Context.MODE_PRIVATE)
                val editor=prefs1.edit()
                editor.putString("sort_col",sort_col)
                editor.apply()
                var fragment= StepPreviewFragment()
                val transaction = activity!!.supportFragmentManager.beginTransaction()
                // Adds the preview on top of this fragment in the same container instead of
                // replacing it, unlike Prev below.
                transaction.add(R.id.frame, fragment)
                transaction.commit()
            }
            else{
                Toast.makeText(this.context,"Select Fields",Toast.LENGTH_SHORT).show()
            }
        }

        prev_button.setOnClickListener {
            var fragment=Step3DirFragment()
            var transaction=activity!!.supportFragmentManager.beginTransaction()
            transaction.replace(R.id.frame,fragment)
            transaction.commit()

        }

        return view
    }



}
