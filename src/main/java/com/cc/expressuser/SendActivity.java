/*
 * Runs the parcel-sending form. On startup it asks the server for a province, city and area tree
 * and stores it when that request succeeds. The receiving address comes from three linked wheels
 * in a popup or from the address book screen. On each resume a location client starts, and its
 * first non-null fix fills the sender address and coordinates. Pressing continue checks the fields
 * and requires a login first. It then posts the receiver ids, weight and address for a postage
 * quote. The request callbacks only post message codes; dealWithMessage reads the shared handler
 * objects and, given a postage, opens the order screen.
 */
package com.cc.expressuser;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapController;
import com.cc.expressuser.adapter.AddrWheelViewAdapter;
import com.cc.expressuser.adapter.AreaAdapter;
import com.cc.expressuser.adapter.CityAdapter;
import com.cc.expressuser.bean.AreaBean;
import com.cc.expressuser.bean.CityBean;
import com.cc.expressuser.bean.ProvinceBean;
import com.cc.expressuser.handler.CitiesHandler;
import com.cc.expressuser.handler.PostageHandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UserInfo;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import org.apache.http.message.BasicNameValuePair;

/**
 * 描述：发件页面
 */
public class SendActivity extends BaseActivity {

	/**
	 * 获取地址三级联动
	 */
	private ImageView triangle;
	private ImageView san;
	private ImageView zhu;
	private TextView country_tv;// 省
	private RelativeLayout relativeLayout_1;
	private RelativeLayout relativeLayout_2;
	public View contentView;
	public View contentView_weight;
	public View coverone;
	public int width;
	private TextView city_tv;//市
	private TextView area_tv;//区、县
	/**
	 * The three linked wheels inside the address popup; each initAddrPopuWindow call rebinds them
	 * to a newly inflated popup.
	 */
	private WheelView provinceWv;
	private WheelView cityWv;
	private WheelView areaWv;
	private PopupWindow popupWindowAddr;
	/**
	 * Province tree from the last successful city-list request; it stays null until STATE_SUCCESS
	 * arrives, and until then tapping the address area opens nothing.
	 */
	public ArrayList<ProvinceBean> arrayList;
	/**
	 * Cities of the selected province and areas of the selected city; the wheel listeners index
	 * these by wheel position, so they must match the adapters currently set on cityWv and areaWv.
	 */
	public ArrayList<CityBean> citylist;
	public ArrayList<AreaBean> arealist;
	public CityAdapter cityAdapter;
	public AreaAdapter areaAdapter;
	private LayoutInflater inflater;

	private Button button3;

	/**
	 * 填写地址
	 */
	private EditText et_addr;
	/**
	 * 物品重量
	 */
	private EditText et_mo;
	/**
	 * 快件类型选择区域
	 */
	private RelativeLayout relativeLayout_3;

	/**
	 * 写普通小件还是包裹
	 */
	private TextView text_niu;

	/**
	 * 选择快件类型
	 */
	public View contentView_type;
	private Button button_putong;
	private Button button_baoguo;
	private PopupWindow popupWindowType;

	// select address

	private TextView addrList;

	/**
	 * 查询城市列表
	 */
	private CitiesHandler citiesHandler = new CitiesHandler();

	/***
	 * 请求邮费的Handler
	 */
	private PostageHandler postageHandler = new PostageHandler();
	// 判断时候在滑动
	private boolean scrolling = false;

	/**
	 * 发件地址
	 */
	EditText et_send_addr = null;
	/**
	 * 百度地图管理器对象
	 */
	MapController mMapController = null;
	/**
	 * A new client is built in every onResume and stopped in onPause; the listener unregisters
	 * after its first non-null fix, so the sender fields are filled from that fix only.
	 */
	private LocationClient mLocationClient = null;
	//纬度和经度
	private String latitude;
	/**
	 * Filled together with latitude in onReceiveLocation; only latitude is checked before
	 * submitting, but both are sent on to the order screen.
	 */
	private String longitude;

