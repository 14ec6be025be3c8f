package com.huawei.it.iadmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TabWidget;

import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.me.MeFragment;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen's bottom tabs (initTabHost -> TabHost/TabWidget -> onTabChanged -> replaceFragment). */
@RunWith(RobolectricTestRunner.class)
public class ContainerMainTabsTest {

    @Test
    public void tappingTheMeTabShowsTheMeFragment() {
        IPreferences.saveFirstTimeLogin(false);
        SharedPreferencesUtil.save("isNeedSelectCity", false);
        ActivityController<ContainerMainFragmentActivity> main = Robolectric.buildActivity(ContainerMainFragmentActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        TabWidget tabs = (TabWidget) main.get().findViewById(android.R.id.tabs);
        assertEquals(4, tabs.getTabCount());

        tabs.getChildTabViewAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.get().findViewById(R.id.id_iadmin_main_container_me).isShown());
        assertFalse(main.get().findViewById(R.id.id_iadmin_main_container_home).isShown());
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.id_iadmin_main_container_me) instanceof MeFragment);
        main.pause().stop().destroy();
    }
}
