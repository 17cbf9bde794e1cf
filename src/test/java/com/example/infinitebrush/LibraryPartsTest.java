/*
 * Checks how AdapterDate draws the sign-in calendar, and the helpers of BaseActivity and
 * BaseRecAdapter. The calendar test builds its own month with month(), hands the three shared
 * lists to the adapter once, and then refills the same lists in place. After each refill,
 * notifyDataSetChanged() redraws the existing cells, so cells are reused across signed, unsigned
 * and differently shaped months. The second test uses the loaded feed to check the colour getters,
 * the startActivity overloads and the adapter's inflate and reset helpers.
 */
package com.example.infinitebrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.infinitebrush.activity.DailyTasksActivity;
import com.example.infinitebrush.activity.MainActivity;
import com.example.infinitebrush.activity.WebActivity;
import com.example.infinitebrush.adapter.BaseRecAdapter;
import com.example.infinitebrush.view.AdapterDate;
import com.example.infinitebrush.view.InnerGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The sign-in calendar cells, and the helpers of BaseActivity and BaseRecAdapter. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    /**
     * The adapter keeps these list objects, so month() has to clear and refill them rather than
     * replace them.
     */
    private final List<Integer> days = new ArrayList<>();
    private final List<Boolean> signed = new ArrayList<>();
    private final List<Integer> weekends = new ArrayList<>();

    /** Fills the lists for a month whose first day falls in column `blanks` (0 Sunday), signed up to `signedTo`. */
    private void month(int blanks, int length, int signedTo) {
        days.clear();
        signed.clear();
        weekends.clear();
        for (int i = 0; i < blanks + length; i++) {
            // With blanks 6, positions 0 to 5 get day 0 (a blank cell) and position 6 gets day 1.
            int d = i < blanks ? 0 : i - blanks + 1;
            days.add(d);
            signed.add(d > 0 && d <= signedTo);
            // Columns 0 and 6 are Sunday and Saturday; with blanks 6, day 1 sits at i=6 (Saturday)
            // and day 2 at i=7, where 7 % 7 == 0 (Sunday).
            if (d > 0 && (i % 7 == 0 || i % 7 == 6)) {
                weekends.add(d);
            }
        }
    }

    private static View cell(InnerGridView grid, int position) {
        // getChildAt counts only the laid-out children, so the first visible position is
        // subtracted to turn an adapter position into a child index.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static int icon(View cell) {
        // getCreatedFromResId gives the resource the icon's background was loaded from, which is
        // compared with the mipmap ids.
        return shadowOf(((ImageView) cell.findViewById(R.id.ivStatus)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void calendarCellsShowDaysSignInsAndGifts() {
        DailyTasksActivity screen = AppRun.launch(DailyTasksActivity.class);
        InnerGridView grid = screen.findViewById(R.id.gv_date);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Signing up to today marks every day from 1 through today as signed, so days before, on
        // and after today are all covered.
        month(6, 31, today);
        AdapterDate adapter = new AdapterDate(screen, days, signed, weekends);
        grid.setAdapter(adapter);
        AppRun.advance(100);

        // Inside the page's ScrollView the grid still lays out every cell.
        assertEquals(days.size(), grid.getChildCount());
        int blanks = 6;
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.rlItem).getVisibility());
        // Today's cell is at blanks + today - 1; on the 15th that is position 20.
        View now = cell(grid, blanks + today - 1);
        assertEquals("今日已签", ((TextView) now.findViewById(R.id.tvWeek)).getText().toString());
        for (int d = 1; d <= days.size() - blanks; d++) {
            View c = cell(grid, blanks + d - 1);
            TextView label = c.findViewById(R.id.tvWeek);
            if (d != today) {
                assertEquals(String.valueOf(d), label.getText().toString());
                // Past days are drawn grey and future days dark; today shows the signed label
                // instead of its number.
                assertEquals(Color.parseColor(d < today ? "#cccccc" : "#242424"), label.getCurrentTextColor());
            }
            boolean gift = weekends.contains(d);
            // Days up to today take the _1 icons and later days the _2 icons; weekend days show a
            // gift and the others gold.
            int expected = d <= today ? (gift ? R.mipmap.ico_gift_1 : R.mipmap.ico_gold_1) : (gift ? R.mipmap.ico_gift_2 : R.mipmap.ico_gold_2);
            assertEquals("day " + d, expected, icon(c));
        }

        // The same cells unsigned: today's cell shows its day at the size of the others.
        float size = ((TextView) cell(grid, blanks + (today == 1 ? 1 : 0)).findViewById(R.id.tvWeek)).getTextSize();
        month(6, 31, 0);
        adapter.notifyDataSetChanged();
        AppRun.advance(100);
        assertEquals(size, ((TextView) cell(grid, blanks + today - 1).findViewById(R.id.tvWeek)).getTextSize(), 0);

        // Another month in the same cells: the cells that were blank show their days.
        month(0, 28, 0);
        adapter.notifyDataSetChanged();
        AppRun.advance(100);
        assertEquals(28, grid.getChildCount());
        for (int i = 0; i < 28; i++) {
            assertEquals("cell " + i, View.VISIBLE, cell(grid, i).findViewById(R.id.rlItem).getVisibility());
        }
    }

    @Test
    public void baseActivityAndAdapterHelpersOnTheFeed() {
        AppRun.start();
        MainActivity feed = AppRun.launch(MainActivity.class);
        // The colour getters are compared against fixed hex values.
        assertEquals(Color.parseColor("#ED1447"), feed.getColorPrimary());
        assertEquals(Color.parseColor("#C10F39"), feed.getDarkColorPrimary());
        Bundle page = new Bundle();
        page.putString("type", "2");
        // startActivity(Class, Bundle) passes the bundle on as extras; with null no extras are
        // set, and the one-argument form starts the named class.
        feed.startActivity(WebActivity.class, page);
        assertEquals("2", shadowOf(feed).getNextStartedActivity().getStringExtra("type"));
        feed.startActivity(DailyTasksActivity.class, null);
        assertEquals(null, shadowOf(feed).getNextStartedActivity().getExtras());
        feed.startActivity(DailyTasksActivity.class);
        assertEquals(DailyTasksActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());

        RecyclerView list = feed.findViewById(R.id.rv_video);
        // The feed's first page of ten videos loads asynchronously, so the test waits before
        // reading the adapter.
        Drive.until(() -> list.getAdapter().getItemCount() == 10);
        BaseRecAdapter<?, ?> adapter = (BaseRecAdapter<?, ?>) list.getAdapter();
        assertEquals(10, adapter.getData().size());
        FrameLayout parent = new FrameLayout(feed);
        // With a parent, getViewByRes returns the parent and leaves the inflated row attached to
        // it, as the single child shows; without one, the row comes back detached.
        assertSame(parent, adapter.getViewByRes(R.layout.item_video, parent));
        assertEquals(1, parent.getChildCount());
        assertEquals(null, adapter.getViewByRes(R.layout.item_video).getParent());
        // setNewData(null) leaves an empty list rather than null, so getItemCount() and getData()
        // both still work.
        adapter.setNewData(null);
        assertEquals(0, adapter.getItemCount());
        assertTrue(adapter.getData().isEmpty());
    }
}
