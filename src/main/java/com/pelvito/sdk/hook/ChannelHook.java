package com.pelvito.sdk.hook;

import com.pelvito.sdk.PelvitoSDK;

import org.json.JSONObject;

/**
 * Channel-specific flows. Each call returns whether a channel handled it itself; this project carries no channel
 * flow, so none is handled and the SDK's own flow runs.
 */
public class ChannelHook {
    public static void init(PelvitoSDK sdk) {
    }

    public static boolean onLogin(PelvitoSDK sdk) {
        return false;
    }

    public static boolean onSwitchAccount(PelvitoSDK sdk) {
        return false;
    }

    public static boolean onSetRoleData(PelvitoSDK sdk, String roleId, String roleName, String roleLevel, String serverId, String serverName, JSONObject ext) {
        return false;
    }

    public static boolean onPay(PelvitoSDK sdk, String roleId, String roleName, String area, String sum, String orderId) {
        return false;
    }
}
