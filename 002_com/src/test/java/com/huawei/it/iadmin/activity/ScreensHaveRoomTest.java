/*
 * Checks that the views each screen's job needs end up with a real height once laid out. The test
 * signs in, marks first login and city choice as done, opens the main screen and clicks its second
 * tab. It then waits until addPlaneServiceView is taller than one dp. Next, the city picker, the
 * common info screen and the prompt card settings are each set up in turn. For each one, the test
 * waits for its list, pager or switch to have a positive height. Signing in and waiting use the
 * helpers of AccomOrderJobsTest.
 */
package com.huawei.it.iadmin.activity;

import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.signIn;
import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TabWidget;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.home.selectedcity.UseSelectCityActivity;
import com.huawei.it.iadmin.activity.me.CommonInfoActivity;
import com.huawei.it.iadmin.activity.me.PromptCardSettingActivity;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The views that a screen's job needs take room on the page: the trip tab's "add air ticket", the
 * city list, the common info pages and the home page cards' switches.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensHaveRoomTest {

    @Test
    public void theViewsOfEachJobHaveAHeight() throws Exception {
        signIn();
        IPreferences.saveFirstTimeLogin(false);
        SharedPreferencesUtil.save("isNeedSelectCity", false);
        Activity main = Robolectric.buildActivity(ContainerMainFragmentActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
        // density is pixels per dp. At density 1.5 the threshold is 1.5 px, so a view only 1 px
        // tall still fails.
        float hairline = main.getResources().getDisplayMetrics().density; // 1dp
        waitFor(() -> main.findViewById(R.id.addPlaneServiceView) != null
                && main.findViewById(R.id.addPlaneServiceView).getHeight() > hairline);

        // Each screen is built on its own. The later waits do not depend on the main screen
        // staying open.
        Activity city = Robolectric.buildActivity(UseSelectCityActivity.class).setup().get();
        waitFor(() -> city.findViewById(R.id.id_select_city_list).getHeight() > 0);
        Activity info = Robolectric.buildActivity(CommonInfoActivity.class).setup().get();
        waitFor(() -> info.findViewById(R.id.commonInfoViewPager).getHeight() > 0);
        Activity cards = Robolectric.buildActivity(PromptCardSettingActivity.class).setup().get();
        waitFor(() -> cards.findViewById(R.id.bookcar_sbtn).getHeight() > 0);
    }
}
