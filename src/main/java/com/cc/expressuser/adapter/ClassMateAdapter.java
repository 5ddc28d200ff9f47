/*
 * Shows a contact list where each row has a name, a phone number and a call icon, plus a letter
 * header above the first row of each initial-letter group. The header letter is the first
 * character that PinyinUtils.converterToFirstSpell gives for the contact's namePinyin, compared
 * with the same letter for the row above. The static ExpressListActivity.isSearch flag is read at
 * bind time and hides every header while it is set. Call-icon clicks go to the hosting Context,
 * with the phone number as the icon's tag.
 */
package com.cc.expressuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.expressuser.ExpressListActivity;
import com.cc.expressuser.R;
import com.cc.expressuser.bean.ClassMateBean;
import com.cc.expressuser.tools.PinyinUtils;

import java.util.ArrayList;

public class ClassMateAdapter extends BaseAdapter implements View.OnClickListener {
	
	public ArrayList<ClassMateBean> mclassMates;

	private Context context;

	private LayoutInflater layoutInflater = null;

	public ClassMateAdapter(Context context, ArrayList<ClassMateBean> mclassMates) {
		this.context = context;
		this.mclassMates = mclassMates;
		// The inflater is fetched once here and reused for every new row.
		layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mclassMates.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.classmate_activity_item, null);
			ViewWapper wapper = new ViewWapper(convertView);
			convertView.setTag(wapper);
		}
		// Read back from the tag for both new and recycled views, so one path binds all rows.
		ViewWapper wapper = (ViewWapper) convertView.getTag();
		TextView name = wapper.get_name();
		TextView phone = wapper.get_phone();
		TextView catalog = wapper.get_catalog();
		name.setText(mclassMates.get(position).name);
		phone.setText(mclassMates.get(position).telephone);
		// The Context must implement View.OnClickListener; its handler reads the number from this
		// tag.
		wapper.get_iv_dianhua().setTag(mclassMates.get(position).telephone);
		wapper.get_iv_dianhua().setOnClickListener((View.OnClickListener)context);
		// substring(0, 1) needs a non-empty result from converterToFirstSpell, or it throws.
		String firstname = PinyinUtils.converterToFirstSpell(mclassMates.get(position).namePinyin).substring(0, 1);
		// The first row has no row above, so it always gets a header unless a search is on.
		if (position == 0) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(firstname.toUpperCase());
			if (ExpressListActivity.isSearch) {
				
				catalog.setVisibility(View.GONE);
			}
		} else {
			// A header shows only where the letter changes from the row above, and none during a
			// search. Groups come out right only if the list is ordered by that letter. Example:
			// letters A, A, B put headers on rows 0 and 2.
			String lastCatalog = PinyinUtils
					.converterToFirstSpell(mclassMates.get(position -1).namePinyin)
					.substring(0, 1);
			if (firstname.equals(lastCatalog) || ExpressListActivity.isSearch) {
				catalog.setVisibility(View.GONE);
			} else {
				catalog.setVisibility(View.VISIBLE);
				catalog.setText(firstname.toUpperCase());
			}
		}

		return convertView;
	}

	@Override
	public void onClick(View arg0) {

	}
	
	/**
	 * Views are looked up lazily on the first getter call and cached in the fields after that.
	 */
	public class ViewWapper {
		private TextView name;
		private TextView phone;
		private TextView catalog;
		private ImageView im_dianhua;
		
		private View view;

		public ViewWapper(View view) {
			this.view = view;
		}
		public ImageView get_iv_dianhua(){
			if (im_dianhua == null) {
				im_dianhua = (ImageView) view.findViewById(R.id.im_dianhua);
			}
			return im_dianhua;
		}
		public TextView get_name(){
			if (name == null) {
				name = (TextView) view.findViewById(R.id.classmate_name);
				
			}
			return name;
		}
		public TextView get_phone(){
			if (phone == null) {
				phone = (TextView) view.findViewById(R.id.classmate_phone);
			}
			return phone;
		}
		public TextView get_catalog(){
			if (catalog == null) {
				catalog = (TextView) view.findViewById(R.id.catalogTv);
			}
			return catalog;
		}
	}

}
