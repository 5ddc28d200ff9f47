/*
 * Drives a password reset: the user enters a phone number, asks for a verification code, then
 * sends the code and a new password to the server. Two PageRequest objects do the network calls,
 * each filling its own response handler and then posting a message code that dealWithMessage turns
 * into a toast or into closing the screen. The handlers' result_state and result_message fields
 * are shared state: a request writes them, and the message step reads them afterwards. The code
 * request has to succeed first, because the reset request needs the code the user received.
 */
package com.cc.expressuser;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cc.expressuser.handler.ChangePWHandler;
import com.cc.expressuser.handler.CodeHandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 找回密码
 */
public class ChangePWActivity extends BaseActivity {
	private EditText phone,et_code,et_pw_new;
	private Button bt_code,bt_ok;
	/**
	 * Each handler keeps the parsed result of its own request. dealWithMessage reads
	 * result_message from the matching handler, so the two must not be swapped.
	 */
	private CodeHandler codeHandler=new CodeHandler();
	private ChangePWHandler changePWHandler=new ChangePWHandler();
	/**
	 * Asks the server to text a verification code to the trimmed phone number, sending findPwd as
	 * "1" with it.
	 */
	private PageRequest requestCode=new PageRequest() {

		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> paramsList=new ArrayList<BasicNameValuePair>();
			paramsList.add(new BasicNameValuePair("phone", phone.getText().toString().trim()));
			paramsList.add(new BasicNameValuePair("findPwd", "1"));
			// A return of 1 means the request itself went through; only then does the handler's
			// result_state (1 means accepted) decide between success and failure.
			int responseValue=Tools.reqPost(ChangePWActivity.this, "http://203.0.113.10/fastest/api/getCode", paramsList, codeHandler, false, null);
			if(responseValue==1){//请求成功
				if(codeHandler.result_state==1){
					// 115, 116 and 117 are codes used only by this screen; dealWithMessage maps
					// them back to the code-sending outcomes.
					handler.sendEmptyMessage(115);//验证码发送成功
				}else{
					handler.sendEmptyMessage(116);//验证码发送失败
				}
			}else{//请求异常
				handler.sendEmptyMessage(117);//请求失败

			}
		}
	};
	/**
	 * Submits phone, code and new password, and reports the result through the base class's
	 * STATE_SUCCESS, STATE_FAIL and STATE_ERROR codes.
	 */
	private PageRequest pageRequest=new PageRequest() {

		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> nameValuePairs=new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("phone", phone.getText().toString().trim()));
			nameValuePairs.add(new BasicNameValuePair("code", et_code.getText().toString().trim()));
			// The password is sent trimmed, the same way it was checked, so " abc123 " goes out as
			// "abc123".
			nameValuePairs.add(new BasicNameValuePair("newPwd", et_pw_new.getText().toString().trim()));
			int responseValue=Tools.reqPost(ChangePWActivity.this,"http://203.0.113.10/fastest/api/forgetPwd", nameValuePairs, changePWHandler, false, null);
			if(responseValue==1){//数据请求成功
				if(changePWHandler.result_state==1){
					handler.sendMessage(handler.obtainMessage(STATE_SUCCESS));
				}else{
					handler.sendMessage(handler.obtainMessage(STATE_FAIL));
				}
			}else{//网络异常
				System.out.println("responseValue = "+responseValue);
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
		}
	};
	
	@Override
	protected void initPage() {
		bt_code=(Button) findViewById(R.id.bt_code);
		bt_ok=(Button) findViewById(R.id.bt_ok);
		phone=(EditText) findViewById(R.id.phone);
		et_code=(EditText) findViewById(R.id.et_code);
		et_pw_new=(EditText) findViewById(R.id.et_pw_new);
		bt_code.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
	}

	@Override
	protected int setLayout() {
		return R.layout.change_pw;
	}

	@Override
	protected String setTitle() {
		return "重置密码";
	}

	@Override
	protected void onClickSubActivity(View v) {// 控件的点击事件放在此方法里面
		switch(v.getId()){
		// The phone is checked here before any code is requested, so an empty or malformed number
		// never reaches the server.
		case R.id.bt_code:
			String phoneNumber=phone.getText().toString().trim();
			if(phoneNumber.equals("")||!Tools.isMobileNum(phoneNumber)){
				Toast.makeText(ChangePWActivity.this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
				return;
			}
			requestServer(requestCode, "正在获取手机验证码");
			break;
		case R.id.bt_ok:
			String pass_word = et_pw_new.getText().toString().trim();
			String code = et_code.getText().toString().trim();
			String phonenumber=phone.getText().toString().trim();
			// Checks run in order (phone, then code, then password) and stop at the first failure,
			// so only one toast is shown.
			if(phonenumber.equals("")||!Tools.isMobileNum(phonenumber)){
				Toast.makeText(ChangePWActivity.this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
				return;
			}
			if(code.equals("")){
				Toast.makeText(ChangePWActivity.this, "验证码为空！",Toast.LENGTH_SHORT).show();
				return;
			}
			if (!Tools.isPassword(pass_word)) {
				Toast.makeText(ChangePWActivity.this, "密码必须为6-16位的字母或数字！",Toast.LENGTH_SHORT).show();
				return;
			}
			requestServer(pageRequest, "正在进行修改密码...");
			break;
		}
		// Each failed check returns early, so the base class's click handling runs only when the
		// input passed or a different view was clicked.
		super.onClickSubActivity(v);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void dealWithMessage(Message msg) {
		// Runs on the messages posted by the two requests; a successful reset closes the screen,
		// and every other outcome leaves the form filled in so the user can retry.
		switch(msg.what){
		case STATE_SUCCESS://修改密码成功
			Toast.makeText(ChangePWActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case 115://验证码发送成功
			Toast.makeText(ChangePWActivity.this, "短信验证码发送成功，请注意查收", Toast.LENGTH_SHORT).show();
			break;
		case 116://验证码发送失败
			// Shows the server's own reason, taken from the code request's handler, not from the
			// reset handler.
			Toast.makeText(ChangePWActivity.this, codeHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_FAIL:
			Toast.makeText(ChangePWActivity.this, changePWHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		// A transport failure on either request ends in the same generic retry message.
		case 117:
		case STATE_ERROR:
			Toast.makeText(ChangePWActivity.this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
