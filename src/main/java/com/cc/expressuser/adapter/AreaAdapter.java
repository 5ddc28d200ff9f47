/*
 * Supplies area names to a wheel picker from a list of AreaBean, using the base adapter's default
 * item layout.
 */
package com.cc.expressuser.adapter;

import android.content.Context;

import com.cc.expressuser.bean.AreaBean;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class AreaAdapter extends AbstractWheelTextAdapter {
	public ArrayList<AreaBean> list_area = new ArrayList<AreaBean>();
	public AreaAdapter(Context context,ArrayList<AreaBean> list_area) {
		super(context);
		
		this.list_area = list_area;
		
	}

	@Override
	public int getItemsCount() {
		// A null list passed to the constructor counts as empty.
		return list_area == null?0:list_area.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return list_area.get(index).getAreaName();
	}

}
