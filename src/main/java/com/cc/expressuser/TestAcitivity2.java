/*
 * Shows the sendemail layout with no title and no page setup.
 */
package com.cc.expressuser;

public class TestAcitivity2 extends BaseActivity {

	

	@Override
	protected void initPage() {
		
	}

	@Override
	protected int setLayout() {
		return R.layout.sendemail;
	}

	@Override
	protected String setTitle() {
		return null;
	}


}
