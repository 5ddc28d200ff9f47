/*
 * Settings screen with two entries: one opens the background picker for a result, the other opens
 * the about page, and a RESULT_OK from the picker closes this screen.
 */
package com.cc.expressuser;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 描述： 设置 页面
 */
public class SetActivity extends BaseActivity {

	
	private RelativeLayout indexBg;
	private RelativeLayout about;
	@Override
	protected void initPage() {
		indexBg = (RelativeLayout) findViewById(R.id.indexBg);
		indexBg.setOnClickListener(this);
		about = (RelativeLayout) findViewById(R.id.about);
		about.setOnClickListener(this);
	}

	@Override
	protected int setLayout() {
		return R.layout.set;
	}

	@Override
	protected String setTitle() {
		return "设置";
	}

	@Override
	protected void onClickSubActivity(View view) {
		switch (view.getId()) {
		case R.id.indexBg:

			startActivityForResult(new Intent(SetActivity.this,SelectIndexBgActivity.class), 0);
			break;
		case R.id.about:

			startActivity(new Intent(SetActivity.this, AboutActivity.class));
			
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK closes the page whatever the request code or extras; data must be non-null
		// here because getStringExtra is called on it.
		if (resultCode == RESULT_OK) {
			if (data.getStringExtra("flog") != null) {
				if (data.getStringExtra("flog").equals("ture")) {
					
				}
			}

			finish(); // 关闭
		}
	}

}
