/*
 * Fetches the public notices once when the page opens and lists their titles; tapping one opens
 * WebviewActivity with that notice's URL in the url extra. The request posts STATE_SUCCESS,
 * STATE_FAIL or STATE_ERROR through handler, and dealWithMessage replaces the list contents on
 * success.
 */
package com.cc.expressuser;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.expressuser.bean.PublicNoticeBean;
import com.cc.expressuser.handler.PublicNoticeHandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;

/**
 * 公告列表, 点击打开公告页面
 */
public class PublicActivity extends BaseActivity {
	private ListView lv_public;
	private ArrayAdapter<PublicNoticeBean> adapter;
	private PublicNoticeHandler publicNoticeHandler = new PublicNoticeHandler();
	private PageRequest request_notice = new PageRequest() {

		@Override
		public void requestServer() {
			// No parameters are sent, and the outcome is read from publicNoticeHandler's fields.
			int responseValue = Tools.reqPost(PublicActivity.this, "http://203.0.113.10/fastest/api/getPublicNotice", null, publicNoticeHandler, false, null);
			if (responseValue == 1) {//请求成功
				// Empty messages are enough because dealWithMessage reads the data from
				// publicNoticeHandler, not from the message.
				handler.sendEmptyMessage(publicNoticeHandler.result_state == 1 ? STATE_SUCCESS : STATE_FAIL);
			} else {//请求异常
				handler.sendEmptyMessage(STATE_ERROR);
			}
		}
	};

	@Override
	protected void initPage() {
		lv_public = (ListView) findViewById(R.id.lv_public);
		// Rows come from listview_notice with tv_infoTitle as the text view; getView replaces
		// ArrayAdapter's default toString() text with the notice title.
		adapter = new ArrayAdapter<PublicNoticeBean>(this, R.layout.listview_notice, R.id.tv_infoTitle) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setText(getItem(position).getInfoTitle());
				return view;
			}
		};
		lv_public.setAdapter(adapter);
		lv_public.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PublicActivity.this, WebviewActivity.class);
				intent.putExtra("url", adapter.getItem(position).getInfoURL());
				startActivity(intent);
			}
		});
		requestServer(request_notice);
	}

	@Override
	protected int setLayout() {
		return R.layout.publics;
	}

	@Override
	protected String setTitle() {
		return "公告";
	}

	@Override
	protected void dealWithMessage(Message msg) {
		switch (msg.what) {
		case STATE_SUCCESS://获取公告成功
			// Cleared before adding so a repeated reply does not duplicate rows;
			// ArrayAdapter.addAll needs API level 11.
			adapter.clear();
			adapter.addAll(publicNoticeHandler.publicNoticeBeans);
			break;
		case STATE_FAIL://获取公告失败
			Toast.makeText(PublicActivity.this, publicNoticeHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR://请求失败
			Toast.makeText(PublicActivity.this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
