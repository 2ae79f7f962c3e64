/*
 * Backs a grid or list of local gallery images, loading each file through Universal Image Loader
 * and showing a selection marker for each item. getView reuses row views through a
 * SingleAlbumViewHolder stored as the view's tag. changeSelection toggles an item's isSeleted flag
 * while keeping a static count under six, and getSelected collects the flagged items in list
 * order. addAll swaps the list's contents in place and then refreshes the view.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

class SingleAlbumAdapter extends BaseAdapter {

    private ArrayList<CustomGallery> data;
    /**
     * Static, so every instance shares one count; each constructor resets it to zero.
     */
    static int selectedCount;
    ImageLoader imageLoader;

    private Activity activity;

    public SingleAlbumAdapter(Activity a, ArrayList<CustomGallery> d, ImageLoader imgLoader) {
        activity = a;
        data = d;
        this.imageLoader = imgLoader;
        selectedCount = 0;
    }

    public int getCount() {
        return data.size();
    }

    public CustomGallery getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final SingleAlbumViewHolder holder;

        if (convertView == null) {
            holder = new SingleAlbumViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.single_album_row, parent, false);
            holder.galleryImage = (ImageView) convertView
                    .findViewById(R.id.galleryImage);
            holder.imgQueueMultiSelected = (ImageView) convertView
                    .findViewById(R.id.imgQueueMultiSelected);
            convertView.setTag(holder);
        } else {
            holder = (SingleAlbumViewHolder) convertView.getTag();
        }

        // The image view's id is set to the row position on each bind, so it tracks the item
        // currently shown.
        holder.galleryImage.setId(position);


        try {
            imageLoader
                   .displayImage(
                            "file://" + data.get(position).path,
                            holder.galleryImage, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                    holder.galleryImage
                                            .setImageResource(R.drawable.new_icon);
                                    super.onLoadingStarted(imageUri, view);
                                }
                            });

            holder.imgQueueMultiSelected.setSelected(data.get(position).isSeleted);

        } catch (Exception e) {
        }


        return convertView;
    }

    public ArrayList<CustomGallery> getSelected() {
        ArrayList<CustomGallery> selected = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSeleted) {
                selected.add(data.get(i));
            }
        }

        return selected;
    }

    /**
     * Clears and refills the same list object passed to the constructor, so the caller's list
     * changes too.
     */
    public void addAll(ArrayList<CustomGallery> files) {

        try {
            data.clear();
            data.addAll(files);

        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    /**
     * v must be a row returned by getView, because its tag is cast to SingleAlbumViewHolder to
     * update the marker.
     */
    public void changeSelection(View v, int position) {

        if (data.get(position).isSeleted) {
            data.get(position).isSeleted = false;
            selectedCount--;
        } else {
            data.get(position).isSeleted = true;
            selectedCount++;
        }


        // Undo a new selection once the limit is reached
        if (selectedCount >= 6){
            // Only a just-selected item is undone. With five selected, picking a sixth raises the
            // count to 6, and this puts it back to 5. At most five items stay selected, and
            // deselecting still works.
            if (data.get(position).isSeleted){
                data.get(position).isSeleted = false;
                selectedCount--;
            }
        }


        ((SingleAlbumViewHolder) v.getTag()).imgQueueMultiSelected
                .setSelected(data.get(position).isSeleted);
    }

}
