/*
 * Checks the city picker that other code opens by an action name. The test resolves the action
 * through the package manager to UseSelectCityActivity, then opens it explicitly with isSave set.
 * It waits for the list to hold a CityItem and taps the first one. The activity must finish with
 * RESULT_OK, type 0 and the city as JSON under "CityItem", and it must save the city as the
 * current one.
 */
package com.huawei.it.iadmin.activity.home.selectedcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.bean.CityItem;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

/**
 * The city picker that bundles open by the action "<package>.UseSelectCity": the cities come from
 * the server, and a tapped city goes back to the caller (type 0, "CityItem") and is kept as the
 * current city when the caller asks to save it.
 */
@RunWith(RobolectricTestRunner.class)
public class UseSelectCityJobsTest {

    @Test
    public void aPickedCityIsReturnedAndKept() throws Exception {
        // The action is the application's package name followed by ".UseSelectCity". Resolving it
        // checks that the manifest maps it to this activity.
        Intent action = new Intent(RuntimeEnvironment.getApplication().getPackageName() + ".UseSelectCity");
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(action, 0);
        assertEquals(UseSelectCityActivity.class.getName(), target.activityInfo.name);

        // setClassName makes the intent explicit. isSave true asks the picker to keep the tapped
        // city.
        action.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name).putExtra("isSave", true);
        final UseSelectCityActivity activity = Robolectric.buildActivity(UseSelectCityActivity.class, action).setup().get();
        final ListView cities = (ListView) activity.findViewById(R.id.id_select_city_list);
        // The list can hold rows that are not CityItem, so the wait is for the first real city,
        // not just any row.
        waitFor(() -> cities != null && cities.getAdapter() != null && firstCity(cities) >= 0);

        int position = firstCity(cities);
        CityItem picked = (CityItem) cities.getItemAtPosition(position);
        // getView builds a fresh row for the click, since the row at that position may not be a
        // laid-out child of the list.
        cities.performItemClick(cities.getAdapter().getView(position, null, cities), position, position);
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default of -1 makes a missing type extra fail the check.
        assertEquals(0, shadow.getResultIntent().getIntExtra("type", -1));
        CityItem returned = new Gson().fromJson(shadow.getResultIntent().getStringExtra("CityItem"), CityItem.class);
        assertEquals(picked.cityCode, returned.cityCode);
        // Because isSave was true, the picked city code must now also be the saved current city.
        assertEquals(picked.cityCode, IPreferences.getCurrentCityCode());
    }

    /**
     * Returns the index of the first CityItem, or -1 when there is none, including when the
     * adapter is empty.
     */
    private static int firstCity(ListView list) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof CityItem) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Polls up to 3000 rounds of 10 ms, about 30 s, then asserts, so a timeout fails inside this
     * helper.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }
}
