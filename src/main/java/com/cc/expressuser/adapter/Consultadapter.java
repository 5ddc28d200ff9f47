/*
 * Fills list rows with a question and its answer from a list of ConsultBean, reusing recycled row
 * views and setting tv_qustion and tv_answer for each position.
 */
package com.cc.expressuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cc.expressuser.R;
import com.cc.expressuser.bean.ConsultBean;

import java.util.List;

/**
 * 咨询记录: 问题和回答
 */
public class Consultadapter extends BaseAdapter {
	private Context context;
	private List<ConsultBean> list;

	/**
	 * The list is kept by reference, so changes to it show once the adapter is notified; a null
	 * list gives zero rows instead of throwing.
	 */
	public Consultadapter(Context context, List<ConsultBean> list) {
		this.context = context;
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
			// Inflated without a parent only when no recycled row is given; otherwise the old
			// row's texts are overwritten.
			view = LayoutInflater.from(context).inflate(R.layout.consult_item, null);
		}
		((TextView) view.findViewById(R.id.tv_qustion)).setText(list.get(position).getQustion());
		((TextView) view.findViewById(R.id.tv_answer)).setText(list.get(position).getAnswer());
		return view;
	}
}
