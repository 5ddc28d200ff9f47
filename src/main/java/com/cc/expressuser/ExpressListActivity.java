package com.cc.expressuser;

public class ExpressListActivity extends BaseActivity {
	public static boolean isSearch;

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
