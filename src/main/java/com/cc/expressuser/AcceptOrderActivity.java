/*
 * Waits for a courier to accept the order named by the pId intent extra. An XMPP push connection
 * is started from onResume, restarted on connection failure and restarted again on every 30-second
 * tick, and each tick also reports a timeout for the order to the server on the shared executor. A
 * push whose parsed flag is "success" closes the connection, opens the order history and finishes.
 * The cancel button posts a cancel request, and its outcome, like a transport error, leads back to
 * the express list. All results reach the main thread as handler messages, and the back key is
 * swallowed so the screen is only left through these outcomes.
 */
package com.cc.expressuser;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.expressuser.handler.CancelOrderHandler;
import com.cc.expressuser.handler.TimeOutOrderHandle;
import com.cc.expressuser.handler.XmmpHandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UserInfo;
import com.cc.expressuser.xmmp.Connection;
import com.cc.expressuser.xmmp.XmmpCallBack;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class AcceptOrderActivity extends BaseActivity {

	AnimationDrawable animationDrawable;
	private ImageView iv_progress_round;
	private Button bt_cancel;
	private String pId;
	XmmpHandler xmmpHandler;
	/**
	 * Posted from the push callback when the parsed message reports that the order was taken.
	 */
	protected static final int SUCCESS_ORDER = 1;
	protected static final int TIME_30 = 555;
	protected static final int CANCEL_ORDER = 2;

	RealizeXmmpCallBack xmmpCallBack = new RealizeXmmpCallBack();
	private CancelOrderHandler cancelOrderHandler = new CancelOrderHandler(); 
	private TimeOutOrderHandle timeOutOrderHandle = new TimeOutOrderHandle();
	/**
	 * Runs on a BaseActivity worker thread: reqPost returning 1 means a response was parsed into
	 * cancelOrderHandler, and a result_state of 1 there marks success; any other return value is
	 * reported as STATE_ERROR.
	 */
	private PageRequest pageRequest_cancelOrder = new PageRequest() {

		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("userId", UserInfo.getUserId(AcceptOrderActivity.this)));
			params.add(new BasicNameValuePair("pId", pId));
			int responseValue = Tools.reqPost(AcceptOrderActivity.this, "http://203.0.113.1/fastest/api/cancelOrder", params,cancelOrderHandler,false,null);
		    if(responseValue == 1){
		    	if(cancelOrderHandler.result_state ==1){
		    		handler.sendMessage(handler.obtainMessage(STATE_SUCCESS_CANCELORDER));
		    	} else {
		    		handler.sendMessage(handler.obtainMessage(STATE_FAIL_CANCELORDER));
		    	}
		    } else {
		    	handler.sendMessage(handler.obtainMessage(STATE_ERROR));
		    }
		}
		
	};
	

	/**
	 * Sent on every 30-second tick; the reply is parsed into timeOutOrderHandle, and no result
	 * message is posted for it.
	 */
	private PageRequest pageRequest_time_30 = new PageRequest() {

		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("userId", UserInfo.getUserId(AcceptOrderActivity.this)));
			params.add(new BasicNameValuePair("pId", pId));
			Tools.reqPost(AcceptOrderActivity.this, "http://203.0.113.1/fastest/api/timeOutOrder", params,timeOutOrderHandle,false,null);
		}

	};


	@Override
	protected void initPage() {
		iv_progress_round = (ImageView) findViewById(R.id.iv_progress_round);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		bt_cancel.setOnClickListener(this);
	
		//使返回键不可用
		TextView backBtn = (TextView) findViewById(R.id.backBtn);
		backBtn.setVisibility(View.INVISIBLE);
		
		pId = getIntent().getStringExtra("pId");
		System.out.println("pId = " + pId);
		
		animationDrawable = (AnimationDrawable) iv_progress_round.getBackground();
		// Starts the 30-second cycle; each TIME_30 posts the next one, so it repeats until removed
		// on success or cancel.
		handler.sendEmptyMessageDelayed(TIME_30, 30000);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Started here rather than in initPage because an AnimationDrawable started before the
		// window has focus may not animate.
		animationDrawable.start();
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected int setLayout() {
		return R.layout.accept_order;
	}

	@Override
	protected String setTitle() {
		return "等待快递员接单";
	}
	
	@Override
	protected boolean setEnterVisible() {
		return false;
	}
	
	@Override
	protected void onResume() {
		// Reconnecting on every resume restores the push listener after the screen returns to the
		// foreground.
		connect();
		super.onResume();
	}

	@Override
	protected void dealWithMessage(Message msg) {
		switch (msg.what) {
		case SUCCESS_ORDER:
			//判断当前是否在AcceptOrderActivity中，否则不往下传递数据了
			if (getClass().getSimpleName().equals("AcceptOrderActivity")) {
				//连接关闭
				Connection.closeConnection();
				// Clearing pending ticks ends the 30-second cycle, so no timeout report follows an
				// accepted order.
				handler.removeMessages(TIME_30);

				Toast.makeText(this, "亲，你的订单处理成功，详细信息请查看历史订单！", Toast.LENGTH_LONG).show();
				Intent inten = new Intent(this,HistoryOrderAcitivity.class);
				inten.putExtra("flog", 1);
				startActivity(inten);

				Intent intent = new Intent();
				// RESULT_OK goes back to the activity that started this one for a result, after
				// the history screen has been launched.
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case TIME_30:
			if (getClass().getSimpleName().equals("AcceptOrderActivity")) {
				//连接重连--30秒执行一次
				connect();
				requestServer(pageRequest_time_30, false);
				// Removing queued ticks before posting the next keeps exactly one TIME_30 pending,
				// even if another was queued meanwhile.
				handler.removeMessages(TIME_30);
				handler.sendEmptyMessageDelayed(TIME_30, 30000);
			}
			break;
		case STATE_SUCCESS_CANCELORDER:		
			Toast.makeText(this, "取消订单成功", Toast.LENGTH_SHORT).show();
			JumpToExpressList();
			break;
		case STATE_FAIL_CANCELORDER:
			// Shows the server's reason, then still leaves for the express list, the same as on
			// success or a transport error.
			Toast.makeText(this, cancelOrderHandler.result_message, Toast.LENGTH_SHORT).show();
			JumpToExpressList();
			break;
		case STATE_ERROR:
			JumpToExpressList();
			break;
			
		case 11:
			// Code 11 is not posted in this class; when it arrives the push connection is started
			// again.
			connect();
			System.out.println("推送链接失败--重连id = " + UserInfo.getUserId(this));
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Opens the express list, returns RESULT_OK to the caller and finishes, so this waiting screen
	 * leaves the back stack.
	 */
	protected void JumpToExpressList() {
		Intent inten = new Intent(this,ExpressListActivity.class);
		startActivity(inten);
		
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}
	

	@Override
	protected void onClickSubActivity(View view) {
		switch (view.getId()) {
		case R.id.bt_cancel:
			//取消订单
			requestServer(pageRequest_cancelOrder);
			// The connection and the tick cycle stop as soon as the cancel is queued, so no
			// success push or timeout report follows; the cancel result still arrives through the
			// handler.
			Connection.closeConnection();
			handler.removeMessages(TIME_30);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 连接推送服务器
	 */
	private void connect() {
		// The current user id and the callback that receives pushed messages are handed to
		// Connection.startXmmpThread.
		Connection.startXmmpThread("user",
				"XMPP_PASSWORD", UserInfo.getUserId(this),
				xmmpCallBack);
	}

	/**
	 * Parses push bodies and only posts to the handler, leaving all UI work to dealWithMessage.
	 */
	class RealizeXmmpCallBack implements XmmpCallBack {

		@Override
		public void dealWithXmmpMessage(org.jivesoftware.smack.packet.Message message) {
			String buffData = message.getBody();
			System.out.println(buffData.toString());
			// A new XmmpHandler per message means flog reflects only the current body.
			xmmpHandler = new XmmpHandler();
			
			xmmpHandler.parse(buffData);
			System.out.println("xmmpHandler.flog = " + xmmpHandler.flog);
			if (xmmpHandler.flog.equals("success")) {// 接单成功
				handler.sendEmptyMessage(SUCCESS_ORDER);
			} 
			
		}

		@Override
		public void connectFaile() {// xmmp连接失败
			connect();// xmmp连接失败时时进行重连
		}

	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flog = false;
        // 拦截系统自带的返回键操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super gives the back key no default action, so it
            // never finishes this screen.
            flog = false;
        } else {
        	flog = super.onKeyDown(keyCode, event);
        }
        return flog;
	}
}
