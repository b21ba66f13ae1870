/*
 * Tells whether the default locale's language code is "zh".
 */
package com.jallaren.util;

import java.util.Locale;

public class SystemUtil {

    public static boolean isChineseLocale() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
