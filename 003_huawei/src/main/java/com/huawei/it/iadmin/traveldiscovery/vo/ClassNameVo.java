/*
 * Serializable pairing of a className with its list of EntryItemVo entries.
 */
package com.huawei.it.iadmin.traveldiscovery.vo;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassNameVo implements Serializable{
    public String className;
    public ArrayList<EntryItemVo> entryList;
}
