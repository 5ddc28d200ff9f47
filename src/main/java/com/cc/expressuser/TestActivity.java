/*
 * Shows the sendemail layout and opens one of two bottom popups when an image is tapped: the
 * send-mode options for imageView1 and the payment options for imageView2. Each tap inflates a
 * fresh view and builds a new PopupWindow into its own field, replacing the previous object. The
 * popup buttons get no listeners here, so a popup closes only through an outside touch or back
 * press.
 */
package com.cc.expressuser;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

public class TestActivity extends BaseActivity {
	private PopupWindow popupWindow;
	private PopupWindow popupWindow_1;
	private ImageView imageView_1,imageView_2;
	public View contentView;
	public View hen;

	@Override
	protected void initPage() {
		
		imageView_1 = (ImageView) findViewById(R.id.imageView1);//寄件方式的弹框
		imageView_2 = (ImageView) findViewById(R.id.imageView2);//支付方式的弹框
		
		imageView_1.setOnClickListener(this);
		
		imageView_2.setOnClickListener(this);
		
	}

	@Override
	protected int setLayout() {
		return R.layout.sendemail;
	}

	@Override
	protected String setTitle() {
		return "我要发件";
	}

	@Override
	protected void onClickSubActivity(View view) {
		switch (view.getId()) {
		case R.id.imageView1:
			 contentView = getLayoutInflater().inflate(R.layout.popwindow_submitorder, null, false);
			 
			 // Fixed height of 300 pixels; being focusable with a background drawable lets an
			 // outside touch or back press dismiss it.
			 popupWindow = new PopupWindow(
					contentView, LayoutParams.MATCH_PARENT, 300);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.animation);
			popupWindow.setOnDismissListener(new OnDismissListener() {
				
				@SuppressLint("NewApi")
				@Override
				public void onDismiss() {
				}
			});
			popupWindow.showAtLocation(imageView_1, Gravity.BOTTOM, 0, 0);
			break;

		case R.id.imageView2:
			 hen = getLayoutInflater().inflate(R.layout.popwindow_submitorder_cash, null, false);
			 
			 // The payment popup uses the same 300-pixel setup and takes imageView_2's window for
			 // showing.
			 popupWindow_1 = new PopupWindow(
					 hen, LayoutParams.MATCH_PARENT, 300);
			 popupWindow_1.setFocusable(true);
			 popupWindow_1.setBackgroundDrawable(new BitmapDrawable());
			 popupWindow_1.setAnimationStyle(R.style.animation);
			 popupWindow_1.setOnDismissListener(new OnDismissListener() {
					
					@SuppressLint("NewApi")
					@Override
					public void onDismiss() {
					}
				});
			 popupWindow_1.showAtLocation(imageView_2, Gravity.BOTTOM, 0, 0);
			 break;
		default:
			break;
		}

	}

}
