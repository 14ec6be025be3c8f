/*
 * Drives the discovery bundle end to end under Robolectric, opening screens through MBusAccess
 * service names against a stub Backend started once for the class. Before each test a job number
 * is stored and the binder of a newly created GuideDetailService is registered, so screens that
 * bind that service get a running one. Helpers from QaaJobsTest open screens, collect row texts
 * and take conditions to wait on, so the assertions wait for asynchronous loads rather than
 * relying on fixed sleeps. The tests cover navigation, list order after the screen comes back,
 * recommendations, an office's map picture, the spoken address card and its fields, anonymous
 * answer rows, and the comment progress dialog.
 */
package com.huawei.it.iadmin.traveldiscovery;

import static com.huawei.it.iadmin.traveldiscovery.QaaJobsTest.open;
import static com.huawei.it.iadmin.traveldiscovery.QaaJobsTest.texts;
import static com.huawei.it.iadmin.traveldiscovery.QaaJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.bean.ContactVo;
import com.huawei.it.iadmin.traveldiscovery.activity.GuideDownloadActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.OutlineMapActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.PublishCommentActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.askcard.AskTheWayCardActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.askcard.AskTheWayCardCNFragment;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAMainActivity;
import com.huawei.it.iadmin.traveldiscovery.adapter.QAAAnswerListAdapter;
import com.huawei.it.iadmin.traveldiscovery.service.GuideDetailService;
import com.huawei.it.iadmin.traveldiscovery.vo.AnswerVo;
import com.huawei.it.iadmin.traveldiscovery.vo.QuestionVo;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** The discovery bundle's lists and screens show what the user did and what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryListsAndScreensTest {

    @BeforeClass
    public static void startServer() {
        // Started once before any test, since the screens' requests and the token URLs set below
        // go to it.
        Backend.start();
    }

    /** Plays the device: binding GuideDetailService hands out the binder of a running service. */
    @Before
    public void signedInWithABindableGuideService() {
        // Stores the signed-in job number, the same one the answer helper below uses as the
        // author.
        IPreferences.saveJobNumber("00123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideDetailService.class);
        // A created service instance supplies the binder, and the shadow application hands it to
        // each bindService call for this component.
        GuideDetailService service = Robolectric.buildService(GuideDetailService.class, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GuideDetailService.class), service.onBind(intent));
    }

    @Test
    public void moreOfTheHotQuestionsOpensTheQuestionSquare() throws Exception {
        // The tab loads its hot questions for this stored pair of city and country codes.
        IPreferences.setDiscoveryLocation("{\"cityCode\":\"357\",\"countryCode\":\"227\"}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("lang", "en_US");
        // The bundle's startFragment service returns the tab fragment, with the language argument
        // set to English.
        Fragment tab = (Fragment) MBusAccess.getInstance().callServiceSync("DiscoveryBundle", "startFragment", host, args);
        // commitNow attaches the tab synchronously, so its views exist before the wait starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Waits until the more link is both present and shown.
        waitFor(() -> host.findViewById(R.id.qaa_more) != null && host.findViewById(R.id.qaa_more).isShown());
        host.findViewById(R.id.qaa_more).performClick();
        final Intent[] started = new Intent[1];
        // Checks the queue of started activities repeatedly, keeping the match in an array because
        // a lambda cannot assign a local variable.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(QAAMainActivity.class.getName(), started[0].getComponent().getClassName());
    }

    /**
     * Searches by keyword and taps download on the only result, after checking that its name
     * starts with the guide's name; for example, searching London must give one row starting with
     * United Kingdom.
     */
    private static void download(GuideDownloadActivity activity, String keyword, String guide) throws Exception {
        ((TextView) activity.findViewById(R.id.id_header_search_et_keyword)).setText(keyword);
        activity.findViewById(R.id.start_search).performClick();
        // The results list is looked up inside the city search container, because the
        // recommendations fragment has a list with the same id.
        final ListView found = (ListView) activity.findViewById(R.id.id_city_search_view_container).findViewById(R.id.guide_search_lv);
        waitFor(() -> found.getChildCount() == 1 && texts(found, R.id.guide_download_item_country_name_tv).get(0).startsWith(guide));
        found.getChildAt(0).findViewById(R.id.download_btn).performClick();
    }

    @Test
    public void myGuidesStayNewestFirstWhenTheScreenComesBack() throws Exception {
        // The service call starts the screen; its intent is then taken from the started queue, so
        // the screen can be built under a controller that can later be paused and resumed.
        MBusAccess.getInstance().callServiceSync("DiscoveryBundle", "startDownloadActivity", RuntimeEnvironment.getApplication(), new Intent());
        ActivityController<GuideDownloadActivity> screen = Robolectric.buildActivity(GuideDownloadActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        final ListView mine = (ListView) screen.get().findViewById(R.id.guide_download_lv);
        final int name = R.id.guide_download_item_country_name_tv;
        download(screen.get(), "Shenzhen", "Shenzhen");
        waitFor(() -> texts(mine, name).contains("Shenzhen"));
        // A short gap between the two downloads, so the second one is strictly later.
        Thread.sleep(5);
        download(screen.get(), "London", "United Kingdom");
        waitFor(() -> texts(mine, name).contains("United Kingdom"));
        // After going through pause, stop, restart and resume, the newer guide must still come
        // first.
        screen.pause().stop().restart().resume();
        assertEquals(Arrays.asList("United Kingdom", "Shenzhen"), texts(mine, name));
    }

    @Test
    public void recommendationsListTheTripCitiesBeforeAnyGuideIsStored() throws Exception {
        // open, from QaaJobsTest, starts the screen through the named bundle service.
        GuideDownloadActivity activity = open(GuideDownloadActivity.class, "startDownloadActivity",
                RuntimeEnvironment.getApplication(), new Intent());
        // Looks in the recommendations fragment's list, not in the search container.
        final ListView recommended = (ListView) activity.findViewById(R.id.guide_recommed_fragment).findViewById(R.id.guide_search_lv);
        waitFor(() -> texts(recommended, R.id.guide_download_item_country_name_tv).contains("Beijing(China)"));
    }

    @Test
    public void anOfficesOfflineMapShowsItsPicture() throws Exception {
        // The container's settings sync has given the document store's token URL.
        IPreferences.saveConfigInfo("{\"getTokenUrl\":\"" + Backend.get().getProxyUrl() + Backend.DISPATCH + "soa/GetTokenServlet/1\"}");
        // The trip tab's contacts grid opens the map of an office that has no position, only its map picture.
        Intent office = new Intent();
        // An office with a name and a map picture id but no coordinates.
        office.putExtra("officeName", "Bantian Base");
        office.putExtra("mapChartEdm", "td-icon-101");
        // This service takes only the intent, and the activity it starts must be the outline map.
        MBusAccess.getInstance().callServiceSync("DiscoveryBundle", "startFindGuideMapActivity", office);
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OutlineMapActivity.class.getName(), map.getComponent().getClassName());
        final ImageView picture = (ImageView) Robolectric.buildActivity(OutlineMapActivity.class, map).setup().get()
                .findViewById(R.id.image_view);
        // The picture counts as loaded once the image view holds a bitmap drawable.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void theAskTheWayCardSpeaksItsAddress() throws Exception {
        // The same token URL setup as the map test, pointing at the stub's token servlet.
        IPreferences.saveConfigInfo("{\"getTokenUrl\":\"" + Backend.get().getProxyUrl() + Backend.DISPATCH + "soa/GetTokenServlet/1\"}");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo()); // the device plays what it is given
        Intent office = new Intent();
        office.putExtra("contactAdressCN", "\u6df1\u5733\u5e02\u9f99\u5c97\u533a\u5742\u7530");
        office.putExtra("cnEdmId", "td-icon-101"); // the spoken address, a document on the server
        MBusAccess.getInstance().callServiceSync("DiscoveryBundle", "startAskTheCardActivity", office);
        AskTheWayCardActivity card = Robolectric.buildActivity(AskTheWayCardActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View voice = null;
        for (Fragment f : card.getSupportFragmentManager().getFragments()) {
            // Keeps the view from the CN fragment; other fragments leave voice as it was.
            voice = f instanceof AskTheWayCardCNFragment ? f.getView().findViewById(R.id.imageView_voice) : voice;
        }
        // A final copy of the view for the lambda below.
        final View cn = voice;
        // Until the sound is downloaded a tap says there is none; then it plays.
        waitFor(() -> {
            cn.performClick();
            // Reads the activity's private mediaPlayer field by reflection; a null player means
            // nothing has played yet.
            MediaPlayer player = ReflectionHelpers.getField(card, "mediaPlayer");
            return player != null && player.isPlaying();
        });
    }

    @Test
    public void theAskTheWayCardKeepsEachFieldOfTheCard() {
        // Only two card fields are given, and each must arrive unchanged in the contactVo extra of
        // the started activity.
        Intent office = new Intent();
        office.putExtra("cardNameAsk", "Bantian Base");
        office.putExtra("officeLatAsk", "22.65");
        MBusAccess.getInstance().callServiceSync("DiscoveryBundle", "startAskTheCardActivity", office);
        ContactVo contact = (ContactVo) shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getSerializableExtra("contactVo");
        assertEquals("Bantian Base", contact.askTheWayCard.getCardName());
        assertEquals("22.65", contact.askTheWayCard.getOfficeLat());
    }

    /**
     * Builds an answer by the stored job number with no likes; nameless is "1" for an anonymous
     * answer and "0" otherwise, the same flag QAAAnswerActivity sends.
     */
    private static AnswerVo answer(String id, String nameless) {
        AnswerVo a = new AnswerVo();
        a.id = id;
        a.empNo = "00123456";
        a.nameless = nameless;
        a.content = "Answer " + id;
        a.goodstate = "0";
        a.goodCount = "0";
        return a;
    }

    @Test
    public void anAnonymousAnswerStaysAnonymousAfterTheListRefreshes() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(screen);
        QAAAnswerListAdapter adapter = new QAAAnswerListAdapter(screen,
                new ArrayList<AnswerVo>(Arrays.asList(answer("1", "0"))), new QuestionVo());
        // Creates the row once so it can be passed back below as a recycled view.
        View row = adapter.getView(0, null, list);
        // The refresh brings the same author's answer given anonymously into the recycled row.
        adapter.replaceAll(Arrays.asList(answer("2", "1"), answer("1", "0")));
        // The recycled row now shows answer 2, the anonymous one, and must show the anonymous name
        // even though it last showed a named answer.
        final TextView first = (TextView) adapter.getView(0, row, list).findViewById(R.id.tv_user_name);
        final TextView second = (TextView) adapter.getView(1, null, list).findViewById(R.id.tv_user_name);
        // Waits until the named row shows its author's name, and then checks that this name did
        // not end up in the recycled row.
        waitFor(() -> "Zhang San".equals(second.getText().toString()));
        assertEquals(screen.getString(R.string.qaa_nameless_username), first.getText().toString());
    }

    @Test
    public void publishingACommentLeavesNoProgressDialog() throws Exception {
        Intent write = new Intent();
        write.putExtra("entryId", "101");
        // The screen is built with only an entryId extra.
        PublishCommentActivity publish = Robolectric.buildActivity(PublishCommentActivity.class, write).setup().get();
        ((TextView) publish.findViewById(R.id.comment_content_editText)).setText("Line 3 is quieter");
        publish.findViewById(R.id.publish_comment_button).performClick();
        // The screen finishing marks the end of publishing; by then the latest dialog must be
        // closed.
        waitFor(publish::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
