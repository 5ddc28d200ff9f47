/*
 * Splash screen that checks the device IMEI with the server and routes to login or the main
 * screen. onCreate reads the IMEI and, if the network is reachable, runs request_isregister on the
 * shared pool. The result is posted to the handler after a one-second delay, and the handler
 * starts the next activity and finishes this one. With no network, Tools.netError is called and no
 * route is chosen here.
 */
package com.cc.expressuser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Window;

import com.cc.expressuser.handler.IsRegisterHandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.message.BasicNameValuePair;

public class WelcomActivity extends Activity {
	/**
	 * Five-thread pool, static, so all instances share it.
	 */
	protected static final ExecutorService executorService = Executors.newFixedThreadPool(5);
	private String Imei = null;
	private IsRegisterHandler isRegisterHandler = new IsRegisterHandler();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.welcome);
		setContentView(R.layout.welcom);	
		
		TelephonyManager tm= (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Read before the request is queued, so request_isregister sees the value.
		Imei = tm.getDeviceId();
		
		if(!Tools.isAccessNetwork(WelcomActivity.this)){
			Tools.netError(WelcomActivity.this);
		}else {
			executorService.submit(new Runnable() {
				
				@Override
				public void run() {
					request_isregister.requestServer();
				}
			});
		}
		
		
	}
	
	
	private PageRequest request_isregister = new PageRequest() {
		
		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("imei", Imei));

			// result_state 1 routes to LoginActivity; any other state, or a failed call, routes to
			// IndexActivity. Both are posted after 1000 ms.
			int responseValue = Tools.reqPost(
					WelcomActivity.this,
					"http://203.0.113.10/fastest/api/isregister", params,
					isRegisterHandler, false, null);
			 // A new Message each run, posted from the pool thread to the handler created with the
			 // activity.
			 Message msg = new Message();
			if (responseValue == 1) {
				System.out.println("isRegisterHandler.result_state = "+isRegisterHandler.result_state);
				if (isRegisterHandler.result_state == 1) { // 成功请求
					msg.what = 1;
					handler.sendMessageDelayed(msg, 1000);
				} else {
					msg.what = 2;
					handler.sendMessageDelayed(msg, 1000);
				}
			}else {
				msg.what = 2;
				handler.sendMessageDelayed(msg, 1000);
			}
			
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 follows result_state 1 and opens LoginActivity; code 2 opens IndexActivity.
			case 1:
				//没有登录
				startActivity(new Intent(WelcomActivity.this, LoginActivity.class));
				finish();
				break;
			case 2:
				//登录
				System.out.println("msg.what = "+msg.what);
				startActivity(new Intent(WelcomActivity.this, IndexActivity.class));
				finish();
				break;
			default:
				break;
			}
		}

	};
}
