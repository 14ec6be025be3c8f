/*
 * Runs the discovery bundle's fragments inside a bare FragmentActivity, getting each fragment
 * through an MBusAccess service call and then polling with waitFor until backend data fills the
 * views. Before each test Shenzhen (city 357, country 227) is stored as current city and discovery
 * location, and only then is a new host built, so fragments find the city when they are created.
 * Beyond visible results, the tests check three more things. Advert rotation threads must end once
 * the tab is removed, replies arriving after removal must not throw, and an advert page rebuilt
 * with no arguments must open nothing.
 */
package com.huawei.it.iadmin.traveldiscovery;

import static com.huawei.it.iadmin.traveldiscovery.QaaJobsTest.texts;
import static com.huawei.it.iadmin.traveldiscovery.QaaJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.it.iadmin.activity.home.WebViewActivity;
import com.huawei.it.iadmin.traveldiscovery.activity.QAAQuestionDetailActivity;
import com.huawei.it.iadmin.traveldiscovery.fragment.AdvertisementFragment;
import com.huawei.it.iadmin.util.IPreferences;
import com.huawei.stub.backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The discovery bundle's fragments as the container's home and discovery tab embed them. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest {

    /** The backend stand-in, as the host starts it before the app. */
    @BeforeClass
    public static void startServer() {
        Backend.start();
    }

    /**
     * Rebuilt for every test, so each fragment lands in a fresh activity.
     */
    private FragmentActivity host;

    /** The container's home has chosen Shenzhen as the current city. */
    @Before
    public void containerChoseTheCity() {
        // The same JSON is saved as both current city and discovery location, and its code is also
        // saved on its own.
        String city = "{\"cityCode\":\"357\",\"cityName\":\"深圳\",\"cityNameEn\":\"Shenzhen\","
                + "\"countryCode\":\"227\",\"countryNameCn\":\"中国\",\"countryNameEn\":\"China\"}";
        IPreferences.saveCurrentCity(city);
        IPreferences.saveCurrentCityCode("357");
        IPreferences.setDiscoveryLocation(city);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void show(Fragment fragment) {
        // commitNow runs the transaction at once, so host.findViewById finds the fragment's views
        // as soon as show returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private ListView hot() {
        return (ListView) host.findViewById(R.id.hot_answer_list);
    }

    @Test
    public void discoveryTabShowsTheHotQuestionsOfTheCityAndOpensOne() throws Exception {
        Bundle args = new Bundle();
        args.putString("lang", "en_US");
        show((Fragment) MBusAccess.getInstance().callServiceSync("DiscoveryBundle", "startFragment", host, args));
        // Waits for exactly two laid-out rows. The click then takes row 1, the second question,
        // whose id must be "501".
        waitFor(() -> hot() != null && hot().getAdapter() != null && hot().getChildCount() == 2);
        ListView hot = hot();
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        final Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand back the intent it polled, since a lambda can
        // only capture effectively final locals. Polling is needed because the detail screen may
        // start later.
        waitFor(() -> (started[0] = shadowOf(host.getApplication()).getNextStartedActivity()) != null);
        Intent detail = started[0];
        assertEquals(QAAQuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("INTENT_QUESTION_ID"));
    }

    @Test
    public void discoveryTabListsTheTakeAlongRequestsToTheCity() throws Exception {
        // No "lang" argument here, unlike the other tab tests.
        show((Fragment) MBusAccess.getInstance().callServiceSync("DiscoveryBundle", "startFragment", host, new Bundle()));
        // Waits until the list shows any name, then requires exactly one, "Tea".
        waitFor(() -> !texts((ListView) host.findViewById(R.id.discovery_take_long_list), R.id.item_name_view).isEmpty());
        assertEquals(java.util.Arrays.asList("Tea"), texts((ListView) host.findViewById(R.id.discovery_take_long_list), R.id.item_name_view));
    }

    @Test
    public void anAdvertOpensItsPageOnTheServer() throws Exception {
        Bundle args = new Bundle();
        args.putString("lang", "en_US");
        show((Fragment) MBusAccess.getInstance().callServiceSync("DiscoveryBundle", "startFragment", host, args));
        waitFor(() -> host.findViewById(R.id.advertisement_image) != null);
        host.findViewById(R.id.advertisement_image).performClick();
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(host.getApplication()).getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), started[0].getComponent().getClassName());
        // a page under /mcloud/ of the server, whose host the web view gives the sign-in cookie
        assertTrue(started[0].getStringExtra("INTENT_URL").startsWith(Backend.start().getProxyUrl() + "/mcloud/"));
        // and the server serves that page, made from the advert's record
        java.net.URLConnection page = new java.net.URL(started[0].getStringExtra("INTENT_URL")).openConnection();
        // Fetching the URL checks that the page is really served, as UTF-8 HTML built from the
        // advert record, not only that the intent points at it.
        assertEquals("text/html;charset=UTF-8", page.getContentType());
        assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("<h1>City guides</h1>"));
    }

    @Test
    public void theAdvertRotationStopsWhenTheTabIsClosed() throws Exception {
        // Threads already alive are recorded so that only rotation threads started by this tab are
        // counted. They are matched by the nested class name ending in $ChangeAdvertisementThread.
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        Fragment tab = (Fragment) MBusAccess.getInstance().callServiceSync("DiscoveryBundle", "startFragment", host, new Bundle());
        show(tab);
        waitFor(() -> host.findViewById(R.id.advertisement_image) != null);
        final java.util.List<Thread> rotations = new java.util.ArrayList<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getClass().getName().endsWith("$ChangeAdvertisementThread")) {
                rotations.add(t);
            }
        }
        assertTrue(!rotations.isEmpty());
        // Removing the fragment must end every rotation thread found above; waitFor polls until
        // none is alive.
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        waitFor(() -> rotations.stream().noneMatch(Thread::isAlive));
    }

    @Test
    public void theAdvertsAndRestaurantArrivingAfterTheTabIsClosedAreDropped() throws Exception {
        // With the restaurant preference on, the tab also asks for the restaurant page, so two
        // replies arrive after removal.
        IPreferences.saveRestaurant(true);
        Fragment tab = (Fragment) MBusAccess.getInstance().callServiceSync("DiscoveryBundle", "startFragment", host, new Bundle());
        show(tab);
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        // the ad list and the restaurant page come in after the tab is gone, and nothing throws
        final long end = System.currentTimeMillis() + 2000;
        // Waiting out two seconds gives the late replies time to arrive. Nothing is asserted
        // beyond no exception reaching the test.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void anAdvertPageMadeAnewByTheSystemShowsWithoutItsAdvert() throws Exception {
        // the system re-creates a saved pager page through the no-argument constructor
        show(new AdvertisementFragment());
        // A page built with the no-argument constructor has no advert, so a click must start no
        // activity.
        host.findViewById(R.id.advertisement_image).performClick();
        assertNull(shadowOf(host.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeCardShowsTheFreshestQuestions() throws Exception {
        // This service call takes no host and no arguments.
        show((Fragment) MBusAccess.getInstance().callServiceSync("DiscoveryBundle", "getFreshlyQuestionFragment"));
        final ListView list = (ListView) host.findViewById(R.id.home_answer_question_list);
        waitFor(() -> texts(list, R.id.qaa_community_title_name_textView).size() == 2);
        assertEquals("Where to eat near the office?", texts(list, R.id.qaa_community_title_name_textView).get(0));
        // Clicking position 0 with a null view starts the detail screen straight away, so the
        // intent is read without waiting.
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(host.getApplication()).getNextStartedActivity();
        assertEquals(QAAQuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
