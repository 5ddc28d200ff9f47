/*
 * Shows a waybill trace as rows of time and text, taken straight from the public fields of
 * KuaiDiShujuBean and bound into recycled row views.
 */
package com.cc.expressuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cc.expressuser.R;
import com.cc.expressuser.bean.KuaiDiShujuBean;

import java.util.List;

/**
 * 物流轨迹: 每条的时间和内容
 */
public class KuaiJianAdapter extends BaseAdapter {
	private Context context;
	private List<KuaiDiShujuBean> list;

	public KuaiJianAdapter(Context context, List<KuaiDiShujuBean> list) {
		this.context = context;
		// Held by reference, not copied; a null list counts as zero rows.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// A new row is inflated only when no recycled view is passed in; a reused row has both
			// of its texts replaced.
			view = LayoutInflater.from(context).inflate(R.layout.kuaijian_item, null);
		}
		((TextView) view.findViewById(R.id.tv_time)).setText(list.get(position).time);
		((TextView) view.findViewById(R.id.tv_context)).setText(list.get(position).context);
		return view;
	}
}
