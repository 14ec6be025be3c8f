/*
 * Base fragment that gives each subclass its own list of key-value rows, starting empty.
 */
package com.huawei.it.iadmin.caruse.activity;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment基類
 *
 */
public class CarUseBaseFragment extends Fragment {
	protected ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
}
