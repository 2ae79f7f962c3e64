/*
 * Holds the thumbnail and selection marker views of one SingleAlbumAdapter row.
 */
package com.norrerio.beconnect;

import android.widget.ImageView;

class SingleAlbumViewHolder {
    ImageView galleryImage;
    ImageView imgQueueMultiSelected;
}
