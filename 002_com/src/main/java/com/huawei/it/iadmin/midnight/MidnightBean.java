/*
 * Holds a list of direct-manager records, which starts empty rather than null.
 */
package com.huawei.it.iadmin.midnight;

import java.util.ArrayList;
import java.util.List;

public class MidnightBean {
	public List<MidnightDirectManager> members = new ArrayList<MidnightDirectManager>();
}
