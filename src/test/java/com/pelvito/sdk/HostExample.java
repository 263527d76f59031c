/*
 * Walks one session from end to end and prints each result instead of asserting it: a sign-in, a
 * role upload to a local H5Server, a pay on page 7, an account switch to a second user, and the
 * login extras. It answers each dialog with page(n) from SdkEnginePluginTest, so each login, pay
 * and switch call must leave the right page showing.
 */
package com.pelvito.sdk;

import static com.pelvito.sdk.SdkEnginePluginTest.page;

import android.app.Activity;

import com.privevia.sdk.SdkEnginePlugin;
import com.shjuhe.sdk.config.Configurationer;

import h5.H5Server;

import java.io.File;
import java.io.FileWriter;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the host's part, with Robolectric as the Android host and the stand-ins of the host and of the H5
 * server; page(n) checks that the dialog shows page n and answers as that page would. Not a test: run it with
 * mvn test -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        // Sends Log output, including the host stubs' lines under the tag host, to standard output
        // so that each step shows up.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkEnginePlugin plugin = new SdkEnginePlugin();
        H5Server server = new H5Server();
        // The file must exist before initActivity, since the SDK's configuration reads it once
        // when built; url aims the role upload at the local server.
        try (FileWriter writer = new FileWriter(new File(activity.getCacheDir(), "sdk.properties"))) {
            writer.write("url=" + server.url());
        }
        plugin.initActivity(activity);

        plugin.login(activity);
        page(1).login("{\"user_sub_id\":\"1001\",\"login_auth_key\":\"k-1001\",\"user_name\":\"player1\"}");
        System.out.println("getLoginData " + plugin.getLoginData());

        plugin.uploadRole(Map.of("role_id", "9", "role_name", "Knight", "level", 30, "server_id", "2", "server_name", "East"));
        // The role reaches the server off this thread, so this loop waits at most 100 × 50 ms, 5
        // s. If nothing arrives, the print shows an empty list.
        for (int i = 0; i < 100 && server.roles.isEmpty(); i++) {
            Thread.sleep(50);
        }
        System.out.println("H5 server received " + server.roles);
        server.stop();

        plugin.pay(new JSONObject("{role_id:'9',role_name:Knight,product_id:gem60,product_name:'60 gems',amount:'6',"
                + "server_id:'2',server_name:East,notify_url:'https://game.example/notify',extend:'',order:'A-77'}"));
        page(7).pay("A-77");

        plugin.accountSwitch(activity);
        page(1).login("{\"user_sub_id\":\"1002\",\"login_auth_key\":\"k-1002\",\"user_name\":\"player2\"}");
        System.out.println("getLoginData " + plugin.getLoginData());

        Configurationer.getChannelConf().values.put("channel_sdk_version", "1.0.0");
        System.out.println("getLoginExt " + plugin.getLoginExt());
    }
}
