/*
 * Registers a company account in two server steps: the code button checks the phone number and
 * posts it to getCode, then the register button checks all six fields and posts them with the
 * device IMEI to companyregister. Both requests are PageRequest objects passed to requestServer.
 * They report back only by sending a message code to handler, and dealWithMessage turns that into
 * a toast or, on success, a saved user and a RESULT_OK finish. onClickSubActivity copies the form
 * values into the String fields before each request, because the request bodies read those fields
 * rather than the views.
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

import com.cc.expressuser.bean.UserBean;
import com.cc.expressuser.handler.CodeHandler;
import com.cc.expressuser.handler.RegisterHandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UserInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * @Description:企业注册界面
 */
public class RegisterCompanyActivity extends BaseActivity {

	private EditText et_pw, et_number, yanzhengma, et_com_name, et_com_number, et_man;
	private Button bt_com_register, bt_com_code;
	private TextView iv_provision;
	private CheckBox checkBox1;

	/**
	 * Snapshots of the form taken when a button is clicked; the requests read these, so text
	 * edited after a click is not sent until the next click copies it again.
	 */
	private String phoneNumber;
	private String password;
	private String code;
	private String man;
	private String com_name;
	private String com_number;
	/**
	 * Each handler keeps its parsed reply (result_state, result_message, userBean) after reqPost,
	 * and dealWithMessage reads those same instances, so one handler object serves every attempt.
	 */
	private RegisterHandler registerHandler = new RegisterHandler();
	private CodeHandler codeHandler =new CodeHandler();
	
