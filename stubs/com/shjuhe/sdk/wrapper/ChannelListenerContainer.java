// Stand-in of the channel aggregation SDK (the host): hands each result code on to the game, here by writing it to the log.
package com.shjuhe.sdk.wrapper;

import android.util.Log;

import org.json.JSONObject;

public class ChannelListenerContainer {
    private static final ChannelListenerContainer instance = new ChannelListenerContainer();

    public static ChannelListenerContainer getInstance() {
        return instance;
    }

    public void onResult(int code, String msg, JSONObject data) {
        Log.i("host", code + " " + msg + " " + data);
    }
}
