/*
 * Lets a logged-in user pick one of their saved addresses and hands it back to the caller.
 * initPage binds a list adapter to addressListHandler's addrHistoryBeans. When UserInfo has a user
 * id, it then runs pageRequest, whose outcome arrives as a message to dealWithMessage; on success
 * that only refreshes the adapter. A tap on a row's tv_addr view returns that row's
 * AddrHistoryBean fields as Intent extras with RESULT_OK and closes the screen.
 */
package com.cc.expressuser;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cc.expressuser.adapter.AddrSelectAdapter;
import com.cc.expressuser.bean.AddrHistoryBean;
import com.cc.expressuser.handler.AddressListHandler;
import com.cc.expressuser.handler.DeleteAddrHandle;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UserInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * @Description:添加地址选择界面
 */
public class SelectAddrActivity extends BaseActivity {

	private ListView lv_addr;
	private AddrSelectAdapter addrAdapter;
	private AddrHistoryBean addrHistoryBean;
	private AddressListHandler addressListHandler=new AddressListHandler();
	DeleteAddrHandle deleteAddrHandle =new DeleteAddrHandle();

	protected static final int STATE_SUCCESS_DEL=1112;
	protected static final int STATE_FAIL_DEL=1113;

	@Override
	protected void initPage() {
		FindView();
		// The adapter is given the handler's addrHistoryBeans field itself, not a list built here,
		// which is why a successful request only calls notifyDataSetChanged.
		addrAdapter=new AddrSelectAdapter(this, addressListHandler.addrHistoryBeans);
		lv_addr.setAdapter(addrAdapter);
		// An empty user id means nobody is logged in: a toast is shown and nothing is requested.
		if (UserInfo.getUserId(this).equals("")) {
			Toast.makeText(this, "你还没登录", Toast.LENGTH_SHORT).show();
		} else {
			requestServer(pageRequest);
		}
	}
	protected void FindView(){
		lv_addr=(ListView)findViewById(R.id.lv_addr);
	}

	@Override
	protected int setLayout() {
		return R.layout.manage_addr;
	}

	@Override
	protected String setTitle() {
		return "地址选择";
	}

	@Override
	protected void onClickSubActivity(View view) {
		switch (view.getId()) {
		case R.id.tv_addr:
			// Each tv_addr view carries its AddrHistoryBean as the tag. Province, city and area
			// are each returned as both id and name, plus the street address.
			addrHistoryBean=(AddrHistoryBean)view.getTag();
			Intent intent=new Intent();
			intent.putExtra("provinceId", addrHistoryBean.getProvinceId());
			intent.putExtra("provinceName", addrHistoryBean.getProvinceName());
			intent.putExtra("cityId", addrHistoryBean.getCityId());
			intent.putExtra("cityName", addrHistoryBean.getCityName());
			intent.putExtra("areaId", addrHistoryBean.getAreaId());
			intent.putExtra("areaName", addrHistoryBean.getAreaName());
			intent.putExtra("address", addrHistoryBean.getAddress());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 地址列表请求
	 */
	private PageRequest pageRequest = new PageRequest() {
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("userId", UserInfo.getUserId(SelectAddrActivity.this)));
			// Only page 1 with a page size of 20 and type 2 is asked for, so at most the first 20
			// entries are requested.
			params.add(new BasicNameValuePair("page", "1"));
			params.add(new BasicNameValuePair("pageNum", "20"));
			params.add(new BasicNameValuePair("type", "2"));
			// A return of 1 means addressListHandler holds a parsed reply. Its result_state of 1
			// then selects STATE_SUCCESS, any other state selects STATE_FAIL, and any other return
			// value selects STATE_ERROR.
			int responseValue = Tools.reqPost(SelectAddrActivity.this, "http://203.0.113.1/fastest/api/addressList", params, addressListHandler, false, null);
			if (responseValue == 1) {
				System.out.println("addressListHandler.result_state = " + addressListHandler.result_state);
				if (addressListHandler.result_state == 1) {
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
			if (addrAdapter != null) {
				addrAdapter.notifyDataSetChanged();
			}
			break;
		
		case STATE_FAIL:
			// STATE_FAIL shows the server's message; STATE_ERROR shows a fixed retry text.
			Toast.makeText(this, addressListHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR:
			Toast.makeText(this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