	@Override
	protected void initPage() {
		bt_com_code=(Button)findViewById(R.id.bt_com_code);
		bt_com_register=(Button)findViewById(R.id.bt_com_register);
		et_com_name=(EditText)findViewById(R.id.et_com_name);
		et_com_number=(EditText)findViewById(R.id.et_com_number);
		et_man=(EditText)findViewById(R.id.et_man);
		et_number=(EditText)findViewById(R.id.et_number);
		yanzhengma=(EditText)findViewById(R.id.yanzhengma);
		et_pw=(EditText)findViewById(R.id.et_pw);
		iv_provision=(TextView)findViewById(R.id.iv_provision);
		
		iv_provision.setText(Html.fromHtml("<u>"+"点击阅读ACME服务条款"+"</u>"));
		bt_com_code.setOnClickListener(this);
		bt_com_register.setOnClickListener(this);
		iv_provision.setOnClickListener(this);
		
		checkBox1=(CheckBox)findViewById(R.id.checkBox1);
		// The register button follows the terms checkbox: ticking it enables the button and
		// unticking it disables it again.
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					bt_com_register.setEnabled(true);
					
				} else {
					bt_com_register.setEnabled(false);
				}
				
			}
		});

	}

	@Override
	protected int setLayout() {
		return R.layout.registercompany;
	}

	@Override
	protected String setTitle() {
		return "创建我的帐户";
	}

	@Override
	protected void onClickSubActivity(View view) {
		switch (view.getId()) {
		case R.id.iv_provision:
			startActivity(new Intent(RegisterCompanyActivity.this, ProvisionActivity.class));
			break;

		// 点击获取验证码按钮时
		case R.id.bt_com_code:
			// The phone check is repeated here so a code is never requested for an empty or
			// malformed number; the early return also skips the super call at the end of the
			// method.
			phoneNumber = et_number.getText().toString().trim();
			if (phoneNumber.equals("")) {
				Toast.makeText(this, "手机号为空！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (!Tools.isMobileNum(phoneNumber)) {
					Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			requestServer(requestCode, "正在获取手机验证码");
			break;

			// 点击注册按钮时
		case R.id.bt_com_register:
			// Every field is read again on submit, so the phone sent with the registration is
			// whatever is in the box now, which may differ from the number the code was sent to.
			phoneNumber = et_number.getText().toString().trim();
			code = yanzhengma.getText().toString().trim();
			password = et_pw.getText().toString().trim();
			man = et_man.getText().toString().trim();
			com_name = et_com_name.getText().toString().trim();
			com_number = et_com_number.getText().toString().trim();

			// Checks run in a fixed order and stop at the first failure with one toast: phone,
			// company name, company phone, contact, code, then password. Only the password gets a
			// format rule beyond non-empty, through Tools.isPassword.
			if (phoneNumber.equals("")) {
				Toast.makeText(this, "手机号为空！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				if (!Tools.isMobileNum(phoneNumber)) {
					Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (com_name.equals("")) {
				Toast.makeText(this, "公司名称为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (com_number.equals("")) {
				Toast.makeText(this, "公司电话为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (man.equals("")) {
				Toast.makeText(this, "联系人为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (code.equals("")) {
				Toast.makeText(this, "验证码为空！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!Tools.isPassword(password)) {
				Toast.makeText(this, "密码必须为6-16位的字母或数字！", Toast.LENGTH_SHORT).show();
				return;
			}
			requestServer(pageRequest, "正在进行注册...");
			break;
		}
		// Reached only when no check returned early, which includes clicks on views this switch
		// does not handle.
		super.onClickSubActivity(view);
	}

		

	/**
	 * 获取验证码请求
	 */
	private PageRequest requestCode = new PageRequest() {
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("phone", phoneNumber));
			// findPwd is always sent as 0 here; the phone comes from the field filled by the click
			// handler.
			params.add(new BasicNameValuePair("findPwd", String.valueOf(0)));
			// A return of 1 from reqPost means codeHandler holds a parsed reply. Its result_state
			// of 1 then selects message 115, any other state selects 116 (the server text is
			// shown), and any other return value selects 117.
			int responseValue = Tools.reqPost(RegisterCompanyActivity.this, "http://203.0.113.1/fastest/api/getCode", params, codeHandler, false, null);
			if (responseValue == 1) {
				if (codeHandler.result_state == 1) {
					handler.sendEmptyMessage(115);
				} else {
					handler.sendEmptyMessage(116);
				}
			} else {
				handler.sendEmptyMessage(117);
			}
		}
	};
	
	/**
	 * 注册请求
	 */
	private PageRequest pageRequest = new PageRequest() {
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// The device IMEI from TelephonyManager is sent along with the form fields.
			TelephonyManager tm = (TelephonyManager) RegisterCompanyActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
			String Imei = tm.getDeviceId();
			params.add(new BasicNameValuePair("imei", Imei));
			params.add(new BasicNameValuePair("companyname", com_name));
			params.add(new BasicNameValuePair("companyphone", com_number));
			params.add(new BasicNameValuePair("man", man));
			params.add(new BasicNameValuePair("phone", phoneNumber));
			params.add(new BasicNameValuePair("code", code));
			params.add(new BasicNameValuePair("password", password));
			// Same three-way outcome as the code request, mapped to the base class codes
			// STATE_SUCCESS, STATE_FAIL or STATE_ERROR.
			int responseValue = Tools.reqPost(RegisterCompanyActivity.this, "http://203.0.113.1/fastest/api/companyregister", params, registerHandler, false, null);
			if (responseValue == 1) {
				if (registerHandler.result_state == 1) {
					handler.sendMessage(handler.obtainMessage(STATE_SUCCESS));
				} else {
					handler.sendMessage(handler.obtainMessage(STATE_FAIL));
				}
			} else {
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
		}
	};

	@Override
	protected void dealWithMessage(Message msg) {
		switch (msg.what) {
		case STATE_SUCCESS:
			// The userBean parsed by registerHandler is stored through UserInfo before finishing,
			// so the caller that gets RESULT_OK can read the saved user.
			UserBean userBean = registerHandler.userBean;
			UserInfo.saveUserInfo(getApplicationContext(), userBean);
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();

			break;
		
		case 115:
			Toast.makeText(this, "短信验证码发送成功，请注意查收", Toast.LENGTH_SHORT).show();
			break;
		case 116:
			// Shows the server's own message from the last code reply.
			Toast.makeText(this, codeHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		
		case STATE_FAIL:
			Toast.makeText(this, registerHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		// 117 and STATE_ERROR both mean reqPost did not return 1, so they share one generic toast.
		case 117:
		case STATE_ERROR:
			Toast.makeText(this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
