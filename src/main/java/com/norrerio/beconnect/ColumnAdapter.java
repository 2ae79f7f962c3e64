/*
 * Shows OrganisationTypeModel rows in a RecyclerView, each with a name and a checkbox, and tracks
 * which names are ticked. Ticking or unticking a box updates the model's selected flag and the
 * selectchkboxlist name list, then reports the whole list to the DataChangeListener as its
 * toString text, for example "[A, B]". The constructor seeds that list from rows already marked
 * selected, so the first report includes them.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ColumnAdapter extends RecyclerView.Adapter<ColumnAdapter.MyViewHolder> {

    private int selected_position = -1;

    Context mcontext;

    /**
     * Collects each ticked name with a leading comma: ticking A and then B gives ",A,B". Unticking
     * does not change it.
     */
    String columns = "";


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public CheckBox mCheckBox;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.name);

            mCheckBox = (CheckBox) view.findViewById(R.id.checkbox);

            // Holders are never reused, so each row keeps its own views and checkbox listener.
            setIsRecyclable(false);

        }
    }
    ArrayList<OrganisationTypeModel> list;
    /**
     * Names in the order they were ticked, seeded in list order by the constructor;
     * onDataSetChanged receives its toString form.
     */
    ArrayList<String> selectchkboxlist;
    DataChangeListener changeListener;


    public ColumnAdapter(@NonNull Context context, int resource, @NonNull ArrayList<OrganisationTypeModel> objects,DataChangeListener changeListener) {
        this.mcontext = context;
        list = objects;
        this.changeListener=changeListener;
        this.selectchkboxlist =new ArrayList<>();
        // Rows handed in already ticked are part of the reported selection from the start.
        for (OrganisationTypeModel item : objects) {
            if (item.getSelected()) {
                selectchkboxlist.add(item.name);
            }
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.column_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.title.setText(list.get(position).getName());

        // The old listener is removed before the box is set from the model; otherwise restoring a
        // ticked state would fire the callback and add the name a second time.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(list.get(position).getSelected());
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    list.get(position).setSelected( isChecked);

                    selectchkboxlist.add(list.get(position).name);
                    columns =columns+","+list.get(position).name;

                    changeListener.onDataSetChanged(selectchkboxlist.toString());

                }
                else {
                    // remove(Object) drops only the first equal name, so one untick removes a
                    // single entry.
                    selectchkboxlist.remove(list.get(position).name);
                    changeListener.onDataSetChanged(selectchkboxlist.toString());
                    list.get(position).setSelected(false);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Called after every tick or untick with the full current selection as one string.
     */
    public interface DataChangeListener {
        public void onDataSetChanged(String data);
    }
}
