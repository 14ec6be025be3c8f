/*
 * Contract for computing the driving distance between two addresses, delivered asynchronously to a
 * listener.
 */
package com.huawei.bocar.map;

import com.huawei.bocar.entity.Addr;

public interface IMap {

    public void getDistance(Addr from, Addr to, OnGetDistanceListener listener);

    public interface OnGetDistanceListener {
        public void onSuccess(double distance);
        public void onFail();
    }
}
