/*
 * Checks, with no server, the pure rules the booking screens rest on: URL building, the booking
 * lead-time window, paged JSON replies, phone and digit formats, flight-time zones, coordinate
 * conversion, the current city and parking sort order. Each test calls static helpers or
 * singletons and asserts on what they return, so the tests share only static state such as the
 * network URL and the city id.
 */
package com.huawei.bocar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.bocar.entity.OrderApply;
import com.huawei.hae.mcloud.rt.mbus.access.MBusAccess;
import com.huawei.bocar.entity.parking.ParkingConsumeBase;
import com.huawei.bocar.entity.parking.ParkingConsumeBaseComparator;
import com.huawei.bocar.parser.JsonParser;
import com.huawei.bocar.parser.Page;
import com.huawei.bocar.util.Baidu2TencentUtils;
import com.huawei.bocar.util.OfficeIsTimeUtil;
import com.huawei.bocar.util.StringUtil;
import com.huawei.bocar.util.TimeUtil;
import com.huawei.bocar.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Rules that the booking jobs rest on: server URLs, booking windows, replies, formats. */
@RunWith(RobolectricTestRunner.class)
public class BookingRulesTest {

    @Test
    public void networkUrlRebuildsEveryServiceUrl() {
        // After this one call the static PROJECT_URL and PARK_URL hold the new host too, so they
        // are rebuilt from it and not fixed when the class loads.
        UrlUtil.setNetworkUrl("http://h:1");
        assertEquals("http://h:1/mcloud/mag/ProxyForText/bocar_mservice/app/passenger/add_apply.do",
                UrlUtil.getUrl("app/passenger/add_apply.do"));
        assertEquals("http://h:1/mcloud/mag/ProxyForText/mrcartrack/app/common/trackData",
                UrlUtil.getTrackUrl("app/common/trackData"));
        assertEquals("http://h:1/mcloud/mag/ProxyForText/bocar_mproject/", UrlUtil.PROJECT_URL);
        assertEquals("http://h:1/mcloud/mag/FreeProxyForText/mrcar_fushi/", UrlUtil.PARK_URL);
    }

    @Test
    public void bookingLeadTimeMustFallInTheOfficeWindow() {
        // start in minutes, end in hours, both inclusive
        assertTrue(OfficeIsTimeUtil.IsAheadTimeBook(30 * 60000L, 30, 2));
        // Exactly 2 hours passes, like the exact 30-minute start above; 29 minutes, or 2 hours
        // plus one millisecond, fails.
        assertTrue(OfficeIsTimeUtil.IsAheadTimeBook(2 * 3600000L, 30, 2));
        assertFalse(OfficeIsTimeUtil.IsAheadTimeBook(29 * 60000L, 30, 2));
        assertFalse(OfficeIsTimeUtil.IsAheadTimeBook(2 * 3600000L + 1, 30, 2));
        // With one limit, 1.5 hours is 5400000 ms: a negative lead passes and 5400001 ms fails.
        assertTrue(OfficeIsTimeUtil.IsAheadTimeBook(-1, 1.5f));
        assertFalse(OfficeIsTimeUtil.IsAheadTimeBook(5400001L, 1.5f));
    }

    @Test
    public void pagedReplyGivesItsRowsAndPageCount() {
        String reply = "{\"result\":0,\"data\":{\"number\":1,\"totalPages\":3,\"extra\":1,"
                + "\"content\":[{\"id\":7,\"toPlace\":\"Airport\",\"unknown\":\"x\"}]}}";
        // Keys the entity lacks, such as extra and unknown, are skipped, and content becomes the
        // typed row list.
        Page<OrderApply> page = new JsonParser<OrderApply>().parserPage(reply, OrderApply[].class);
        assertEquals(1, page.getNumber());
        assertEquals(3, page.getTotalPages());
        assertEquals("Airport", page.getContent().get(0).getToPlace());
        // Text that is not JSON gives null rather than an exception, so callers must check for
        // null.
        assertNull(new JsonParser<OrderApply>().parserPage("not json", OrderApply[].class));
    }

    @Test
    public void phoneNumbersAndDigitsAreFormatted() {
        // Spaces, brackets and letters go, and nothing after the slash stays, which leaves
        // 07550123; null gives an empty string.
        assertEquals("07550123", StringUtil.formatTelNum("0755 (0)123 (office)/999"));
        assertEquals("", StringUtil.formatTelNum(null));
        assertEquals("05", StringUtil.parseInt2String(5));
        assertEquals("12", StringUtil.parseInt2String(12));
    }

    @Test
    public void flightTimesAreReadAndShownInTheCityZone() {
        Date d = TimeUtil.flightStr2Date("2024-03-01", "08:30", "GMT+8");
        // 08:30 at GMT+8 is 00:30 UTC, so shown at GMT+1 it reads 01:30; a date written with
        // slashes gives null.
        assertEquals(1709253000000L, d.getTime());
        assertEquals("03-01 01:30", TimeUtil.flightDateDisplay(d, "GMT+1"));
        assertNull(TimeUtil.flightStr2Date("2024/03/01", "08:30", "GMT+8"));
    }

    @Test
    public void baiduAndTencentCoordinatesConvertBothWays() {
        Map<String, Double> tx = Baidu2TencentUtils.map_bd2tx(22.6533, 114.0579);
        // The round trip must land within 1e-4 of the start, while the last check proves the
        // one-way result really moved.
        Map<String, Double> bd = Baidu2TencentUtils.map_tx2bd(tx.get("lat"), tx.get("lng"));
        assertEquals(22.6533, bd.get("lat"), 1e-4);
        assertEquals(114.0579, bd.get("lng"), 1e-4);
        assertTrue(Math.abs(tx.get("lat") - 22.6533) > 1e-4);
    }

    @Test
    public void currentCityIsTheHostsOrTheChosenOne() {
        MBusAccess.getInstance().callServiceSync("bookcarbundle", "getCurVersion");
        // The current city is parsed from this string, so 131 comes back as Integer 131 with zone
        // GMT+8.
        MyApplication.CityId = "131";
        assertEquals(Integer.valueOf(131), CityWrapper.getInstance().getCurCity().getId());
        assertEquals("GMT+8", CityWrapper.getInstance().getTimezoneByCurCity());
        // Choosing a city writes its id back to CityId as text, so the two stay in step.
        CityWrapper.getInstance().setCurCity(901);
        assertEquals(Integer.valueOf(901), CityWrapper.getInstance().getCurCity().getId());
        assertEquals("901", MyApplication.CityId);
        assertFalse(CountryWrapper.getInstance().isChina(44));
        assertTrue(CountryWrapper.getInstance().isChina(227));
    }

    @Test
    public void parkingRecordsSortLatestFirst() {
        List<ParkingConsumeBase> list = new ArrayList<ParkingConsumeBase>();
        for (String t : new String[] {"2024-01-02 10:00", "2024-01-03 09:00", "2024-01-01 12:00"}) {
            ParkingConsumeBase b = new ParkingConsumeBase();
            b.setOutTime(t);
            list.add(b);
        }
        // The input order is middle, latest, earliest, and the comparator must put the latest
        // out-time first.
        Collections.sort(list, new ParkingConsumeBaseComparator());
        assertEquals("2024-01-03 09:00", list.get(0).getOutTime());
        assertEquals("2024-01-01 12:00", list.get(2).getOutTime());
    }
}
