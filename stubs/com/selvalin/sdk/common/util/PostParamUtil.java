/*
 * Stand-in for the channel dispatcher's utility library (com.selvalin.sdk.common.util), which
 * can't be had here: a map sent as one URL-encoded JSON parameter.
 */
package com.selvalin.sdk.common.util;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class PostParamUtil {

    public static String mapJsonURLEncodeString(Map<String, Object> map) {
        try {
            return URLEncoder.encode(new JSONObject(map).toString(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
