/*
 * A RecyclerView adapter for a single-selection list of names, each paired with a uid string at
 * the same index. The selected row gets a highlighted background and white text, and the others
 * get an empty background and black text. Whenever the selected row is bound, and whenever a row
 * is tapped, the adapter casts its Context to AddNews and calls method with that row's uid and
 * name. The Context passed in must therefore be an AddNews instance.
 */
package com.norrerio.beconnect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class NewsListNameAdapter extends RecyclerView.Adapter<NewsListNameAdapter.MyViewHolder> {
    private Context mContext;
    private String[] name;
    private String[] uid;

    /**
     * Index of the highlighted row. It starts at 0, so the first row is selected before any tap,
     * and binding it reports row 0 to AddNews.
     */
    private int selected_position = 0;
    private final String Subadmin_LIST_SHAREDPREF = "subadminlist";
    private final String SubAdmin = "subadmin";

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView title,uid;
        ImageView coverImageView;
        LinearLayout ll_main;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.titleTextView);
            uid = (TextView) view.findViewById(R.id.uid);
            coverImageView = (ImageView) view.findViewById(R.id.coverImageView);
            ll_main = (LinearLayout) view.findViewById(R.id.ll_main);
        }
    }


    /**
     * name and uid are parallel arrays. The row count comes from name alone, so uid must be at
     * least as long as name.
     */
    public NewsListNameAdapter(Context mContext, String[] name,String[] uid) {
        this.mContext = mContext;
        this.name = name;
        this.uid = uid;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_items, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // This branch runs on every rebind of the selected row, including after scrolling back to
        // it, so AddNews.method can receive the same pair more than once.
        if (selected_position==position) {

            holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_btn));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.white));


            ((AddNews)mContext).method(uid[position],name[position]);

        } else {

            holder.itemView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_empty));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.black));
        }


        // The cover image is hidden in every row.
        holder.coverImageView.setVisibility(View.GONE);

        holder.title.setText(name[position]);
        holder.uid.setText(uid[position]);
        holder.ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row is notified first so it redraws with the empty background. Then the
                // index moves and the new row is notified so it redraws highlighted. That rebind
                // also reaches AddNews.method through the selected branch.
                notifyItemChanged(selected_position);
                selected_position = holder.getAdapterPosition();
                notifyItemChanged(selected_position);

                ((AddNews)mContext).method(uid[position],name[position]);



            }
        });


    }

    @Override
    public int getItemCount() {
        return name.length;
    }
}
