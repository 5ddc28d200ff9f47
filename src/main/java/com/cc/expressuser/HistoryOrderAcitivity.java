/*
 * Shows the user's orders in two tabs, not picked up and completed, which share one ListView by
 * swapping adapters. Each tab has its own HistoryOrderhandler that keeps the loaded pages.
 * loadOrders fetches one page, dealWithMessage copies the handler's whole list into that tab's
 * adapter, and onScroll asks for the next page at the bottom. Every order action first stores the
 * tapped order, plus amount or isEstimate, then starts a request; post and reply turn its answer
 * into a message code that dealWithMessage applies to that same stored order.
 */
package com.cc.expressuser;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.expressuser.adapter.MyBaseAdapter;
import com.cc.expressuser.adapter.NoGotAdapter;
import com.cc.expressuser.bean.HistoryOrderBean;
import com.cc.expressuser.handler.CancelOrderHandler;
import com.cc.expressuser.handler.ChangeAmountHandler;
import com.cc.expressuser.handler.DefaultJSONData;
import com.cc.expressuser.handler.HistoryOrderhandler;
import com.cc.expressuser.handler.KuaiDIEstimatedHandler;
import com.cc.expressuser.handler.OrderInfoHandler;
import com.cc.expressuser.handler.PickupConfirmHandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/*
 * 历史订单: 未取件的订单(取消、确认取件、修改金额、联系快递员)和已完成的订单(物流、评价), 分享
 * 从我的账户打开时先显示已完成的订单; 快递员接单后由AcceptOrderActivity打开(flog为1), 先显示未取件的订单
 */
public class HistoryOrderAcitivity extends BaseActivity implements MyBaseAdapter.OnClickLogisticsListener, PlatformActionListener {
	/**
	 * Posted by onComplete so the share toast is shown from dealWithMessage.
	 */
	protected static final int SHARE_COMPLETE = 1;
	/**
	 * Sent as pageNum with every page request.
	 */
	private static final int PAGE_NUM = 10;// 每页订单数

	private TextView noGot, got;
	private ListView listview;
	private PopupWindow popupWindow;

	/**
	 * Each tab pages on its own handler; loadOrders tells them apart by identity, sending type 1
	 * for noGotHandler and 2 for gotHandler.
	 */
	private HistoryOrderhandler noGotHandler = new HistoryOrderhandler();// 未取件
	private HistoryOrderhandler gotHandler = new HistoryOrderhandler();// 已完成
	/**
	 * gotAdapter is built over this list once, so the list is refilled in place rather than
	 * replaced.
	 */
	private ArrayList<HistoryOrderBean> gotOrders = new ArrayList<HistoryOrderBean>();
	private NoGotAdapter noGotAdapter;
	private MyBaseAdapter gotAdapter;
	/**
	 * Set by loadOrders and cleared by the success, fail or error message, so onScroll never
	 * starts a second page request while one is pending.
	 */
	private boolean loading;// 正在加载列表

	private CancelOrderHandler cancelOrderHandler = new CancelOrderHandler();
	private PickupConfirmHandler pickupConfirmHandler = new PickupConfirmHandler();
	private ChangeAmountHandler changeAmountHandler = new ChangeAmountHandler();
	private KuaiDIEstimatedHandler kuaiDIEstimatedHandler = new KuaiDIEstimatedHandler();
	private OrderInfoHandler orderInfoHandler = new OrderInfoHandler();

	/**
	 * Set by each action before its request and read again when the reply arrives; a second action
	 * before the first reply replaces it.
	 */
	private HistoryOrderBean order;// 正在操作的订单
	private String amount;
	private String isEstimate;

	private PageRequest pageRequest_cancelOrder = new PageRequest() {
		@Override
		public void requestServer() {
			int responseValue = post("cancelOrder", null, null, cancelOrderHandler);
			reply(responseValue, cancelOrderHandler.result_state, STATE_SUCCESS_CANCELORDER, STATE_FAIL_CANCELORDER);
		}
	};

