/*
 * Shows the order summary handed over by the previous screen and lets the user pick send mode,
 * account type and payment method through bottom popups, then posts the order to the server.
 * Intent extras are copied into fields in initPage. Send mode, payment, account type and postage
 * are read back from the TextViews when the request is built, so each popup works only by changing
 * that text. Each PageRequest reports through handler messages, and dealWithMessage turns those
 * into navigation or a toast. A push connection is opened at start and again after a failure, and
 * closed before submitting and in onDestroy.
 */
package com.cc.expressuser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.expressuser.handler.CancelOrderHandler;
import com.cc.expressuser.handler.SubmitOrder;
import com.cc.expressuser.handler.TimeOutOrderHandle;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UserInfo;
import com.cc.expressuser.xmmp.Connection;
import com.cc.expressuser.xmmp.XmmpCallBack;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/*
 * 提交订单成功--之后跳到等谁接你
 * */
public class SubmitOrderActivity extends BaseActivity {
	/**
	 * Request code for AcceptOrderActivity; onActivityResult does not check it.
	 */
	protected static final int SUCCESS_ORDER = 1;
	/**
	 * Holds whichever popup was opened last; every option button dismisses this field, so a button
	 * always closes the popup it sits in.
	 */
	public PopupWindow popupWindow;
	/**
	 * These buttons stay null until their popup is first inflated in onClickSubActivity.
	 */
	private Button btn_one,btn_two,btn_geren,btn_gongsi;
	private Button btn_cash_one,btn_cash_two,btn_cash_three;
	private RelativeLayout layout_1,layout_2,layout_3;
	public View submit_order;
	private Button button;
	private TextView tv_sendmode,tv_paymentmode,tv_accountmode,tv_postage,tv_again;
	/**
	 * 0 means the 3 surcharge is not in the shown postage, 1 means it is; this stops repeated taps
	 * from adding or removing it twice.
	 */
	private int flog_sendMode=0;   //用来控制是否加3块钱
	
	/**
	 * Copied from the launching intent in initPage and sent unchanged; a missing extra leaves the
	 * field null.
	 */
	private String rProvinceId;
	private String rCityId;
	private String rAreaId;
	private String weight;
	private String rAddress;
	private String postage;
	private String sAddress;
	private String sendWay;
	private String sendMode;
	private String payWay;
	private String accountType;
	private String latitude;
	private String longitude;
	
	private CustomProgressDialog progressDialog;//提示正在匹配人提交服务
	
	
	/**
	 * Parses the submit response; its pId is reused by the cancel and timeout requests, so those
	 * depend on a successful submit.
	 */
	private SubmitOrder submitOrderhandler = new SubmitOrder();   // 订单提交成功状态
	private CancelOrderHandler cancelOrderHandler = new CancelOrderHandler();
	private TimeOutOrderHandle timeOutOrderHandle = new TimeOutOrderHandle();
	
	/**
	 * 1 for a first submission, 2 for "send another"; sent as isAgain and checked again in
	 * dealWithMessage to choose the screen after success.
	 */
	private int flog_again = 1;
	
	protected static final int CANCEL_ORDER = 2;
	protected static final int TIME_30 = 555;
	/**
	 * Reconnects whenever the push connection fails; incoming messages are ignored.
	 */
	RealizeXmmpCallBack xmmpCallBack = new RealizeXmmpCallBack();



	@Override
	protected void initPage() {
		// The three rows that open the send-mode, account and payment popups.
		layout_1 = (RelativeLayout) findViewById(R.id.two_xian);
		layout_2 = (RelativeLayout) findViewById(R.id.three_xian);
		layout_3 = (RelativeLayout) findViewById(R.id.four_xian);  //现金支付的布局
		button = (Button) findViewById(R.id.button3);
		tv_sendmode = (TextView) findViewById(R.id.bie);  //用来获取点击的寄件方式（1、送上门 2、捎上门）
		tv_paymentmode = (TextView) findViewById(R.id.tv_payType2);  //支付
		tv_accountmode = (TextView) findViewById(R.id.qiu);    //个人或者公司
		tv_postage = (TextView) findViewById(R.id.tv_postage);   //邮费
		tv_again = (TextView) findViewById(R.id.tv_again);
		
		layout_1.setOnClickListener(this);
		layout_2.setOnClickListener(this);
		layout_3.setOnClickListener(this);
		button.setOnClickListener(this);
		tv_again.setOnClickListener(this);
		
		
		Intent intent = getIntent();
		rProvinceId = intent.getStringExtra("rProvinceId");
		rCityId = intent.getStringExtra("rCityId");
		rAreaId= intent.getStringExtra("rAreaId");
		weight = intent.getStringExtra("weight");
		rAddress = intent.getStringExtra("rAddress");
		postage = intent.getStringExtra("postage");
		sAddress = intent.getStringExtra("sAddress");
		sendWay = intent.getStringExtra("sendWay");
		latitude = intent.getStringExtra("latitude");
		longitude = intent.getStringExtra("longitude");
		
		// Postage starts from the previous screen's value; picking a send mode later adjusts this
		// text.
		tv_postage.setText(postage);
		// Account type shows the stored user type until a choice is made in the account popup.
		tv_accountmode.setText(UserInfo.getUserInfo(this).userType);
		
		// Opens the push connection; it is closed again on submit and in onDestroy.
		connect();//连接服务器
	}


