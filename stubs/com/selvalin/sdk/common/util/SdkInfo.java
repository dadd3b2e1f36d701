/*
 * Stand-in for the channel dispatcher's utility library (com.selvalin.sdk.common.util), which
 * can't be had here: the channel settings that the dispatcher loads from assets/sdk_info.cfg
 * (channel_id, game_channel_id, game_id, pay_sign).
 */
package com.selvalin.sdk.common.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class SdkInfo {

    public static final String CONFIG_NAME = "sdk_info.cfg";

    private static final SdkInfo INSTANCE = new SdkInfo();

    private final Properties properties = new Properties();

    public static SdkInfo getInstance() {
        return INSTANCE;
    }

    /** Reads the setting file; called by the dispatcher before the channel starts. */
    public void load(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_NAME)) {
            properties.clear();
            properties.load(in);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("missing assets/" + CONFIG_NAME, e);
        }
    }

    public String getChannelId() {
        return properties.getProperty("channel_id");
    }

    public String getGameChannelId() {
        return properties.getProperty("game_channel_id");
    }

    public String getGameId() {
        return properties.getProperty("game_id");
    }

    /** The key that signs order requests. */
    public String getPaySign() {
        return properties.getProperty("pay_sign");
    }
}
