/*
 * Shows a bottom sheet listing three fixed sort choices, storing the uid, aid and name arguments
 * in fields when its view is built.
 */
package com.norrerio.beconnect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class SortSheetFragment extends BottomSheetDialogFragment
{
    ListView listView;
    ArrayList<String> arrayList;
    String MID,UID,List_Name;
    @Override


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View v= inflater.inflate(R.layout.fragment_sort_sheet, container,
                false);
        // An arguments Bundle must be set before showing; without one, getArguments returns null
        // and the next line throws.
        Bundle bundle= getArguments();
         UID=bundle.getString("uid");
         MID=bundle.getString("aid");
         List_Name=bundle.getString("name");
         arrayList = new ArrayList<>();

        // Rows keep this order, so positions 0, 1 and 2 mean city, country and batch.
        arrayList.add("City wise");
        arrayList.add("Country wise");
        arrayList.add("Batch wise");
        listView = v.findViewById(R.id.list);
        // Each string fills one row built from the platform's single-TextView spinner item layout.
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(),android.R.layout.simple_spinner_item,arrayList);
        listView.setAdapter(arrayAdapter);
        return v;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
