/*
 * Robolectric tests that enter the travel-apply bundle through MBusAccess service calls under one
 * alias, as the container does, and walk its screens against the in-process backend. signIn runs
 * before every test. It stores the signed-in user, copies his person record from the backend store
 * into preferences, and loads the bundle with a getCurVersion call. Each screen is followed with
 * open, which pops the next started intent from the application or from a given activity and
 * builds that class. Dialogs and pickers are answered by helpers, and asynchronous answers are
 * awaited with idle and waitFor, which move the main looper's clock forward.
 */
package com.huawei.it.iadmin.travelapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.travelapply.activity.PreviewNewActivity;
import com.huawei.it.iadmin.travelapply.activity.SubmitSuccessActivity;
import com.huawei.it.iadmin.travelapply.activity.TravelApplyTypeManagerActivity;
import com.huawei.it.iadmin.travelapply.activity.TravelApplyMainActivity;
import com.huawei.it.iadmin.travelapply.activity.order.OrderTravelApplyDetaileActivity;
import com.huawei.it.iadmin.travelapply.activity.order.OrderTravelDelaySuccessActivity;
import com.huawei.it.iadmin.travelapply.activity.order.OrderTravelPreviewActivity;
import com.huawei.it.iadmin.travelapply.utils.TRUtil;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;

import cn.pelvenor.libs.widget.WheelView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The travel apply bundle's jobs, entered through the bus as the container enters them. */
@RunWith(RobolectricTestRunner.class)
public class TravelApplyJobsTest {

    /**
     * Every bus call below goes to this alias.
     */
    private static final String ALIAS = "TravelApplyBundle";
    /**
     * City JSON in the shape the container's city picker sends back under "CityItem"; SHENZHEN and
     * BEIJING share one country and differ in city code.
     */
    private static final String SHENZHEN = "{\"countryCode\":\"227\",\"countryNameEn\":\"China\",\"countryNameCn\":\"中国\","
            + "\"countryShortName\":\"CN\",\"cityCode\":\"357\",\"cityName\":\"深圳\",\"cityNameEn\":\"Shenzhen\"}";
    private static final String BEIJING = "{\"countryCode\":\"227\",\"countryNameEn\":\"China\",\"countryNameCn\":\"中国\","
            + "\"countryShortName\":\"CN\",\"cityCode\":\"131\",\"cityName\":\"北京\",\"cityNameEn\":\"Beijing\"}";

    /**
     * Runs once before any test; signIn also reads the backend's store, so the backend has to be
     * up first.
     */
    @BeforeClass
    public static void startServer() {
        Backend.start();
    }

    @Before
    public void signIn() {
        // signIn runs before every test, so a test that replaces the user info, as
        // approverIsChosenWhenTheServerAsksForOne does, affects only itself.
        IPreferences.saveJobNumber("00123456");
        IPreferences.saveUserNameEN("Zhang San");
        // the signed-in user's record as the sign-in's sync keeps it (his supervisor and department)
        IPreferences.saveUserInfo(Backend.start().getStore().first("persons", "employee_Number", "00123456").toString());
        TRUtil.resetInit();
        MBusAccess.getInstance().callServiceSync(ALIAS, "getCurVersion"); // the bus loads the bundle
    }

    /** The four steps, the preview and the submit give a new TR. */
    @Test
    public void newRequestIsSubmittedThroughTheFourSteps() throws Exception {
        // The preview shows the destination from step 1 and the currency picked in step 3 (list
        // position 2).
        Activity preview = fillInTheFourSteps();
        assertEquals("Beijing", text(preview, R.id.preview_dest_city));
        assertEquals("US Dollar", text(preview, R.id.preview_currency));
        preview.findViewById(R.id.commit).performClick();
        // The submit opens SubmitSuccessActivity, whose intent carries the new TR number under
        // "trNo". That number is then opened through the bus as a detail.
        Activity done = open(preview);
        assertTrue(done instanceof SubmitSuccessActivity);
        // The detail of the new TR shows its status as "Approving" and the purpose typed in step
        // 1.
        Activity detail = openDetail(done.getIntent().getStringExtra("trNo"));
        assertEquals("Approving", text(detail, R.id.travel_order_status));
        assertEquals("Customer workshop", text(detail, R.id.preview_business_purpose));
    }

