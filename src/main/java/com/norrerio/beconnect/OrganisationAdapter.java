/*
 * Binds each organisation type to a row showing its name and drawable, and keeps a single
 * selection across rows. A tapped row's click handler sets the selected flag on every model in the
 * shared list, true only for its own model. It then redraws all rows so the tint follows the
 * flags, and passes the chosen name to the callback given at construction.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The organisation type tiles of the create-directory wizard (step 1). A tap marks the tile as the
 * only chosen one and reports its name to the listener.
 */
public class OrganisationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context mcontext;
    /**
     * Held by reference from the caller, so the selected flags written on tap live in these models
     * and survive rebinding after a scroll.
     */
    ArrayList<OrganisationTypeModel> list;
    AdapterInterface adapterInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            name = view.findViewById(R.id.name);
        }
    }

    public OrganisationAdapter(Context context, int resource, ArrayList<OrganisationTypeModel> objects, AdapterInterface adapterInterface) {
        this.mcontext = context;
        this.list = objects;
        this.adapterInterface = adapterInterface;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.organisation_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener below can compare against this row's model; the listener is
        // set again on every bind, so a recycled view always reports the model it currently shows.
        final OrganisationTypeModel model = list.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.name.setText(model.getName());
        myViewHolder.image.setImageResource(model.getImage());
        // The chosen tile is tinted; the others stay white.
        myViewHolder.itemView.setBackgroundResource(model.getSelected() ? R.color.lt_blue : R.color.white);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity comparison, so two models with equal names never both end up selected;
                // e.g. tapping the third of four tiles leaves the flags false, false, true, false.
                for (OrganisationTypeModel m : list) {
                    m.setSelected(m == model);
                }
                // Every row is redrawn because the previously tinted row may be at any position;
                // the callback runs only after the flags are updated.
                notifyDataSetChanged();
                adapterInterface.getName(model.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface AdapterInterface {
        void getName(String name);
    }
}
