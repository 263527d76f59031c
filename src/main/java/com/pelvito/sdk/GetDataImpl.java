/*
 * Sends one form POST to the H5 server. upload reads the base address saved under url in the SDK's
 * SharedPreferences and appends role. It writes data= followed by the given text and only logs
 * failures, so the caller never learns the outcome. Each getInstance call builds a new object
 * around the given Activity.
 */
package com.pelvito.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends the SDK's data to the H5 server at the url setting.
 */
public class GetDataImpl {
    private final Activity activity;

    private GetDataImpl(Activity activity) {
        this.activity = activity;
    }

    public static GetDataImpl getInstance(Activity activity) {
        return new GetDataImpl(activity);
    }

    /** POSTs the encoded role data as the form field data, on the calling thread. */
    public Void upload(String data) {
        // A url that was never set gives "", so the address is a bare "role", which new URL
        // rejects with a MalformedURLException; that is an IOException and ends in the catch.
        String url = activity.getSharedPreferences(SDKConfig.SHARED, Context.MODE_PRIVATE).getString("url", "");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "role").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("data=" + data).getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode waits for the reply; any status but 200 is only logged.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e("gmh", "upload failed: " + code);
            }
            connection.disconnect();
        } catch (IOException e) {
            Log.e("gmh", e.toString());
        }
        return null;
    }
}