	private PageRequest pageRequest_pickupConfirm = new PageRequest() {
		@Override
		public void requestServer() {
			int responseValue = post("pickupConfirm", null, null, pickupConfirmHandler);
			reply(responseValue, pickupConfirmHandler.result_state, STATE_SUCCESS_PICKUPCONFIRM, STATE_FAIL_PICKUPCONFIRM);
		}
	};

	private PageRequest pageRequest_changeAmount = new PageRequest() {
		@Override
		public void requestServer() {
			int responseValue = post("changeAmount", "amount", amount, changeAmountHandler);
			reply(responseValue, changeAmountHandler.result_state, STATE_SUCCESS_CHANGEAMOUNT, STATE_FAIL_CHANGEAMOUNT);
		}
	};

	private PageRequest pageRequest_saveEstimate = new PageRequest() {
		@Override
		public void requestServer() {
			int responseValue = post("saveEstimate", "isEstimate", isEstimate, kuaiDIEstimatedHandler);
			reply(responseValue, kuaiDIEstimatedHandler.result_state, STATE_SUCCESS_SAVEESTIMATE, STATE_FAIL_SAVEESTIMATE);
		}
	};

	private PageRequest pageRequest_orderInfo = new PageRequest() {
		@Override
		public void requestServer() {
			int responseValue = post("getOrderInfo", null, null, orderInfoHandler);
			// orderInfoHandler reports through state and message, and its codes are the plain
			// STATE_SUCCESS and STATE_FAIL, which dealWithMessage treats as the logistics reply.
			reply(responseValue, orderInfoHandler.state, STATE_SUCCESS, STATE_FAIL);
		}
	};

	/** 对当前订单的请求 */
	private int post(String api, String name, String value, DefaultJSONData result) {
		// Always sends userId and the pId of order, so order must be set first; a non-null name
		// adds one more pair. For example, post("changeAmount", "amount", "12.5", ...) sends
		// userId, pId and amount=12.5 to the changeAmount API.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userId", UserInfo.getUserId(this)));
		params.add(new BasicNameValuePair("pId", order.getpId()));
		if (name != null) {
			params.add(new BasicNameValuePair(name, value));
		}
		return Tools.reqPost(this, "http://203.0.113.1/fastest/api/" + api, params, result, false, null);
	}

	/**
	 * A return of 1 with state 1 posts success, 1 with any other state posts fail, and any other
	 * return posts STATE_ERROR.
	 */
	private void reply(int responseValue, int state, int success, int fail) {
		if (responseValue == 1) {
			handler.sendMessage(handler.obtainMessage(state == 1 ? success : fail));
		} else {
			handler.sendMessage(handler.obtainMessage(STATE_ERROR));
		}
	}

