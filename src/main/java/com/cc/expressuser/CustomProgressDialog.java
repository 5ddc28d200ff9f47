/*
 * A plain Dialog that always applies the CustomProgressDialog style and layout; createDialog only
 * wraps the constructor.
 */
package com.cc.expressuser;

import android.app.Dialog;
import android.content.Context;

public class CustomProgressDialog extends Dialog {
	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.customprogressdialog);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
