/*
 * Lists the user's saved addresses and deletes them on request. initPage binds an AddrAdapter to
 * addressListHandler.addrHistoryBeans and requests the first page of up to 20 type-2 entries, so
 * on success the adapter only needs notifyDataSetChanged. A delete click takes the address from
 * the clicked view's tag and posts the delete on the executor. On success, that same object is
 * removed from the shared list. Results reach the main thread as handler messages, and failures
 * show the server's message or a generic error toast.
 */
package com.cc.expressuser;

import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cc.expressuser.adapter.AddrAdapter;
import com.cc.expressuser.bean.AddrHistoryBean;
import com.cc.expressuser.handler.AddressListHandler;
import com.cc.expressuser.handler.DeleteAddrHandle;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UserInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class AddressListManage extends BaseActivity {

	private ListView lv_addr;	
	private AddressListHandler addressListHandler = new AddressListHandler();
	private AddrAdapter addrAdapter; 
	/**
	 * These values equal BaseActivity's SAVEESTIMATE and QUESTION codes, which this screen never
	 * handles, so its switch stays unambiguous.
	 */
	protected static final int STATE_SUCCESS_DEL = 1112;
	protected static final int STATE_FAIL_DEL = 1113;
	DeleteAddrHandle deleteAddrHandle = new DeleteAddrHandle();
	/**
	 * Written on the main thread by each delete click and read by pageRequest_del on a worker
	 * thread.
	 */
	private AddrHistoryBean addrHistoryBean; 
	  
	private PageRequest pageRequest = new PageRequest() {

		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("userId", UserInfo.getUserId(AddressListManage.this)));
			// Only page 1 with 20 entries is requested, so addresses past the twentieth are not
			// listed.
			params.add(new BasicNameValuePair("page", "1"));
			params.add(new BasicNameValuePair("pageNum", "20"));
			params.add(new BasicNameValuePair("type","2"));
			int responseValue = Tools.reqPost(AddressListManage.this, "http://203.0.113.1/fastest/api/addressList", params,addressListHandler,false,null);

			// A return of 1 means the response was parsed; result_state 1 is then the server's
			// success flag, and anything else shows its result_message.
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
	
	private PageRequest pageRequest_del = new PageRequest() {

		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("userId", UserInfo.getUserId(AddressListManage.this)));
			// 本次请求删除的地址, 随消息带回, 期间再点删除也不会错删
			AddrHistoryBean deleted = addrHistoryBean;
			params.add(new BasicNameValuePair("id", deleted.getAddressId()));
			params.add(new BasicNameValuePair("type","2"));
			int responseValue = Tools.reqPost(AddressListManage.this, "http://203.0.113.1/fastest/api/deleteAddress", params,deleteAddrHandle,false,null);
			

			if (responseValue == 1) {
				System.out.println("deleteAddrHandle.result_state = " + deleteAddrHandle.result_state);
				if (deleteAddrHandle.result_state == 1) {
					// Passing the snapshot as msg.obj lets the main thread remove exactly the
					// address this request deleted.
					handler.sendMessage(handler.obtainMessage(STATE_SUCCESS_DEL, deleted));
				} else {
					handler.sendMessage(handler.obtainMessage(STATE_FAIL_DEL));
				}
			} else {
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
		}
	};
	
	@Override
	protected void initPage() {
		FindView();
		
		ClickEventRegister();
		
		// The adapter wraps the handler's own list, so that list instance must stay the same for
		// refreshes to show.
		addrAdapter = new AddrAdapter(this, addressListHandler.addrHistoryBeans);
		
		lv_addr.setAdapter(addrAdapter);
		
		requestServer(pageRequest);
		
	}
	
	/**
	 * 查找控件
	 */
	protected void FindView() {
		lv_addr = (ListView) findViewById(R.id.lv_addr);
	}

	@Override
	protected int setLayout() {
		return R.layout.manage_addr;
	}

	@Override
	protected String setTitle() {
		return "地址管理";
	}
	
	protected void ClickEventRegister() {
		
	}

	@Override
	protected void onClickSubActivity(View view) {
		switch (view.getId()) {
		case R.id.tv_del_addr:
			// 被删除的地址保存在控件的tag中
			addrHistoryBean = (AddrHistoryBean)view.getTag();
			// requestServer shows the progress dialog and queues the delete; the handler cancels
			// the dialog when any result comes back.
			requestServer(pageRequest_del);  
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {     
		super.onResume();           
	}
	
	@Override
	protected void dealWithMessage(Message msg) {
		switch (msg.what) {
		case STATE_SUCCESS:
			//刷新列表
			if (addrAdapter != null) {
				addrAdapter.notifyDataSetChanged();
			}
			break;
		case STATE_SUCCESS_DEL:
			//刷新列表
			addressListHandler.addrHistoryBeans.remove(msg.obj);
			if (addrAdapter != null) {
				addrAdapter.notifyDataSetChanged();
			}			
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			break;
		case STATE_FAIL_DEL:
			Toast.makeText(this, deleteAddrHandle.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_FAIL:
			Toast.makeText(this, addressListHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR:
			Toast.makeText(this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
	
}
