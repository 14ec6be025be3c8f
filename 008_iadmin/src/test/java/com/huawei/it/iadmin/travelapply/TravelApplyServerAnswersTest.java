/*
 * Drives travel-apply screens and services against the Backend store that signIn starts, then
 * checks what ends up in the store or on screen. signIn saves a job number and makes a first bus
 * call so the bundle is loaded before any test uses ALIAS. Screens are opened either directly with
 * Robolectric or through bus calls, whose started intents open() turns into activities. Server
 * answers arrive asynchronously, so waitFor polls a condition while draining the main looper.
 * texts reads list rows by building each adapter view, so it sees rows whether or not they have
 * been laid out.
 */
package com.huawei.it.iadmin.travelapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.travelapply.activity.IncomeProjectActivity;
import com.huawei.it.iadmin.travelapply.activity.TravelSelectNationalityActivity;
import com.huawei.it.iadmin.travelapply.bean.OfficeVo;
import com.huawei.it.iadmin.travelapply.listener.SubmitListener;
import com.huawei.it.iadmin.travelapply.service.OutOfficeService;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;
import com.huawei.stub.backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Travel apply jobs that rest on what the server makes of the app's requests: searches, out-of-office entries, refusals, the TR list. */
@RunWith(RobolectricTestRunner.class)
public class TravelApplyServerAnswersTest {

    /**
     * Service alias of the travel bundle on the bus; every bus call in this class uses it.
     */
    private static final String ALIAS = "TravelApplyBundle";
    /**
     * Fresh store from Backend.start() before each test; tests read and edit its collections to
     * set up and check server data.
     */
    private Store store;

    @Before
    public void signIn() {
        store = Backend.start().getStore();
        // The same job number is put into the entries that entry() builds, so the signed-in user
        // and the submitted employee match.
        IPreferences.saveJobNumber("00123456");
        MBusAccess.getInstance().callServiceSync(ALIAS, "getCurVersion"); // the bus loads the bundle
    }

    /** The approver tab of the project search finds the projects the typed approver signs. */
    @Test
    public void approverTabFindsTheApproversProjects() throws Exception {
        // setup() runs create, start and resume, so the search views exist before the keyword is
        // typed.
        Activity search = Robolectric.buildActivity(IncomeProjectActivity.class, new Intent()).setup().get();
        ((EditText) search.findViewById(R.id.id_header_search_et_keyword)).setText("00100001");
        search.findViewById(R.id.searchBtn).performClick();
        ListView found = (ListView) search.findViewById(R.id.approverListView);
        // The search answers asynchronously, so the test waits for at least one project row before
        // comparing.
        waitFor(() -> !texts(found, R.id.depOrProjectName).isEmpty());
        // p008.json: Li Si (00100001) signs the campus upgrade project
        assertEquals(Collections.singletonList("PRJ-7001/Campus upgrade project"), texts(found, R.id.depOrProjectName));
    }

    /** The nationality search lists the countries whose name holds the typed text. */
    @Test
    public void nationalitySearchListsTheMatchingCountry() throws Exception {
        Activity search = Robolectric.buildActivity(TravelSelectNationalityActivity.class, new Intent()).setup().get();
        ((EditText) search.findViewById(R.id.editText)).setText("chin");
        search.findViewById(R.id.searchBtn).performClick();
        ListView found = (ListView) search.findViewById(R.id.listView);
        waitFor(() -> !texts(found, R.id.travelObjectTypeName).isEmpty());
        assertEquals(Collections.singletonList("中国/China"), texts(found, R.id.travelObjectTypeName));
    }

    /** An out-of-office entry is kept with the office it is made at. */
    @Test
    public void outOfOfficeEntryKeepsItsOffice() throws Exception {
        // submitOffices returns "ok" only when onSuccess fired; any other value is the error text
        // passed to onFail.
        assertEquals("ok", submitOffices(Collections.singletonList(entry("2027-05-10", "Shenzhen Campus B"))));
        // The saved leave is looked up by its begin date, which is why each test submits dates of
        // its own.
        assertEquals("Shenzhen Campus B", Store.text(store.first("p008_leaves", "begindate", "2027-05-10"), "officeAddress"));
    }

