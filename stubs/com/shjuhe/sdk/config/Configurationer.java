// Stand-in of the channel aggregation SDK (the host): the channel's configuration, filled by the host's side.
package com.shjuhe.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

public class Configurationer {
    private static final Configurationer channelConf = new Configurationer();
    public final JSONObject values = new JSONObject();

    public static Configurationer getChannelConf() {
        return channelConf;
    }

    // A missing key throws JSONException.
    public Object getValue(String key) throws JSONException {
        return values.get(key);
    }
}
