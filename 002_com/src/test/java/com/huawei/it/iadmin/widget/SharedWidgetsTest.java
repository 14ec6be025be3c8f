/*
 * Exercises the shared widgets directly in a Robolectric activity: the pull-to-refresh list, the
 * holder-based base adapter, the tag flow layout, the tab and underline page indicators, and the
 * persistent log. Two helpers do the set-up. layout gives a view exact pixel bounds so that touch
 * positions mean something, and drag sends a down, two moves and an up through dispatchTouchEvent.
 * Each test builds its own widgets.
 */
package com.huawei.it.iadmin.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.base.IAdminBaseAdapter;
import com.huawei.it.iadmin.log.LogTool;
import com.huawei.it.iadmin.widget.flowlayout.FlowLayout;
import com.huawei.it.iadmin.widget.flowlayout.TagAdapter;
import com.huawei.it.iadmin.widget.flowlayout.TagFlowLayout;
import com.huawei.it.iadmin.widget.tagpage.TabPageIndicator;
import com.huawei.it.iadmin.widget.tagpage.UnderlinePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shared list, tab and tag widgets that the parts' screens are built on. */
@RunWith(RobolectricTestRunner.class)
public class SharedWidgetsTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a freshly set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The gesture runs at x 50 with events 10 ms apart. It starts at fromY, moves a tenth of the
     * way, then reaches toY and lifts there.
     */
    private static void drag(ViewGroup view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        // For a drag from 100 to 600 this first move lands at 150.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    /**
     * EXACTLY specs force the given size whatever the layout params say, and layout then places
     * the view at the origin.
     */
    private static void layout(View view, int w, int h) {
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
    }

    @Test
    public void pullingAnEndPastTheThresholdRefreshesOnceUntilComplete() {
        PullRefreshListView list = new PullRefreshListView(activity);
        final List<String> calls = new ArrayList<String>();
        list.setOnRefreshListener(new IAdminPullRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh() {
                calls.add("up");
            }
        });
        activity.setContentView(list);
        // A height of 800 px leaves room for the 500 px drags below.
        layout(list, 480, 800);

        // A 10 px pull stays under the refresh threshold, so no listener is called.
        drag(list, 100, 110);
        assertEquals(0, calls.size());
        drag(list, 100, 600);
        // A 500 px downward pull crosses the threshold and fires onPullDownToRefresh once.
        assertEquals(Arrays.asList("down"), calls);
        assertTrue(list.isRefreshing());
        // While the list is refreshing, another pull is ignored and the count stays at one.
        drag(list, 100, 600);
        assertEquals(1, calls.size());

        // Completion comes first. After it, with pull-down turned off, the same downward drag does
        // nothing.
        list.onRefreshComplete();
        list.setPullDownEnable(false);
        drag(list, 100, 600);
        assertEquals(1, calls.size());
        // A drag from 600 up to 100 is a pull-up and fires the up callback.
        drag(list, 600, 100);
        assertEquals(Arrays.asList("down", "up"), calls);
        list.onRefreshComplete();
        // With both ends turned off after completion, neither direction refreshes any more.
        list.setPullUpEnable(false);
        drag(list, 600, 100);
        assertEquals(2, calls.size());
    }

    @Test
    public void adapterRowsBindThroughTheirHolderAndReplaceAllKeepsAnOwnList() {
        final List<String> data = new ArrayList<String>(Arrays.asList("a", "b"));
        // The subclass supplies only the row layout and how to bind it. The base getView inflates
        // the layout and hands over the holder.
        IAdminBaseAdapter<String> adapter = new IAdminBaseAdapter<String>(activity, data) {
            @Override
            public int getItemResource() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public View getItemView(int position, View convertView, ViewHolder holder) {
                TextView text = holder.getView(android.R.id.text1);
                text.setText(getItem(position));
                return convertView;
            }
        };
        final int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        LinearLayout parent = new LinearLayout(activity);
        View row = adapter.getView(1, null, parent);
        assertEquals("b", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // Passing the row back as convertView returns the same view, rebound to position 0, so
        // rows are recycled rather than inflated again.
        assertSame(row, adapter.getView(0, row, parent));
        assertEquals("a", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());

        // Replacing with the adapter's own list must still leave two items. That holds only if the
        // adapter does not empty the list it was given before copying from it.
        adapter.replaceAll(data);
        assertEquals(2, adapter.getCount());
        adapter.replaceAll(Arrays.asList("x"));
        adapter.addItem("y");
        adapter.remove("x");
        assertEquals(Arrays.asList("y"), adapter.getItems());
        // Four notifications, one each for the two replaceAll calls, addItem and remove.
        assertEquals(4, changes[0]);
    }

    @Test
    public void tagFlowLayoutRebuildsItsTagsWhenTheAdapterChanges() {
        TagFlowLayout layout = new TagFlowLayout(activity);
        TagAdapter<String> adapter = new TagAdapter<String>(new ArrayList<String>(Arrays.asList("one", "two"))) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = new TextView(parent.getContext());
                tv.setText(s);
                // Each tag is 300 px wide, so two cannot share a 450 px row.
                tv.setWidth(300);
                return tv;
            }
        };
        layout.setMaxSelectCount(3);
        layout.setAdapter(adapter);
        assertEquals(2, layout.getChildCount());
        adapter.addItem("three");
        adapter.removeItem("one");
        // The layout rebuilds from the adapter's change alone, without a second setAdapter, and
        // now holds "two" and "three".
        assertEquals(2, layout.getChildCount());
        assertEquals("three", ((TextView) layout.getChildAt(1)).getText().toString());

        // Only one 300 px tag fits in 450 px, so the second one wraps to a lower line and its top
        // is above zero.
        layout(layout, 450, 400);
        assertEquals(0, layout.getChildAt(0).getTop());
        assertTrue(layout.getChildAt(1).getTop() > 0);
    }

    @Test
    public void tabsFollowThePagerAndPassPageChangesOn() {
        ViewPager pager = new ViewPager(activity);
        // Three pages titled tab0 to tab2. Each page is a plain view, matched to its object by
        // identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "tab" + position;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(container.getContext());
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        TabPageIndicator tabs = new TabPageIndicator(activity);
        UnderlinePageIndicator line = new UnderlinePageIndicator(activity);
        final List<Integer> selected = new ArrayList<Integer>();
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        // With fading turned off, the underline stays drawn after the page settles.
        line.setFades(false);
        line.setViewPager(pager);
        // line takes over the pager after tabs did and passes changes on to tabs, so page changes
        // flow from pager to line to tabs to the listener above.
        line.setOnPageChangeListener(tabs);

        // The indicator's first child is the row holding one TextView per page.
        ViewGroup tabRow = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, tabRow.getChildCount());
        assertEquals("tab2", ((TextView) tabRow.getChildAt(2)).getText().toString());
        // Clicking the third tab moves the pager to item 2, and the selection reaches the listener
        // exactly once.
        tabRow.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(Arrays.asList(2), selected);
        assertTrue(tabRow.getChildAt(2).isSelected());
        assertFalse(tabRow.getChildAt(0).isSelected());
    }

    @Test
    public void persistentLogLinesGoToTheDayFileThatIsSent() throws Exception {
        // Only the line written through p is expected in the file. The one written through d must
        // stay out of it.
        LogTool.p("Login", "loginEnd");
        LogTool.d("Login", "not kept");
        File[] files = new File(LogTool.getLogPathSdcardDir()).listFiles();
        // A single file is expected, so the log directory must hold no earlier files.
        assertEquals(1, files.length);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        // A kept line reads as level letter, slash, tag, colon and message.
        assertTrue(text.contains("P/Login: loginEnd"));
        assertFalse(text.contains("not kept"));
    }
}
