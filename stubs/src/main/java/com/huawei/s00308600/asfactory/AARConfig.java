// Stand-in for the maker's trace library class com.huawei.s00308600.asfactory.AARConfig (not in the first commit): plain, local.
package com.huawei.s00308600.asfactory;

/** The trace service ids and this device's entity name, as AARApi.init set them. */
public class AARConfig {
    static long boocarServiceId;
    static long driverServiceId;
    private static String entityName;

    public static long getBoocarServiceId() {
        return boocarServiceId;
    }

    public static long getDriverserviceId() {
        return driverServiceId;
    }

    public static String getEntityName() {
        return entityName;
    }

    public static void setEntityName(String name) {
        entityName = name;
    }
}
