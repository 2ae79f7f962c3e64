/*
 * Lets the user pick up to five images from one media album, named by the "name" intent extra, and
 * returns their file paths to the caller. onCreate sets the title, configures the shared image
 * loader and the grid's column width, then starts LoadAlbumImages. That task queries the external
 * and internal image stores off the UI thread and fills the data list. When it ends, it wraps the
 * list in a SingleAlbumAdapter and wires taps to toggle selection. The OK button reads the
 * adapter's selection and finishes with the paths as the result.
 */
package com.norrerio.beconnect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class AlbumActivity extends AppCompatActivity {
	/**
	 * Rows for the grid; cleared and filled by LoadAlbumImages, then passed to the adapter in
	 * onPostExecute.
	 */
	private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	GridView galleryGridView;
	Button btnGalleryOk;
	SingleAlbumAdapter adapter;
	LoadAlbumImages loadAlbumTask;
	ImageLoader imageLoader;
	String[] imgs;
	ImageView back;
	/**
	 * Album (bucket) name from the "name" extra; it is both the screen title and the only argument
	 * of the media store filter.
	 */
	String album_name="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_album);

		btnGalleryOk = (Button) findViewById(R.id.btnGalleryOk);
		back=findViewById(R.id.back);
		btnGalleryOk.setOnClickListener(mOkClickListener);

		album_name=getIntent().getStringExtra("name");
		TextView title_name=findViewById(R.id.title_name);
		title_name.setText(album_name);

		// Must run before the task starts, because onPostExecute hands imageLoader to the adapter.
		initImageLoader();

		galleryGridView = (GridView) findViewById(R.id.galleryGridView);

		// Screen width in dp: pixels divided by density over 160. For example, 640 px at 320 dpi
		// is 320 dp.
		final float widthDp = getResources().getDisplayMetrics().widthPixels
				/ (getApplicationContext().getResources()
				.getDisplayMetrics().densityDpi / 160f);
		// Only narrow screens get an explicit width, with two columns sharing the width less 17
		// dp. For example, 320 dp gives (320 - 17) / 2 = 151.5 dp per column, converted to pixels
		// and rounded. At 360 dp and up, the layout's own column width stays.
		if (widthDp < 360) {

			float columnWidth = Function.convertDpToPixel(((widthDp - 17) / 2),
					getApplicationContext());

			galleryGridView.setColumnWidth(Math.round(columnWidth));

		}

		loadAlbumTask = new LoadAlbumImages();
		loadAlbumTask.execute();

		back.setOnClickListener(v->onBackPressed());

	}

	@Override
	public void onBackPressed() {
		// After the normal back handling, finish and a left-to-right slide replace the default
		// exit animation.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private void initImageLoader() {
		// A hidden .temp_tmp folder in the external storage root; mkdirs leaves an existing folder
		// as it is.
		String CACHE_DIR = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/.temp_tmp";
		new File(CACHE_DIR).mkdirs();

		StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), CACHE_DIR);

		// Images are cached on disk, scaled to fit their view exactly, and decoded as RGB_565,
		// which uses two bytes per pixel instead of four.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// WeakMemoryCache holds bitmaps through weak references, so the garbage collector can drop
		// them under memory pressure.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(
				defaultOptions).memoryCache(new WeakMemoryCache())

				.build();

		// ImageLoader is a process-wide singleton; this call configures that shared instance.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	View.OnClickListener mOkClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// Before the images are listed there is no adapter, and nothing is selected yet.
			ArrayList<CustomGallery> selected = adapter == null ? new ArrayList<CustomGallery>() : adapter.getSelected();

			// More than five picks only shows a toast and keeps the screen open; five or fewer,
			// including none, end it.
			if (selected.size() > 5) {
				Toast.makeText(getApplicationContext(),
						"You can select max 5 photos", Toast.LENGTH_SHORT)
						.show();
			} else {

				// Copies each selected item's path in selection order. For example, three picks
				// give a three-element all_path and a total of 3.
				String[] allPath = new String[selected.size()];
				for (int i = 0; i < allPath.length; i++) {
					allPath[i] = selected.get(i).path;

				}

				try {

					Intent data = new Intent().putExtra("all_path", allPath)
							.putExtra("total", selected.size());
					setResult(Activity.RESULT_OK, data);
					finish();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

	};

	class LoadAlbumImages extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background query, so a rerun starts from an empty
			// list.
			data.clear();
		}

		@Override
		protected String doInBackground(String... params) {

			String absolutePathOfImage = null;

			Uri uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			Uri uriInternal = MediaStore.Images.Media.INTERNAL_CONTENT_URI;

			String[] projection = {};

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				projection = new String[]{
						MediaStore.Images.ImageColumns.DATA,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						MediaStore.Images.Media.DATE_MODIFIED,
				};
			}

			// album name is bound as an argument, not spliced into the SQL
			String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
					+ " = ?";
			// String.valueOf turns a null name into the text "null", so a missing extra makes the
			// query match a bucket literally named null.
			String[] selectionArgs = {String.valueOf(album_name)};

		Cursor cursorExternal = getContentResolver().query(uriExternal,
				projection, selection, selectionArgs, null);

		Cursor cursorInternal = getContentResolver().query(uriInternal,
				projection, selection, selectionArgs, null);

		// MergeCursor walks all external-store rows first, then the internal ones, as one
		// sequence; closing it closes both.
		Cursor cursor = new MergeCursor(new Cursor[] { cursorExternal, cursorInternal });

		String bucket = null;

		String date = "";

		while (cursor.moveToNext()) {
			absolutePathOfImage = cursor.getString(cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

			// bucket is read only on Android 10 (Q) and later; on older versions it stays null for
			// every row.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				bucket = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
			}

			// DATE_MODIFIED is read as text; a null value becomes an empty string before it is
			// converted to a time.
			date = cursor
					.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED));

			if (date == null) {
				date = "";
			}
			data.add(new CustomGallery(bucket, absolutePathOfImage, date,
					Function.converToTime(date), null));

		}
		cursor.close();
		Collections.sort(data, new MapComparator(
				Function.converToTime(date), "dsc"));

		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread once the list is complete, so the adapter is built from the full
		// result.
		adapter = new SingleAlbumAdapter(AlbumActivity.this, data,
				imageLoader);
		galleryGridView.setAdapter(adapter);

		galleryGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v,
											int position, long id) {
						// The selection count is a static on SingleAlbumAdapter. Each tap toggles
						// the item; once the count has reached five, a toast is shown as well, and
						// the OK button checks the final list against the same limit.
						if (SingleAlbumAdapter.selectedCount < 5) {
							adapter.changeSelection(v, position);
						} else {
							adapter.changeSelection(v, position);

							Toast.makeText(AlbumActivity.this,
									"You can select 5 images only",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

}

}
