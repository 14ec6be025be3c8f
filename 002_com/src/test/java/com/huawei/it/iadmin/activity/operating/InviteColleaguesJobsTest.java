/*
 * Drives the invite-colleagues campaign screens under Robolectric, using the sign-in and polling
 * helpers of the accommodation-order tests. One test sends an invite by text message, checks it in
 * the backend's store, then checks the count on the campaign and details screens. Another checks
 * that the details ranking survives recreation, and a third exchanges a won prize through its
 * award screen. Each test signs in first, and each wait polls the main looper until its condition
 * holds or the shared timeout fails it.
 */
package com.huawei.it.iadmin.activity.operating;

import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.signIn;
import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.operating.invite.InviteDetailsActivity;
import com.huawei.stub.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The invite-colleagues campaign and rewards: a colleague invited by text message
 * counts on the campaign page and in the invitation details; the prizes won show their status, and one is exchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteColleaguesJobsTest {

    @Test
    public void anInvitedColleagueIsCounted() throws Exception {
        signIn();
        SharedPreferencesUtil.save(ActionTaskActivity.ACTIVITY_ID, "LT2027"); // the campaign page the user opened
        final InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        final TextView left = (TextView) invite.findViewById(R.id.invite_friends_num);
        // contains matches any text with a 5 in it, such as 15; the wait only shows that the count
        // has loaded before the search starts.
        waitFor(() -> left.getText().toString().contains("5"));
        ((EditText) invite.findViewById(R.id.invite_search_et)).setText("li");
        invite.findViewById(R.id.invite_search_btn).performClick();
        final ListView found = (ListView) invite.findViewById(R.id.invite_search_result);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        // The row is built straight from the adapter rather than taken from the list's laid-out
        // children, so the click reaches whatever listener the adapter gave that view.
        found.getAdapter().getView(0, null, found).findViewById(R.id.invite_friends_item_layout).performClick();
        invite.findViewById(R.id.invite_soon_btn).performClick();
        // The latest dialog is the one the invite button just opened.
        Dialog sms = ShadowDialog.getLatestDialog();
        sms.findViewById(R.id.invite_send_sms).performClick();
        // Exactly one invite for the signed-in account must appear; a duplicate record would leave
        // the size at 2 and fail the wait once it times out.
        waitFor(() -> Backend.start().getStore().find("p002a_invites", "w3Account", "a00123456").size() == 1);

        final ActionTaskActivity task = Robolectric.buildActivity(ActionTaskActivity.class).setup().get();
        final TextView count = (TextView) task.findViewById(R.id.desc_tv);
        // The expected text is formatted from the app's own string resource with 1, so the
        // comparison follows whatever wording that resource has.
        String one = RuntimeEnvironment.getApplication().getString(R.string.invite_friends_count, "1");
        waitFor(() -> one.equals(count.getText().toString()));

        final InviteDetailsActivity details = Robolectric.buildActivity(InviteDetailsActivity.class).setup().get();
        final TextView people = (TextView) details.findViewById(R.id.people_count);
        waitFor(() -> "1".equals(people.getText().toString()));
        // the ranking shows the user's own row as his account, masked after its letter
        final ListView ranking = (ListView) details.findViewById(R.id.chart_list);
        waitFor(() -> ranking.getAdapter() != null && ranking.getAdapter().getCount() == 3);
        List<String> inviters = new ArrayList<String>();
        for (int i = 0; i < ranking.getAdapter().getCount(); i++) {
            inviters.add(((TextView) ranking.getAdapter().getView(i, null, ranking).findViewById(R.id.chart_emNo)).getText().toString());
        }
        // Worked masking: the account a00123456 without its letter is 00123456, and hiding its two
        // middle digits 12 gives 00**3456. The list is the failure message, so every row shows on
        // a mismatch.
        assertTrue(inviters.toString(), inviters.contains("00**3456"));
    }

    @Test
    public void theRankingIsShownAgainWhenTheScreenIsRecreated() throws Exception {
        signIn();
        ActivityController<InviteDetailsActivity> details = Robolectric.buildActivity(InviteDetailsActivity.class).setup();
        // recreate destroys this activity and builds a new one, so the ranking must be loaded
        // again for the new instance, which get() below returns.
        details.recreate(); // as on turning the phone
        final ListView ranking = (ListView) details.get().findViewById(R.id.chart_list);
        waitFor(() -> ranking.getAdapter() != null && ranking.getAdapter().getCount() > 0);
    }

    @Test
    public void prizesWonShowTheirStatusAndOneIsExchangedOnce() throws Exception {
        signIn();
        final RecommendActivity prizes = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        final ListView list = (ListView) prizes.findViewById(R.id.stategy_gridview);
        // Exactly three rows are awaited, so the loop below can read indexes 0 to 2 without a
        // bounds check.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) {
            shown[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.polite_item_status)).getText().toString();
        }
        assertArrayEquals(new String[] {"Exchangeable", "Exchanged", "Expired"}, shown); // the seed's redeemable, used and overdue prizes
        // Only the first row is exchangeable, so it is the one opened.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent award = shadowOf(prizes).getNextStartedActivity();
        assertNotNull(award);
        // The award screen is built from the intent the list started, so it receives the extras
        // the list put there.
        AwardInformationActivity info = Robolectric.buildActivity(AwardInformationActivity.class, award).setup().get();
        info.findViewById(R.id.operator_convert_award_bt).performClick();
        // rightBtn confirms in the dialog that the convert button opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightBtn).performClick();
        // Exactly one exchange record for the prize must appear, and its account must be the
        // signed-in one.
        waitFor(() -> Backend.start().getStore().find("p002a_prize_exchanges", "recordId", "PR2026001").size() == 1);
        assertEquals("a00123456", Backend.start().getStore().first("p002a_prize_exchanges", "recordId", "PR2026001").get("w3Account").getAsString());
    }
}
