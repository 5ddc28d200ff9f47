/*
 * Binds saved addresses to selectable list rows, showing province, city and area on one line and
 * the street address below. Tapping the address text is the selection: the text view carries its
 * row's AddrHistoryBean as its tag and forwards clicks to the hosting Context, which must
 * implement View.OnClickListener.
 */
package com.cc.expressuser.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cc.expressuser.R;
import com.cc.expressuser.bean.AddrHistoryBean;

import java.util.List;

public class AddrSelectAdapter extends BaseAdapter {
	private Context context;
	private List<AddrHistoryBean> list;
	
	public AddrSelectAdapter(Context context,List<AddrHistoryBean> list){
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=convertView;
		ItemView itemView=null;
		if(view==null){
			// Inflated only when no recycled view is offered; the ItemView holder rides in the
			// view's tag so later reuse skips the lookups.
			view=LayoutInflater.from(context).inflate(R.layout.addr_select_item, null);
			itemView=new ItemView(view);
			view.setTag(itemView);
		}else{
			itemView=(ItemView) view.getTag();
		}
		// The <br> becomes a line break once Html.fromHtml parses the string.
		String addr=list.get(position).getProvinceName()+list.get(position).getCityName()+list.get(position).getAreaName()+"<br>"+
				list.get(position).getAddress();
		System.out.println("addr = "+addr);
		itemView.tv_addr.setText(Html.fromHtml(addr));
		itemView.tv_addr.setTag(list.get(position));
		itemView.tv_addr.setOnClickListener((View.OnClickListener)context);
		return view;
	}
	class ItemView{
		public TextView tv_addr;
		public ItemView(View view){
			tv_addr=(TextView) view.findViewById(R.id.tv_addr);
		}
	}
}
