/*
 * Drives SdkEnginePlugin under Robolectric the way its host would. Each test writes
 * sdk.properties, calls initActivity and a plugin method, and then uses page(n) to check the
 * dialog and answer through its bridge as the page's script would. The host stubs log each result
 * under the tag host, and host() reads those lines back in order for the assertions. Role uploads
 * are checked against a local H5Server.
 */
package com.pelvito.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;

import com.privevia.sdk.SdkEnginePlugin;
import com.shjuhe.sdk.config.Configurationer;

import h5.H5Server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** SdkEnginePlugin run as its host calls it; the test does the page's part through its bridge. */
@RunWith(RobolectricTestRunner.class)
public class SdkEnginePluginTest {
    /**
     * A login answer for uid 42 with key "key" and name ann, which the later checks expect back as
     * uid, token and username.
     */
    static final String USER = "{\"user_sub_id\":\"42\",\"login_auth_key\":\"key\",\"user_name\":\"ann\"}";
    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh Activity and
     * plugin.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    SdkEnginePlugin plugin = new SdkEnginePlugin();

    void init(String properties) throws Exception {
        try (FileWriter writer = new FileWriter(new File(activity.getCacheDir(), "sdk.properties"))) {
            writer.write(properties);
        }
        plugin.initActivity(activity);
    }

