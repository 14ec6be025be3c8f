package com.huawei.it.iadmin.activity.me;

import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.signIn;
import static com.huawei.it.iadmin.activity.order.AccomOrderJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.huawei.bocar.MyApplication;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.ichannel.lib.IChanneLanguageUtils;
import com.huawei.ichannel.lib.SharedPreferencesUtil;
import com.huawei.it.iadmin.R;
import com.huawei.it.iadmin.activity.ContainerMainFragmentActivity;
import com.huawei.it.iadmin.activity.WelcomeActivity;
import com.huawei.it.iadmin.assets.activity.AssetsMainActivity;
import com.huawei.it.iadmin.midl.IFindActivityService;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Me > Settings > Language: Chinese turns the main screen, the Me tab and a bundle's screen (my
 * assets) Chinese; English turns them back.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest {

    @Test
    public void chineseAndBackToEnglish() throws Exception {
        signIn();
        IPreferences.saveFirstTimeLogin(false);
        SharedPreferencesUtil.save("isNeedSelectCity", false);

        TabWidget tabs = choose(R.id.lang_china_rl);
        assertEquals("首页", tabLabel(tabs, 0));
        waitFor(() -> homeServices(tabs).size() > 1); // the server's services, then the all-services entry
        assertEquals(Arrays.asList("停车费", "夜间班车", "接机", "按时长包车", "项目用车", "生活用车", "夜宵补助", "约车"), homeServices(tabs));
        tabs.getChildTabViewAt(3).performClick();
        waitFor(() -> tabs.getRootView().findViewById(R.id.me_main_my_assets) != null);
        ViewGroup info = (ViewGroup) tabs.getRootView().findViewById(R.id.me_main_my_basicinformation_rl);
        assertEquals("我的信息", ((TextView) info.getChildAt(0)).getText().toString());
        TextView dept = (TextView) tabs.getRootView().findViewById(R.id.me_userid_tel_tv); // the server's department name
        waitFor(() -> "深圳园区服务".equals(dept.getText().toString()));
        tabs.getRootView().findViewById(R.id.me_main_my_assets).performClick();
        Intent[] assets = new Intent[1];
        waitFor(() -> started(assets, AssetsMainActivity.class));
        Activity bundle = Robolectric.buildActivity(AssetsMainActivity.class, assets[0]).setup().get();
        assertEquals("我的资产", ((TextView) bundle.findViewById(R.id.assets_base_title)).getText().toString());

        TabWidget english = choose(R.id.lang_en_rl);
        assertEquals("Home", tabLabel(english, 0));
        waitFor(() -> homeServices(english).contains("Car booking"));
    }

    /**
     * The car-booking bundle, created with no language handed over, sets Chinese on its own resources;
     * the home's latest-questions card (the discovery bundle's) and the container stay English. A
     * language chosen in the container reaches the card, which has none of its own, and not that bundle.
     */
    @Test
    public void aBundleSetsItsLanguageOnlyOnItsOwnTexts() throws Exception {
        signIn();
        MBusAccess.getInstance().preLoadBundle("bookcarbundle");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 answers", answersOnTheCard());
        assertEquals("Home", RuntimeEnvironment.getApplication().getString(R.string.iadmin_container_index));
        assertEquals("添加", MyApplication.getInstance().getString(com.huawei.bocar.R.string.p001_add));
        MBusAccess.getInstance().callServiceSync("DiscoveryBundle", "startQAAMainActivity", new Intent().putExtra("lang", "en_US")); // the Q&A tile
        choose(R.id.lang_china_rl);
        assertEquals("0 个回答", answersOnTheCard());
        choose(R.id.lang_en_rl);
        assertEquals("0 answers", answersOnTheCard());
        assertEquals("添加", MyApplication.getInstance().getString(com.huawei.bocar.R.string.p001_add));
    }

    /** The answer count of the first row of the home's latest-questions card, built anew. */
    private static String answersOnTheCard() throws Exception {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                IFindActivityService.Proxy.asInterface().getFreshlyQuestionFragment()).commitNow();
        ListView card = (ListView) home.findViewById(R.id.home_answer_question_list);
        waitFor(() -> card.getChildCount() > 0);
        return ((TextView) card.getChildAt(0).findViewById(R.id.answer_count)).getText().toString();
    }

    /**
     * A later start (the welcome screen signs in again and loads the bundles) reads the language in
     * use: English when none was chosen, Chinese when it was.
     */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void aLaterStartKeepsEnglishInUse() throws Exception {
        assertEquals("Home", homeTabAfterAStartOn(""));
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void aLaterStartReadsTheChosenChinese() throws Exception {
        assertEquals("首页", homeTabAfterAStartOn("zh_CN"));
    }

    /** The next test's app is a fresh process too: no language preferences kept from this test's app. */
    @After
    public void forgetTheLanguageKept() throws Exception {
        Field kept = IChanneLanguageUtils.class.getDeclaredField("sp");
        kept.setAccessible(true);
        kept.set(null, null);
    }

    /** Starts the app on the files of a signed-in user who chose lang, then the welcome screen's sign-in. */
    private String homeTabAfterAStartOn(String lang) throws Exception {
        File chosen = new File(RuntimeEnvironment.getTempDirectory().createIfNotExists("com.huawei.it.iadmin-dataDir")
                .toFile(), "shared_prefs/ichannel_lang.xml");
        chosen.getParentFile().mkdirs();
        Files.write(chosen.toPath(), ("<map><string name=\"channel_lang\">" + lang + "</string></map>").getBytes("UTF-8"));
        forgetTheLanguageKept();
        RuntimeEnvironment.getApplication();
        signIn();
        IPreferences.saveFirstTimeLogin(false);
        SharedPreferencesUtil.save("isNeedSelectCity", false);
        Robolectric.buildActivity(WelcomeActivity.class).setup().get().onLoginSuccess(null, null);
        Intent[] main = new Intent[1];
        waitFor(() -> started(main, ContainerMainFragmentActivity.class));
        Activity shown = Robolectric.buildActivity(ContainerMainFragmentActivity.class, main[0]).setup().get();
        return tabLabel((TabWidget) shown.findViewById(android.R.id.tabs), 0);
    }

    /** Taps a language on the language screen and opens the main screen that it starts. */
    private static TabWidget choose(int row) throws Exception {
        Activity lang = Robolectric.buildActivity(LangueActivity.class).setup().get();
        lang.findViewById(row).performClick();
        Intent[] main = new Intent[1];
        waitFor(() -> started(main, ContainerMainFragmentActivity.class));
        Activity shown = Robolectric.buildActivity(ContainerMainFragmentActivity.class, main[0]).setup().get();
        return (TabWidget) shown.findViewById(android.R.id.tabs);
    }

    /** Keeps in slot the first started intent of that screen. */
    private static boolean started(Intent[] slot, Class<?> screen) {
        Intent next = slot[0] == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() : null;
        if (next != null && next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
            slot[0] = next;
        }
        return slot[0] != null;
    }

    /** The names on the home tab's service grid. */
    private static List<String> homeServices(TabWidget tabs) {
        List<String> names = new ArrayList<String>();
        ViewGroup grid = (ViewGroup) tabs.getRootView().findViewById(R.id.id_local_service_grid_container);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.id_home_local_tv_name)).getText().toString());
        }
        return names;
    }

    private static String tabLabel(TabWidget tabs, int index) {
        return ((TextView) tabs.getChildTabViewAt(index).findViewById(R.id.ichannel_main_tab_tv)).getText().toString();
    }
}
