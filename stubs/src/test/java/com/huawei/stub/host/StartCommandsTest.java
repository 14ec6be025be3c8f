package com.huawei.stub.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.GridView;
import android.widget.TextView;

import com.huawei.bocar.MyApplication;
import com.huawei.bocar.activity.ApplyDetailBaseActivity;
import com.huawei.bocar.param.LoginParam;
import com.huawei.it.iadmin.activity.hotservice.HotServiceActivity;
import com.huawei.it.iadmin.assets.activity.AssetsTransferActivity;
import com.huawei.it.iadmin.assets.search.AssetsSearchActivity;
import com.huawei.it.iadmin.util.IPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/** Commands typed at ./start, as the start's host runs them: which dialog a screen shows, what `notification N` opens, what a screen is handed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartCommandsTest {

    private final StartHost host = new StartHost();
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    /** The host's boot sets the system's last handler of the app's errors; the next test's device has its own. */
    @After
    public void deviceOff() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    private void typed(String... lines) throws Exception {
        for (String line : lines) {
            host.typed(line);
        }
    }

    /** The asset search's review dialog stays behind the transfer screen that its Next opens; back leaves that screen. */
    @Test
    public void aCoveredScreensDialogStaysBehindIt() throws Exception {
        host.boot();
        IPreferences.saveJobNumber("00123456");
        typed("call AssetsBundle toAssetsMain intent", "tap search_view", "type assets_search_search_et A100", "tap Batch",
                "tap item_assets_check", "tap assets__select_num_layout", "tap dialog_assets_search_next_btn");
        assertEquals(AssetsTransferActivity.class.getName(), host.top());
        assertNull(host.openDialog());
        typed("back");
        assertEquals(AssetsSearchActivity.class.getName(), host.top());
    }

    /** After notification 1 was opened (and left the shade), notification 2 is still the one printed as 2. */
    @Test
    public void aNotificationKeepsItsNumberAfterAnEarlierOneWasOpened() throws Exception {
        host.boot();
        typed("start com.huawei.bocar.activity.MainActivity");
        MyApplication.getInstance().login(new LoginParam("a00123456", "Admin@123"));
        typed("push bocar-push {\"code\":\"1009\",\"data\":{\"id\":901}}", "wait",
                "push bocar-push {\"code\":\"1010\",\"data\":{\"id\":902,\"approvalStatus\":\"1\"}}", "wait",
                "notification 1", "back", "notification 2");
        assertEquals(ApplyDetailBaseActivity.class.getName(), host.top());
    }

    /** The album picker answers a copy of the question form's picture list, so the camera's picture stays on the form. */
    @Test
    public void theQuestionFormKeepsTheCameraPictureAfterAnAlbumPick() throws Exception {
        host.boot();
        typed("call DiscoveryBundle startQAAMainActivity intent:countryCode=227,cityCode=357,cityName=Shenzhen",
                "tap btn_question", "item image_gv 0", "tap image_from_camera_ll", "tap stub_camera_take",
                "item image_gv 1", "tap image_from_album_ll", "tap select_picture_finish_ll");
        assertEquals(2, ((GridView) host.find("image_gv")).getCount()); // the camera's picture, then the add tile
    }

    /** An open hotline row asks for a new layout on every frame; the city change still comes back to the hotlines. */
    @Test
    public void theHotlinesComeBackFromACityChangeWithARowOpen() throws Exception {
        host.boot();
        IPreferences.saveW3Account("a00123456");
        IPreferences.saveJobNumber("00123456");
        IPreferences.saveCurrentCity("{\"cityCode\":\"289\",\"cityName\":\"上海\",\"cityNameEn\":\"Shanghai\"}");
        typed("start " + HotServiceActivity.class.getName(), "wait", "tap hot_service_name_rl", "tap hot_service_select_city_ll",
                "item id_select_city_list 1");
        assertEquals(HotServiceActivity.class.getName(), host.top());
        assertEquals("Beijing", ((TextView) host.find("hot_service_select_city_tv")).getText().toString());
    }
}