    /** The unit's approver may sign less than its share, so the server asks for another; the TR goes through after. */
    @Test
    public void approverIsChosenWhenTheServerAsksForOne() throws Exception {
        // A user record with another manager number and department replaces the one from signIn.
        // This is the case where the server asks for an extra approver.
        IPreferences.saveUserInfo("{\"org_manager_number\":\"00100001\",\"dept_Code\":\"D0999\"}");
        Activity preview = fillInTheFourSteps();
        preview.findViewById(R.id.commit).performClick();
        idle();
        // The idle above lets the server's answer arrive. Its dialog's title is compared with the
        // string resource, so the test does not depend on the language.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(preview.getString(R.string.tr_to_choose_approver), text(ask.getWindow().getDecorView(), R.id.title));
        // rightBtn accepts the dialog, which opens the screen where the approver is chosen.
        ask.findViewById(R.id.rightBtn).performClick();
        Activity choose = open(preview);
        choose.findViewById(R.id.chooseApprover).performClick();
        idle();
        ListView approvers = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_list);
        assertEquals(2, approvers.getAdapter().getCount()); // the approvers whose limit covers 1600
        // Position 1 is the second of the two approvers; the next check expects that person in the
        // signers line.
        approvers.performItemClick(approvers.getAdapter().getView(1, null, approvers), 1, 1);
        idle();
        assertTrue(text(choose, R.id.signPeople).contains("Zhao Liu"));
        // The resubmit sends the TR again with the chosen approver and opens the success screen.
        choose.findViewById(R.id.resubmit).performClick();
        Activity done = open(choose);
        assertTrue(done instanceof SubmitSuccessActivity);
    }

    /** An out-of-office entry is added to the TR and submitted with it. */
    @Test
    public void outOfOfficeEntryIsSubmittedWithTheRequest() throws Exception {
        // true fills the certificate in step 4. The out-of-office button shows only after the
        // step's own answers arrive, so its visibility is awaited.
        Activity person = fillInTheTravellerStep(true);
        waitFor(() -> person.findViewById(R.id.edit_out_business).getVisibility() == View.VISIBLE);
        person.findViewById(R.id.edit_out_business).performClick();
        Activity office = open(person); // opens with one empty entry
        // the type and office choices come from two answers (travel/getpersonleavetypelist, travel/getofficelist)
        waitFor(() -> !text(office, R.id.out_business_type).isEmpty() && !text(office, R.id.out_business_address).isEmpty());
        office.findViewById(R.id.office_type_group).performClick();
        // pickOption(0) takes the first entry of the dialog the type row opened; the address row
        // below works the same way.
        pickOption(0);
        office.findViewById(R.id.office_address_group).performClick();
        pickOption(0);
        office.findViewById(R.id.out_business_start_date).performClick();
        // Accepts the date the picker shows; the end date below is accepted the same way.
        confirmDate();
        office.findViewById(R.id.out_business_start_time).performClick();
        // pickHour(9) and pickHour(18) set the start and end hours, which the hours check below
        // expects to give 8.0.
        pickHour(9);
        office.findViewById(R.id.out_business_end_date).performClick();
        confirmDate();
        office.findViewById(R.id.out_business_end_time).performClick();
        pickHour(18);
        ((EditText) office.findViewById(R.id.out_business_apply_cause)).setText("Customer site");
        assertEquals("8.0", text(office, R.id.out_business_times)); // 09:00-18:00 less the lunch hour
        // The preview button opens the preview of the whole TR with its out-of-office entry.
        office.findViewById(R.id.preview).performClick();
        Activity preview = open(office);
        // lastChild takes the last approver row in the office section. The office administrator is
        // listed after the line manager.
        assertEquals("Zhao Liu 00200003", text(lastChild(preview, R.id.preview_office_layout), R.id.approve_manager_person));
        preview.findViewById(R.id.commit).performClick();
        Activity done = open(preview);
        assertTrue(done instanceof SubmitSuccessActivity);
    }

    /** The date picker of an empty out-of-office entry opens on today. */
    @Test
    public void outOfOfficeDatePickerOpensOnToday() throws Exception {
        // true fills the certificate in step 4, so the traveller step is complete before the
        // out-of-office button is used.
        Activity person = fillInTheTravellerStep(true);
        waitFor(() -> person.findViewById(R.id.edit_out_business).getVisibility() == View.VISIBLE);
        person.findViewById(R.id.edit_out_business).performClick();
        Activity office = open(person);
        office.findViewById(R.id.delete_office).performClick(); // the entry of the trip goes
        office.findViewById(R.id.crete_new_out_office_btn).performClick(); // an empty one comes
        office.findViewById(R.id.out_business_start_date).performClick();
        confirmDate();
        // LocalDate.toString gives yyyy-MM-dd, the form the start date field is expected to show.
        assertEquals(LocalDate.now().toString(), text(office, R.id.out_business_start_date));
    }

    /** The ID card the server holds for the traveller fills step 4; no certificate name is asked for it. */
    @Test
    public void certificateOnFileGoesToThePreview() throws Exception {
        // Backend.start() is called here for its store. The employee record gets an ID card list,
        // and put writes it back under the same empNo key.
        JsonObject me = Backend.start().getStore().first("p010_employees", "empNo", "00123456");
        me.add("certificateInfoList", JsonParser.parseString("[{\"certificateType\":\"1\",\"certificateNo\":\"440300199001010011\"}]"));
        Backend.start().getStore().put("p010_employees", "empNo", me);
        // false skips picking a certificate, so the number checked below can only come from the
        // server's record.
        Activity person = fillInTheTravellerStep(false);
        assertEquals("440300199001010011", text(person, R.id.certificateNo));
        person.findViewById(R.id.preViewBtn).performClick();
        // The preview opens straight away, with no request for a certificate name first.
        assertTrue(open(person) instanceof PreviewNewActivity);
    }

    /** Steps 1-4 of a new TR from Shenzhen to Beijing today, up to the preview. */
    private Activity fillInTheFourSteps() throws Exception {
        // true fills the certificate by hand, so step 4 is complete when preview is pressed.
        Activity person = fillInTheTravellerStep(true);
        person.findViewById(R.id.preViewBtn).performClick();
        return open(person);
    }

    /**
     * Walks steps 1 to 3 and fills step 4, then returns step 4 without pressing preview, so each
     * caller picks the next action. The order is trip, manager, budget, traveller, and each screen
     * is opened by the previous one's next button.
     */
    private Activity fillInTheTravellerStep(boolean pickCertificate) throws Exception {
        // The bus call starts step 1 from the application context, so open(null) reads the
        // application's queue.
        MBusAccess.getInstance().callServiceSync(ALIAS, "toTravelApply");
        Activity trip = open(null);
        pickCity(trip, R.id.selectDeparture, SHENZHEN);
        pickCity(trip, R.id.selectTravelCity, BEIJING);
        // Both dates are accepted as shown, so the trip is short enough that the budget is the
        // ticket plus one day's allowance.
        trip.findViewById(R.id.selectStartOffDate).performClick();
        confirmDate();
        trip.findViewById(R.id.selectleaveDate).performClick();
        confirmDate();
        // the purpose types come from their own answer (baseinfo/gettravelpurposetype), kept in travelTypes
        waitFor(() -> !ReflectionHelpers.<List<?>>getField(trip, "travelTypes").isEmpty());
        // The purpose row opens an option dialog, and the first type in it is taken.
        trip.findViewById(R.id.objectTypeRow).performClick();
        pickOption(0);
        ((EditText) trip.findViewById(R.id.travelReason)).setText("Customer workshop");
        // next on step 1 starts step 2, the manager step.
        trip.findViewById(R.id.next).performClick();

        Activity manager = open(trip);
        // The direct manager comes filled in from the user record that signIn saved.
        assertEquals("LiSi 00100001", text(manager, R.id.directManager));
        ((EditText) manager.findViewById(R.id.benefitingRatio)).setText("100");
        manager.findViewById(R.id.next).performClick();

        Activity budget = open(manager);
        // The budget total is computed from an answer, so the test waits until it is shown.
        waitFor(() -> !text(budget, R.id.budgetTotal).isEmpty());
        assertEquals("1600.00", text(budget, R.id.budgetTotal)); // ticket 1500 + one day's allowance 100
        budget.findViewById(R.id.currencyRow).performClick(); // the currency list
        // peek leaves the intent in the queue for open(budget) to pop, and keeps the key that
        // receiveResult matches the answer against.
        Intent pickCurrency = shadowOf(budget).peekNextStartedActivity();
        Activity currencies = open(budget);
        ListView currencyList = (ListView) currencies.findViewById(R.id.listView);
        currencyList.performItemClick(currencyList.getAdapter().getView(2, null, currencyList), 2, 2); // after the header: CNY, USD
        // Activities built one by one are not linked, so the result the currency screen set is
        // passed to the budget screen by hand.
        shadowOf(budget).receiveResult(pickCurrency, Activity.RESULT_OK, shadowOf(currencies).getResultIntent());
        idle();
        budget.findViewById(R.id.next).performClick();

        Activity person = open(budget);
        waitFor(() -> !text(person, R.id.phoneNumber).isEmpty()); // the server's traveller record
        if (pickCertificate) {
            // The first certificate type is picked and its number typed in.
            person.findViewById(R.id.selectCertificateType).performClick();
            pickOption(0);
            ((EditText) person.findViewById(R.id.certificateNo)).setText("440300199001010011");
        }
        // The birth date is accepted as the picker shows it.
        person.findViewById(R.id.birthRow).performClick();
        confirmDate();
        person.findViewById(R.id.nationalityRow).performClick();
        // Same peek-then-open pattern as the currency list: the intent stays queued for open and
        // keeps the key for the result below.
        Intent pick = shadowOf(person).peekNextStartedActivity();
        Activity countries = open(person);
        ((EditText) countries.findViewById(R.id.editText)).setText("China");
        countries.findViewById(R.id.searchBtn).performClick();
        ListView list = (ListView) countries.findViewById(R.id.listView);
        // Position 1 is taken as the first match, so at least two rows have to be there before the
        // click.
        waitFor(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(person).receiveResult(pick, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        // The work place uses the same city picker as step 1.
        pickCity(person, R.id.workPlaceNameView, SHENZHEN);
        ((EditText) person.findViewById(R.id.hukouLocation)).setText("Shenzhen");
        ((EditText) person.findViewById(R.id.birthPlace)).setText("Shenzhen");
        return person;
    }

    /** The direct supervisor is picked from the HR directory search. */
    @Test
    public void supervisorIsPickedFromTheDirectory() throws Exception {
        // Step 2 is built directly, with no intent, since this test needs only its supervisor row.
        Activity manager = Robolectric.buildActivity(TravelApplyTypeManagerActivity.class).setup().get();
        manager.findViewById(R.id.directManagerRow).performClick();
        Intent pick = shadowOf(manager).peekNextStartedActivity();
        Activity search = open(manager);
        ((EditText) search.findViewById(R.id.content)).setText("Wang");
        search.findViewById(R.id.searchBtn).performClick();
        ListView list = (ListView) search.findViewById(R.id.listView);
        // Position 1 is clicked below, so at least two rows must be loaded.
        waitFor(() -> list.getAdapter().getCount() > 1);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(manager).receiveResult(pick, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        idle();
        // The chosen supervisor's job number shows in the direct manager line.
        assertTrue(text(manager, R.id.directManager).contains("00100002"));
    }

    /** A benefiting department is picked down the department tree and its benefit entry added. */
    @Test
    public void benefitingDepartmentIsPickedFromTheTree() throws Exception {
        // Step 2 is built directly, and addDep opens the top level of the department tree.
        Activity manager = Robolectric.buildActivity(TravelApplyTypeManagerActivity.class).setup().get();
        manager.findViewById(R.id.addDep).performClick();
        Intent pick = shadowOf(manager).peekNextStartedActivity();
        Activity top = open(manager);
        // levels holds every tree screen opened, starting with the top one. asked holds the intent
        // each of them started for the next level, so results can be sent back up later.
        List<Activity> levels = new ArrayList<Activity>();
        List<Intent> asked = new ArrayList<Intent>();
        levels.add(top);
        Activity level = top;
        // Each name is the department clicked at one level, from the top down to a leaf.
        for (String dept : new String[] {"Administration", "Campus Services", "Shenzhen Campus Services"}) {
            ListView list = (ListView) level.findViewById(R.id.listView);
            // Rows load asynchronously, and header views count in the adapter, so the wait is for
            // a row past them.
            waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount());
            int at = row(list, dept);
            list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
            idle();
            // Peeked before open pops it, so asked keeps the intent that receiveResult needs for
            // this level.
            asked.add(shadowOf(level).peekNextStartedActivity());
            level = open(level);
            levels.add(level);
        }
        Activity choose = level; // the leaf has no children: its benefit entries to choose from
        ListView entries = (ListView) choose.findViewById(R.id.deptListView);
        waitFor(() -> entries.getAdapter() != null && entries.getAdapter().getCount() > entries.getHeaderViewsCount());
        // The first entry after any headers is chosen.
        int at = entries.getHeaderViewsCount();
        entries.performItemClick(entries.getAdapter().getView(at, null, entries), at, at);
        Intent result = shadowOf(choose).getResultIntent();
        // Worked example: levels holds the top screen plus three more, so four in all. Index 3 is
        // the leaf, whose result was read above. The loop then runs for i = 2, 1 and 0. Each time
        // it gives levels[i] the result under its own asked[i], and takes that level's result
        // onward.
        for (int i = levels.size() - 2; i >= 0; i--) { // each level hands the pick back and closes
            shadowOf(levels.get(i)).receiveResult(asked.get(i), Activity.RESULT_OK, result);
            result = shadowOf(levels.get(i)).getResultIntent();
        }
        // The top level's result goes back to step 2 under the intent from addDep.
        shadowOf(manager).receiveResult(pick, Activity.RESULT_OK, result);
        idle();
        ViewGroup rows = (ViewGroup) manager.findViewById(R.id.items);
        // A new benefit row is added last in the items group.
        assertEquals("Shenzhen Campus Services", text(rows.getChildAt(rows.getChildCount() - 1), R.id.benefitInfo));
    }

    /**
     * Looks at rows after the headers, inflates each with getView, and searches its views for a
     * TextView with exactly this text. It throws an AssertionError that names the text when no row
     * has it.
     */
    private static int row(ListView list, String text) {
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A benefiting project is found by its name and added as a benefit row. */
    @Test
    public void benefitingProjectIsAdded() throws Exception {
        // Step 2 is built directly, and addProj opens the project picker.
        Activity manager = Robolectric.buildActivity(TravelApplyTypeManagerActivity.class).setup().get();
        manager.findViewById(R.id.addProj).performClick();
        Intent pick = shadowOf(manager).peekNextStartedActivity();
        Activity projects = open(manager);
        ((android.support.v4.view.ViewPager) projects.findViewById(R.id.approveProjectNoViewPager)).setCurrentItem(1);
        idle();
        ((EditText) projects.findViewById(R.id.id_header_search_et_keyword)).setText("upgrade");
        projects.findViewById(R.id.searchBtn).performClick();
        ListView list = (ListView) projects.findViewById(R.id.projectListView);
        // The search answer is asynchronous; the first row after any headers is then chosen.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        int at = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        // The picker's result is passed to step 2 by hand, as with the other pickers.
        shadowOf(manager).receiveResult(pick, Activity.RESULT_OK, shadowOf(projects).getResultIntent());
        idle();
        ViewGroup rows = (ViewGroup) manager.findViewById(R.id.items);
        assertEquals("Campus upgrade project", text(rows.getChildAt(rows.getChildCount() - 1), R.id.benefitInfo));
    }

    /** The detail of an approved TR offers the cancellation, which the server takes. */
    @Test
    public void approvedRequestIsCancelledFromItsDetail() throws Exception {
        // The detail of this approved TR shows its destination and offers the cancel button.
        Activity detail = openDetail("TR20270101");
        assertEquals("Beijing", text(detail, R.id.preview_dest_city));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cancel_travel_emp).getVisibility());
        detail.findViewById(R.id.cancel_travel_emp).performClick();
        Activity cancel = open(detail);
        ((EditText) cancel.findViewById(R.id.travel_cancel_et)).setText("Plans changed");
        cancel.findViewById(R.id.tr_cancel_ok).performClick();
        // The cancel screen starts another screen only after the server has taken the
        // cancellation, so this waits for that answer.
        waitFor(() -> shadowOf(cancel).peekNextStartedActivity() != null);
        assertEquals(cancel.getString(R.string.tr_cancel_success), ShadowToast.getTextOfLatestToast());
        // The screen started after the cancellation is the TR's detail again, which no longer
        // offers cancelling.
        Activity again = open(cancel);
        assertEquals("TR20270101", text(again, R.id.travel_order_tr_no));
        // a cancelled TR can't be cancelled again
        assertEquals(View.GONE, again.findViewById(R.id.cancel_travel_emp).getVisibility());
    }

    /** A saved TR is closed after the confirmation. */
    @Test
    public void savedRequestIsClosed() throws Exception {
        Activity detail = openDetail("TR20270102");
        assertEquals("\u5f20\u4e09", text(detail, R.id.preview_name)); // the traveller by his certificate's (ID card) names
        assertEquals("Male", text(detail, R.id.preview_sex));
        // The close button is shown for this saved TR.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.close_travel_emp).getVisibility());
        detail.findViewById(R.id.close_travel_emp).performClick();
        // Lets the confirmation dialog show, so getLatestDialog returns it.
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.rightBtn).performClick();
        // The detail finishes once the server has accepted the close.
        waitFor(detail::isFinishing);
        // The same TR is opened again for a second close.
        Activity reopened = openDetail("TR20270102");
        reopened.findViewById(R.id.close_travel_emp).performClick();
        idle();
        // the server refuses a second close: the app shows no confirmation success again
        confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.rightBtn).performClick();
        idle();
        // A refused close leaves the detail open.
        assertTrue(!reopened.isFinishing());
    }

    /** The trip's end is moved two days later, previewed and submitted. */
    @Test
    public void approvedRequestIsPostponed() throws Exception {
        Activity detail = openDetail("TR20270104");
        // The delay row opens the postponement screen for this TR.
        detail.findViewById(R.id.travel_detail_delay_layout).performClick();
        Activity delay = open(detail);
        LocalDate end = LocalDate.now().plusDays(83); // p008.json: TR20270104 "tripEndDaysAhead": 83
        // The postponement's start field shows the trip's current end date.
        assertEquals(end.toString(), text(delay, R.id.travel_delay_start_date));
        delay.findViewById(R.id.travel_delay_end_date).performClick();
        idle();
        List<WheelView> wheels = new ArrayList<WheelView>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class, wheels);
        LocalDate later = end.plusDays(2); // year (from last year), month and day wheels
        // The year wheel starts at last year, so its index is the year of later less this year,
        // plus 1. A date later this year gives index 1, and one in next year gives 2. Months and
        // days start at 1, so they are shifted to start at 0.
        wheels.get(0).setSelectedIndex(later.getYear() - LocalDate.now().getYear() + 1);
        wheels.get(1).setSelectedIndex(later.getMonthValue() - 1);
        wheels.get(2).setSelectedIndex(later.getDayOfMonth() - 1);
        // The OK button takes the wheels' values, and the end field shows the new date.
        confirmDate();
        assertEquals(later.toString(), text(delay, R.id.travel_delay_end_date));
        // the purpose types come from their own answer (baseinfo/gettravelpurposetype), kept in travelTypes
        waitFor(() -> !ReflectionHelpers.<List<?>>getField(delay, "travelTypes").isEmpty());
        delay.findViewById(R.id.objectTypeRow).performClick();
        pickOption(0);
        ((EditText) delay.findViewById(R.id.travel_plane_money)).setText("1500");
        ((EditText) delay.findViewById(R.id.travel_delay_stay_money)).setText("2250");
        ((EditText) delay.findViewById(R.id.travel_delay_cause_et)).setText("The customer asked for two more days");
        // The preview button opens OrderTravelPreviewActivity.
        delay.findViewById(R.id.travel_delay_preview).performClick();
        Activity preview = open(delay);
        assertTrue(preview instanceof OrderTravelPreviewActivity);
        // In this preview the submit button has the id close_travel_emp. Its confirmation dialog
        // is accepted with rightBtn.
        preview.findViewById(R.id.close_travel_emp).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        // Accepting the submit opens OrderTravelDelaySuccessActivity.
        Activity done = open(preview);
        assertTrue(done instanceof OrderTravelDelaySuccessActivity);
    }

    /** The postponement preview lists the trip. */
    @Test
    public void postponementPreviewListsTheTrip() throws Exception {
        Activity detail = openDetail("TR20270104");
        detail.findViewById(R.id.travel_detail_delay_layout).performClick();
        Activity delay = open(detail);
        delay.findViewById(R.id.travel_delay_end_date).performClick();
        idle();
        List<WheelView> wheels = new ArrayList<WheelView>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class, wheels);
        // 85 days ahead is two days after a trip end 83 days ahead.
        LocalDate later = LocalDate.now().plusDays(85); // p008.json: TR20270104 "tripEndDaysAhead": 83
        wheels.get(0).setSelectedIndex(later.getYear() - LocalDate.now().getYear() + 1);
        wheels.get(1).setSelectedIndex(later.getMonthValue() - 1);
        wheels.get(2).setSelectedIndex(later.getDayOfMonth() - 1);
        confirmDate();
        waitFor(() -> !ReflectionHelpers.<List<?>>getField(delay, "travelTypes").isEmpty());
        delay.findViewById(R.id.objectTypeRow).performClick();
        pickOption(0);
        ((EditText) delay.findViewById(R.id.travel_plane_money)).setText("1500");
        ((EditText) delay.findViewById(R.id.travel_delay_cause_et)).setText("The customer asked for two more days");
        delay.findViewById(R.id.travel_delay_preview).performClick();
        Activity preview = open(delay);
        // The preview lists the trip's destination, Shanghai.
        assertEquals("Shanghai", text(preview, R.id.tv_detaile_ct_CountryAndCity));
    }

    /** An approved domestic TR books its air ticket in the air ticket bundle, its hotel in the travel app. */
    @Test
    public void airTicketAndHotelAreBookedForAnApprovedRequest() throws Exception {
        Activity detail = openDetail("TR20270105");
        detail.findViewById(R.id.order_plane_layout).performClick(); // asks which services may be added
        idle();
        detail.findViewById(R.id.order_plane_layout).performClick(); // asks where the ticket is booked
        idle();
        // The air ticket screen belongs to another bundle and is started from the application, so
        // it is read from the application's queue, not the detail's.
        Intent air = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(air);
        assertTrue(air.getComponent().getClassName().startsWith("com.huawei.it.iadmin.airticketapply."));
        detail.findViewById(R.id.order_hotel_layout).performClick();
        idle();
        // The hotel booking is started from the detail activity itself, so its queue is read.
        Intent hotel = shadowOf(detail).getNextStartedActivity();
        assertEquals("openitravel", hotel.getData().getScheme()); // Beijing has no company dormitory
        assertEquals("TR20270105", hotel.getStringExtra("trNO"));
    }

    /** A TR whose city has private cars books a business car in the car use bundle. */
    @Test
    public void businessCarIsBookedForTheTripCity() throws Exception {
        Activity detail = openDetail("TR20270106");
        // The car row becomes visible only after the answer about the city's private cars arrives.
        waitFor(() -> detail.findViewById(R.id.order_car_layout).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.order_car_layout).performClick();
        idle();
        // The car booking is started from the application, like the air ticket.
        Intent car = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(car.getComponent().getClassName().startsWith("com.huawei.it.iadmin.caruse."));
        // The car booking gets the city code 357, the same one SHENZHEN carries.
        assertEquals("357", car.getStringExtra("cityCode"));
    }

    /** The status line of the detail opens the status page. */
    @Test
    public void statusLineOpensTheStatusPage() throws Exception {
        Activity detail = openDetail("TR20270105");
        // The status line opens the status page for this TR.
        detail.findViewById(R.id.travel_order_status_layout).performClick();
        Activity status = open(detail);
        // The page title carries the TR number.
        assertTrue(text(status, R.id.centerTitle).contains("TR20270105"));
    }

    /** The container's order tab shows the user's TRs from the bundle's fragment. */
    @Test
    public void orderTabListsMyRequests() throws Exception {
        // "change" carries the language that the fragment is created with.
        Bundle args = new Bundle();
        args.putString("change", "en_US");
        // This bus call returns the fragment itself instead of starting a screen, so the test
        // hosts it.
        Fragment list = (Fragment) MBusAccess.getInstance().callServiceSync(ALIAS, "startOrderList", args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so getView below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        ListView rows = ((com.huawei.it.iadmin.widget.PullRefreshListView) list.getView()
                .findViewById(R.id.travel_apply_order_pulllist)).getRefreshableView();
        // Waits until the adapter holds more than one entry past the headers. The first entry
        // after the headers is then rendered.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + 1);
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("Shenzhen", text(row, R.id.travel_start_city_name));
    }

    /** The companions of a TR are the colleagues who travel to the same city at the same time. */
    @Test
    public void companionsAreTheColleaguesOnTheSameTrip() throws Exception {
        // The companions screen is started from the application for one TR.
        MBusAccess.getInstance().callServiceSync(ALIAS, "startTravelPeerPerson", new Intent().putExtra("trNo", "TR20270101"));
        Activity peers = open(null);
        ListView list = (ListView) peers.findViewById(R.id.travelPeerPersonListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Exactly one colleague shares that trip.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(text(list.getAdapter().getView(0, null, list), R.id.travelPeerPersonName).startsWith("Zhao Liu"));
        // The message icon asks to text the colleague's number; the device's messages app opens on it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true) set, starting an intent that no activity resolves throws. The
        // click below therefore shows that the SENDTO intent finds a handler.
        list.getAdapter().getView(0, null, list).findViewById(R.id.sendMessage).performClick();
        // The dialog lists the colleague's number, and tapping it sends the SENDTO intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.phoneBaseView).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(peers).getNextStartedActivity().getAction());
    }

    /** Editing a TR opens step 1 filled from the detail. */
    @Test
    public void editOpensTheFirstStepFilledFromTheDetail() throws Exception {
        // Dates are built from today, so the trip in the detail JSON always lies in the future.
        LocalDate start = LocalDate.now().plusDays(105);
        String detail = "{\"trNo\":\"TR20270109\",\"sourCountryCode\":\"227\",\"sourCountry\":\"China\",\"sourCity\":\"Shenzhen\","
                + "\"sourCityCode\":\"357\",\"purposeType\":\"1\",\"purpose\":\"Audit\",\"tripInfoList\":[{\"destCountryCode\":\"227\","
                + "\"destCountry\":\"China\",\"destCityCode\":\"289\",\"destCity\":\"Shanghai\",\"tripStartDate\":\"" + start + "\","
                + "\"tripEndDate\":\"" + start.plusDays(2) + "\"}]}";
        // editTr true makes the bus open step 1 filled from the detail JSON, and not an empty new
        // TR.
        MBusAccess.getInstance().callServiceSync(ALIAS, "toEditTrMainUI",
                new Intent().putExtra("editTr", true).putExtra("detailInfo", detail));
        Activity trip = open(null);
        assertTrue(trip instanceof TravelApplyMainActivity);
        assertEquals("Shenzhen", text(trip, R.id.sourCityOrCountry));
        assertEquals("Shanghai", text(trip, R.id.travelCity));
        // The purpose is shown only after the purpose types arrive, so it is awaited.
        waitFor(() -> "Audit".equals(text(trip, R.id.travelReason)));
    }

    /** The bundle reports its version. */
    @Test
    public void versionIsReported() {
        Object version = MBusAccess.getInstance().callServiceSync(ALIAS, "getCurVersion");
        assertNotNull(version);
        // Digits in groups separated by single dots: "1.2.3" and "12" match, but "1." and ".1" do
        // not.
        assertTrue(String.valueOf(version).matches("\\d+(\\.\\d+)*"));
    }

    // ---- helpers ----

    private Activity openDetail(String trNo) throws Exception {
        // Opens a TR's detail through the bus, as the container does. The TR number is shown only
        // once the detail answer has arrived.
        Bundle b = new Bundle();
        b.putString("trNo", trNo);
        MBusAccess.getInstance().callServiceSync(ALIAS, "toTrDetailByTrNo", b);
        Activity detail = open(null);
        waitFor(() -> !text(detail, R.id.travel_order_tr_no).isEmpty());
        return detail;
    }

    /**
     * Idles first so that starts posted to the main looper are recorded. With from null, it reads
     * the application's queue, which bus calls and cross-bundle starts use. The failure message
     * includes the latest toast, which usually says why nothing opened. It idles again after setup
     * so the screen's own first answers are handled.
     */
    @SuppressWarnings("unchecked")
    private static Activity open(Activity from) throws Exception {
        idle();
        Intent i = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened (toast: " + ShadowToast.getTextOfLatestToast() + ")", i);
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i)
                .setup().get();
        idle();
        return a;
    }

    /** The container's city picker answers with the chosen city. */
    private static void pickCity(Activity screen, int row, String cityJson) throws Exception {
        // The picker is started as a plain activity whose action ends in ".UseSelectCity". Its
        // answer gives the type extra and the city JSON under "CityItem".
        screen.findViewById(row).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertTrue(pick.getAction().endsWith(".UseSelectCity"));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("type", 2).putExtra("CityItem", cityJson));
        idle();
    }

    /**
     * Clicks the view in the latest dialog whose text equals the platform's OK string. If no view
     * matches, find returns null and the click throws.
     */
    private static void confirmDate() throws Exception {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(android.R.string.ok)).performClick();
        idle();
    }

    /**
     * The hour wheel is the second to last WheelView in the dialog, and its index equals the hour,
     * so pickHour(9) selects index 9.
     */
    private static void pickHour(int hour) throws Exception {
        idle();
        List<WheelView> wheels = new ArrayList<WheelView>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class, wheels);
        wheels.get(wheels.size() - 2).setSelectedIndex(hour);
        confirmDate();
    }

    /**
     * n is a position in the latest dialog's option list, counted from 0.
     */
    private static void pickOption(int n) throws Exception {
        idle();
        ListView l = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.option_list);
        l.performItemClick(l.getAdapter().getView(n, null, l), n, n);
        idle();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given one, or null.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Pre-order walk that includes the root, so views are added in layout order. The date helpers
     * depend on this when they read the wheels as year, month and day.
     */
    private static <T> void collect(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** The last view with this id under the group (the office administrator comes after the line manager). */
    private static View lastChild(Activity a, int groupId) {
        // Returns the parent of the last approver TextView under the group, or null when none is
        // there. The caller then looks up the approver id inside that parent.
        List<TextView> all = new ArrayList<TextView>();
        collect(a.findViewById(groupId), TextView.class, all);
        View last = null;
        for (TextView t : all) {
            if (t.getId() == R.id.approve_manager_person) {
                last = (View) t.getParent();
            }
        }
        return last;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Forty rounds, each moving the looper clock 50 ms and sleeping 5 ms. Posts delayed by up to 2
     * s of looper time run, and background threads get real time to post their answers back.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /**
     * Up to 100 rounds of 50 ms looper time and 20 ms of real sleep. The assert checks the
     * condition once more after the loop, so it also passes when the condition turns true during
     * the last sleep.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }
}
