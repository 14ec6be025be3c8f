/*
 * Builds an OrderTravelApplyAdapter over six TRListVO rows and checks the status word that each
 * row shows. Each row pairs a status code with an isClose flag, and expected[i] is the word for
 * row i. Row 5 has code "3" like row 2 but is closed, so it must read Closed rather than Approved:
 * the close flag wins over the code.
 */
package com.huawei.it.iadmin.travelapply.activity.order.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.it.iadmin.travelapply.R;
import com.huawei.it.iadmin.travelapply.bean.TRListVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The TR list shows each request's status through UIUtils.getOrderListState, which maps the status
 * codes to positions of ta_order_detaile_state: the words there must be the ones of those codes.
 */
@RunWith(RobolectricTestRunner.class)
public class TrListStatusWordsTest {

    @Test
    public void eachStatusCodeReadsItsOwnWord() {
        List<TRListVO> trs = new ArrayList<TRListVO>();
        trs.add(tr("1", "N"));
        trs.add(tr("2", "N"));
        trs.add(tr("3", "N"));
        trs.add(tr("0", "N"));
        trs.add(tr("11", "N"));
        trs.add(tr("3", "Y"));
        // The application context is enough for the adapter to inflate rows without an activity.
        OrderTravelApplyAdapter adapter = new OrderTravelApplyAdapter(RuntimeEnvironment.getApplication(), trs);
        String[] expected = {"Rejected", "Approving", "Approved", "Saved", "Cancelled", "Closed"};
        for (int i = 0; i < expected.length; i++) {
            // A null convertView and a fresh parent make each row inflate anew, so no earlier
            // row's text can carry over.
            TextView status = (TextView) adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()))
                    .findViewById(R.id.travel_order_status);
            assertEquals(expected[i], status.getText().toString());
        }
    }

    private static TRListVO tr(String statusCode, String isClose) {
        TRListVO vo = new TRListVO();
        vo.statusCode = statusCode;
        vo.isClose = isClose;
        return vo;
    }
}
