/*
 * Logs a user in by phone and password, and also starts registration. The login button copies the
 * fields into loginPhone and loginPassword, checks them, then runs pageRequest, which posts both
 * values to the login endpoint and reports success, server error or request failure. On success
 * the returned user is saved and the screen finishes with RESULT_OK. The enter action opens a
 * picker whose choice leads to personal or company registration, and a finished registration also
 * ends this screen with RESULT_OK.
 */
package com.cc.expressuser;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cc.expressuser.bean.UserBean;
import com.cc.expressuser.handler.LoginHandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UserInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/* 登陆*/
public class LoginActivity extends BaseActivity {
	private EditText name;
	private Button bt_forget_pw;
	private Button bt3;
	private EditText mima;
	
	/**
	 * Filled on each login tap before the request runs; pageRequest reads them.
	 */
	private String loginPhone="";
	private String loginPassword="";
	/**
	 * Reused for every attempt; its fields hold the outcome of the latest response.
	 */
	private LoginHandler loginHandler=new LoginHandler();
	/* 发送登陆请求*/
	private PageRequest pageRequest=new PageRequest() {
		
		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> params=new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("phone", loginPhone));
			params.add(new BasicNameValuePair("password", loginPassword));
			int responseValue=Tools.reqPost(LoginActivity.this, "http://203.0.113.10/fastest/api/login", params, loginHandler, false, null);
			System.out.println("responseValue="+responseValue);
			System.out.println("loginHandler.result_state="+loginHandler.result_state);
			
			if(responseValue==1){
				if(loginHandler.result_state==1){
					//成功
					handler.sendMessage(handler.obtainMessage(STATE_SUCCESS));
				}else {
					//服务器异常
					handler.sendMessage(handler.obtainMessage(STATE_FAIL));
				}
			}else {
				//数据请求失败
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
			
		}
	};

	@Override
	protected void initPage() {
		bt_forget_pw = (Button) findViewById(R.id.bt_forget_pw);
		bt3 = (Button) findViewById(R.id.button3);
		name=(EditText) findViewById(R.id.editText1);
		mima = (EditText) findViewById(R.id.mima);
		bt3.setOnClickListener(this);
		bt_forget_pw.setOnClickListener(this);
	}

	@Override
	protected int setLayout() {

		return R.layout.login;
	}

	@Override
	protected String setTitle() {

		return "登入";
	}

	@Override
	protected boolean setEnterVisible() {

		return true;
	}

	@Override
	protected void onClickEnter() {

		Intent intent = new Intent(LoginActivity.this,
				SelectRegisterActivity.class);
		// Request code 1 brings back the registration type chosen in the picker.
		startActivityForResult(intent, 1);

	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				String select = null;
				if (data != null)
					select = data.getStringExtra("select");
				// The choice must match the picker's strings exactly; any other value starts
				// nothing.
				if (select.equals("个人")) {
					startActivityForResult(new Intent(LoginActivity.this,
							RegisterActivity.class), 2);
				} else if (select.equals("公司")) {
					startActivityForResult(new Intent(LoginActivity.this,
							RegisterCompanyActivity.class), 2);
				}
				break;
			// A finished registration is passed straight back to the caller as RESULT_OK, the same
			// as a login.
			case 2:
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		
		super.onResume();

	}
	
	@Override
	protected void dealWithMessage(Message msg) {
		switch (msg.what) {
		case STATE_SUCCESS:
			//成功
			UserBean userBean=loginHandler.userBean;
			// Saved before finishing, so a caller that checks UserInfo sees the user as logged in.
			UserInfo.saveUserInfo(LoginActivity.this, userBean);
			//返回上一页
			System.out.println("STATE_SUCCESS");
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;
		case STATE_FAIL:
			//接口返回错误
			Toast.makeText(this, loginHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR:
			Toast.makeText(this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		}

	}
	
	/* 登陆OnClick和忘记密码OnClick事件*/
	@Override
	protected void onClickSubActivity(View view) {
		
		switch (view.getId()) {
		case R.id.bt_forget_pw:
			Intent intent = new Intent(LoginActivity.this,
					ChangePWActivity.class);
			startActivity(intent);
			break;
		case R.id.button3:
			loginPhone=name.getText().toString();
			loginPassword=mima.getText().toString();
			
			// The phone format is checked first. Verification then shows only the first
			// empty-field message, checking the phone before the password.
			if(!Tools.isMobileNum(loginPhone)){
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			}else{
				if(Verification()){
					requestServer(pageRequest);
				}
			}
			break;

		}
	}
	
	/* 登陆验证*/
	private boolean Verification() {
		
		boolean isVerify=true;
		
		if(loginPhone.equals("")){
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			isVerify=false;
		}else if(loginPassword.equals("")){
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			isVerify=false;
		}
		
		return isVerify;
	}

}