	private LinearLayout linearLayout;
	/**
	 * Compared exactly, with String.equals, against a province name in isMuniCity.
	 */
	private String[] muniCity = { "北京", "天津", "重庆", "上海" };
	/**
	 * 收件省、市、区ID
	 */
	private String rProvinceId;
	/**
	 * With rProvinceId and rAreaId, these are the receiver ids sent for postage; initPage seeds
	 * them as "1", "2" and "3", and setAddrData, the wheel listeners or the address book result
	 * overwrite them; an empty string means the chosen province or city has no child entries.
	 */
	private String rCityId;
	private String rAreaId;
	/**
	 * Copied from the form just before each postage request, on continue or after login returns.
	 */
	private String weight;
	private String rAddress;
	private String sAddress;
	/**
	 * Cleared in initPage and set from postageHandler on STATE_SUCCESS_POSTAGE; a null value at
	 * that point is reported as a failed calculation.
	 */
	private String postage;
	
	// 页面跳转过程中页面提示状态变量
	protected static final int STATE_SUCCESS_POSTAGE = 1111;
	protected static final int STATE_FAIL_POSTAGE = 2221;

	
	
	/**
	 * 获取城市列表线程
	 */
	private PageRequest pageRequest = new PageRequest() {

		// Two checks decide the message: reqPost returning 1 means the call went through, then
		// result_state 1 on citiesHandler means the server accepted it. A refusal becomes
		// STATE_FAIL with the server text left in result_message; a failed call becomes
		// STATE_ERROR.
		@Override
		public void requestServer() {
			// 配置请求参数
			int responseValue = Tools.reqPost(SendActivity.this,
					"http://203.0.113.10/fastest/api/getCityList", null, citiesHandler,
					false, null);
			if (responseValue == 1) {
				if (citiesHandler.result_state == 1) {
					System.out.println("getcitylist连接网络成功");
					handler.sendMessage(handler
							.obtainMessage(STATE_SUCCESS));
				} else {
					// 获取城市列表失败
					handler.sendMessage(handler
							.obtainMessage(STATE_FAIL));
				}

			} else {
				// 服务器请求失败
				handler.sendMessage(handler
						.obtainMessage(STATE_ERROR));
			}
		}
	};

