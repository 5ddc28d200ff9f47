package com.cc.expressuser;

public class PublicActivity extends BaseActivity {
	@Override
	protected void initPage() {
	}

	@Override
	protected int setLayout() {
		return 0;
	}

	@Override
	protected String setTitle() {
		return null;
	}
}
