/*
 * Checks strings against a mainland mobile number pattern.
 */
package com.ixnevel.corelib.utils;

import java.util.regex.Pattern;

public class MobileUtil {

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String mobile) {
        // Null returns false, and so does a number with spaces or a +86 prefix.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
