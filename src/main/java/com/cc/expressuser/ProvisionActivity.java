package com.cc.expressuser;

public class ProvisionActivity extends BaseActivity {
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