	@Override
	protected int setLayout() {
		return R.layout.submit_order;
	}

	@Override
	protected String setTitle() {
		return "我要发件";
	}

	/**
	 * Builds the submit request from the intent fields plus the current TextView text, so popup
	 * choices and the adjusted postage are picked up at send time.
	 */
	private PageRequest pageRequest = new PageRequest() {
		
		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("rProvinceId", rProvinceId));
			params.add(new BasicNameValuePair("rCityId", rCityId));
			params.add(new BasicNameValuePair("rAreaId", rAreaId));
			params.add(new BasicNameValuePair("weight", weight));
			params.add(new BasicNameValuePair("rAddress", rAddress));
			params.add(new BasicNameValuePair("postage", tv_postage.getText().toString()));
			params.add(new BasicNameValuePair("sAddress", sAddress));
			params.add(new BasicNameValuePair("sendWay", sendWay));
			params.add(new BasicNameValuePair("sendMode", tv_sendmode.getText().toString()));
			params.add(new BasicNameValuePair("payWay", tv_paymentmode.getText().toString()));
			params.add(new BasicNameValuePair("accountType", tv_accountmode.getText().toString()));
			params.add(new BasicNameValuePair("userId", UserInfo.getUserId(SubmitOrderActivity.this)));
			params.add(new BasicNameValuePair("latitude", latitude));
			params.add(new BasicNameValuePair("longitude", longitude));
			params.add(new BasicNameValuePair("isAgain", flog_again+""));
			
