/*
 * Extends CommonVo with a list of airport entries that starts empty rather than null.
 */
package com.huawei.it.iadmin.caruse.bean;

import com.huawei.it.iadmin.vo.CommonVo;

import java.io.Serializable;
import java.util.ArrayList;

public class AirportBean extends CommonVo implements Serializable {

    public ArrayList<AirportListVO> airportList = new ArrayList<AirportListVO>();
}
