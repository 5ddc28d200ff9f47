/*
 * Inflates alert_dialog as a focusable, full-width popup of content height, with take-photo,
 * pick-photo and cancel buttons. All three go to one listener, which tells them apart by view id.
 */
package com.cc.expressuser;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

/**
 * @Description:选择头像的弹出窗口: 拍照, 从相册选择, 取消
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(LayoutInflater.from(context).inflate(R.layout.alert_dialog, null), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// 三个按钮都交给itemsOnClick, 它先关闭窗口
		getContentView().findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		getContentView().findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		getContentView().findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
		// 点击窗口外面时关闭
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
