/*
 * Lists every courier with a live search. initPage wires the search box and sends the one list
 * request. On STATE_SUCCESS, dealWithMessage wraps classMateHandler.classMateBeans in a new
 * adapter and reapplies any text already typed. search rebuilds the adapter's list from the full
 * bean list each time, so one filter never narrows an earlier result.
 */
package com.cc.expressuser;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.cc.expressuser.adapter.ClassMateAdapter;
import com.cc.expressuser.bean.ClassMateBean;
import com.cc.expressuser.handler.ClassMateHandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 快递员列表: 按拼音排序, 字母分组, 搜索, 拨打电话
 */
public class ExpressListActivity extends BaseActivity {
	/**
	 * Static, so one value is shared by all instances and outlives a page; search sets it true
	 * whenever the key is non-empty.
	 */
	public static boolean isSearch;

	private ListView list_classmate;
	private EditText actv_search;
	private ClassMateAdapter classMateAdapter;
	private ClassMateHandler classMateHandler = new ClassMateHandler();

	private PageRequest pageRequest = new PageRequest() {
		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// No parameters are sent, and only the return value is checked, not a result state.
			int responseValue = Tools.reqPost(ExpressListActivity.this, "http://203.0.113.10/fastest/api/getCourierList",
					params, classMateHandler, false, null);
			if (responseValue == 1) {
				handler.sendMessage(handler.obtainMessage(STATE_SUCCESS));
			} else {
				// 数据请求失败
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
		}
	};

	@Override
	protected void initPage() {
		// Reset on each open because the static value may still hold the last page's search state.
		isSearch = false;
		list_classmate = (ListView) findViewById(R.id.list_classmate);
		actv_search = (EditText) findViewById(R.id.actv_search);
		actv_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString().trim());
			}
		});
		requestServer(pageRequest);
	}

	/**
	 * 搜索: 姓名、拼音或电话包含输入的快递员, 输入为空时显示全部
	 */
	private void search(String key) {
		// Text typed before the list arrives is ignored here; dealWithMessage calls search again
		// once the adapter exists.
		if (classMateAdapter == null) {
			return;
		}
		isSearch = key.length() > 0;
		ArrayList<ClassMateBean> result = new ArrayList<ClassMateBean>();
		for (ClassMateBean bean : classMateHandler.classMateBeans) {
			// Only the pinyin test lowercases the key: typing "Li" matches namePinyin "lisi",
			// while name and telephone are compared as typed.
			if (bean.name.contains(key) || bean.namePinyin.contains(key.toLowerCase()) || bean.telephone.contains(key)) {
				result.add(bean);
			}
		}
		classMateAdapter.mclassMates = result;
		classMateAdapter.notifyDataSetChanged();
	}

	@Override
	protected int setLayout() {
		return R.layout.classmate_activity;
	}

	@Override
	protected String setTitle() {
		return "快递员";
	}

	@Override
	protected void dealWithMessage(Message msg) {
		switch (msg.what) {
		case STATE_SUCCESS:
			// A null list becomes an empty one, so the adapter and search never iterate null.
			if (classMateHandler.classMateBeans == null) {
				classMateHandler.classMateBeans = new ArrayList<ClassMateBean>();
				Toast.makeText(this, "暂无快递员", Toast.LENGTH_SHORT).show();
			}
			classMateAdapter = new ClassMateAdapter(this, classMateHandler.classMateBeans);
			list_classmate.setAdapter(classMateAdapter);
			search(actv_search.getText().toString().trim());
			break;
		case STATE_ERROR:
			Toast.makeText(this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected void onClickSubActivity(View view) {
		if (view.getId() == R.id.im_dianhua) {
			// 拨打快递员电话
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + view.getTag())));
		}
	}
}
