/*
 * A titleless page explaining how points are earned; it extends Activity directly, and both close
 * controls finish it.
 */
package com.cc.expressuser;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * @Description:积分说明: 怎样获得p币
 */
public class MyAccountPointsActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_account_points);
		findViewById(R.id.my_account_point_close).setOnClickListener(this);
		findViewById(R.id.relativeLayout_my_account_point_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The clicked view is not checked, so any registered view closes the page.
		finish();
	}
}
