// Stand-in for the maker's trace library class com.huawei.s00308600.asfactory.entity.BasePoint (not in the first commit): plain, local.
package com.huawei.s00308600.asfactory.entity;

public class BasePoint {
    public double mLongitude;
    public double mLatitude;
    public float mAccuracy;
    public float mGpsSpeed;
    public long mGpsTime;
}
