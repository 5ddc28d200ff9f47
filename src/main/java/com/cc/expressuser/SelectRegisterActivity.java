/*
 * Small pop-up that asks whether to register as a person or a company and returns the answer in
 * the "select" extra. Every handled tap finishes with RESULT_OK; the two close views return an
 * empty string, and the other two return 个人 or 公司.
 */
package com.cc.expressuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * @Description:选择注册界面
 */
public class SelectRegisterActivity extends Activity implements View.OnClickListener {

	private RelativeLayout relativeLayout_month_knot_close, relativeLayout_geren, relativeLayout_gongsi;
	private ImageButton imgb_month_knot_close;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_register);

		// The window is resized to 80% of the display width, so a 1080 px wide display gives 864
		// px, while the height keeps the layout's value.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = (int) (d.getWidth() * 0.8);
		getWindow().setAttributes(p);

		// Listeners are attached only after the views are found; swapping these two calls would
		// use null fields.
		FindView();
		ClickEventRegister();
	}

	protected void FindView() {
		imgb_month_knot_close = (ImageButton) findViewById(R.id.imgb_month_knot_close);
		relativeLayout_geren = (RelativeLayout) findViewById(R.id.relativeLayout_geren);
		relativeLayout_gongsi = (RelativeLayout) findViewById(R.id.relativeLayout_gongsi);
		relativeLayout_month_knot_close = (RelativeLayout) findViewById(R.id.relativeLayout_month_knot_close);
	}

	protected void ClickEventRegister() {
		imgb_month_knot_close.setOnClickListener(this);
		relativeLayout_geren.setOnClickListener(this);
		relativeLayout_gongsi.setOnClickListener(this);
		relativeLayout_month_knot_close.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		// Closing also reports RESULT_OK rather than a cancel, so callers tell it apart by the
		// empty select value.
		case R.id.relativeLayout_month_knot_close:
		case R.id.imgb_month_knot_close:
			i.putExtra("select", "");
			setResult(RESULT_OK, i);
			finish();
			break;
		case R.id.relativeLayout_geren:
			i.putExtra("select", "个人");
			setResult(RESULT_OK, i);
			finish();
			break;
		case R.id.relativeLayout_gongsi:
			i.putExtra("select", "公司");
			setResult(RESULT_OK, i);
			finish();
			break;
		}
	}
}
