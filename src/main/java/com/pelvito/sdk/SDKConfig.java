package com.pelvito.sdk;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's local configuration: the game's settings from sdk.properties in the SDK's local folder, and strings kept
 * in the Activity's SharedPreferences.
 */
class SDKConfig {
    static final String SHARED = "pelvito_sdk";
    private final Properties properties = new Properties();
    private final PelvitoSDK sdk;

    SDKConfig(PelvitoSDK sdk) {
        this.sdk = sdk;
        File file = new File(sdk.root, "sdk.properties");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                Log.e("gmh", e.toString());
            }
        }
    }

    String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    void SetShared(String key, String value) {
        sdk.activity.getSharedPreferences(SHARED, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    // "" for a key never set
    String GetShared(String key) {
        return sdk.activity.getSharedPreferences(SHARED, Context.MODE_PRIVATE).getString(key, "");
    }
}