	/** 加载一页订单, 第一页时重新加载 */
	private void loadOrders(final HistoryOrderhandler orderHandler, final int page) {
		loading = true;
		requestServer(new PageRequest() {
			@Override
			public void requestServer() {
				// Page 1 starts over from an empty list; later pages keep what is already loaded.
				if (page == 1) {
					orderHandler.historyOrderBeans.clear();
				}
				ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("userId", UserInfo.getUserId(HistoryOrderAcitivity.this)));
				params.add(new BasicNameValuePair("type", orderHandler == noGotHandler ? "1" : "2"));
				params.add(new BasicNameValuePair("page", page + ""));
				params.add(new BasicNameValuePair("pageNum", PAGE_NUM + ""));
				int responseValue = Tools.reqPost(HistoryOrderAcitivity.this, "http://203.0.113.1/fastest/api/getHistoryOrder", params, orderHandler, false, null);
				if (responseValue == 1) {
					// Both tabs use the NOGOT codes, and the handler rides in msg.obj so
					// dealWithMessage knows which tab answered; STATE_ERROR carries no handler.
					handler.sendMessage(handler.obtainMessage(orderHandler.result_state == 1 ? STATE_SUCCESS_NOGOT : STATE_FAIL_NOGOT, orderHandler));
				} else {
					handler.sendMessage(handler.obtainMessage(STATE_ERROR));
				}
			}
		});
	}

	@Override
	protected void initPage() {
		enterBtn.setText("");// 分享按钮只显示share图片
		noGot = (TextView) findViewById(R.id.noGot);
		got = (TextView) findViewById(R.id.got);
		listview = (ListView) findViewById(R.id.listview);
		noGot.setOnClickListener(this);
		got.setOnClickListener(this);

		// Starts without data; setData fills it after the first not-picked-up page arrives.
		noGotAdapter = new NoGotAdapter(this, null);
		gotAdapter = new MyBaseAdapter(this, gotOrders);
		gotAdapter.setOnClickLogisticsListener(this);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滑到列表底部时加载下一页
				HistoryOrderhandler orderHandler = listview.getAdapter() == noGotAdapter ? noGotHandler : gotHandler;
				// Fires when the last row is visible. With 10 rows, first visible 3 and 7 visible,
				// 3 + 7 = 10, so if thePage 1 is below pages 3, page 2 is requested. An empty list
				// never triggers this, and loading blocks repeats while the request runs.
				if (!loading && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
						&& orderHandler.thePage < orderHandler.pages) {
					loadOrders(orderHandler, orderHandler.thePage + 1);
				}
			}
		});
		showOrders(getIntent().getIntExtra("flog", 0) == 1);
	}

	/** 切换列表: 未取件或已完成 */
	private void showOrders(boolean isNoGot) {
		noGot.setBackgroundColor(Color.parseColor(isNoGot ? "#FFC586" : "#FEE3C6"));
		got.setBackgroundColor(Color.parseColor(isNoGot ? "#FEE3C6" : "#FFC586"));
		if (isNoGot) {
			listview.setAdapter(noGotAdapter);
		} else {
			listview.setAdapter(gotAdapter);
		}
		// Every tab switch reloads that tab from page 1, dropping its earlier pages.
		loadOrders(isNoGot ? noGotHandler : gotHandler, 1);
	}

	@Override
	protected int setLayout() {
		return R.layout.history_order;
	}

	@Override
	protected String setTitle() {
		return "历史订单";
	}

	@Override
	protected boolean setEnterVisible() {
		return true;
	}

	@Override
	protected void onClickEnter() {
		// 分享
		View view = getLayoutInflater().inflate(R.layout.popwindow_share, null, false);
		view.findViewById(R.id.btn_qq_kongjian).setOnClickListener(this);
		view.findViewById(R.id.btn_qq_weibo).setOnClickListener(this);
		view.findViewById(R.id.btn_xinglang_weibo).setOnClickListener(this);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(listview, Gravity.BOTTOM, 0, 0);
	}

	private void share(String platformName) {
		// The share buttons are created in onClickEnter's popup, which is closed before sharing.
		popupWindow.dismiss();
		Platform platform = ShareSDK.getPlatform(this, platformName);
		Platform.ShareParams shareParams = new Platform.ShareParams();
		shareParams.setText("我在用" + getString(R.string.app_name) + "寄快递，快递员上门取件，又快又方便！");
		platform.setPlatformActionListener(this);
		platform.share(shareParams);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		handler.sendMessage(handler.obtainMessage(SHARE_COMPLETE));
	}

	@Override
	public void onClickLogistics(HistoryOrderBean historyOrderBean) {
		// 查看物流
		order = historyOrderBean;
		// order is set first so the STATE_SUCCESS reply attaches the logistics to this bean.
		requestServer(pageRequest_orderInfo);
	}

	@Override
	protected void onClickSubActivity(View view) {
		switch (view.getId()) {
		case R.id.noGot:
			showOrders(true);
			break;
		case R.id.got:
			showOrders(false);
			break;
		case R.id.bt_order_cancel:
			order = (HistoryOrderBean) view.getTag();
			requestServer(pageRequest_cancelOrder);
			break;
		case R.id.tv_qujian_ok:
			order = (HistoryOrderBean) view.getTag();
			requestServer(pageRequest_pickupConfirm);
			break;
		case R.id.tv_xiugai:
			order = (HistoryOrderBean) view.getTag();
			// The amount field is stored on the button under the tag_xiugai key; its trimmed text
			// is sent as is, with no format check here.
			amount = ((EditText) view.getTag(R.id.tag_xiugai)).getText().toString().trim();
			requestServer(pageRequest_changeAmount);
			break;
		case R.id.iv_dianhua:
			order = (HistoryOrderBean) view.getTag();
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + order.getCourierPhone())));
			break;
		case R.id.iv_hao:
		case R.id.iv_zhong:
		case R.id.iv_cha:
			order = (HistoryOrderBean) view.getTag();
			// iv_hao, iv_zhong and iv_cha map to "1", "2" and "3"; the value is sent as isEstimate
			// and saved on the order on success.
			isEstimate = view.getId() == R.id.iv_hao ? "1" : view.getId() == R.id.iv_zhong ? "2" : "3";
			requestServer(pageRequest_saveEstimate);
			break;
		case R.id.btn_qq_kongjian:
			share("QZone");
			break;
		case R.id.btn_qq_weibo:
			share("TencentWeibo");
			break;
		case R.id.btn_xinglang_weibo:
			share("SinaWeibo");
			break;
		default:
			break;
		}
	}

	@Override
	protected void dealWithMessage(Message msg) {
		switch (msg.what) {
		case STATE_SUCCESS_NOGOT:
			loading = false;
			if (msg.obj == noGotHandler) {
				// The not-picked-up adapter gets a copy, so a later page-1 clear of the handler's
				// list does not empty what is shown; the completed list is refilled in place
				// because gotAdapter holds gotOrders.
				noGotAdapter.setData(new ArrayList<HistoryOrderBean>(noGotHandler.historyOrderBeans));
			} else {
				gotOrders.clear();
				gotOrders.addAll(gotHandler.historyOrderBeans);
				gotAdapter.notifyDataSetChanged();
			}
			break;
		case STATE_FAIL_NOGOT:
			loading = false;
			// Fail messages also carry the handler, whose message is shown.
			Toast.makeText(this, ((HistoryOrderhandler) msg.obj).result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_SUCCESS_CANCELORDER:
			Toast.makeText(this, "取消订单成功", Toast.LENGTH_SHORT).show();
			// Only the not-picked-up list is reloaded from page 1, whichever tab is showing.
			loadOrders(noGotHandler, 1);
			break;
		case STATE_FAIL_CANCELORDER:
			Toast.makeText(this, cancelOrderHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_SUCCESS_PICKUPCONFIRM:
			// 确认取件后订单移到已完成的订单中
			Toast.makeText(this, "确认取件成功", Toast.LENGTH_SHORT).show();
			// The completed tab picks up the order the next time it is shown, since showOrders
			// reloads page 1.
			loadOrders(noGotHandler, 1);
			break;
		case STATE_FAIL_PICKUPCONFIRM:
			Toast.makeText(this, pickupConfirmHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_SUCCESS_CHANGEAMOUNT:
			// The tapped bean is updated in place and the list redrawn, without a reload.
			order.setAmount(amount);
			noGotAdapter.notifyDataSetChanged();
			Toast.makeText(this, "修改金额成功", Toast.LENGTH_SHORT).show();
			break;
		case STATE_FAIL_CHANGEAMOUNT:
			Toast.makeText(this, changeAmountHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_SUCCESS_SAVEESTIMATE:
			order.setIsEstimate(isEstimate);
			gotAdapter.notifyDataSetChanged();
			Toast.makeText(this, "评价成功", Toast.LENGTH_SHORT).show();
			break;
		case STATE_FAIL_SAVEESTIMATE:
			Toast.makeText(this, kuaiDIEstimatedHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_SUCCESS:
			// The logistics text is attached to the order chosen in onClickLogistics and shown on
			// redraw.
			order.setLogistics(orderInfoHandler.orderInfo);
			gotAdapter.notifyDataSetChanged();
			break;
		case STATE_FAIL:
			Toast.makeText(this, orderInfoHandler.message, Toast.LENGTH_SHORT).show();
			break;
		case SHARE_COMPLETE:
			Toast.makeText(this, R.string.share_completed, Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR:
			// Cleared here too, because a failed page request reports STATE_ERROR without a
			// handler.
			loading = false;
			Toast.makeText(this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
