/*
 * Robolectric tests for the gallery screens: the album grid (GalleryFolder), one album's photos
 * (ImageGallery), the photo viewer (Gal_ImageShow) and adding an album (CreateGallery with the
 * picker AlbumActivity). Before each test, the TestServer is started and the user is signed up
 * into directory 48. Each screen is built from the Intent the previous one started, and results
 * are handed back with receiveResult as the system would. DevicePhotos serves as the device's
 * MediaStore. add() fills its static list with JPEG temp files in one folder, and query() answers
 * the picker from that list. An album uploaded to the shared store is removed in finally.
 */
package com.norrerio.beconnect;

import static com.norrerio.beconnect.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.ReplacementServer;
import server.Store;

/** A directory's albums, an album's photos, the photo viewer, adding an album. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Kept so tests can read and clean up the server's store.
     */
    private ReplacementServer server;

    @Before
    public void signUp() throws Exception {
        server = TestServer.start();
        TestServer.signedUp("+919876500001", "48");
    }

    /** The albums as the directory's "More" sheet opens them, once listed. */
    private static GalleryFolder albums() {
        GalleryFolder albums = Robolectric.buildActivity(GalleryFolder.class, new Intent().putExtra("uid", "48")
                .putExtra("mid", "4801").putExtra("dir_name", "Riverside College Alumni")).setup().get();
        // The grid's adapter is only set once the albums are loaded, so the test polls for it.
        TestServer.waitFor(() -> ((GridView) albums.findViewById(R.id.grid)).getAdapter() != null);
        return albums;
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anAlbumsPhotosAndThePhotoViewer() {
        GalleryFolder albums = albums();
        GridView grid = albums.findViewById(R.id.grid);
        View meet = grid.getAdapter().getView(0, null, grid);
        assertEquals("Alumni meet 2023", text(meet, R.id.gallery_title));
        // Directory 48's first album has 3 photos and its second has 2.
        assertEquals("3 Photos", text(meet, R.id.gallery_count));
        assertEquals("2 Photos", text(grid.getAdapter().getView(1, null, grid), R.id.gallery_count));

        grid.performItemClick(meet, 0, 0);
        // Built from the Intent the tap started; the toolbar shows the album's name.
        ImageGallery photos = Robolectric.buildActivity(ImageGallery.class, shadowOf(albums).getNextStartedActivity()).setup().get();
        assertEquals("Alumni meet 2023", shown(photos, R.id.toolbar_city));
        GridView photoGrid = photos.findViewById(R.id.grid);
        assertEquals(3, photoGrid.getAdapter().getCount());

        // Tapping the photo at index 1 opens the viewer on it. The counter shows the 1-based
        // position over the album size: 1 + 1 = 2, of 3.
        photoGrid.getAdapter().getView(1, null, photoGrid).findViewById(R.id.item_img).performClick();
        Gal_ImageShow viewer = Robolectric.buildActivity(Gal_ImageShow.class, shadowOf(photos).getNextStartedActivity()).setup().get();
        assertEquals("2 / 3", shown(viewer, R.id.counter));
        // Only the first line of the info text is checked.
        assertEquals("Vikram Desai", shown(viewer, R.id.info).split("\n")[0]);
    }

    @Test
    public void anAlbumOfTwoPhotosPickedFromTheDeviceIsAdded() throws Exception {
        // Three photos in a single "Camera" folder, so the folder grid lists one entry.
        DevicePhotos.add("Camera", 3);
        GalleryFolder albums = albums();
        GridView grid = albums.findViewById(R.id.grid);
        // The album count is recorded first, because the new album is expected at index before,
        // after the existing ones.
        int before = grid.getAdapter().getCount();
        try {
            albums.findViewById(R.id.fab).performClick();
            Intent createIntent = shadowOf(albums).getNextStartedActivity();
            CreateGallery create = Robolectric.buildActivity(CreateGallery.class, createIntent).setup().get();
            GridView folders = create.findViewById(R.id.folder_grid);
            assertEquals(1, folders.getAdapter().getCount());
            // Tapping the folder starts the picker AlbumActivity for that folder.
            folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);

            Intent pickIntent = shadowOf(create).getNextStartedActivity();
            AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, pickIntent).setup().get();
            GridView photos = picker.findViewById(R.id.galleryGridView);
            // The picker lists the folder's photos on a background task, so the test waits for its
            // adapter.
            TestServer.waitFor(() -> photos.getAdapter() != null);
            assertEquals(3, photos.getAdapter().getCount());
            for (int i = 0; i < 2; i++) {
                photos.performItemClick(photos.getAdapter().getView(i, null, photos), i, i);
            }
            picker.findViewById(R.id.btnGalleryOk).performClick();
            // Hands the picker's result code and Intent back to CreateGallery, as the system would
            // on return.
            shadowOf(create).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // 2 photos picked, shown against a limit of 5.
            assertEquals("2 of 5 photos selected", shown(create, R.id.selected_count));

            ((EditText) create.findViewById(R.id.album_name)).setText("Picnic");
            create.findViewById(R.id.upload).performClick();
            // The upload runs in the background; on success the screen finishes with RESULT_OK.
            TestServer.waitFor(create::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

            shadowOf(albums).receiveResult(createIntent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
            // Calling onResume directly makes the album screen load again from the server; the
            // test then waits for exactly one more album.
            albums.onResume();
            TestServer.waitFor(() -> grid.getAdapter().getCount() == before + 1);
            View picnic = grid.getAdapter().getView(before, null, grid);
            assertEquals("Picnic", text(picnic, R.id.gallery_title));
            assertEquals("2 Photos", text(picnic, R.id.gallery_count));
        } finally {
            // Removes the new album from the shared store, so directory 48 keeps its two albums
            // for other tests.
            server.store().albums.removeIf(a -> a.name.equals("Picnic"));
        }
    }

    @Test
    public void anAlbumNeedsANameAndOneToFivePhotos() throws Exception {
        // Six photos, one more than the picker lets through.
        DevicePhotos.add("Trip", 6);
        CreateGallery create = Robolectric.buildActivity(CreateGallery.class,
                new Intent().putExtra("uid", "48").putExtra("mid", "4801").putExtra("name", "")).setup().get();
        // Upload checks the album name first, then the photos; each failure shows a toast.
        create.findViewById(R.id.upload).performClick();
        assertEquals("Please enter the album name", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.album_name)).setText("Trip");
        create.findViewById(R.id.upload).performClick();
        assertEquals("Please select photos", ShadowToast.getTextOfLatestToast());

        AlbumActivity picker = Robolectric.buildActivity(AlbumActivity.class, new Intent().putExtra("name", "Trip")).setup().get();
        GridView photos = picker.findViewById(R.id.galleryGridView);
        TestServer.waitFor(() -> photos.getAdapter() != null);
        for (int i = 0; i < 6; i++) {
            photos.performItemClick(photos.getAdapter().getView(i, null, photos), i, i);
        }
        picker.findViewById(R.id.btnGalleryOk).performClick();
        // Six taps, but the result holds only five paths: the sixth pick is not kept.
        assertEquals(5, shadowOf(picker).getResultIntent().getStringArrayExtra("all_path").length);
        // The failed uploads added nothing: directory 48 still has its two albums.
        assertEquals(2, server.store().albums.stream().filter(a -> a.dirId.equals("48")).count());

        // OK before the device's photos are listed: nothing is picked
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        AlbumActivity early = Robolectric.buildActivity(AlbumActivity.class, new Intent().putExtra("name", "Trip")).setup().get();
        early.findViewById(R.id.btnGalleryOk).performClick();
        assertEquals(0, shadowOf(early).getResultIntent().getIntExtra("total", -1));
    }

    @Test
    public void anAlbumNotYetCachedOrNotInTheCacheShowsNoPhotos() {
        Intent open = new Intent().putExtra("uid", "48").putExtra("mid", "4801").putExtra("name", "Alumni meet 2023");
        ImageGallery early = Robolectric.buildActivity(ImageGallery.class, open).setup().get();
        // Before gallery.bin exists, the album screen is built without a showing dialog.
        assertFalse(early.dialog.isShowing());
        // albums() loads the list, which writes gallery.bin. An album name missing from that file
        // then leaves the photo grid without an adapter.
        TestServer.waitForCache(albums(), "gallery.bin");
        ImageGallery missing = Robolectric.buildActivity(ImageGallery.class, open.putExtra("name", "Farewell 2019")).setup().get();
        assertFalse(missing.dialog.isShowing());
        assertNull(((GridView) missing.findViewById(R.id.grid)).getAdapter());
    }

    /** The device's photo store (MediaStore): photo folders of JPEG files. */
    public static class DevicePhotos extends ContentProvider {
        /**
         * Static, so it is shared across tests; add() clears it first. Each entry holds the
         * folder, the file path, and a third value that differs per photo.
         */
        private static final List<String[]> photos = new ArrayList<>();

        static void add(String folder, int count) throws Exception {
            photos.clear();
            // Registers the provider under the authority "media", which MediaStore URIs use.
            Robolectric.setupContentProvider(DevicePhotos.class, "media");
            for (int i = 0; i < count; i++) {
                File file = File.createTempFile("photo", ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Writes a 40x30 bitmap as JPEG at quality 90, so each file is a decodable
                    // image.
                    Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                photos.add(new String[]{folder, file.getPath(), String.valueOf(1700000000 + i)});
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the columns the caller asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] photo : photos) {
                // Only URIs whose path starts with "/external" return rows. With selection args,
                // only photos whose folder equals args[0] match; without args, every photo does.
                // For example, after add("Trip", 6), args {"Trip"} yields 6 rows.
                if (uri.getPath().startsWith("/external") && (args == null || args[0].equals(photo[0]))) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < row.length; i++) {
                        // The folder goes to BUCKET_DISPLAY_NAME and the path to DATA; any other
                        // column gets the third value.
                        row[i] = projection[i].equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? photo[0]
                                : projection[i].equals(MediaStore.Images.Media.DATA) ? photo[1] : photo[2];
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready; it needs no setup.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Read-only: insert returns null, and delete and update report 0 rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
