/*
 * Shows couriers near the user as markers on a Baidu map. initPage sets up the map and one
 * reusable overlay, then starts location. The first non-null fix stores latitude and longitude,
 * centers the map and starts the list request. Both requests post a message code through handler,
 * and dealWithMessage fills the overlay or opens a bottom popup. Tapping a marker stores its
 * courierId and starts the detail request, so latitude, longitude and courierId must be set before
 * their request starts.
 */
package com.cc.expressuser;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.cc.expressuser.bean.CourierDetailBean;
import com.cc.expressuser.handler.CourierDetailHandler;
import com.cc.expressuser.handler.CourierListhandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 附近快递员: 地图上显示我附近的快递员, 点击显示快递员详情
 */
public class ExpressActivity extends BaseActivity {
	/**
	 * Codes for the detail reply, distinct from the STATE_SUCCESS and STATE_FAIL used by the list
	 * reply, so dealWithMessage can tell the two requests apart.
	 */
	private static final int STATE_SUCCESS_DETAIL = 1118;
	private static final int STATE_FAIL_DETAIL = 2228;

	private MapView mMapView;
	private CourierOverlay courierOverlay;
	private LocationClient mLocationClient;
	private PopupWindow popupWindowDetail;
	private String latitude, longitude, courierId;
	/**
	 * Holds courierList, the overlay items, and courierIdList; onTap indexes courierIdList with
	 * the overlay index, so both lists must be in the same order.
	 */
	CourierListhandler courierListhandler = new CourierListhandler();
	private CourierDetailHandler courierDetailHandler = new CourierDetailHandler();

	private PageRequest pageRequest_list = new PageRequest() {
		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("latitude", latitude));
			params.add(new BasicNameValuePair("longitude", longitude));
			int responseValue = Tools.reqPost(ExpressActivity.this, "http://203.0.113.10/fastest/api/getCourierLocation",
					params, courierListhandler, false, null);
			// Only a return of 1 goes on to check result_state, where 1 means success; any other
			// return value is reported as STATE_ERROR.
			if (responseValue == 1) {
				handler.sendMessage(handler.obtainMessage(courierListhandler.result_state == 1 ? STATE_SUCCESS : STATE_FAIL));
			} else {
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
		}
	};

	private PageRequest pageRequest_detail = new PageRequest() {
		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("courierId", courierId));
			int responseValue = Tools.reqPost(ExpressActivity.this, "http://203.0.113.10/fastest/api/getCourierDetail",
					params, courierDetailHandler, false, null);
			if (responseValue == 1) {
				handler.sendMessage(handler.obtainMessage(courierDetailHandler.result_state == 1 ? STATE_SUCCESS_DETAIL : STATE_FAIL_DETAIL));
			} else {
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
		}
	};

	@Override
	protected void initPage() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.getController().setZoom(13);
		courierOverlay = new CourierOverlay(getResources().getDrawable(R.drawable.courier), mMapView);
		mMapView.getOverlays().add(courierOverlay);
		// 定位之后请求附近的快递员
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		// No courier request is made here; it waits for the first usable fix in myListener.
		mLocationClient.start();
	}

	@Override
	protected int setLayout() {
		return R.layout.express;
	}

	@Override
	protected String setTitle() {
		return "附近快递员";
	}

	private BDLocationListener myListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is skipped and the listener stays registered, so a later fix can still
			// start the request.
			if (location != null) {
				latitude = location.getLatitude() + "";
				longitude = location.getLongitude() + "";
				// GeoPoint takes integer microdegrees: a latitude of 31.2304 becomes 31230400,
				// with any further decimals cut off by the int cast.
				mMapView.getController().setCenter(new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6)));
				// Unregistering before the request means only the first usable fix centers the map
				// and queries couriers.
				mLocationClient.unRegisterLocationListener(myListener);
				requestServer(pageRequest_list);
			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {
		}
	};

	@Override
	protected void dealWithMessage(Message msg) {
		switch (msg.what) {
		case STATE_SUCCESS:
			// Old markers are cleared first so a repeated reply does not stack duplicates, and the
			// list order sets each marker's tap index.
			courierOverlay.removeAll();
			for (OverlayItem item : courierListhandler.courierList) {
				courierOverlay.addItem(item);
			}
			mMapView.refresh();
			if (courierListhandler.courierList.isEmpty()) {
				Toast.makeText(this, "附近暂无快递员", Toast.LENGTH_SHORT).show();
			}
			break;
		case STATE_SUCCESS_DETAIL:
			showDetail();
			break;
		case STATE_FAIL:
			Toast.makeText(this, courierListhandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_FAIL_DETAIL:
			Toast.makeText(this, courierDetailHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR:
			Toast.makeText(this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * 弹出快递员详情: 姓名, 等级, 评价, 拨打电话
	 */
	private void showDetail() {
		CourierDetailBean bean = courierDetailHandler.courierDetailBean;
		View view = getLayoutInflater().inflate(R.layout.courier_detail, null);
		((TextView) view.findViewById(R.id.tv_name)).setText(bean.courierName);
		((TextView) view.findViewById(R.id.tv_grades)).setText("等级：" + bean.level);
		((TextView) view.findViewById(R.id.tv_pingjia)).setText("好评率：" + bean.evaluate);
		View iv_tel = view.findViewById(R.id.iv_tel);
		// The phone number travels on the view's tag and is read back in onClickSubActivity when
		// the id is iv_tel.
		iv_tel.setTag(bean.courierPhone);
		iv_tel.setOnClickListener(this);
		// Any popup from an earlier tap is closed first, so only one detail window is on screen.
		if (popupWindowDetail != null) {
			popupWindowDetail.dismiss();
		}
		popupWindowDetail = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindowDetail.setOutsideTouchable(true);
		popupWindowDetail.showAtLocation(mMapView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onClickSubActivity(View view) {
		// ACTION_CALL places the call directly instead of opening the dialer, which needs the
		// CALL_PHONE permission.
		if (view.getId() == R.id.iv_tel) {
			// 拨打快递员电话
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + view.getTag())));
		}
	}

	/**
	 * 快递员图层: 点击一个快递员时请求他的详情
	 */
	private class CourierOverlay extends ItemizedOverlay<OverlayItem> {
		public CourierOverlay(Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		@Override
		protected boolean onTap(int index) {
			// index is the item's position in the overlay, which dealWithMessage filled in
			// courierList order, so it picks the matching courier id.
			courierId = courierListhandler.courierIdList.get(index);
			requestServer(pageRequest_detail);
			return true;
		}
	}
}
