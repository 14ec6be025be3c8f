/*
 * Orders parking consumption records by out time, latest first.
 */
package com.huawei.bocar.entity.parking;

import java.util.Comparator;

public class ParkingConsumeBaseComparator  implements Comparator<ParkingConsumeBase> {

    @Override
    public int compare(ParkingConsumeBase lhs, ParkingConsumeBase rhs) {
        // Swapping the operands reverses natural order, so the result is descending.
        return rhs.getOutTime().compareTo(lhs.getOutTime());//降序排列
    }
}
