/*
 * Robolectric tests that walk the create-directory wizard step by step. The steps are fragments
 * placed in one frame: organisation type, name and details, fields, sort fields and preview. The
 * last step creates the directory on the test server, whose in-memory Store the tests inspect.
 * wizard() signs up, runs the start screen until the templates are cached and opens the wizard
 * from the drawer. step, view, next and tick always act on the fragment currently in the frame,
 * idling the main looper so that pending fragment changes are applied first. Each created
 * directory is removed from the Store in a finally block, so later tests see the seeded
 * directories unchanged.
 */
package com.norrerio.beconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import server.Store;

/** The create-directory wizard, from my directories' drawer to the new directory in my list. */
@RunWith(RobolectricTestRunner.class)
public class CreateDirectoryTest {

    /**
     * The signed-up number, later checked as the mobile of the new directory's admin.
     */
    private static final String MOBILE = "+919876500001";

    /** Signed up, the start screen run (it caches the templates), then my directories' drawer item. */
    private static CreateDirectory wizard() throws Exception {
        TestServer.signedUp(MOBILE, "48");
        Robolectric.buildActivity(SplashScreen.class).setup();
        // The wait blocks until the templates file is written, so the field steps have their
        // columns.
        TestServer.waitForCache(RuntimeEnvironment.getApplication(), "column.bin");
        Lists_activity lists = Robolectric.buildActivity(Lists_activity.class).setup().get();
        ((NavigationView) lists.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.create_dir, 0);
        // Returns the activity the drawer action started, built as the wizard.
        return TestServer.next(lists, CreateDirectory.class);
    }

    /** The step shown: the last fragment added to the wizard's frame. */
    private static Fragment step(CreateDirectory wizard) {
        // Idling first applies pending fragment transactions, so the list read below is current.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = wizard.getSupportFragmentManager().getFragments();
        // Walks back from the newest fragment, skipping any not placed in the wizard's frame; if
        // none is in it, the index runs below zero and get throws.
        for (int i = fragments.size() - 1; ; i--) {
            if (fragments.get(i).getId() == R.id.frame) {
                return fragments.get(i);
            }
        }
    }

    private static View view(CreateDirectory wizard, int id) {
        // Looks the id up in the current step's own view, so ids repeated across steps resolve to
        // the step shown.
        return step(wizard).getView().findViewById(id);
    }

