/*
 * Static string checks: null-or-empty tests, and an 11-digit mobile number test against a
 * precompiled pattern.
 */
package com.lordarel.gamessdk.utils.util;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class StringVerifyUtil {

    /**
     * 11位手机号：1开头，第二位3-9
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        // Whitespace counts as content, so " " is not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isMobileNum(String str) {
        // Digits only: a grouped "138 1234 5678" fails the match.
        return !isEmpty(str) && MOBILE.matcher(str).matches();
    }
}
