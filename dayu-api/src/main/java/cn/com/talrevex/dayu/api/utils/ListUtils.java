/*
 * Parses a comma-separated string into a list of Long values.
 */
package cn.com.talrevex.dayu.api.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    private ListUtils() {
    }

    /**
     * "3,7" gives [3, 7]; null or "" gives an empty list.
     */
    public static List<Long> getLongListByStr(String str) {
        List<Long> list = new ArrayList<>();
        if (str == null || str.isEmpty()) {
            return list;
        }
        for (String item : str.split(",")) {
            // Items are trimmed, so "3, 7" also parses; an empty item, as in "3,,7", makes
            // Long.valueOf throw NumberFormatException.
            list.add(Long.valueOf(item.trim()));
        }
        return list;
    }
}
