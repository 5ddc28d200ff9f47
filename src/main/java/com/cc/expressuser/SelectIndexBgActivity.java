/*
 * Shows eight home-page backgrounds in a grid, marks the one saved in the main_bg preferences and,
 * on a tap, saves the new choice and returns RESULT_OK. Each imgs row holds two grid drawables, a
 * selected flag in column 2 and the full background drawable in column 3. The whole table goes to
 * the adapter, and recorde is the row whose flag is 1.
 */
package com.cc.expressuser;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.cc.expressuser.adapter.GridViewAdpater;

/**
 * @Description:选择首页背景界面
 */
public class SelectIndexBgActivity extends BaseActivity {
	
	private GridView gridView;
	private GridViewAdpater adapter;
	private int recorde;
	/**
	 * Column 2 starts at 0 in every row; initPage sets exactly one row to 1, and a click moves
	 * that 1 to the tapped row.
	 */
	private int[][] imgs = { 
			{R.drawable.select_1_1, R.drawable.select_1_2, 0, R.drawable.bg_1},
			{R.drawable.select_2_1, R.drawable.select_2_2, 0, R.drawable.bg_2},
			{R.drawable.select_3_1, R.drawable.select_3_2, 0, R.drawable.bg_3},
			{R.drawable.select_4_1, R.drawable.select_4_2, 0, R.drawable.bg_4},
			{R.drawable.select_5_1, R.drawable.select_5_2, 0, R.drawable.bg_5},
			{R.drawable.select_6_1, R.drawable.select_6_2, 0, R.drawable.bg_6},
			{R.drawable.select_7_1, R.drawable.select_7_2, 0, R.drawable.bg_7},
			{R.drawable.select_8_1, R.drawable.select_8_2, 0, R.drawable.bg_8}, };
	
	@Override
	protected void initPage() {
		// With nothing saved yet, getImgPosition returns 1, so the second row (bg_2) starts
		// marked.
		recorde = getImgPosition();
		imgs[recorde][2] = 1;
		gridView = (GridView) findViewById(R.id.gridView);
		adapter = new GridViewAdpater(this, imgs);
		gridView.setAdapter(adapter);
	}

	@Override
	protected int setLayout() {
		return R.layout.select_index_bg;
	}

	@Override
	protected String setTitle() {
		return "选择首页背景";
	}

	@Override
	protected void onClickSubActivity(View view) {
		ImageView imageView = (ImageView) view;
		// The tag is the row index in imgs. Example: saved 3, tap 5 clears imgs[3][2], sets
		// imgs[5][2], shows select_6_2 and saves pos 5 with bg_6.
		int position = (Integer) imageView.getTag();
		if (recorde != position) {
			imgs[recorde][2] = 0;
			imgs[position][2] = 1;
			imageView.setImageResource(imgs[position][1]);
			recorde = position;
			saveImgId(position);
			adapter.notifyDataSetChanged();
		} 
		// The result is sent even when the tapped image was already selected, and in that case
		// nothing is saved.
		Intent intent = new Intent();
		intent.putExtra("flog", "ture");
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 获取选择的主页背景位置
	 */
	private int getImgPosition() {
		SharedPreferences sp = getSharedPreferences("main_bg", MODE_PRIVATE);
		return sp.getInt("pos", 1);
	}
	
	/**
	 * 保存选择的主页背景id和位置
	 */
	private void saveImgId(int position){
		SharedPreferences sp = getSharedPreferences("main_bg", MODE_PRIVATE);
		SharedPreferences.Editor editor= sp.edit();
		editor.putInt("pos", position);
		// Both the index and the background drawable id are stored, so the background can be read
		// without this table.
		editor.putInt("bg", imgs[position][3]);
		editor.commit();
	}
}
