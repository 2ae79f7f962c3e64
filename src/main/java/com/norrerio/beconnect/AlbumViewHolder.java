/*
 * Holds one album row's title, count and thumbnail views for reuse.
 */
package com.norrerio.beconnect;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
TextView gallery_title, gallery_count;
ImageView galleryImage;
}
