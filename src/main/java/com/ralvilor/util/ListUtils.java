/*
 * Returns the index of a string in a list, trying exact equality first and then, only if fuzzy is
 * set, the first element that contains the target or is contained in it; -1 if none.
 */
package com.ralvilor.util;

import java.util.List;

/**
 * <p><b>类名</b>ListUtils<br>
 * <b>描述</b>: 列表查找工具类
 */
public final class ListUtils {

    /**
     * 查找，先精确匹配，fuzzy 为 true 时再模糊查找
     *
     * @param target 查找对象
     */
    public static int indexOfFuzzy(List<String> list, String target, boolean fuzzy) {
        for (int i = 0; i < list.size(); i++) {
            if (target.equals(list.get(i)))
                return i;
        }
        if (fuzzy) {
            for (int i = 0; i < list.size(); i++) {
                // Matches substrings in either direction, so an empty element matches any target.
                if (target.indexOf(list.get(i)) != -1 || list.get(i).indexOf(target) != -1) {
                    return i;
                }
            }
        }
        return -1;
    }
}