			 System.out.println("发送订单发送参数：");
			System.out.println("rProvinceId = "+rProvinceId);
			System.out.println("rCityId = "+rCityId);
			System.out.println("rAreaId = "+rAreaId);
			System.out.println("weight = "+weight);
			System.out.println("rAddress = "+rAddress);
			System.out.println("postage = "+tv_postage.getText().toString());
			System.out.println("sAddress = "+sAddress);
			System.out.println("sendWay = "+sendWay);
			System.out.println("sendMode = "+tv_sendmode.getText().toString());
			System.out.println("payWay = "+tv_paymentmode.getText().toString());
			System.out.println("accountType = "+tv_accountmode.getText().toString());
			System.out.println("userId = "+UserInfo.getUserId(SubmitOrderActivity.this));
			
			
			// A return of 1 from Tools.reqPost counts as a completed call, and result_state 1 on
			// the parsed handler counts as an accepted order; any other result_state gives
			// STATE_FAIL, and any other return value gives STATE_ERROR.
			int responseValue = Tools.reqPost(
					SubmitOrderActivity.this,
					"http://203.0.113.10/fastest/api/submitOrder", params,
					submitOrderhandler,false,null);
			if(responseValue == 1){
				if(submitOrderhandler.result_state == 1){
					System.out.println("submitOrder连接网络成功");
					handler.sendMessage(handler.obtainMessage(STATE_SUCCESS));
				}else {
					handler.sendMessage(handler.obtainMessage(STATE_FAIL));
				}
			}else {
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
			
		}
	};
	
	//取消订单时调用的
	private PageRequest pageRequest_cancelOrder = new PageRequest() {
		
		// Cancels by the pId from the last successful submit and reports through the separate
		// cancel success and fail codes.
		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("userId", UserInfo.getUserId(SubmitOrderActivity.this)));
			params.add(new BasicNameValuePair("pId", submitOrderhandler.pId));
			
			int responseValue = Tools.reqPost(
					SubmitOrderActivity.this,
					"http://203.0.113.10/fastest/api/cancelOrder", params,
					cancelOrderHandler,false,null);
			if(responseValue == 1){
				if(cancelOrderHandler.result_state == 1){
					handler.sendMessage(handler.obtainMessage(STATE_SUCCESS_CANCELORDER));
				}else {
					handler.sendMessage(handler.obtainMessage(STATE_FAIL_CANCELORDER));
				}
			}else {
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
			
		}
	};
	
	
	
	//调用订单超时的接口方法
	private PageRequest pageRequest_time_30 = new PageRequest() {
		
		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("userId", UserInfo.getUserId(SubmitOrderActivity.this)));
			params.add(new BasicNameValuePair("pId", submitOrderhandler.pId));
			Tools.reqPost(
					SubmitOrderActivity.this,
					"http://203.0.113.10/fastest/api/timeOutOrder", params,
					timeOutOrderHandle,false,null);
		}
	};
	

	
	

	@Override
	public void onClickSubActivity(View view) {
		switch (view.getId()) {
		
		case R.id.button3:     //提交订单
			// The push connection is closed before the submit request goes out, and flog_again is
			// reset to 1 so success leads to AcceptOrderActivity.
			Connection.closeConnection();
			//关闭网络，请求接口
			flog_again = 1;
			requestServer(pageRequest);
			
			break;
			
		// Removes the surcharge only if btn_two added it: with postage 15 and flog_sendMode 1 the
		// text becomes 12 and the flag 0; with the flag already 0 nothing changes.
		case R.id.btn_one:
			tv_sendmode.setText(btn_one.getText().toString().trim());
			sendMode = tv_sendmode.getText().toString();
			
			if(flog_sendMode==1){
				// The postage text must parse as a whole number, since Integer.valueOf throws on
				// anything else.
				int p = Integer.valueOf(tv_postage.getText().toString().trim());
				p = p-3;
				tv_postage.setText(p+"");
				
				flog_sendMode=0;
			}
			
			popupWindow.dismiss();
			break;
			
		case R.id.btn_two:
			tv_sendmode.setText(btn_two.getText().toString().trim());
			
			sendMode = tv_sendmode.getText().toString();
			
			// Adds 3 only once: postage 12 becomes 15 and the flag becomes 1; another tap on
			// btn_two leaves 15.
			if(flog_sendMode==0){
				int p = Integer.valueOf(tv_postage.getText().toString().trim());
				p = p+3;
				tv_postage.setText(p+"");
				
				flog_sendMode=1;
			}
			
			
			popupWindow.dismiss();
			break;
			
		case R.id.btn_geren:
			// Choosing this account option also resets payment to cash, which fits the payment
			// popup hiding btn_cash_two when the account text is 个人.
			tv_accountmode.setText(btn_geren.getText().toString().trim());
			tv_paymentmode.setText("现金支付");
			
			popupWindow.dismiss();
			break;
		case R.id.btn_gongsi:
			// The company option leaves the chosen payment as it is.
			tv_accountmode.setText(btn_gongsi.getText().toString().trim());
			
			popupWindow.dismiss();
			break;
			
			
		case R.id.btn_cash_one:
			tv_paymentmode.setText(btn_cash_one.getText().toString().trim());  //在线支付
			popupWindow.dismiss();
			break;
		case R.id.btn_cash_three:
			tv_paymentmode.setText(btn_cash_three.getText().toString().trim()); //现金支付
			popupWindow.dismiss();
			break;
			
		case R.id.btn_cash_two:
			// Monthly billing also shows the billing-terms toast after the popup closes.
			tv_paymentmode.setText(btn_cash_two.getText().toString().trim());  //月结支付
			popupWindow.dismiss();
			
			Toast.makeText(SubmitOrderActivity.this, "月结时间为每月5日，如果月结未支付，你的账户将被冻结，并收取滞纳金！", Toast.LENGTH_SHORT).show();
			break;

		case R.id.two_xian:  
			
			// Each opening inflates a fresh view and builds a new PopupWindow, so the button
			// fields always point at the popup on screen.
			submit_order = getLayoutInflater().inflate(R.layout.popwindow_submitorder, null, false);
			btn_one = (Button) submit_order.findViewById(R.id.btn_one);
			btn_two = (Button) submit_order.findViewById(R.id.btn_two);
			btn_one.setOnClickListener(this);
			btn_two.setOnClickListener(this);
			// The send-mode popup has a fixed height of 300 pixels; being focusable with a
			// background drawable lets an outside touch or back press dismiss it.
			popupWindow = new PopupWindow(submit_order, LayoutParams.MATCH_PARENT, 300);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.animation);
			popupWindow.setOnDismissListener(new OnDismissListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onDismiss() {
					
				}
			});
			// All three popups use layout_1 only to reach its window, and show at the bottom of
			// the screen.
			popupWindow.showAtLocation(layout_1, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.three_xian:  //个人或者公司
			submit_order = getLayoutInflater().inflate(R.layout.popwindow_submitorder_account, null, false);
			btn_geren = (Button) submit_order.findViewById(R.id.btn_geren);
			btn_gongsi = (Button) submit_order.findViewById(R.id.btn_gongsi);
			btn_geren.setOnClickListener(this);
			btn_gongsi.setOnClickListener(this);
			// The account popup wraps its content height instead of a fixed 300.
			popupWindow = new PopupWindow(submit_order, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.animation);
			popupWindow.showAtLocation(layout_1, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.four_xian:  
			
			submit_order = getLayoutInflater().inflate(R.layout.popwindow_submitorder_cash, null, false);
			btn_cash_one = (Button) submit_order.findViewById(R.id.btn_cash_one);
			btn_cash_two = (Button) submit_order.findViewById(R.id.btn_cash_two);
			btn_cash_three = (Button) submit_order.findViewById(R.id.btn_cash_three);
			btn_cash_one.setOnClickListener(this);
			btn_cash_two.setOnClickListener(this);
			btn_cash_three.setOnClickListener(this);
			

			// Two sources decide which options show: the shown account text hides monthly billing
			// for 个人, and the stored user type hides cash for 公司. With stored type 公司 and 个人
			// picked, both are hidden and only btn_cash_one remains.
			if(tv_accountmode.getText().toString().equals("个人")){
				btn_cash_two.setVisibility(View.GONE);
			}
			
			if(UserInfo.getUserInfo(this).userType.equals("公司")){
				btn_cash_three.setVisibility(View.GONE);
			}
			
			popupWindow = new PopupWindow(submit_order, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.animation);
			popupWindow.setOnDismissListener(new OnDismissListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onDismiss() {
					
				}
			});
			popupWindow.showAtLocation(layout_1, Gravity.BOTTOM, 0, 0);
			
			break;
			
		case R.id.tv_again:
			System.out.println("再发一件");
			// isAgain becomes 2; on success the screen opens SendActivity and finishes with
			// RESULT_OK instead of going to AcceptOrderActivity.
			flog_again =2;
			requestServer(pageRequest);
			
			break;
			
		default:
			break;
		}

	}


	@Override
	protected void dealWithMessage(Message msg) {
		switch (msg.what) {
		
		case STATE_SUCCESS:
			System.out.println("成功提交订单");
			
			if(flog_again == 1){
				
				
				// The pId goes to AcceptOrderActivity; a RESULT_OK from there closes this screen
				// as well, through onActivityResult.
				String pId = submitOrderhandler.pId;
				
				Intent inten = new Intent(SubmitOrderActivity.this,AcceptOrderActivity.class);
				inten.putExtra("pId", pId);
				startActivityForResult(inten,SUCCESS_ORDER);
			}else {
				Intent inten = new Intent(SubmitOrderActivity.this,SendActivity.class);
				startActivity(inten);
				
				// RESULT_OK tells the caller to close as well.
				Intent intent = new Intent();  
		        setResult(RESULT_OK, intent);  
				finish();
			}
			
			break;
		case STATE_FAIL:
			// Shows the server's own failure message.
			Toast.makeText(SubmitOrderActivity.this, submitOrderhandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR:
			Toast.makeText(SubmitOrderActivity.this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
			
		// Message code 11 restarts the push connection and logs the user id.
		case 11:
			connect();
			System.out.println("推送链接失败--重连id = " + UserInfo.getUserId(SubmitOrderActivity.this));
			break;
			
		default:
			break;
		}

	}
	

	@Override
	protected void onDestroy() {
		// Closes the push connection before the activity is torn down.
		Connection.closeConnection();
		super.onDestroy();
	}
	
	 /**
   *等谁接你的时候 初始化等待对话框
   */
	private void initProgressDialog() {
		// The dialog cannot be dismissed by back or outside touch; its cancel button posts
		// CANCEL_ORDER, and TIME_30 is queued for 30000 ms later, both through the same handler.
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		Button bt_cancel_progress = (Button) progressDialog
				.findViewById(R.id.bt_cancel_progress);// 取消进度条绑定
		bt_cancel_progress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handler.sendEmptyMessage(CANCEL_ORDER);
			}
		});
		
		handler.sendEmptyMessageDelayed(TIME_30, 30000);//设置倒计时30秒
	}
	

	
	@Override
     protected void onActivityResult(int requestCode,int resultCode,Intent data){  
          
         // Any RESULT_OK from a child, whatever the request code, is passed up and this screen
         // finishes, so the order screens close together.
         if(resultCode == RESULT_OK){
        	 
				Intent intent = new Intent();  
		        setResult(RESULT_OK, intent);  
				finish();

         }  
          
     } 
	
	
	//开启长连接
	private void connect() {
		// Connects with fixed credentials plus the stored user id, and gives xmmpCallBack for
		// failure handling.
		String username = "user";
		String password = "XMPP_PASSWORD";
		String userId = UserInfo.getUserId(SubmitOrderActivity.this);
		Connection.startXmmpThread(username, password, userId, xmmpCallBack);
	}
	
	class RealizeXmmpCallBack implements XmmpCallBack {

		@Override
		public void dealWithXmmpMessage(org.jivesoftware.smack.packet.Message message) {
		}

		@Override
		public void connectFaile() {
			// Calls connect again right away, so each failure starts a new attempt.
			connect();
		}
		
	}



}