    /**
     * Fails unless the latest dialog is showing with page n loaded. It returns the Bridge
     * registered as PelvitoSDK, so the test can call what the page's JavaScript would.
     */
    static SDKDialog.Bridge page(int page) {
        SDKDialog dialog = (SDKDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog.web).getLastLoadedUrl().endsWith("/?page=" + page));
        return (SDKDialog.Bridge) shadowOf(dialog.web).getJavascriptInterface("PelvitoSDK");
    }

    /**
     * Only the messages logged under the tag host, in the order they were logged.
     */
    List<String> host() {
        return ShadowLog.getLogsForTag("host").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void initResolvesSettingsAndTheServerAddress() throws Exception {
        // q_id comes from the file, while qu_user and game_id are not set there and come out as
        // yuxuan and 1001. Login only loads the page address, so port 1 is never contacted.
        init("q_id=7\nurl=http://127.0.0.1:1/\n");
        plugin.login(activity);
        SDKDialog.Bridge bridge = page(1);
        assertEquals("7", bridge.get("q_id"));
        assertEquals("yuxuan", bridge.get("qu_user"));
        assertEquals("1001", bridge.get("game_id"));
        assertEquals("http://127.0.0.1:1/?page=1", shadowOf(((SDKDialog) ShadowDialog.getLatestDialog()).web).getLastLoadedUrl());
    }

    @Test
    public void loginIgnoresAnEmptyPayloadThenSwitchesAccount() throws Exception {
        init("");
        plugin.login(activity);
        // An empty answer reports nothing to the host, not even init. The bridge runs on the main
        // thread here, so runOnUiThread does its work at once and the checks can follow directly.
        page(1).login("");
        assertTrue(host().isEmpty());
        plugin.login(activity);
        page(1).login(USER);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("init true", "1 login success null"), host());
        // login_auth_key becomes token and user_sub_id becomes uid.
        assertEquals("{\"token\":\"key\",\"uid\":\"42\"}", plugin.getLoginData().toString());
        plugin.accountSwitch(activity);
        page(1).login("{\"user_sub_id\":\"43\",\"login_auth_key\":\"key2\"}");
        // The first two entries come from the first login; the switch then adds logout code 7,
        // init again and login code 1.
        assertEquals(List.of("7 LOGOUT SUCCESS null", "init true", "1 login success null"), host().subList(2, 5));
        assertEquals("{\"token\":\"key2\",\"uid\":\"43\"}", plugin.getLoginData().toString());
    }

    @Test
    public void uploadRoleSendsTheRoleToTheH5Server() throws Exception {
        H5Server server = new H5Server();
        init("url=" + server.url());
        plugin.login(activity);
        page(1).login(USER);
        // java.util.Base64, then android.util.Base64
        for (int sdk : new int[] {Build.VERSION_CODES.VANILLA_ICE_CREAM, Build.VERSION_CODES.N_MR1}) {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            plugin.uploadRole(Map.of("role_id", "r1", "role_name", "hero", "level", 12, "server_name", ""));
            for (int i = 0; i < 100 && server.roles.size() < (sdk == Build.VERSION_CODES.N_MR1 ? 2 : 1); i++) {
                Thread.sleep(50);
            }
        }
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        server.stop();
        // Exactly one role per pass. level 12 arrives as "12", the missing server_id and the empty
        // server_name both give "0", xh is the uid 42, and gameid is the default 1001.
        assertEquals(2, server.roles.size());
        JSONObject want = new JSONObject("{username:ann,gameid:'1001',roleid:r1,rolename:hero,rolelevel:'12',zoneid:'0',zonename:'0',xh:'42'}");
        for (String role : server.roles) {
            JSONObject got = new JSONObject(role);
            for (Iterator<String> keys = want.keys(); keys.hasNext(); ) {
                String key = keys.next();
                assertEquals(key, want.getString(key), got.getString(key));
            }
            assertTrue(new JSONObject(got.getString("ext")).has("time"));
        }
    }

    @Test
    public void payStoresTheOrderAndReportsCode5() throws Exception {
        init("");
        JSONObject payInfo = new JSONObject("{role_id:r1,role_name:hero,product_id:p1,product_name:gems,amount:6,"
                + "server_id:s1,server_name:one,notify_url:'http://n/',extend:x,order:o1}");
        plugin.pay(payInfo);
        SDKDialog.Bridge bridge = page(7);
        assertEquals("r1 hero s1 6 o1", String.join(" ", bridge.get("role_id"), bridge.get("role_name"),
                bridge.get("game_area"), bridge.get("sum"), bridge.get("order_id")));
        bridge.pay("o1");
        assertEquals(List.of("5 pay SUCCESS null"), host());
        payInfo.remove("notify_url");
        // notify_url is required: without it pay throws.
        assertThrows(JSONException.class, () -> plugin.pay(payInfo));
    }

    @Test
    public void gameShowsPage6() throws Exception {
        init("");
        // game shows page 6 without any login first.
        PelvitoSDK.Init(activity, null).game();
        page(6);
    }

    @Test
    public void theFloatBallStandsOnceShowsThePictureAndOpensTheGamePage() throws Exception {
        init("");
        File pic = new File(activity.getCacheDir(), "ball.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        plugin.login(activity);
        // The second ball call adds no second view, as the single child below shows.
        page(1).ball(pic.toURI().toString());
        page(1).ball("file:/other.png");
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        SDKFloatBall ball = (SDKFloatBall) content.getChildAt(0);
        for (int i = 0; i < 100 && ball.getDrawable() == null; i++) {
            Thread.sleep(50);
            // Running the main looper lets the download thread's runOnUiThread post set the
            // picture; the loop gives up after 5 s.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(ball.getDrawable());
        ball.performClick();
        page(6);
    }

    @Test
    public void loginAndPayExtrasGiveTheChannelSdkVersion() throws Exception {
        assertEquals(Map.of(), plugin.getLoginExt());
        assertEquals(Map.of(), plugin.getPayExt());
        // Configurationer is one static object shared by all tests, so the key is removed in
        // finally to keep the other tests seeing empty extras.
        Configurationer.getChannelConf().values.put("channel_sdk_version", "3.1");
        try {
            assertEquals(Map.of("channel_sdk_version", "3.1"), plugin.getLoginExt());
            assertEquals(Map.of("channel_sdk_version", "3.1"), plugin.getPayExt());
        } finally {
            Configurationer.getChannelConf().values.remove("channel_sdk_version");
        }
    }
}
