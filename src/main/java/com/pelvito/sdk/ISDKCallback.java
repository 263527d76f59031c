package com.pelvito.sdk;

/**
 * What the SDK reports to the game: the results of its login and pay pages.
 */
public interface ISDKCallback {
    void onLogin(String userinfo);
    void onSwitchAccount(String userinfo);
    void onPay(String order);
}
