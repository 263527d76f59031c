// Stand-in of the channel aggregation SDK (the host): takes the channel's results and hands them to the game (the log).
package com.shjuhe.sdk.manager;

import android.util.Log;

import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONObject;

public class ChannelSdkManager {
    private static final ChannelSdkManager instance = new ChannelSdkManager();

    public static ChannelSdkManager getInstance() {
        return instance;
    }

    public void onChannelInit(boolean success) {
        Log.i("host", "init " + success);
    }

    public void onChannelLogined(int code, String msg, JSONObject data) {
        ChannelListenerContainer.getInstance().onResult(code, msg, data);
    }

    public void onChannelPay(int code, String msg, JSONObject data) {
        ChannelListenerContainer.getInstance().onResult(code, msg, data);
    }
}
