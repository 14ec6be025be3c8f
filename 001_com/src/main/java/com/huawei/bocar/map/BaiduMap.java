/*
 * Computes the driving distance between two addresses with the Baidu map SDK's route search and
 * reports it in kilometres through a listener. getDistance stores its arguments in fields and
 * checks that both addresses have latitude and longitude. It then starts an asynchronous driving
 * search, whose callback reads the first route's distance and releases the search object. Missing
 * coordinates report failure at once, before any search starts.
 */
package com.huawei.bocar.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.huawei.bocar.entity.Addr;

import java.math.BigDecimal;

public class BaiduMap implements IMap {

    /**
     * These fields are overwritten by every getDistance call. The callback reads
     * getDistanceListener when the result arrives, so the result goes to whichever listener the
     * latest call stored.
     */
    private Addr fromAddr;
    private Addr toAddr;

    private OnGetDistanceListener getDistanceListener;

    @Override
    public void getDistance(Addr fromAddr, Addr toAddr, OnGetDistanceListener listener) {
        this.fromAddr = fromAddr;
        this.toAddr = toAddr;
        this.getDistanceListener = listener;

        // Any null address or coordinate skips the search and goes straight to onFail below.
        if (
                fromAddr != null && toAddr != null
                && fromAddr.getPosLat() != null && fromAddr.getPosLon() != null
                && toAddr.getPosLat() != null && toAddr.getPosLon() != null
                ) {
            LatLng syll = new LatLng(fromAddr.getPosLat(), fromAddr.getPosLon());
            PlanNode stNode = PlanNode.withLocation(syll);
            LatLng enll = new LatLng(toAddr.getPosLat(), toAddr.getPosLon());
            PlanNode enNode = PlanNode.withLocation(enll);
            DrivingRoutePlanOption drpo = new DrivingRoutePlanOption();
            drpo.from(stNode);
            drpo.to(enNode);
            // Declared final so the anonymous listener can call destroy on it.
            final RoutePlanSearch rps = RoutePlanSearch.newInstance();

            rps.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

                // Only drivingSearch is issued, so the walking, transit and biking callbacks are
                // left empty.
                @Override
                public void onGetWalkingRouteResult(
                        WalkingRouteResult walkingRouteResult) {

                }

                @Override
                public void onGetTransitRouteResult(
                        TransitRouteResult transitRouteResult) {

                }

                @Override
                public void onGetDrivingRouteResult(DrivingRouteResult result) {
                    if (result.getRouteLines() != null && result.getRouteLines().size() > 0 && result.getRouteLines().get(0) != null) {

                        if (getDistanceListener != null) {
                            // The first route line's distance is divided by 1000 and rounded
                            // half-up to two decimals. For example, 12346 becomes 12.346 and then
                            // 12.35.
                            double value = result.getRouteLines().get(0).getDistance()*1d/1000;
                            BigDecimal bg = new BigDecimal(value);
                            double distance = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            getDistanceListener.onSuccess(distance);
                        }
                    } else {
                        if (getDistanceListener != null) {
                            getDistanceListener.onFail();
                        }
                    }
                    // Runs after the listener is called, on both success and failure.
                    rps.destroy();

                }

                @Override
                public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

                }
            });
            // Returns at once; the result comes later through onGetDrivingRouteResult.
            rps.drivingSearch(drpo);
        } else {
            if (getDistanceListener != null) {
                getDistanceListener.onFail();
            }
        }
    }
}
