package com.huawei.it.iadmin.activity.tr.utils;

import android.text.TextUtils;

import com.huawei.it.iadmin.bean.EntryVo;

import java.util.Comparator;

/**
 * 条目排序方法
 */
public class EntryIdComparator implements Comparator<EntryVo> {

    /**
     * Entries with an empty sequence sort after the others, and two empty sequences compare
     * as equal. Numeric example: "12" sorts before "3". When
     * parsing fails, the strings are compared with the right side first.
     */
    @Override
    public int compare(EntryVo lAgo, EntryVo rAgo) {
        // 按entrySequence数值降序排列，无法解析为数字时按字符串比较
        int returnResult = -1;
        boolean lEmpty = TextUtils.isEmpty(lAgo.entrySequence);
        boolean rEmpty = TextUtils.isEmpty(rAgo.entrySequence);
        if (lEmpty || rEmpty) {
            return Boolean.compare(lEmpty, rEmpty);
        }
        try {
            int r = Integer.parseInt(rAgo.entrySequence);
            int l = Integer.parseInt(lAgo.entrySequence);

            if (r > l) {
                returnResult = 1;
            } else if (r >= l) {
                returnResult = 0;
            } else {
                returnResult = -1;
            }
        } catch (Exception e) {
            returnResult = rAgo.entrySequence.compareTo(lAgo.entrySequence);
        }

        return returnResult;
    }
}
