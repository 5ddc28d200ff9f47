/*
 * Supplies city names to a wheel picker from a list of CityBean; the count and the labels come
 * straight from that list.
 */
package com.cc.expressuser.adapter;

import android.content.Context;

import com.cc.expressuser.bean.CityBean;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class CityAdapter extends AbstractWheelTextAdapter {
	public ArrayList<CityBean> city_list =new  ArrayList<CityBean>();
	public CityAdapter(Context context,ArrayList<CityBean> city_list) {
		super(context);
		// The wheel reads the caller's list object itself, not a copy.
		this.city_list = city_list;
	}

	@Override
	public int getItemsCount() {
		 
		return city_list.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return city_list.get(index).getCity_name();
	}

}
