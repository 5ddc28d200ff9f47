/*
 * Adapter that shows each HistoryOrderBean as one row of order details with action controls. A row
 * is inflated once and its child views are cached in an ItemView stored as the row's tag, then
 * refilled every time getView reuses it. The edit-amount, phone, confirm-pickup and cancel
 * controls each carry the order bean as their tag and all report clicks to the hosting Context.
 * That Context must therefore implement View.OnClickListener. setData swaps in a new list and
 * triggers a redraw.
 */
package com.cc.expressuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.expressuser.R;
import com.cc.expressuser.bean.HistoryOrderBean;

import java.util.List;

public class NoGotAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private  List<HistoryOrderBean> list;
	
	public NoGotAdapter(Context context,List<HistoryOrderBean> list){
		this.context=context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);

	}
	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return list==null?0:list.size();
	}
	
	/**
	 * Replaces the list reference and calls notifyDataSetChanged, so the ListView asks for its
	 * rows again through getView.
	 */
	public void setData(List<HistoryOrderBean> list){
		this.list=list;
		this.notifyDataSetChanged();
	}
 
	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean; handlers get the order from the tags set in getView
		// instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ItemView itemView;
		// A new row is inflated and its holder stored in the tag, while a recycled row takes its
		// holder back from the tag, so findViewById runs only once per row.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.historyorder_de_item, null);
			itemView = new ItemView(convertView);
			convertView.setTag(itemView);
			}else{
				itemView=(ItemView) convertView.getTag();
			}
		
		// Each getter's result is dereferenced with toString, so every field shown here must be
		// non-null or the row throws NullPointerException.
		itemView.tv_courier.setText(list.get(position).getCourier().toString());
		itemView.tv_orderTime.setText(list.get(position).getOrderTime().toString()+"发布");
		itemView.tv_recAddress.setText(list.get(position).getRecAddress().toString());
		itemView.tv_rProvince.setText(list.get(position).getrProvince().toString());
		itemView.tv_expressType.setText(list.get(position).getExpressType().toString());
		itemView.tv_expressWeight.setText(list.get(position).getExpressWeight().toString()+"kg");
		itemView.tv_payWay.setText(list.get(position).getPayWay().toString());
		itemView.tv_amount.setText(list.get(position).getAmount().toString()+"元");
		// The edit box is filled with the bare amount, without the unit suffix, so the user edits
		// a plain number.
		itemView.et_postage.setText(list.get(position).getAmount().toString());
		
		itemView.tv_qujian_ok.setTag(list.get(position));
		// The keyed tag lets the confirm-pickup handler reach this row's edit-amount view as well
		// as the order.
		itemView.tv_qujian_ok.setTag(R.id.tag_qujian_ok,itemView.tv_xiugai);
		itemView.bt_order_cancel.setTag(list.get(position));
		itemView.iv_dianhua.setTag(list.get(position));
		// 修改金额: tv_xiugai带着订单, 新金额在tag_xiugai下的et_postage中
		itemView.tv_xiugai.setTag(list.get(position));
		itemView.tv_xiugai.setTag(R.id.tag_xiugai,itemView.et_postage);
		
		// The cast throws ClassCastException unless the Context implements View.OnClickListener;
		// the one shared handler tells the four controls apart by the clicked view.
		itemView.tv_xiugai.setOnClickListener((View.OnClickListener) context);
		itemView.iv_dianhua.setOnClickListener((View.OnClickListener) context);
		itemView.tv_qujian_ok.setOnClickListener((View.OnClickListener) context);
		itemView.bt_order_cancel.setOnClickListener((View.OnClickListener) context);
		System.out.println("list.get(position).getPickupConfirm()="+list.get(position).getPickupConfirm());
		// Both branches set the text and the clickable flag, because a recycled row keeps whatever
		// state the previous order left on it.
		if(list.get(position).getPickupConfirm().equals("1")){
			itemView.tv_qujian_ok.setText("已确认取件");
			itemView.tv_qujian_ok.setClickable(false);
		}else{
			itemView.tv_qujian_ok.setText("取件 确认");
			itemView.tv_qujian_ok.setClickable(true);
		}
		// With an empty courier string the courier block and confirm button are hidden and only
		// cancel is offered; otherwise the reverse. INVISIBLE keeps their layout space, so the row
		// height does not change.
		if(list.get(position).getCourier().equals("")){
			itemView.rl_courier.setVisibility(View.INVISIBLE);
			itemView.tv_qujian_ok.setVisibility(View.INVISIBLE);
			itemView.bt_order_cancel.setVisibility(View.VISIBLE);
		}else{
			itemView.rl_courier.setVisibility(View.VISIBLE);
			itemView.tv_qujian_ok.setVisibility(View.VISIBLE);
			itemView.bt_order_cancel.setVisibility(View.INVISIBLE);
		}
		
		
		return convertView;
	}

	/**
	 * Holder for one row's child views, filled once by findViewById when the row is inflated.
	 */
	class ItemView {
		// 订单信息
		public TextView tv_courier,tv_rProvince,tv_orderTime,tv_recAddress,tv_expressType,tv_expressWeight,tv_amount,tv_payWay;
		public EditText et_postage;
		public TextView tv_xiugai;
		public TextView tv_qujian_ok;
		public Button bt_order_cancel;
		// 配送人员信息
		public ImageView iv_dianhua;
	    public RelativeLayout rl_courier;

		public ItemView(View convertView) {

			tv_courier = (TextView) convertView.findViewById(R.id.tv_courier);
			tv_rProvince = (TextView) convertView.findViewById(R.id.tv_rProvince);
			tv_orderTime = (TextView) convertView.findViewById(R.id.tv_orderTime);
			tv_recAddress = (TextView) convertView
					.findViewById(R.id.tv_recAddress);
			tv_expressType = (TextView) convertView.findViewById(R.id.tv_expressType);
			tv_expressWeight = (TextView) convertView.findViewById(R.id.tv_expressWeight);
			tv_amount = (TextView) convertView
					.findViewById(R.id.tv_amount);
			tv_payWay = (TextView) convertView.findViewById(R.id.tv_payWay);
			et_postage = (EditText) convertView.findViewById(R.id.et_postage);
			tv_xiugai = (TextView) convertView.findViewById(R.id.tv_xiugai);
			tv_qujian_ok = (TextView) convertView.findViewById(R.id.tv_qujian_ok);
			bt_order_cancel = (Button) convertView.findViewById(R.id.bt_order_cancel);
			iv_dianhua = (ImageView) convertView.findViewById(R.id.iv_dianhua);
				 rl_courier = (RelativeLayout) convertView.findViewById(R.id.rl_courier);
		}

	}
}
