package com.pelvito.sdk;

import android.app.Dialog;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's popup over the game's Activity: page N of the H5 SDK at URL (1 login, 6 game page, 7 pay) in a WebView.
 */
class SDKDialog extends Dialog {
    final PelvitoSDK sdk;
    final WebView web;

    SDKDialog(PelvitoSDK sdk) {
        super(sdk.activity);
        this.sdk = sdk;
        web = new WebView(sdk.activity);
        web.getSettings().setJavaScriptEnabled(true);
        web.addJavascriptInterface(new Bridge(), "PelvitoSDK");
        setContentView(web);
    }

    void show(int page) {
        web.loadUrl(sdk.URL + "?page=" + page);
        show();
    }

    /** The page's way back into the SDK. A page calls it off the UI thread. */
    class Bridge {
        /** A stored value: qu_user, q_id, game_id, or the order details of the pay page. */
        @JavascriptInterface
        public String get(String key) {
            return sdk.config.GetShared(key);
        }

        /** A login result, the user's JSON. */
        @JavascriptInterface
        public void login(final String userinfo) {
            sdk.config.SetShared("loginInfo", userinfo);
            try {
                sdk.config.SetShared("user_sub_id", new JSONObject(userinfo).optString("user_sub_id"));
            } catch (JSONException e) {
                Log.e("gmh", e.toString());
            }
            sdk.activity.runOnUiThread(() -> {
                sdk.onLogin(userinfo);
                dismiss();
            });
        }

        @JavascriptInterface
        public void pay(final String order) {
            sdk.activity.runOnUiThread(() -> {
                sdk.callback.onPay(order);
                dismiss();
            });
        }

        /** The picture of the float ball. */
        @JavascriptInterface
        public void ball(final String pic) {
            sdk.activity.runOnUiThread(() -> sdk.ball(pic));
        }
    }
}
