/*
 * Shows one wheel of fixed labels chosen by the int extra "type". A value of 1 selects the five
 * weight labels; any other value, or a missing extra read as 0, selects the three express-type
 * labels. The inner adapter puts each label into the zhongliang text view of the weight item
 * layout.
 */
package com.cc.expressuser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 描述：快件类型
 */
public class SingleWheelActivity extends Activity {

	// Scrolling flag
	private boolean scrolling = false;

	private String weights_1[] = new String[] { "一公斤", "两公斤", "三公斤", "四公斤",
			"五公斤" };
	
	private String weights_2[] = new String[] { "普通快件", "包裹","物流"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sigle_wheel);
		WheelView weight = (WheelView) findViewById(R.id.weight);
		Intent intent = getIntent();
		int weightFlag = intent.getIntExtra("type", 0);
		if (weightFlag == 1) {
			weight.setViewAdapter(new CountryAdapter(this, weights_1));
		} else {

			weight.setViewAdapter(new CountryAdapter(this, weights_2));
		}
	}


	/**
	 * Adapter for weights or express types
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter {
		// Item names
		private String weights[];

		/**
		 * Constructor
		 */
		protected CountryAdapter(Context context, String weights[]) {
			// NO_RESOURCE leaves the text view unset here; setItemTextResource then points each
			// item at zhongliang inside R.layout.weight.
			super(context, R.layout.weight, NO_RESOURCE);
			this.weights = weights;

			setItemTextResource(R.id.zhongliang);
		}

		@Override
		public int getItemsCount() {
			return weights.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return weights[index];
		}
	}
}
