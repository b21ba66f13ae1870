/*
 * Plain data item whose tag and flags ItemFilter.matches tests.
 */
package com.jallaren.antivirus.prefs;

public class FilterItem {
    /** 标签 */
    public String tag;
    /** 标志位，与过滤掩码按位匹配 */
    public int flags;
}
