/*
 * Shows a logged-in user's consultation history and lets them send a new question. Two PageRequest
 * objects post the user id (plus the question text when asking) and report the outcome as message
 * codes. dealWithMessage refreshes the list or shows a toast. The list adapter is bound once, in
 * initPage, to consultRecordHandler.beans, so the history shown depends on that same list object
 * being filled by the record request.
 */
package com.cc.expressuser;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.cc.expressuser.adapter.Consultadapter;
import com.cc.expressuser.handler.ConsultQuestionHandler;
import com.cc.expressuser.handler.ConsultRecordHandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UserInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 咨询
 */
public class ConsultActivity extends BaseActivity {
	private EditText et_consult;
	private Button bt_consult;
	private ListView lv_consult;
	private Consultadapter consultadapter;
	/**
	 * Each handler holds its own request's result_state and result_message. The records handler
	 * also owns the list that backs the adapter.
	 */
	private ConsultRecordHandler consultRecordHandler=new ConsultRecordHandler();
	private ConsultQuestionHandler consultQuestionHandler=new ConsultQuestionHandler();
	private PageRequest request_consultRecord=new PageRequest() {
		
		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair>paramsList = new ArrayList<BasicNameValuePair>();
			// The user id comes from stored login data, which is why both requests are only
			// started for a logged-in user.
			paramsList.add(new BasicNameValuePair("userId", UserInfo.getUserId(ConsultActivity.this)));
			int responseValue=Tools.reqPost(ConsultActivity.this, "http://203.0.113.10/fastest/api/getConsultRecord", paramsList, consultRecordHandler, false, null);
			if(responseValue==1){//请求成功
				if(consultRecordHandler.result_state==1){
					handler.sendEmptyMessage(STATE_SUCCESS);//获取咨询记录成功
				}else{
					handler.sendEmptyMessage(STATE_FAIL);//获取咨询记录失败
				}
			}else{//请求异常
				handler.sendEmptyMessage(STATE_ERROR);//请求失败
			}
		}
	};
	private PageRequest request_consultQuestion=new PageRequest() {
		
		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair>paramsList = new ArrayList<BasicNameValuePair>();
			paramsList.add(new BasicNameValuePair("userId", UserInfo.getUserId(ConsultActivity.this)));
			// The question is sent untrimmed; the trimmed copy in onClickSubActivity is used only
			// for the empty check.
			paramsList.add(new BasicNameValuePair("consultQuestion", et_consult.getText().toString()));
			int responseValue=Tools.reqPost(ConsultActivity.this, "http://203.0.113.10/fastest/api/sendConsultQuestion", paramsList, consultQuestionHandler, false, null);
			if(responseValue==1){//请求成功
				if(consultQuestionHandler.result_state==1){
					// The question outcome uses its own codes so it does not trigger the list
					// refresh that STATE_SUCCESS does.
					handler.sendEmptyMessage(STATE_SUCCESS_QUESTION);//提问成功
				}else{
					handler.sendEmptyMessage(STATE_FAIL_QUESTION);//提问失败
				}
			}else{//请求异常
				handler.sendEmptyMessage(STATE_ERROR);//请求失败
			}
		}
	};
	
	@Override
	protected void initPage() {
		et_consult=(EditText) findViewById(R.id.et_consult);
		bt_consult=(Button) findViewById(R.id.bt_consult);
		lv_consult=(ListView) findViewById(R.id.lv_consult);
		bt_consult.setOnClickListener(this);
		// The adapter is created before any data arrives, over the handler's list. Later updates
		// only notify it and never rebind it.
		consultadapter=new Consultadapter(this, consultRecordHandler.beans);
		lv_consult.setAdapter(consultadapter);
		// A user who is not logged in gets an empty list and no request.
		if(UserInfo.isLogin(this)){
			requestServer(request_consultRecord);
		}
		
	}

	@Override
	protected int setLayout() {
		return R.layout.consult;
	}

	@Override
	protected String setTitle() {
		return "咨询";
	}

	@Override
	protected void onClickSubActivity(View v) {
		switch(v.getId()){
		case R.id.bt_consult:
			// Login is checked before the text, so a user who is not logged in sees the login
			// prompt even with an empty question.
			if(!UserInfo.isLogin(this)){
				Toast.makeText(ConsultActivity.this, "亲你还没登录，请先登录！", Toast.LENGTH_SHORT).show();
				return;
			}
			String consultQuestion=et_consult.getText().toString().trim();
			if(consultQuestion==null||consultQuestion.equals("")){
				Toast.makeText(ConsultActivity.this, "亲你要问什么？", Toast.LENGTH_SHORT).show();
				return;
			}
			requestServer(request_consultQuestion);
			break;
		}
	}

	@Override
	protected void dealWithMessage(Message msg) {
		switch(msg.what){
		case STATE_SUCCESS://获取咨询记录成功
			if(consultadapter!=null){
				// The adapter already points at consultRecordHandler.beans, so a notify is enough
				// to show whatever the request put into that list.
				consultadapter.notifyDataSetChanged();
			}
			break;
		case STATE_FAIL://获取咨询记录失败
			Toast.makeText(ConsultActivity.this, consultRecordHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR://请求失败
			Toast.makeText(ConsultActivity.this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		case STATE_SUCCESS_QUESTION://提问成功
			// Only the input is cleared; the history is not fetched again, so the new question
			// does not show up until the record request runs again.
			et_consult.setText("");
			Toast.makeText(ConsultActivity.this, "提问成功，+1p币", Toast.LENGTH_SHORT).show();
			break;
		case STATE_FAIL_QUESTION://提问失败
			Toast.makeText(ConsultActivity.this, consultQuestionHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
