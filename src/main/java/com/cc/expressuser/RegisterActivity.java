/*
 * Registers a user by phone number. The code button checks the number and posts a request for an
 * SMS code. The confirm button checks the number, the code and the password, then posts the
 * registration. Each PageRequest does a blocking POST through Tools.reqPost, lets its handler
 * parse the reply and sends one message code to the inherited handler. dealWithMessage turns that
 * code into a toast or, on success, saves the user and finishes with RESULT_OK. phoneNumber is
 * shared state: every click sets it, and both requests read it later.
 */
package com.cc.expressuser;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.expressuser.handler.CodeHandler;
import com.cc.expressuser.handler.RegisterHandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UserInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * @Description:个人注册界面
 */
public class RegisterActivity extends BaseActivity {

	private EditText et_pw, et_number, yanzhengma;
	private Button bt_code, bt_register;
	private TextView iv_provision;
	private CheckBox checkBox1;

	/**
	 * Set at the start of every click, so a request sends the number as it was at the last tap,
	 * not whatever is typed afterwards.
	 */
	private String phoneNumber;
	private RegisterHandler registerHandler = new RegisterHandler();
	private CodeHandler codeHandler = new CodeHandler();

	@Override
	protected void initPage() {
		bt_code = (Button) findViewById(R.id.bt_code);
		bt_register = (Button) findViewById(R.id.bt_ok);
		et_number = (EditText) findViewById(R.id.et_number);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		et_pw = (EditText) findViewById(R.id.et_pw);
		iv_provision = (TextView) findViewById(R.id.iv_provision);

		iv_provision.setText(Html.fromHtml("<u>" + "点击阅读ACME服务条款" + "</u>"));
		bt_code.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		iv_provision.setOnClickListener(this);

		checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
		// Registration can only be tapped while the terms box is checked; unchecking it disables
		// the button again.
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				bt_register.setEnabled(isChecked);
			}
		});
	}

	@Override
	protected int setLayout() {
		return R.layout.register;
	}

	@Override
	protected String setTitle() {
		return "创建我的帐户";
	}

	@Override
	protected void onClickSubActivity(View view) {
		// Trimmed before the switch, so checkPhone and both requests see the same value; a valid
		// number typed with spaces around it still passes.
		phoneNumber = et_number.getText().toString().trim();
		switch (view.getId()) {
		case R.id.iv_provision:
			startActivity(new Intent(RegisterActivity.this, ProvisionActivity.class));
			return;
		case R.id.bt_code:
			if (checkPhone()) {
				requestServer(requestCode, "正在获取手机验证码");
			}
			return;
		case R.id.bt_ok:
			// Checks run in the order phone, code, password; the first failure shows its toast and
			// returns, so one tap shows at most one message.
			if (!checkPhone()) {
				return;
			}
			if (yanzhengma.getText().toString().trim().equals("")) {
				Toast.makeText(this, "验证码为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!Tools.isPassword(et_pw.getText().toString().trim())) {
				Toast.makeText(this, "密码必须为6-16位的字母或数字！", Toast.LENGTH_SHORT).show();
				return;
			}
			requestServer(pageRequest, "正在进行注册...");
			return;
		}
	}

	/** 手机号不为空且格式正确 */
	private boolean checkPhone() {
		if (phoneNumber.equals("")) {
			Toast.makeText(this, "手机号为空！", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!Tools.isMobileNum(phoneNumber)) {
			Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 获取验证码请求
	 */
	private PageRequest requestCode = new PageRequest() {
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("phone", phoneNumber));
			params.add(new BasicNameValuePair("findPwd", "0"));
			int responseValue = Tools.reqPost(RegisterActivity.this, "http://203.0.113.1/fastest/api/getCode", params, codeHandler, false, null);
			// Three outcomes: reqPost not returning 1 (network, HTTP or JSON failure) gives
			// STATE_ERROR; a parsed reply with result_state 1 gives 115, and any other parsed
			// reply gives 116. These two codes must match the cases in dealWithMessage and stay
			// apart from the STATE_ values.
			handler.sendEmptyMessage(responseValue != 1 ? STATE_ERROR : codeHandler.result_state == 1 ? 115 : 116);
		}
	};

	/**
	 * 注册请求
	 */
	private PageRequest pageRequest = new PageRequest() {
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			TelephonyManager tm = (TelephonyManager) RegisterActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
			// The device id from TelephonyManager is sent with the phone, code and password; the
			// code and password are read from the views when the request runs, not at tap time.
			params.add(new BasicNameValuePair("imei", tm.getDeviceId()));
			params.add(new BasicNameValuePair("phone", phoneNumber));
			params.add(new BasicNameValuePair("code", yanzhengma.getText().toString().trim()));
			params.add(new BasicNameValuePair("password", et_pw.getText().toString().trim()));
			int responseValue = Tools.reqPost(RegisterActivity.this, "http://203.0.113.1/fastest/api/register", params, registerHandler, false, null);
			// Same three-way mapping as the code request, but to the inherited STATE_SUCCESS and
			// STATE_FAIL.
			handler.sendEmptyMessage(responseValue != 1 ? STATE_ERROR : registerHandler.result_state == 1 ? STATE_SUCCESS : STATE_FAIL);
		}
	};

	@Override
	protected void dealWithMessage(Message msg) {
		switch (msg.what) {
		case STATE_SUCCESS:
			// userBean was filled by registerHandler during the request, so it is saved before
			// finishing; the empty Intent only carries RESULT_OK back to the caller.
			UserInfo.saveUserInfo(getApplicationContext(), registerHandler.userBean);
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		case 115:
			Toast.makeText(this, "短信验证码发送成功，请注意查收", Toast.LENGTH_SHORT).show();
			break;
		case 116:
			// Shows the server's own message from codeHandler; STATE_ERROR below uses fixed text
			// because no reply was parsed.
			Toast.makeText(this, codeHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_FAIL:
			Toast.makeText(this, registerHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR:
			Toast.makeText(this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
