/*
 * Binds saved addresses to list rows that show province, city and area on one line and the street
 * address below, with a delete control on each row. The delete control carries its row's
 * AddrHistoryBean as its tag and forwards clicks to the hosting Context, which must therefore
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

public class AddrAdapter extends BaseAdapter {
	private Context context;
	private List<AddrHistoryBean> list;
	
	public AddrAdapter(Context context,List<AddrHistoryBean> list){
		this.context=context;
		this.list=list;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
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
		ItemView itemView=null;
		View view=convertView;
		if(view==null){
			view=LayoutInflater.from(context).inflate(R.layout.addr_item, null);
			itemView=new ItemView(view);
			view.setTag(itemView);
		}else{
			itemView=(ItemView)view.getTag();
		}
		// The string is parsed as HTML so the <br> breaks the line; for example, parts A, B, C and
		// address D show as ABC above D.
		String addr=list.get(position).getProvinceName()+list.get(position).getCityName()
				+list.get(position).getAreaName()+"<br>"+list.get(position).getAddress();
		itemView.tv_addr.setText(Html.fromHtml(addr));
		itemView.tv_del_addr.setTag(list.get(position));
		itemView.tv_del_addr.setOnClickListener((View.OnClickListener)context);
		return view;
	}
	class ItemView{
		public TextView tv_addr;
		public TextView tv_del_addr;
		public ItemView(View view){
			tv_addr=(TextView) view.findViewById(R.id.tv_addr);
			tv_del_addr=(TextView)view.findViewById(R.id.tv_del_addr);
		}
	}
}
