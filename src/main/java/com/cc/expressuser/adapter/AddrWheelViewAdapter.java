/*
 * Feeds a wheel picker from a list of province, city or area beans, so one generic adapter serves
 * all three levels. Each item is inflated from the country layout and its label is placed in the
 * country_name view.
 */
package com.cc.expressuser.adapter;

import android.content.Context;

import com.cc.expressuser.R;
import com.cc.expressuser.bean.AreaBean;
import com.cc.expressuser.bean.CityBean;
import com.cc.expressuser.bean.ProvinceBean;

import java.util.ArrayList;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class AddrWheelViewAdapter<T> extends AbstractWheelTextAdapter {
	// Provinces, cities or areas shown in the wheel
	private ArrayList<T> arrayList;
	public AddrWheelViewAdapter(Context context, ArrayList<T> arrayList) {
        super(context, R.layout.country, NO_RESOURCE);
        
        this.arrayList=arrayList;
        setItemTextResource(R.id.country_name);
    }
	@Override
	public int getItemsCount() {
		// A null list shows an empty wheel.
		return arrayList==null?0:arrayList.size();
	}
	
	@Override
	protected CharSequence getItemText(int index) {
		// Any element that is not one of the three bean types shows as an empty label.
		String string="";
		T t=arrayList.get(index);
		if(t instanceof ProvinceBean){
			ProvinceBean provinceBean=(ProvinceBean)t;
			string=provinceBean.getProvinceName();
		}else if (t instanceof CityBean) {
			CityBean cityBean=(CityBean)t;
			string=cityBean.getCity_name();
		}else if (t instanceof AreaBean) {
			AreaBean areaBean=(AreaBean)t;
			string=areaBean.getAreaName();
		}
		return string;
	}

}