	/**
	 * 请求运费线程
	 */
	private  PageRequest pageRequest_postage = new PageRequest() {
		
		// Posts the receiver ids, weight and detailed address as name-value pairs and reports back
		// with the same two checks as the city-list request. The fields are read when this runs,
		// so callers set weight and rAddress first.
		@Override
		public void requestServer() {
			  ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
				params.add(new BasicNameValuePair("rProvinceId",rProvinceId));
				params.add(new BasicNameValuePair("rCityId", rCityId));
				params.add(new BasicNameValuePair("rAreaId", rAreaId));
				params.add(new BasicNameValuePair("weight", weight));
				params.add(new BasicNameValuePair("rAddress", rAddress));
				
				// Debug output to standard output only; it does not affect the request.
				System.out.println("获取邮费发送参数：");
				System.out.println("rProvinceId = " + rProvinceId);
				System.out.println("rCityId = " + rCityId);
				System.out.println("rAreaId = " + rAreaId);
				System.out.println("weight = " + weight);
				System.out.println("rAddress = " + rAddress);
				//配置请求参数
				int responseValue = Tools.reqPost(SendActivity.this,
						"http://203.0.113.10/fastest/api/getPostage",
						params, postageHandler, false, null);
				System.out.println("responseValue="+responseValue);
				System.out.println("postageHandler.result_state="+postageHandler.result_state);
				if (responseValue == 1) {
					if (postageHandler.result_state == 1) {
						
						handler.sendMessage(handler
								.obtainMessage(STATE_SUCCESS_POSTAGE));
					} else 
					{
						// 获取邮费失败
						handler.sendMessage(handler
								.obtainMessage(STATE_FAIL_POSTAGE));
					}
					
				} else{
					// 服务器请求失败
					handler.sendMessage(handler
							.obtainMessage(STATE_ERROR));
				}
		}
	};
	/**
	 * Binds the form views and click targets, seeds the receiver ids, clears postage and fires the
	 * single city-list request whose result later fills arrayList.
	 */
	protected void initPage() {
		// 加载布局
		inflater = LayoutInflater.from(this);
		// 填写发件地址
		et_send_addr = (EditText) findViewById(R.id.et_send_addr);
		
		
		
		
		triangle = (ImageView) findViewById(R.id.triangle);// 三角图片
		san = (ImageView) findViewById(R.id.san);
		zhu = (ImageView) findViewById(R.id.zhu);
		button3 = (Button) findViewById(R.id.button3);// 继续提交订单

		country_tv = (TextView) findViewById(R.id.province);// 省
		city_tv = (TextView) findViewById(R.id.city);// 市
		area_tv = (TextView) findViewById(R.id.area);// 县区
		relativeLayout_1 = (RelativeLayout) findViewById(R.id.sendBg1);
		relativeLayout_3 = (RelativeLayout) findViewById(R.id.kao);
		linearLayout = (LinearLayout) findViewById(R.id.addressLabel);

		et_mo = (EditText) findViewById(R.id.mo);// 物品重量
		et_addr = (EditText) findViewById(R.id.et_addr);// 手动输入详细收件地址

		text_niu = (TextView) findViewById(R.id.niu);

		addrList = (TextView) findViewById(R.id.edit);

		/**
		 * 设置点击事件监听器
		 */
		san.setOnClickListener(this);
		zhu.setOnClickListener(this);
		button3.setOnClickListener(this);
		relativeLayout_1.setOnClickListener(this);
		relativeLayout_3.setOnClickListener(this);
		addrList.setOnClickListener(this);

		// These ids are what gets sent if the user continues without opening the address picker or
		// the address book.
		rProvinceId = "1";
		rCityId = "2";
		rAreaId = "3";
		postage = null;
		// 请求一次城市列表
		requestServer(pageRequest, false);
	}

	/**
	 * 设置布局
	 */
	protected int setLayout() {
		return R.layout.sendfile;
	}

	/**
	 * 设置标题
	 */
	protected String setTitle() {
		return "我要发件";
	}