    /** With several entries, each entry's wait dialog goes when the next one's shows. */
    @Test
    public void outOfOfficeEntriesLeaveNoWaitDialogOnScreen() throws Exception {
        assertEquals("ok", submitOffices(Arrays.asList(entry("2027-05-11", "Shenzhen Campus B"), entry("2027-05-12", "Shenzhen Campus C"))));
        // Every dialog shown during the test must be closed by now, so a wait dialog left from the
        // first entry fails the check.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    /** A refused postponement shows why this TR's postponement was refused. */
    @Test
    public void refusedPostponementShowsItsOwnReason() throws Exception {
        // Replaces the stored TR's benefit list with a single 50% share and writes it back, so the
        // server sees the cut share when it checks the postponement.
        JsonObject tr = store.first("p009_trs", "trNo", "TR20270104");
        tr.add("benefitInfoList", JsonParser.parseString("[{\"benifitType\":\"1\",\"benifitCode\":\"D0301\",\"percentage\":\"50\","
                + "\"approverNo\":\"00100001\",\"approverName\":\"Li Si\"}]"));
        store.put("p009_trs", "trNo", tr); // the unit's share was cut after the approval
        Activity detail = openDetail("TR20270104");
        detail.findViewById(R.id.travel_detail_delay_layout).performClick();
        // The tap on the postponement row starts a new activity; open(detail) takes the next
        // intent that detail started and builds it.
        Activity delay = open(detail);
        delay.findViewById(R.id.travel_delay_end_date).performClick();
        // The date picker is confirmed by the platform's OK label, since tapInDialog finds the
        // button by its text.
        tapInDialog(RuntimeEnvironment.getApplication().getString(android.R.string.ok));
        waitFor(() -> { // the purposes arrive after the screen opens: the list holds them once they are in
            delay.findViewById(R.id.objectTypeRow).performClick();
            idle();
            ListView l = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_list);
            // A null list or an empty adapter means the purposes are not loaded yet; that dialog
            // is dismissed so the next pass opens a fresh one.
            boolean in = l != null && l.getAdapter().getCount() > 0;
            if (!in) {
                ShadowDialog.getLatestDialog().dismiss();
            }
            return in;
        });
        ListView purposes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_list);
        // Picks the first purpose by building its row view and clicking position 0.
        purposes.performItemClick(purposes.getAdapter().getView(0, null, purposes), 0, 0);
        ((EditText) delay.findViewById(R.id.travel_plane_money)).setText("1500");
        ((EditText) delay.findViewById(R.id.travel_delay_cause_et)).setText("The customer asked for more days");
        delay.findViewById(R.id.travel_delay_submit).performClick();
        // Submitting first shows a confirm dialog; its right button sends the request.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        // The refusal appears in a dialog whose hint_layout lists the reasons.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.hint_layout) != null);
        LinearLayout reasons = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.hint_layout);
        // The expected text quotes the 50 from the edited benefit list, so it matches only a
        // reason worked out for this TR.
        assertEquals("The benefiting ratios add up to 50.0%, not 100%", ((TextView) reasons.getChildAt(0)).getText().toString());
    }

    /** A closed TR keeps its place in the newest-first list. */
    @Test
    public void closedRequestKeepsItsPlaceInTheList() throws Exception {
        // The start dates are read before closing, so the comparison shows that closing moves no
        // row and changes no date.
        List<String> before = listedStarts();
        Activity detail = openDetail("TR20270106");
        detail.findViewById(R.id.close_travel_emp).performClick();
        idle();
        // Confirms the close; the detail screen finishing marks that the close has gone through.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        waitFor(detail::isFinishing);
        assertEquals(before, listedStarts());
    }

    /**
     * Builds an entry for the signed-in job number with one trip that starts and ends on the given
     * date.
     */
    private static OfficeVo entry(String date, String address) {
        OfficeVo entry = new OfficeVo();
        entry.empNo = "00123456";
        entry.reason = "Customer site";
        entry.officeAddress = address;
        OfficeVo.BusinessTrip day = new OfficeVo.BusinessTrip();
        day.begindate = date;
        day.enddate = date;
        entry.businesstriplist.add(day);
        return entry;
    }

    /**
     * Hands the entries to the shared OutOfficeService and waits until its listener reports
     * success or failure.
     */
    private static String submitOffices(List<OfficeVo> entries) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element array so the anonymous listener can store the result that this method waits
        // for and returns.
        final String[] done = new String[1];
        OutOfficeService service = OutOfficeService.getInstance();
        // The activity and listener are set on the singleton before submitOffice, since the result
        // comes back through the listener.
        service.setActivity(host);
        service.setSubmitListener(new SubmitListener() {
            public void onSuccess(String trNo) {
                done[0] = "ok";
            }

            public void onFail(String error) {
                done[0] = error;
            }
        });
        service.submitOffice(entries);
        waitFor(() -> done[0] != null);
        return done[0];
    }

    private List<String> listedStarts() throws Exception {
        Bundle args = new Bundle();
        args.putString("change", "en_US");
        // The bus returns the list fragment; commitNow adds it to a blank FragmentActivity so its
        // view exists at once.
        Fragment list = (Fragment) MBusAccess.getInstance().callServiceSync(ALIAS, "startOrderList", args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // getRefreshableView gives the ListView whose rows hold the start dates.
        ListView rows = ((com.huawei.it.iadmin.widget.PullRefreshListView) list.getView()
                .findViewById(R.id.travel_apply_order_pulllist)).getRefreshableView();
        // Waits for at least six rows so the list has loaded before its dates are read.
        waitFor(() -> texts(rows, R.id.travel_order_start_date).size() > 5);
        return texts(rows, R.id.travel_order_start_date);
    }

    private Activity openDetail(String trNo) throws Exception {
        Bundle b = new Bundle();
        b.putString("trNo", trNo);
        // The bus call starts the detail screen from the application, so open(null) looks for the
        // intent there.
        MBusAccess.getInstance().callServiceSync(ALIAS, "toTrDetailByTrNo", b);
        Activity detail = open(null);
        TextView no = (TextView) detail.findViewById(R.id.travel_order_tr_no);
        // The TR number is filled in only once the detail request answers; an empty field means it
        // has not loaded.
        waitFor(() -> no.getText().length() > 0);
        return detail;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Activity from) throws Exception {
        // Drains the main looper first so an activity start queued by a click is recorded before
        // the next intent is taken.
        idle();
        Intent i = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        // Builds the class named in the intent and passes the intent so its extras reach the
        // screen; if nothing was started, i is null and this line throws.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i)
                .setup().get();
    }

    private static void tapInDialog(String text) {
        idle();
        List<View> all = new ArrayList<View>();
        // Searches the whole view tree of the top dialog, since the label may sit in any nested
        // view.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), all);
        for (View v : all) {
            // contentEquals compares with the CharSequence as shown, with no conversion to String
            // first.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                idle();
                return;
            }
        }
        // Fails the test when no view in the dialog shows the text.
        throw new AssertionError("no " + text);
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        // Depth-first: a view is added before its children, and a view that is not a ViewGroup
        // ends the recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<String>();
        // A list with no adapter yet gives an empty result instead of an exception, so waitFor can
        // poll it early.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows without the view, or whose view is not a TextView, are skipped, so the result
            // can be shorter than the adapter count.
            View v = row == null ? null : row.findViewById(id);
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 3000 times, 20 ms apart, so about a minute, draining the looper between checks;
     * ok keeps the last result for the assertion.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        boolean ok = false;
        // The condition is checked before the first sleep, so a condition that already holds
        // returns at once.
        for (int i = 0; i < 3000 && !(ok = done.call()); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", ok);
    }
}