    private static void next(CreateDirectory wizard) {
        view(wizard, R.id.next_button).performClick();
        // Idling lets the step change or the check the tap posted take effect before the next
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the rows of the step's column list that show these names. */
    private static void tick(CreateDirectory wizard, String... names) {
        RecyclerView list = (RecyclerView) view(wizard, R.id.recycler_view);
        // Names are read in child order, so indexOf gives the child to tick; a name not shown
        // gives -1 and no child.
        List<String> shown = TestServer.texts(list, R.id.name);
        for (String name : names) {
            ((CheckBox) list.getChildAt(shown.indexOf(name)).findViewById(R.id.checkbox)).performClick();
        }
    }

    private static void typeStep2(CreateDirectory wizard, String name) {
        ((EditText) view(wizard, R.id.ed_name)).setText(name);
        ((EditText) view(wizard, R.id.ed_desc)).setText("Parents of Lakeview School");
    }

    /** Picks a logo: the storage permissions granted, the gallery answers. */
    private static void pickLogo(CreateDirectory wizard) {
        // Both storage permissions are granted before the tap so that it starts the picker for a
        // result, which the following lines answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view(wizard, R.id.upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(wizard).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 120 by 80 PNG is registered at a content URI, so the wizard can read the picked
        // logo through its content resolver.
        Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri logo = Uri.parse("content://media/external/images/school_logo.png");
        shadowOf(wizard.getContentResolver()).registerInputStream(logo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(wizard).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(logo));
    }

    @Test
    public void createsASchoolDirectoryThatIsThenListedForItsCreator() throws Exception {
        // The Store is the server's in-memory data, shared by every request the wizard makes.
        Store store = TestServer.start().store();
        CreateDirectory wizard = wizard();
        RecyclerView types = (RecyclerView) view(wizard, R.id.grid);
        // The type tile is found by its shown name, not by its position.
        types.getChildAt(TestServer.texts(types, R.id.name).indexOf("School")).performClick();
        next(wizard);

        // The existing directory's name in lower case with blanks around it; the server's refusal
        // below shows that the duplicate check ignores both.
        typeStep2(wizard, " riverside college alumni ");
        // Yes asks for join requests to be approved.
        view(wizard, R.id.yes).performClick();
        Step2DirFragment step2 = (Step2DirFragment) step(wizard);
        // The place autocomplete's view is an EditText; a search action starts the lookup, and its
        // result fills in the latitude and the stored address.
        EditText place = (EditText) step2.getChildFragmentManager().findFragmentById(R.id.autocomplete_address).getView();
        place.setText("Lakeview School");
        place.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> step2.getLat() != 0.0);
        pickLogo(wizard);
        // A picked logo shows the control that removes it.
        assertEquals(View.VISIBLE, view(wizard, R.id.cancel_img).getVisibility());
        next(wizard);
        EditText name = (EditText) view(wizard, R.id.ed_name);
        // The duplicate-name error arrives only after the server answers, hence the wait.
        TestServer.waitFor(() -> name.getError() != null);
        assertEquals("Directory Name Already Exist.", name.getError().toString());
        name.setText("Lakeview School Parents Forum");
        next(wizard);
        TestServer.waitFor(() -> step(wizard) instanceof Step3DirFragment);

        // The School template's fields come from the cached templates, in their stored order.
        assertEquals(Arrays.asList("name", "mobile", "email", "city", "class", "division", "parent_name", "blood_group"),
                TestServer.texts((RecyclerView) view(wizard, R.id.recycler_view), R.id.name));
        // Every field except city and blood_group is ticked; these six become the directory's
        // columns.
        tick(wizard, "name", "mobile", "email", "class", "division", "parent_name");
        next(wizard);
        assertTrue(step(wizard) instanceof Step4DirFragment);
        // Step 4 lists the names as step 3 passed them ("name, mobile, ..."), split on "," only.
        tick(wizard, " class", " division");
        next(wizard);

        assertTrue(step(wizard) instanceof StepPreviewFragment);
        assertEquals("Lakeview School Parents Forum", ((TextView) view(wizard, R.id.title_name)).getText().toString());
        // The preview lists as many rows as sort fields were ticked: two.
        assertEquals(2, ((ListView) view(wizard, R.id.recycler_view)).getAdapter().getCount());
        next(wizard);
        // Creating finishes the wizard and shows the success toast.
        TestServer.waitFor(wizard::isFinishing);
        assertEquals("Directory created successfully", ShadowToast.getTextOfLatestToast());

        // The new directory is the last one the Store holds.
        Store.Directory d = store.directories.get(store.directories.size() - 1);
        try {
            assertEquals("Lakeview School Parents Forum", d.name);
            assertEquals("School", d.type);
            assertEquals("Lake Road, Nagpur", d.address);
            assertEquals(Arrays.asList("name", "mobile", "email", "class", "division", "parent_name"), d.columns);
            assertEquals(Arrays.asList("class", "division"), d.sortColumns);
            // The uploaded logo is saved as a non-empty file under /uploads with a .jpg name.
            assertTrue(store.file("/uploads/" + d.logo).length > 0 && d.logo.endsWith(".jpg"));
            assertEquals(MOBILE, store.memberById(d, d.adminMid).get("mobile"));

            // After finishing, the wizard has started the list of the member's own directories.
            UIDActivity_New mine = TestServer.next(wizard, UIDActivity_New.class);
            ListView list = mine.findViewById(R.id.listview);
            TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            List<String> names = new java.util.ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.dir_name)).getText().toString());
            }
            assertTrue(names.toString(), names.contains("Lakeview School Parents Forum"));
        } finally {
            // Runs even when an assertion fails, so the Store is left as it was before the test.
            store.directories.remove(d);
        }
    }

    @Test
    public void eachStepRefusesWhatIsMissingAndPrevGoesBack() throws Exception {
        Store store = TestServer.start().store();
        CreateDirectory wizard = wizard();
        // With no type chosen, Next stays on the type step and shows a toast.
        next(wizard);
        assertEquals("Choose Organisation Type", ShadowToast.getTextOfLatestToast());
        RecyclerView types = (RecyclerView) view(wizard, R.id.grid);
        types.getChildAt(TestServer.texts(types, R.id.name).indexOf("College")).performClick();
        next(wizard);

        // On the details step, an empty name sets an error on the field.
        next(wizard);
        assertEquals("Enter Directory Name", ((EditText) view(wizard, R.id.ed_name)).getError().toString());
        typeStep2(wizard, "Hill View College Alumni");
        next(wizard);
        // Until Yes or No is chosen for approval, Next is refused with a toast.
        assertEquals("Select Approval Request", ShadowToast.getTextOfLatestToast());
        view(wizard, R.id.no).performClick();
        // a logo picked, then removed
        pickLogo(wizard);
        // Removing the logo brings back the upload prompt.
        view(wizard, R.id.cancel_img).performClick();
        assertEquals(View.VISIBLE, view(wizard, R.id.txt_upload).getVisibility());
        // a picked logo that cannot be read is not shown
        view(wizard, R.id.upload).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker answers with a file that does not exist, so no logo can be read and the
        // prompt stays.
        shadowOf(wizard).receiveResult(shadowOf(wizard).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/gone/logo.png"))));
        assertEquals(View.VISIBLE, view(wizard, R.id.txt_upload).getVisibility());
        next(wizard);
        TestServer.waitFor(() -> step(wizard) instanceof Step3DirFragment);

        next(wizard);
        // With no field ticked, the fields step refuses with a toast.
        assertEquals("Select Fields", ShadowToast.getTextOfLatestToast());
        tick(wizard, "name", "batch");
        next(wizard);
        // The toast is reset so that the next assertion checks a toast raised by this tap, not the
        // earlier one.
        ShadowToast.reset();
        next(wizard);
        assertEquals("Select Fields", ShadowToast.getTextOfLatestToast());
        tick(wizard, " batch");
        next(wizard);
        assertTrue(step(wizard) instanceof StepPreviewFragment);
        // Prev goes back one step at a time: from the preview to sort fields, then to fields.
        view(wizard, R.id.prev_button).performClick();
        assertTrue(step(wizard) instanceof Step4DirFragment);
        view(wizard, R.id.prev_button).performClick();
        assertTrue(step(wizard) instanceof Step3DirFragment);
        // The fields are ticked again before going forward to the preview.
        tick(wizard, "name", "mobile", "batch");
        next(wizard);
        tick(wizard, " batch");
        next(wizard);
        next(wizard);
        TestServer.waitFor(wizard::isFinishing);

        Store.Directory d = store.directories.get(store.directories.size() - 1);
        try {
            assertEquals("Hill View College Alumni", d.name);
            // The saved columns include email, which this test never ticks.
            assertEquals(Arrays.asList("name", "mobile", "email", "batch"), d.columns);
            assertEquals("No", d.approveRequest);
            // No place was searched, so the address is stored empty.
            assertEquals("", d.address);
            assertTrue(d.logo, d.logo.endsWith(".png"));
        } finally {
            store.directories.remove(d);
        }
    }

    @Test
    public void aTypePickedBeforeTheTemplatesAreCachedLeadsOn() throws Exception {
        TestServer.signedUp(MOBILE, "48");
        // The wizard is built directly, without the start screen that caches the templates.
        CreateDirectory wizard = Robolectric.buildActivity(CreateDirectory.class).setup().get();
        // The templates file is deleted from the app's "virtuosos" directory before a type is
        // picked, so the type step runs without it.
        new File(wizard.getDir("virtuosos", 0), "column.bin").delete();
        RecyclerView types = (RecyclerView) view(wizard, R.id.grid);
        types.getChildAt(TestServer.texts(types, R.id.name).indexOf("College")).performClick();
        next(wizard);
        assertTrue(step(wizard) instanceof Step2DirFragment);
    }
}