	/**
	 * 
	 * 初始化popupwindow
	 */
	private void initAddrPopuWindow() {
		// Each call inflates a fresh popup and rebinds the wheel fields, so setAddrData must
		// follow to give the new wheels adapters and listeners.
		View contentView = inflater.inflate(R.layout.popwindow, null);

		provinceWv = (WheelView) contentView.findViewById(R.id.provinceWv);
		cityWv = (WheelView) contentView.findViewById(R.id.cityWv);
		areaWv = (WheelView) contentView.findViewById(R.id.areaWv);

		popupWindowAddr = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Focusable with a background drawable lets a touch outside the popup or the back key
		// dismiss it.
		popupWindowAddr.setFocusable(true);
		popupWindowAddr.setBackgroundDrawable(new BitmapDrawable());
		// The anchor view only supplies the window; Gravity.BOTTOM with zero offsets puts the
		// popup at the bottom of the screen.
		popupWindowAddr.showAtLocation(relativeLayout_1, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 选择快件类型的进度框
	 */

	private void iniTypePopuWindow() {
		// Built anew on each tap of the type area; its two buttons route to onClickSubActivity,
		// which copies the chosen label into text_niu and dismisses this popup.
		View contentView = inflater.inflate(R.layout.popwindow_type, null);
		// 初始化按钮
		button_putong = (Button) contentView.findViewById(R.id.btn_putong);
		button_putong.setOnClickListener(this);
		button_baoguo = (Button) contentView.findViewById(R.id.btn_baoguo);
		button_baoguo.setOnClickListener(this);

		popupWindowType = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		popupWindowType.setFocusable(true);
		popupWindowType.setBackgroundDrawable(new BitmapDrawable());
		popupWindowType.showAtLocation(relativeLayout_1, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 获取网络地址信息后进行配置三级联动popwindow地址数据
	 */
	private void setAddrData() {

		// Picks the first province, its first city and that city's first area as the default and
		// records their ids. This requires arrayList, the first city list and the first area list
		// to be non-empty, since get(0) is taken at each level.
		provinceWv.setViewAdapter(new AddrWheelViewAdapter<ProvinceBean>(this,
				arrayList));

		// 获取默认数据
		rProvinceId = arrayList.get(0).getProvinceId();

		citylist = arrayList.get(0).getCitys();
		cityWv.setViewAdapter(new AddrWheelViewAdapter<CityBean>(this, citylist));
		rCityId = citylist.get(0).getCity_id();

		arealist = citylist.get(0).getList();
		areaWv.setViewAdapter(new AddrWheelViewAdapter<AreaBean>(this, arealist));
		rAreaId = arealist.get(0).getAreaId();

		// 添加change事件
		provinceWv.addChangingListener(new OnWheelChangedListener() {

			// Cascades downward: province newValue swaps cityWv to its cities at index 0, then
			// areaWv to that city's areas at index 0, updating both labels and ids. For example,
			// moving from province 0 to 2 shows province 2's first city and that city's first
			// area. A null or empty child list blanks the lower labels, sets the ids to "" and
			// removes the wheel adapters.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String proviceName = arrayList.get(newValue).getProvinceName();
				country_tv.setText(proviceName);
				rProvinceId = arrayList.get(newValue).getProvinceId();
				
				citylist = arrayList.get(newValue)
						.getCitys();
				if (citylist != null && citylist.size() > 0) {
					cityWv.setViewAdapter(new AddrWheelViewAdapter<CityBean>(
							SendActivity.this, citylist));
					// Index 0 keeps the wheel position inside the new, possibly shorter list.
					cityWv.setCurrentItem(0);

					city_tv.setText(citylist.get(0).getCity_name());
					rCityId = citylist.get(0).getCity_id();
					arealist = citylist.get(0).getList();
					if (arealist != null && arealist.size() > 0) {
						areaWv.setViewAdapter(new AddrWheelViewAdapter<AreaBean>(
								SendActivity.this, arealist));
						areaWv.setCurrentItem(0);

						area_tv.setText(arealist.get(0).getAreaName());
						rAreaId = arealist.get(0).getAreaId();
					} else {
						area_tv.setText("");
						rAreaId = "";
					}

				} else {
					city_tv.setText("");
					rCityId = "";
					area_tv.setText("");
					rAreaId = "";
					cityWv.setViewAdapter(null);
					areaWv.setViewAdapter(null);
				}

			}
		});
		// 添加change事件
		cityWv.addChangingListener(new OnWheelChangedListener() {

			// citylist is whatever the province listener or setAddrData installed last, so
			// newValue indexes the current province's cities; the area wheel is then refreshed the
			// same way.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				city_tv.setText(citylist.get(newValue).getCity_name());
				rCityId = citylist.get(newValue).getCity_id();
				arealist = citylist.get(newValue)
						.getList();
				if (arealist != null && arealist.size() > 0) {

					areaWv.setViewAdapter(new AddrWheelViewAdapter<AreaBean>(
							SendActivity.this, arealist));
					areaWv.setCurrentItem(0);

					area_tv.setText(arealist.get(0).getAreaName());
					rAreaId = arealist.get(0).getAreaId();
				} else {
					area_tv.setText("");
					rAreaId = "";
					areaWv.setViewAdapter(null);
				}

			}
		});

		areaWv.addChangingListener(new OnWheelChangedListener() {

			// Only the area label and id change; arealist is the list the province or city
			// listener installed last.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				area_tv.setText(arealist.get(newValue).getAreaName());

				rAreaId = arealist.get(newValue).getAreaId();
			}
		});

	}

	/**
	 * 判断是否是直辖市
	 * 
	 * @param provinceName 省名
	 * @return 是否为直辖市
	 */
	private boolean isMuniCity(String provinceName) {
		// Linear scan over the four names; a null provinceName throws NullPointerException at
		// equals.
		boolean isMuni = false;

		for (int i = 0; i < muniCity.length; i++) {
			if (provinceName.equals(muniCity[i])) {
				isMuni = true;
				break;
			}
		}

		return isMuni;
	}

	/**
	 * 点击事件的具体实现
	 */
	@Override
	protected void onClickSubActivity(View view) {
		// Dispatches by view id for every view that registered this activity as its click
		// listener, including the type popup's two buttons.
		switch (view.getId()) {

		// Checks run in order: detailed address, location fix, sender address, weight; the first
		// failure shows a toast and breaks out without sending anything.
		case R.id.button3:// 点击继续提交订单

			// 输入个详细地址
			if (et_addr.getText().toString().trim().equals("")) {
				Toast.makeText(this, "详细收件地址不能为空！", Toast.LENGTH_SHORT)
				.show();
				break;
			}
			// latitude is set only in onReceiveLocation, so null here means no fix has arrived
			// yet.
			if (latitude == null) {
				Toast.makeText(this, "还没获取到你的位置请稍后！", Toast.LENGTH_SHORT)
				.show();
				break;
			}
			if (et_send_addr.getText().toString().trim().equals("")) {
				Toast.makeText(this, "发件地址不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// The weight must be a whole number of kilograms that fits an int; "0" is rejected
			// just like an empty field.
			if (et_mo.getText().toString().trim().equals("")
					|| !et_mo.getText().toString().trim().matches("\\d{1,9}")
					|| Integer.valueOf(et_mo.getText().toString().trim())<1) {
				// Reached for "", "0", "1.5" or "1234567890": the regex runs before
				// Integer.valueOf, so parsing only ever sees one to nine digits, which always fit
				// an int.
				Toast.makeText(this, "物品重量不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// Without a login, the login screen starts under code 333, and onActivityResult
			// repeats the same copy-and-request on RESULT_OK.
			if (UserInfo.isLogin(this))
			{
				weight = et_mo.getText().toString().trim();
				rAddress = et_addr.getText().toString().trim();
				
				requestServer(pageRequest_postage);
			}
			else 
			{
				Intent loginIntent = new Intent(SendActivity.this,LoginActivity.class);
				startActivityForResult(loginIntent, 333);
			}
			
			
			break;

		case R.id.btn_putong: // 选择普通发件

			text_niu.setText(button_putong.getText().toString().trim());

			popupWindowType.dismiss();

			break;
		case R.id.btn_baoguo: // 选择包裹件

			text_niu.setText(button_baoguo.getText().toString().trim());

			popupWindowType.dismiss();

			break;

		case R.id.sendBg1: // 选择地址的进度框
			// Before the city list has arrived this tap does nothing.
			if (arrayList != null) {
				initAddrPopuWindow();
				setAddrData();
			}

			break;

		case R.id.edit://通迅录

			Intent intent = new Intent(this, SelectAddrActivity.class);
			// The pick returns under code 222 and overwrites the receiver ids, the labels and the
			// detailed address.
			startActivityForResult(intent, 222);

			break;

		case R.id.kao: // 快件类型

			iniTypePopuWindow();// 打开popupwindow
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the stop in onPause, which relies on onResume having set mLocationClient.
		initBLocation();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 停止定位, onResume时重新开始
		mLocationClient.stop();
	}

	/**
	 * 处理handler发过来的异步消息
	 */
	@Override
	protected void dealWithMessage(Message msg) {
		// STATE_SUCCESS only stores the province tree; the wheels are filled later when the
		// address area is tapped. Failures show the server's message or a generic network message.
		switch (msg.what) {
		case STATE_SUCCESS:// 加载数据成功
			arrayList = citiesHandler.provinces;
			break;

		case STATE_FAIL:// 加载数据失败
			Toast.makeText(this, citiesHandler.result_message,
					Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR://网络请求失败
			Toast.makeText(this,"数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		case STATE_SUCCESS_POSTAGE://获取邮费成功
			// Even with STATE_SUCCESS_POSTAGE, a null postage falls to the failure toast.
			postage = postageHandler.postage;
			System.out.println("postage = " + postage);
			if (postage!=null)
			{
				// Sends every value the order screen needs as string extras, reading sAddress and
				// sendWay from the views now; code 111 lets this page close when the order screen
				// returns RESULT_OK.
				Intent intent1 = new Intent(SendActivity.this, SubmitOrderActivity.class);

				intent1.putExtra("rProvinceId", rProvinceId);
				intent1.putExtra("rCityId", rCityId);
				intent1.putExtra("rAreaId", rAreaId);
				intent1.putExtra("weight", weight);
				intent1.putExtra("rAddress", rAddress);
				intent1.putExtra("postage", postage);
				intent1.putExtra("sAddress", et_send_addr.getText().toString().trim());
				intent1.putExtra("sendWay", text_niu.getText().toString());
				intent1.putExtra("latitude", latitude);
				intent1.putExtra("longitude", longitude);
				startActivityForResult(intent1, 111);
			}else {
				Toast.makeText(this, "邮费计算失败", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case STATE_FAIL_POSTAGE://获取邮费失败
			Toast.makeText(this, postageHandler.result_message,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled address pick or login leaves the form as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 111:// 获取订单返回
				finish();
				break;
			case 222://通迅录选择
				// Ids from the address book replace those from the wheels, but the wheels
				// themselves do not move.
				rProvinceId = data.getStringExtra("provinceId");
				rCityId = data.getStringExtra("cityId");
				rAreaId = data.getStringExtra("areaId");
				country_tv.setText(data.getStringExtra("provinceName")); // 省
				city_tv.setText(data.getStringExtra("cityName"));
				area_tv.setText(data.getStringExtra("areaName"));//区、县
				et_addr.setText(data.getStringExtra("address"));//详细地址

				break;
			case 333://登陆返回
				// Same copy-then-request as the continue button, so a successful login leads
				// straight to the postage quote.
				weight = et_mo.getText().toString().trim();
				rAddress = et_addr.getText().toString().trim();
				
				requestServer(pageRequest_postage);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 初始化百度
	 */
	private void initBLocation() {

		// The same myListener object is registered on each new client.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		setLocationConfig();
		mLocationClient.start();

	}
	/**
	 * 设置百度定位属性
	 */
	private void setLocationConfig() {

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setAddrType("all");
		// bd09ll asks for Baidu BD-09 latitude and longitude; the scan span requests repeated
		// fixes, of which the listener keeps only the first non-null one.
		option.setCoorType("bd09ll");

		option.setScanSpan(500); // 设置多久取一次位置信息

		option.disableCache(true); // 禁止启用缓存定位
		option.setPoiNumber(5); // 最多的poi个数
		option.setPoiDistance(1000); // poi查询距离
		option.setPoiExtraInfo(false); // 是否需要poi的电话和地址等详细信息

		mLocationClient.setLocOption(option);
	}
	/**
	 * 百度定位之后的回掉事件
	 */
	private BDLocationListener myListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// After the first non-null fix the listener unregisters, so later fixes no longer
			// overwrite whatever the user typed into et_send_addr.
			if (location != null)//位置信息不为空
			{

				System.out.println("addr =" + location.getAddrStr());
				//纬度
				latitude = location.getLatitude()+"";
				//经度
				longitude = location.getLongitude()+"";
				et_send_addr.setText(location.getAddrStr());
				
				//取消注册监听
				mLocationClient.unRegisterLocationListener(myListener);

			}
		}

		@Override
		public void onReceivePoi(BDLocation location) {

		}

	};
	
}
