/*
 * Declares a single callback that gives an implementer an int message for switching fragments.
 */
package com.huawei.it.iadmin.util;

/**
 * fragment切换
 */
public interface IUpdateFragmet {
	void updateFragment(int msg);
}
