/*
 * Shows three linked wheels for province, city and district, filled from a city list fetched from
 * the server on a background thread. All the update listeners are attached to the province wheel
 * (country), so turning it rebinds the province, city and district wheels. A shared scrolling flag
 * makes those listeners skip the updates while a fling is running and apply them once it stops.
 * The fetch posts STATE_SUCCESS, STATE_FAIL or STATE_ERROR to handler, and dealWithMessage
 * installs the three lists and resets every wheel to its first item.
 */
package com.cc.expressuser;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.cc.expressuser.adapter.AddrWheelViewAdapter;
import com.cc.expressuser.adapter.AreaAdapter;
import com.cc.expressuser.adapter.CityAdapter;
import com.cc.expressuser.bean.AreaBean;
import com.cc.expressuser.bean.CityBean;
import com.cc.expressuser.bean.ProvinceBean;
import com.cc.expressuser.handler.CitiesHandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * 城市
 */
public class CitiesActivity extends Activity {
	public static final int STATE_SUCCESS=111;//请求成功
	public static final int STATE_FAIL=222;//请求失败
	public static final int STATE_ERROR=333;//网络异常
	/**	 * 滚轮是否正在滚动 */
	private boolean scrolling = false;
	private CitiesHandler citiesHandler=new CitiesHandler();
	/**
	 * Created as a field while the activity is being built on the main thread, so dealWithMessage
	 * runs there and may touch the wheels.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dealWithMessage(msg);
		}
	};
	/**
	 * These start as empty lists (arealist stays null) and are replaced by the handler's lists
	 * once the fetch succeeds.
	 */
	public ArrayList<ProvinceBean> arrayList;
	public ArrayList<CityBean> citylist;
	public CityAdapter cityAdapter;
	public ArrayList<AreaBean> arealist;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cities);
		// 省
            arrayList = new ArrayList<ProvinceBean>();
		final WheelView country = (WheelView) findViewById(R.id.country);
      	country.setVisibleItems(3);// 设置可见条目数量
		// For a tap-sized change (not a fling), this rebinds the province wheel and selects
		// newValue.
		country.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling && arrayList != null) {			
					updateProvince(country,arrayList,newValue);
				}
			}
		});
		// When a fling ends, the province wheel is rebound at the position where it stopped.
		country.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				updateProvince(country,arrayList,country.getCurrentItem());
			}
		});
		// This is called before any data is loaded, so the province list is still empty and
		// updateProvince does not move the wheel.
		country.setCurrentItem(1);
		// 市
		citylist = new ArrayList<CityBean>();
		final WheelView city = (WheelView) findViewById(R.id.city);
		city.setVisibleItems(5);// 设置可见条目数量
		// Also on the province wheel: after each single change the city wheel is rebound and reset
		// to index 0.
		country.addChangingListener(new OnWheelChangedListener() {//左右联动，当左边的省发生变化时右边联动显示
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling && arrayList != null) {			
					updateCities(city,citylist,0);
				}
			}
		});
		country.addScrollingListener(new OnWheelScrollListener() {//左右联动，当左边的省发生变化时右边联动显示
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				// After a fling, the city wheel takes the province wheel's current position as its
				// own index; it is applied only if that index is below the city count.
				updateCities(city,citylist,country.getCurrentItem());
			}
		});
		country.setCurrentItem(1);
		
		// 区
		final WheelView area = (WheelView) findViewById(R.id.area);
		area.setVisibleItems(5);// 设置可见条目数量
		// arealist is null until the fetch succeeds, so these district listeners skip updates
		// until then.
		country.addChangingListener(new OnWheelChangedListener() {//左右联动，当左边的省发生变化时右边联动显示
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling && arealist != null) {	
					// The district wheel is given the province's new position as its index.
					updateAreas(area,arealist,newValue);
				}
			}
		});
		country.addScrollingListener(new OnWheelScrollListener() {//左右联动，当左边的省发生变化时右边联动显示
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				if (arealist != null) {
					updateAreas(area,arealist,country.getCurrentItem());
				}
			}
		});
		country.setCurrentItem(1);
		// The fetch runs on a separate thread because reqPost blocks on the network; the result
		// comes back to the main thread only through handler.
		new Thread(pageRequest::requestServer).start();
	}
	/**
	 * Each call builds a new adapter over the given list. An index at or past the list size leaves
	 * the current selection alone, so for 3 provinces an index of 5 changes nothing.
	 */
	private void updateProvince(WheelView country,ArrayList<ProvinceBean> provinceBeans,int index){
		country.setViewAdapter(new AddrWheelViewAdapter<ProvinceBean>(CitiesActivity.this, provinceBeans));
		if(index<provinceBeans.size()){
			country.setCurrentItem(index);			
		}
	}
	/**
	 * This also stores the new adapter in the public cityAdapter field.
	 */
	private void updateCities(WheelView city,ArrayList<CityBean> citylist,int index) {
		cityAdapter = new CityAdapter(CitiesActivity.this, citylist);
		city.setViewAdapter(cityAdapter);
		if (index < citylist.size()) {
			city.setCurrentItem(index);
		}
	}
	private void updateAreas(WheelView area,ArrayList<AreaBean> arealist,int index) {
		AreaAdapter areaAdapter = new AreaAdapter(CitiesActivity.this, arealist);
		area.setViewAdapter(areaAdapter);
		if (index < arealist.size()) {
			area.setCurrentItem(index);
		}
	}
    /**	  * 获取省市区列表 
       */	
    private PageRequest pageRequest=new PageRequest() {
		@Override
		public void requestServer() {
			// Sends no parameters; citiesHandler parses the province, city and district lists that
			// are read in dealWithMessage.
			int responseValue = Tools.reqPost(CitiesActivity.this,"http://203.0.113.10/fastest/api/getCityList", null, citiesHandler, false, null);
			if(responseValue==1){//数据请求成功
				if(citiesHandler.result_state==1){
					handler.sendMessage(handler.obtainMessage(STATE_SUCCESS));
				}else{
					handler.sendMessage(handler.obtainMessage(STATE_FAIL));
				}
			}else{//网络异常
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
		}
	};
	
	protected void onResume() {
		
		super.onResume();
	}
	
	protected void dealWithMessage(Message msg) {
		switch(msg.what){
		case STATE_SUCCESS://数据请求成功
			// The handler's lists replace the empty starting lists, which lets the change
			// listeners' null checks pass from now on.
			arrayList =citiesHandler.provinces;
			citylist =citiesHandler.city_list;
			arealist = citiesHandler.area_list;
			// All three wheels are rebound at index 0, so a fresh load always starts at the first
			// entry of each list.
			updateCities((WheelView) findViewById(R.id.city), citylist, 0);
			updateProvince((WheelView) findViewById(R.id.country), arrayList, 0);
			updateAreas((WheelView) findViewById(R.id.area), arealist, 0);
			break;
		case STATE_FAIL:
			Toast.makeText(CitiesActivity.this, citiesHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR://网络异常
			Toast.makeText(CitiesActivity.this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
