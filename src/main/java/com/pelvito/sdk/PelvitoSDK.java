/*
 * Keeps one SDK instance per Activity and drives login, account switching, payment and role
 * reporting, each time offering the request to ChannelHook first and doing nothing more when it
 * returns true. Otherwise login, switching, payment and the method named game open SDKDialog in
 * different modes, while setRoleData uploads role data on a background task. Configuration is read
 * once in the constructor and copied into shared storage, and later steps read it from there. The
 * isSwitch flag decides whether a completed login reaches the callback as a login or as an account
 * switch.
 */
package com.pelvito.sdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.pelvito.sdk.hook.ChannelHook;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PelvitoSDK {
	
	/**
	 * Shared by every Init call and replaced only when Init is given a different Activity.
	 */
	private static PelvitoSDK mSdk;
	String root;//本地缓存文件夹的绝对路径
	/**
	 * Starts false and is reset by login(); the first onLogin afterwards sets it, so any later
	 * onLogin without a new login() is reported as an account switch.
	 */
	boolean isSwitch;
	String URL="https://h5sdk.example/";
	Activity activity;
	ISDKCallback callback;
	SDKConfig config;//本地存储配置管理
	SDKDialog mDiaog;//登录弹窗
	SDKFloatBall ball;
    private PelvitoSDK(Activity activity, ISDKCallback callback) {
    	this.activity=activity;
        this.callback=callback;
        root=activity.getCacheDir().getAbsolutePath();//获取到缓存目录的绝对路径
        config=new SDKConfig(this);//config初始化
        // Each property falls back to a fixed default and is then written to shared storage, so
        // later reads through GetShared, such as game_id in setRoleData, find a value even when
        // nothing was configured.
        String qu_user = config.getProperty("qu_user","yuxuan");//未配置时默认yuxuan
        String q_id = config.getProperty("q_id","1000001");
        String game_id = config.getProperty("game_id","1001");
        config.SetShared("qu_user", qu_user);//write one property
        config.SetShared("q_id", q_id);
        config.SetShared("game_id", game_id);
        // The field's initial value is the fallback when no url property exists; whichever value
        // wins is stored in shared storage.
        URL = config.getProperty("url", URL);//the H5 server
        config.SetShared("url", URL);
        mDiaog=new SDKDialog(this);
    }
    /**
     * With the same Activity the existing instance is returned and the new callback is ignored;
     * ChannelHook.init runs on every call either way.
     */
    public static PelvitoSDK Init(Activity activity, ISDKCallback callback) {
    	if(mSdk==null||mSdk.activity!=activity) {
    		mSdk=new PelvitoSDK(activity, callback);
    	}
    	ChannelHook.init(mSdk);
    	return mSdk;
    }
    //登录后的回调
    public void onLogin(String userinfo) {
    	if(isSwitch) {
    		callback.onSwitchAccount(userinfo);
    	}else {
    		callback.onLogin(userinfo);
    		isSwitch=true;
    	}
    }
    public void login() {
    	if (ChannelHook.onLogin(this)){
    	    return;
    	}
            isSwitch=false;
            mDiaog.show(1);//登录
    }
    /**
     * Unlike login, this leaves isSwitch unchanged, so after an earlier login the next onLogin
     * goes to onSwitchAccount.
     */
    public void switchAccount() {
	    if (ChannelHook.onSwitchAccount(this)){
	        return;
        }
        mDiaog.show(1);//登录
    }
    public void game() {
    	mDiaog.show(6);
    }
    
    public void setRoleData(final String roleId,final String roleName,final String roleLevel,final String serverId,final String serverName,final JSONObject ext) {
    	if (ChannelHook.onSetRoleData(this,roleId,roleName,roleLevel,serverId,serverName,ext)){
    	    return;
        }
		   new AsyncTask<Void, Void, Void>(){
		       
				@Override
				protected Void doInBackground(Void... params) {
		            String username = "";
		            try {
		                // If loginInfo does not parse or lacks user_name, the upload still goes
		                // ahead with an empty username.
		                JSONObject info = new JSONObject(config.GetShared("loginInfo"));
		                username = info.getString("user_name");
		            } catch (JSONException e) {
		                Log.e("gmh", e.toString());
		            }
		            Map<String, String> param = new HashMap<String, String>();
		            param.put("username", username);
		            param.put("gameid", config.GetShared("game_id"));
		            param.put("roleid", roleId);
		            param.put("zoneid", serverId);
		            param.put("zonename", serverName);
		            param.put("rolename", roleName);
		            param.put("rolelevel", roleLevel);
		            // ext is dereferenced here, so a null ext makes the background task throw.
		            param.put("ext", ext.toString());
                    param.put("xh", config.GetShared("user_sub_id"));
		            Log.e("gmh", param.toString());
		            // The map becomes a JSON string, which is Base64 encoded and then URL-encoded
		            // because Base64 output can contain +, / and =.
		            JSONObject jb = new JSONObject(param);
		            String data1=jb.toString();
		            // Base64 (android.util.Base64 where java.util.Base64 is missing), then URL-encode
		            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
		                data1= Base64.getEncoder().encodeToString(data1.getBytes(StandardCharsets.UTF_8));
                    }else {
		                data1= android.util.Base64.encodeToString(data1.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
                    }
                    try {
		                data1=URLEncoder.encode(data1,"utf-8");
                    } catch (UnsupportedEncodingException e) {
		                Log.e("gmh", e.toString());
                    }
                    return GetDataImpl.getInstance(activity).upload(data1);
				}
		        
				@Override
				protected void onPostExecute(Void result) {
				}
			}.execute();
    }

    /**
     * The area argument is stored as game_area and sum is kept as the caller passed it; all five
     * values are in shared storage before the dialog opens.
     */
    public void pay(String roleId, String roleName, String area, String sum, String orderId) {
    	if (ChannelHook.onPay(this,roleId,roleName,area,sum,orderId)){
    	    return;
        }
        config.SetShared("role_id", roleId);
        config.SetShared("role_name", roleName);
        config.SetShared("game_area", area);
        config.SetShared("sum", sum);
        config.SetShared("order_id", orderId);
        mDiaog.show(7);
    }
    /**
     * The ball is created only once, so a later call with a different picture keeps the first
     * ball.
     */
    void ball(String pic) {
    	if(ball==null) {
    		ball=new SDKFloatBall(this,pic);
    	}
    }
}
