/*
 * Shows order history rows, each with order details and two tabs that switch the row's bottom area
 * between a logistics text panel and a rating panel. Which panel shows is stored in each
 * HistoryOrderBean's type field, so the choice survives row recycling: a tab click changes that
 * field and calls notifyDataSetChanged, and getView rebuilds the row from it. The adapter handles
 * tab clicks itself and also passes logistics clicks to an optional OnClickLogisticsListener;
 * rating-icon clicks go to the hosting Context.
 */
package com.cc.expressuser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.expressuser.R;
import com.cc.expressuser.bean.HistoryOrderBean;

import java.util.List;

public class MyBaseAdapter extends BaseAdapter implements View.OnClickListener{

	private Context context;
	private List<HistoryOrderBean> list;
	private LayoutInflater inflater;
	/**
	 * Optional; while null, logistics clicks only switch the panel.
	 */
	private OnClickLogisticsListener listener;
	public MyBaseAdapter(Context context,List<HistoryOrderBean> list) {
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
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
		ItemView itemView=null;
		View view=convertView;
		if(view==null){
			view=inflater.inflate(R.layout.historyorder_jia_item, null);
			itemView=new ItemView(view);
			view.setTag(itemView);
		}else{
			itemView=(ItemView)view.getTag();
		}
		// Every getter used here must return non-null, since toString is called on each result.
		itemView.tv_orderId.setText(list.get(position).getOrderId().toString());
		itemView.tv_orderTime.setText(list.get(position).getOrderTime().toString());
		itemView.tv_recAddress.setText(list.get(position).getRecAddress().toString());
		itemView.tv_company.setText(list.get(position).getCompany().toString());
		itemView.tv_expressType.setText(list.get(position).getExpressType().toString());
		itemView.tv_expressWeight.setText(list.get(position).getExpressWeight().toString()+"kg");
		itemView.tv_payWay.setText(list.get(position).getPayWay().toString());
		itemView.tv_postage.setText(list.get(position).getAmount().toString()+"元");
		itemView.tv_state.setText("已签收");
		// Both tabs carry the ItemView as their default tag, so onClick can reach the row's panels
		// and, through logisticsView's tag, its bean.
		itemView.logisticsBtn.setOnClickListener(this);
		itemView.logisticsBtn.setTag(itemView);
		itemView.commentBtn.setOnClickListener(this);
		itemView.commentBtn.setTag(itemView);
		// The rating icons carry the bean so the Context's click handler knows which order was
		// rated.
		itemView.iv_cha.setTag(list.get(position));
		itemView.iv_hao.setTag(list.get(position));
		itemView.iv_zhong.setTag(list.get(position));
		int isEstimate=0;
		// The rating code must be a decimal integer, or parseInt throws NumberFormatException.
		isEstimate=Integer.parseInt(list.get(position).getIsEstimate());
		// Both branches set visibility, colors and arrows in full, because a recycled row may
		// still show the other tab's state.
		if(list.get(position).getType()==0){//左边：物流
			itemView.logisticsView.setVisibility(View.VISIBLE);
			itemView.commentView.setVisibility(View.GONE);
			itemView.logisticsBtn.setBackgroundColor(Color.parseColor("#FFC586"));
			itemView.commentBtn.setBackgroundColor(Color.parseColor("#FEE3C6"));
			itemView.trangle_1.setImageResource(R.drawable.sendfile1);
			itemView.trangle_2.setImageResource(R.drawable.san);
		}else{//点击评论选之后
			itemView.logisticsView.setVisibility(View.GONE);
			itemView.commentView.setVisibility(View.VISIBLE);
			itemView.logisticsBtn.setBackgroundColor(Color.parseColor("#FEE3C6"));
			itemView.commentBtn.setBackgroundColor(Color.parseColor("#FFC586"));
			itemView.trangle_1.setImageResource(R.drawable.san);
			itemView.trangle_2.setImageResource(R.drawable.sendfile1);
			if(list.get(position).getIsEstimate().equals("4")){//四是未评论
				itemView.iv_hao.setOnClickListener((View.OnClickListener)context);//点击添加好评，中评，差评
				itemView.iv_zhong.setOnClickListener((View.OnClickListener)context);
				itemView.iv_cha.setOnClickListener((View.OnClickListener)context);
			}else{
				// Orders already rated get icons that no longer take clicks, which also covers
				// recycled rows whose icons got listeners while showing an unrated order.
				itemView.iv_hao.setClickable(false);
				itemView.iv_zhong.setClickable(false);
				itemView.iv_cha.setClickable(false);
			}
		}
		itemView.tv_logistics.setText(Html.fromHtml(list.get(position).getLogistics()));//设置物流信息
		// Stored under a separate key so it does not overwrite the ItemView tag set above.
		itemView.logisticsBtn.setTag(R.id.tag_logistics, itemView.tv_logistics);
		// Codes 1, 2 and 3 highlight iv_hao, iv_zhong or iv_cha; any other code, 4 included, shows
		// all three plain.
		itemView.comment(isEstimate);//点击评论后，设置改变之前评论的状态
		// onClick reads the row's bean from this tag.
		itemView.logisticsView.setTag(list.get(position));
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the two tab buttons use this listener, and both hold the ItemView as their tag; any
		// other view bound here would fail this cast.
		ItemView itemView=(ItemView)v.getTag();
		HistoryOrderBean historyOrderBean=(HistoryOrderBean) itemView.logisticsView.getTag();
		switch (v.getId()) {
		case R.id.logistics:
			TextView tv_logistics=(TextView)v.getTag(R.id.tag_logistics);
			// Switches the bean to the logistics panel and redraws only when that panel is hidden
			// or still empty; the listener below is told of every logistics click.
			if(itemView.logisticsView.getVisibility()!=View.VISIBLE || tv_logistics.getText().toString().equals("")){
				historyOrderBean.setType(0);
				this.notifyDataSetChanged();
			}
			if(listener!=null){
				listener.onClickLogistics(historyOrderBean);
			}
			break;
		case R.id.comment:
			// A click on the rating tab while it is already open does nothing.
			if(itemView.commentView.getVisibility()!=View.VISIBLE){
				historyOrderBean.setType(1);
				this.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds one row's views; it is built only for a freshly inflated row, so each row view gets
	 * its own logistics and rating sub-layouts added to itemBottom exactly once.
	 */
	class ItemView{
		public  LinearLayout logisticsBtn;
		public  LinearLayout commentBtn; 
		public  LinearLayout itemBottom; 
		public ImageView trangle_1;
		public ImageView trangle_2;
		
		public TextView tv_orderId;
		public TextView tv_orderTime;
		public TextView tv_recAddress;
		public TextView tv_company;
		public TextView tv_expressType;
		public TextView tv_expressWeight;
		public TextView tv_payWay;
		public TextView tv_postage;
		public TextView tv_state;
		
		public TextView tv_logistics;
		public View logisticsView;
		
		public View commentView;
		
		public ImageView iv_hao;
		public ImageView iv_zhong;
		public ImageView iv_cha;
		public ItemView(View view){
			tv_orderId=(TextView)view.findViewById(R.id.tv_orderId);
			tv_orderTime=(TextView)view.findViewById(R.id.tv_orderTime);
			tv_recAddress=(TextView)view.findViewById(R.id.tv_recAddress);
			tv_company=(TextView)view.findViewById(R.id.tv_company);
			tv_expressType=(TextView)view.findViewById(R.id.tv_expressType);
			tv_expressWeight=(TextView)view.findViewById(R.id.tv_expressWeight);
			tv_payWay=(TextView)view.findViewById(R.id.tv_payWay);
			tv_postage=(TextView)view.findViewById(R.id.tv_postage);
			tv_state=(TextView)view.findViewById(R.id.tv_state);
			logisticsBtn=(LinearLayout) view.findViewById(R.id.logistics);
			commentBtn=(LinearLayout) view.findViewById(R.id.comment);
			itemBottom=(LinearLayout)view.findViewById(R.id.item_bottom);
			trangle_1=(ImageView) view.findViewById(R.id.trangle_1);
			// Starts in the logistics-open look, which getView then resets from the bean's type.
			trangle_1.setImageResource(R.drawable.sendfile1);
			trangle_2=(ImageView) view.findViewById(R.id.trangle_2);
			
			logisticsView= LayoutInflater.from(context).inflate(R.layout.logistics, null);//物流布局
			logisticsView.setVisibility(View.VISIBLE);
			tv_logistics=(TextView)logisticsView.findViewById(R.id.tv_logistics);
			itemBottom.addView(logisticsView);
			
			commentView= LayoutInflater.from(context).inflate(R.layout.comment, null);//评论布局
			iv_hao=(ImageView)commentView.findViewById(R.id.iv_hao);
			iv_zhong=(ImageView)commentView.findViewById(R.id.iv_zhong);
			iv_cha=(ImageView)commentView.findViewById(R.id.iv_cha);
			commentView.setVisibility(View.GONE);
			itemBottom.addView(commentView);
			
			
			logisticsBtn.setBackgroundColor(Color.parseColor("#FFC586"));
			commentBtn.setBackgroundColor(Color.parseColor("#FEE3C6"));
		}
		
		public void comment(int isEstimate){//点击评论后，设置点击的对象是那个
			// Each case sets all three icons, so a recycled row never keeps a highlight from an
			// earlier order.
			switch (isEstimate) {
			case 1:
				iv_hao.setImageResource(R.drawable.history6_1);
				iv_zhong.setImageResource(R.drawable.history7);
				iv_cha.setImageResource(R.drawable.history8);
				break;
			case 2:
				iv_zhong.setImageResource(R.drawable.history7_1);
				iv_hao.setImageResource(R.drawable.history6);
				iv_cha.setImageResource(R.drawable.history8);
				break;
			case 3:
				iv_cha.setImageResource(R.drawable.history8_1);
				iv_hao.setImageResource(R.drawable.history6);
				iv_zhong.setImageResource(R.drawable.history7);
				break;
			default:
				iv_hao.setImageResource(R.drawable.history6);
				iv_zhong.setImageResource(R.drawable.history7);
				iv_cha.setImageResource(R.drawable.history8);
				break;
			}
		}
	}
	
	/**
	 * Set before rows are clicked in order to receive logistics clicks; a later call replaces the
	 * earlier listener.
	 */
	public void setOnClickLogisticsListener(OnClickLogisticsListener listener){
		this.listener=listener;
	}
	
	public interface OnClickLogisticsListener{
		public void onClickLogistics(HistoryOrderBean historyOrderBean);
	};
}
