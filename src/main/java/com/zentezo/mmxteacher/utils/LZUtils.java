package com.zentezo.mmxteacher.utils;

import android.content.Context;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Small helpers: mobile number check, dp to px, screen width and query strings.
 */
public class LZUtils {
    private static LZUtils instance;
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static LZUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LZUtils();
        }
        return instance;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static float dipToPix(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Each pair as &key=value, to be appended right after sign. */
    public static String mapToString(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
