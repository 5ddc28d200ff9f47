/*
 * Fills a grid with square image cells, one for each row of an int array whose entries give an
 * image resource for each of two states plus a state flag. Cell clicks go to the hosting Context,
 * which must implement View.OnClickListener, with the position as the view's tag.
 */
package com.cc.expressuser.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class GridViewAdpater extends BaseAdapter {

	private int[][] imgs;
	private Context context;
	public GridViewAdpater(Context context,int[][] imgs) {
		this.context = context;
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position];

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Cell side is the screen width minus 40 dp, split in three; for example, 1080 px wide
			// at density 3 gives (1080 - 120) / 3 = 320 px.
			float width = ( 40) * dm.density;
			width = (dm.widthPixels-width)/3;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int) width, (int) width);
			imageView = new ImageView(context);
			imageView.setLayoutParams(lp);
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setOnClickListener((View.OnClickListener)context);
		imageView.setTag(position);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		if (imgs[position][2] == 0) {
			imageView.setImageResource(imgs[position][0]);
		} else {
			imageView.setImageResource(imgs[position][1]);
		}
		return imageView;
	}

}
