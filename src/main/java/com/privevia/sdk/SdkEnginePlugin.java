/*
 * Implements the channel plugin protocol by forwarding login, account switching, role upload and
 * payment to PelvitoSDK. initActivity has to run first because it creates the SDK instance that
 * those forwarding methods use. The callback given to the SDK parses the login result into uid and
 * token, which getLoginData later returns, and reports login, logout and payment outcomes to the
 * channel managers. Several protocol methods have empty bodies or return null or false.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelvito.sdk.ISDKCallback;
import com.pelvito.sdk.PelvitoSDK;
import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.RealNameCallBack;
import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.plugin.PluginProtocol;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter from PluginProtocol to PelvitoSDK. The uid and token it keeps come from the SDK login
 * callback and are handed back through getLoginData.
 */
public class SdkEnginePlugin implements PluginProtocol {

    private Activity sActivity;
    private ExitListener exitListener;
    /**
     * Taken from user_sub_id in the login result; stays null until a login result containing that
     * key arrives.
     */
    private String uid;
    /**
     * Taken from login_auth_key in the login result, with the same lifetime as uid.
     */
    private String token;
    private PelvitoSDK sdk;
    private boolean isInitsuccess ;

    @Override
    public void initApplication(Context context) {

    }

    @Override
    public void splashAction(Context context) {

    }

    @Override
    public void initActivity(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException.
        sActivity = (Activity) context;
        sdk=PelvitoSDK.Init(sActivity, new ISDKCallback() {
            @Override
            public void onLogin(String data) {
                // A null or empty login result is dropped without any report to the channel.
                if (!TextUtils.isEmpty(data)){
                    try {
                        JSONObject object = new JSONObject(data);
                        // A key missing from the result leaves the earlier value in place, so a
                        // switch to an account without these keys still returns the old uid or
                        // token.
                        if (object.has("user_sub_id")) {
                            uid = object.optString("user_sub_id");
                        }
                        if (object.has("login_auth_key")) {
                            token = object.optString("login_auth_key");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Channel init is reported here, with each login or switch, not in initActivity.
                    // It is also reported when parsing failed, and then uid and token keep their
                    // earlier values.
                    ChannelSdkManager.getInstance().onChannelInit(true);
                    ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null);
                }
            }

            @Override
            public void onSwitchAccount(String data) {
                // The old account is reported as logged out (code 7), then the new one as logged in.
                ChannelListenerContainer.getInstance().onResult(7, "LOGOUT SUCCESS", null);
                // Calls this callback's own onLogin, so the new account is parsed and reported the
                // same way as a first login.
                onLogin(data);
            }

            @Override
            public void onPay(String order) {
                // The same fixed success report is sent whatever the order string holds.
                ChannelSdkManager.getInstance().onChannelPay(5, "pay SUCCESS", null);
            }
        });
    }

    @Override
    public void login(Context context) {
        sdk.login();
    }

    @Override
    public void logout() {

    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public void accountSwitch(Context context) {
        sdk.switchAccount();
    }

    @Override
    public void passPayInfo(Map map) {

    }

    @Override
    public void uploadRole(Map map) {
        // The ext object carries only the current time in milliseconds.
        final JSONObject extInfo = new JSONObject();
        try {
            extInfo.put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Missing, null or empty entries become "0"; for example a map without "level" uploads
        // role level "0".
        final String info_role_id = safelyGet(map, "role_id", "0");
        final String info_role_name = safelyGet(map, "role_name", "0");
        final String info_role_level = safelyGet(map, "level", "0");
        final String info_server_id = safelyGet(map, "server_id", "0");
        final String info_server_name = safelyGet(map, "server_name", "0");

        sdk.setRoleData(info_role_id,info_role_name,info_role_level,info_server_id,info_server_name,extInfo);
    }

    @Override
    public void onDestory(Context context) {

    }

    @Override
    public void onExit(ExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public HashMap<String, Object> getLoginExt() {
        HashMap<String, Object> loginExt = new HashMap<>();
        try {
            // If the value cannot be read the exception is logged and the map is returned without
            // the key.
            loginExt.put("channel_sdk_version", Configurationer.getChannelConf().getValue("channel_sdk_version").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginExt;
    }

    @Override
    public HashMap<String, Object> getPayExt() {
        HashMap<String, Object> payExt = new HashMap<>();
        try {
            payExt.put("channel_sdk_version", Configurationer.getChannelConf().getValue("channel_sdk_version").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payExt;
    }

    @Override
    public JSONObject getPayData() {
        return null;
    }

    @Override
    public JSONObject getLoginData() {
        // Before any login both fields are null, and putting a null value into an org.json object
        // removes the key, so an empty object is returned.
        JSONObject loginData = new JSONObject();
        try {
            loginData.put("token", token);
            loginData.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginData;
    }

    @Override
    public void loginDataCallback(JSONObject loginData) {

    }

    @Override
    public void pay(JSONObject payInfo) throws JSONException {
        // every field is required; a missing one throws JSONException
        String role_id = payInfo.get("role_id").toString();
        String role_name = payInfo.get("role_name").toString();
        String product_id = payInfo.get("product_id").toString();
        String product_name = payInfo.get("product_name").toString();
        String amount = payInfo.get("amount").toString();
        String server_id = payInfo.get("server_id").toString();
        String server_name = payInfo.get("server_name").toString();
        String notify_url = payInfo.get("notify_url").toString();
        String extend = payInfo.get("extend").toString();
        // order is cast rather than converted, so a non-string value throws ClassCastException.
        String order = (String) payInfo.get("order");

        // server_id is passed as the SDK's area argument and amount as its sum.
        sdk.pay(role_id,role_name,server_id,amount,order);
    }

    @Override
    public HashMap<String, Object> geyPayResult() {
        return null;
    }

    @Override
    public HashMap<String, Object> getLoginResult() {
        return null;
    }

    @Override
    public void verifyRealName(RealNameCallBack callback) {

    }

    @Override
    public void ownLogined(JSONObject jsonObject) {

    }
    /**
     * String.valueOf turns a missing key or null value into "null", which is replaced by the
     * default, so {"level": null} gives "0" and {"level": 30} gives "30"; any exception, such as
     * from a null map, also yields the default.
     */
    private String safelyGet(Map data, String key, String df)
    {
        try
        {
            String result = String.valueOf(data.get(key));
            if (result.equals("") || result.equals("null"))
            {
                result = df;
            }
            return result;
        }
        catch (Exception e)
        {
            return df;
        }

    }



}
