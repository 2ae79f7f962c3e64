/*
 * Drives the group-by screen (SortedList_activity) under Robolectric. batchChip opens the members
 * screen with its columns already chosen and taps the batch chip. It also checks that the drawer's
 * sort dialog builds an intent with the same extras, then returns the chip's intent as the
 * starting point for every test. The tests read group rows through rows, switch the grouping
 * column with tap and filter with the toolbar search. They also swipe a group to message or mail
 * its members, and step from a group into its member list and into the marked-list screen that
 * sends one SMS.
 */
package com.norrerio.beconnect;

import static com.norrerio.beconnect.DirectoriesHomeTest.next;
import static com.norrerio.beconnect.DirectoriesHomeTest.open;
import static com.norrerio.beconnect.DirectoriesHomeTest.row;
import static com.norrerio.beconnect.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Group the members by a column, a group's members, and one SMS to the marked ones. */
@RunWith(RobolectricTestRunner.class)
public class GroupByTest {

    /** Taps the chip at this position of the group-by strip. */
    static void tap(RecyclerView strip, int position) {
        // Runs pending main-thread work so the layout manager has laid out its chip views; before
        // that, findViewByPosition can return null and the next line would throw.
        shadowOf(Looper.getMainLooper()).idle();
        View chip = strip.getLayoutManager().findViewByPosition(position);
        // The touch point is the chip's centre in the strip's own coordinates; for example, a chip
        // with left 100 and width 80 gives x = 100 + 40 = 140.
        float x = chip.getLeft() + chip.getWidth() / 2f, y = chip.getTop() + chip.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, are sent to the strip itself rather
        // than clicking the chip view, so whatever touch handling the strip has sees a complete
        // tap gesture.
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Each row's value and, when count is not 0, its count. */
    static List<String> rows(ListView list, int value, int count) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A count of 0 means no count column, since a generated view id is never 0; a value
            // cell "2006" and a count cell "2" give the entry "2006 2".
            rows.add(text(row(list, i), value) + (count == 0 ? "" : " " + text(row(list, i), count)));
        }
        return rows;
    }

    /** The groups by batch, opened from the members screen's chip. */
    static Intent batchChip() throws Exception {
        mainlist_activity a = MembersTest.withColumns();
        // Position 1 of the strip is the batch chip, as the SELECT_SORT assertion on the next
        // intent confirms.
        tap(a.findViewById(R.id.recycler_view), 1);
        Intent chip = next(a, SortedList_activity.class);
        assertEquals("batch", chip.getStringExtra("SELECT_SORT"));

        // The drawer's sort dialog opens the same list with the same extras.
        DirectoriesHomeTest.drawer(a, R.id.sort);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.mySortList);
        assertEquals(List.of("city", "batch", "branch"), rows(options, R.id.sort_option, 0));
        // The dialog lists city, batch and branch in that order, so row 1 picks batch to match the
        // chip.
        options.performItemClick(row(options, 1), 1, 1);
        Intent sort = next(a, SortedList_activity.class);
        // Only the chip intent's keys are walked, and each key is the assertion message, so a
        // failure names the extra that differs between the two paths.
        for (String key : chip.getExtras().keySet()) {
            assertEquals(key, chip.getExtras().get(key), sort.getExtras().get(key));
        }
        // The chip's intent is returned; callers may still override extras such as SELECT_SORT
        // before opening the screen.
        return chip;
    }

    @Test
    public void groupsCountMembersPerValueAndSwitchColumn() throws Exception {
        SortedList_activity s = open(SortedList_activity.class, batchChip());
        ListView groups = s.findViewById(R.id.myListSortView);
        // Batch groups are listed by value, each with its member count; the counts add up to 12,
        // the same as the city counts below (4 + 3 + 5).
        assertEquals(List.of("2006 2", "2008 2", "2010 3", "2012 3", "2014 2"), rows(groups, R.id.sort_option, R.id.sort_count));
        // Chip 0 regroups the already open screen by city, without starting a new activity.
        tap(s.findViewById(R.id.recycler_view), 0);
        assertEquals(List.of("Mumbai 4", "Nagpur 3", "Pune 5"), rows(groups, R.id.sort_option, R.id.sort_count));

        // Idling lets the toolbar menu inflate before the search item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        SearchView search = (SearchView) ((Toolbar) s.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        search.setQuery("pun", false);
        // The query matches the group value regardless of case: "pun" keeps only Pune.
        assertEquals(List.of("Pune 5"), rows(groups, R.id.sort_option, R.id.sort_count));
        search.setQuery("zz", false);
        // With no match, the empty view is shown and the list is hidden, rather than showing an
        // empty list.
        assertEquals(View.VISIBLE, s.findViewById(R.id.nomatchfound).getVisibility());
        assertEquals(View.GONE, groups.getVisibility());
    }

    @Test
    public void swipingAGroupMessagesOrMailsItsMembers() throws Exception {
        // Overriding SELECT_SORT opens the screen grouped by city from the start.
        Intent city = batchChip().putExtra("SELECT_SORT", "city");
        SortedList_activity s = open(SortedList_activity.class, city);
        SharedPreferences records = s.getSharedPreferences(DirectoriesHomeTest.DIR + "_records", 0);
        // Appends a member id that has no stored record to the midval list; the SMS below still
        // holds just three numbers, so that id adds none.
        records.edit().putString("midval", records.getString("midval", "") + "#4899").commit(); // an id without its record
        ListView groups = s.findViewById(R.id.myListSortView);
        // Row 1 under city is Nagpur with 3 members; swiping it in direction 0 gives an smsto URI
        // with each number followed by a comma.
        DirectoriesHomeTest.swipe(groups, 1, 0);
        assertEquals("smsto:+919876500004,+919876500006,+919876500015,", shadowOf(s).getNextStartedActivity().getDataString());
        // Chip 0 is city again, the grouping already shown, so row 0 is still Mumbai.
        tap(s.findViewById(R.id.recycler_view), 0);
        DirectoriesHomeTest.swipe(groups, 0, 1);
        // Direction 1 on Mumbai's row starts a mail intent whose EXTRA_EMAIL holds its four
        // members' addresses.
        assertEquals(List.of("vikram.desai@example.org", "priya.nair@example.org", "imran.sheikh@example.org", "anita.desai@example.org"),
                List.of(shadowOf(s).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }

    @Test
    public void aGroupsMembersCanBeMarkedForOneSms() throws Exception {
        SortedList_activity s = open(SortedList_activity.class, batchChip());
        ListView groups = s.findViewById(R.id.myListSortView);
        // Row 2 of the batch grouping is 2010, with three members.
        groups.performItemClick(row(groups, 2), 2, 2);
        SortedContact_activity c = open(SortedContact_activity.class, next(s, SortedContact_activity.class));
        // The title joins the column label, the group value and the member count.
        assertEquals("Batch : 2010 (3 members)", text(c.findViewById(android.R.id.content), R.id.group_title));
        ListView members = c.findViewById(R.id.myGroupList);
        assertEquals(List.of("Asha Rao", "Imran Sheikh", "Meera Kulkarni"), rows(members, R.id.list_label1, 0));
        members.performItemClick(row(members, 1), 1, 1);
        // The RECORD extra is '#'-separated with the member id first, so row 1 of this group is
        // member 4808.
        assertEquals("4808", next(c, ViewContact_activity.class).getStringExtra("RECORD").split("#")[0]);

        c.findViewById(R.id.group_sms).performClick();
        MarkedList_activity m = open(MarkedList_activity.class, next(c, MarkedList_activity.class));
        ListView marked = m.findViewById(R.id.myMarkedList);
        // Marks rows 0 and 2 of the three, leaving the middle member out.
        for (int i : new int[]{0, 2}) {
            marked.performItemClick(row(marked, i), i, i);
        }
        m.findViewById(R.id.groupsmsfooter).performClick();
        // Only the marked members' numbers appear, in list order, each ending in a comma.
        assertEquals("smsto:+919876500001,+919876500003,", shadowOf(m).getNextStartedActivity().getDataString());
        ((CheckBox) m.findViewById(R.id.selAll_Check)).setChecked(true);
        m.findViewById(R.id.groupsmsfooter).performClick();
        // After select-all, the middle row's number sits between the other two, so the order
        // follows the list and not the order of marking.
        assertEquals("smsto:+919876500001,+919876500013,+919876500003,", shadowOf(m).getNextStartedActivity().getDataString());
    }
}
