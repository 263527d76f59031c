// Stand-in of the channel aggregation SDK (the host that loads the plug-in): what its plug-ins implement.
package com.shjuhe.sdk.plugin;

import android.content.Context;

import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.RealNameCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface PluginProtocol {
    void initApplication(Context context);
    void splashAction(Context context);
    void initActivity(Context context);
    void login(Context context);
    void logout();
    boolean isLogined();
    void accountSwitch(Context context);
    void passPayInfo(Map map);
    void uploadRole(Map map);
    void onDestory(Context context);
    void onExit(ExitListener exitListener);
    HashMap<String, Object> getLoginExt();
    HashMap<String, Object> getPayExt();
    JSONObject getPayData();
    JSONObject getLoginData();
    void loginDataCallback(JSONObject loginData);
    void pay(JSONObject payInfo) throws JSONException;
    HashMap<String, Object> geyPayResult();
    HashMap<String, Object> getLoginResult();
    void verifyRealName(RealNameCallBack callback);
    void ownLogined(JSONObject jsonObject);
}
