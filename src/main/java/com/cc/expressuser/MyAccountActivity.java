/*
 * Shows the signed-in user's account page: it loads the profile from the server, lets the user
 * edit the nickname and avatar and save them, and links to recharge, points, order history,
 * monthly statement and address screens. Both server calls are PageRequest objects handed to
 * requestServer; each reports back by posting a STATE_* code on handler, and dealWithMessage
 * switches on that code. The fetch result is stored in userHandler and drawn by init_userInfo. A
 * successful save triggers a fresh fetch, and so does a RESULT_OK return from the recharge or
 * monthly screens. Edit mode is held in flag_edit, which the avatar and edit controls both read.
 */
package com.cc.expressuser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.expressuser.bean.UserBean;
import com.cc.expressuser.handler.UserHandler;
import com.cc.expressuser.tools.AsyncImageLoader;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UploadPhotoUtil;
import com.cc.expressuser.tools.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

public class MyAccountActivity extends BaseActivity {
	/**
	 * True while the nickname field and avatar picker are open for editing. The edit control
	 * toggles it, and avatar clicks are ignored while it is false.
	 */
	private Boolean flag_edit = false;

	/**
	 * Request code for the recharge and monthly screens. A RESULT_OK return under this code
	 * reloads the profile.
	 */
	protected static final int REQUEST_CODE = 2;

	public ImageView my_account_head;
	public ImageView iv_headbianji;

	private TextView my_account_edit;
	private EditText my_account_name;

	private TextView input_my_Balance;
	private TextView input_my_points;

	private RelativeLayout relativeLayout_recharge;
	private RelativeLayout relativeLayout_convertible;
	private RelativeLayout relativeLayout_order_history;
	private RelativeLayout relativeLayout_month_knot;
	private RelativeLayout relativeLayout_address_management;
	private View Dividing_line4;
	private TextView bt_exit_login;

	private ImageView my_grades_star1;
	private ImageView my_grades_star2;
	private ImageView my_grades_star3;
	private ImageView my_grades_star4;
	private ImageView my_grades_star5;

	/**
	 * Two parser instances are kept apart so a save response never overwrites the loaded profile
	 * in userHandler. The monthly-statement click and the STATE_SUCCESS branch both read that
	 * profile.
	 */
	private UserHandler userHandler = new UserHandler();
	private UserHandler userHandler_save = new UserHandler();
	/**
	 * Path of the cropped avatar chosen in this session. It stays null until a crop succeeds, and
	 * then it is sent with the next save.
	 */
	private String imagePath = null;
	private Dialog dialog = null;

	SelectPicPopupWindow menuWindow;

	/**
	 * Handles the two buttons of the photo picker popup. It dismisses the popup first, then starts
	 * either camera capture or gallery selection, whose results return through onActivityResult.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				UploadPhotoUtil.chooseCameraPhoto(MyAccountActivity.this);
				break;
			case R.id.btn_pick_photo:
				UploadPhotoUtil.chooseLocalPhoto(MyAccountActivity.this);
				break;
			default:
				break;
			}
		}

	};

	private PageRequest pageRequest = new PageRequest() {
		@Override
		public void requestServer() {

			ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			// The user id comes from UserInfo, so the request is made for whoever is currently
			// signed in.
			list.add(new BasicNameValuePair("userId", UserInfo.getUserId(MyAccountActivity.this)));

			int responseValue = Tools.reqPost(MyAccountActivity.this, "http://203.0.113.10/fastest/api/getUserInfo",
					list, userHandler, false, null);
			// Two levels of success are checked. A return value of 1 means the request itself went
			// through, and result_state 1 means the server accepted it. Any other return value is
			// reported as STATE_ERROR instead of STATE_FAIL.
			if (responseValue == 1) {
				System.out.println("userHandler.result_state = " + userHandler.result_state);
				System.out.println(userHandler.userBean.toString());
				if (userHandler.result_state == 1) {
					handler.sendMessage(handler.obtainMessage(STATE_SUCCESS));
				} else {
					handler.sendMessage(handler.obtainMessage(STATE_FAIL));
				}

			} else {
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
		}

	};

	private PageRequest pageRequest_saveUserInfo = new PageRequest() {
		@Override
		public void requestServer() {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", UserInfo.getUserId(MyAccountActivity.this));
			// The nickname is trimmed here as well, matching the blank check made before saving.
			params.put("userName", my_account_name.getText().toString().trim());

			HashMap<String, String> imgs = new HashMap<String, String>();
			imgs.put("userPhoto", imagePath);
			// When no new photo was picked, null is passed in place of a map holding a null or
			// empty path.
			if (imagePath == null || imagePath.equals("")) {
				imgs = null;
			}
			System.out.println("imagePath = " + imagePath);
			int responseValue = UploadPhotoUtil.uploadFile(MyAccountActivity.this,
					"http://203.0.113.10/fastest/api/editUserInfo", imgs, params, userHandler_save);
			if (responseValue == 1) {
				if (userHandler_save.result_state == 1) {
					handler.sendMessage(handler.obtainMessage(STATE_SUCCESS_SAVEUSERINFO));
				} else {
					handler.sendMessage(handler.obtainMessage(STATE_FAIL_SAVEUSERINFO));
				}
			} else {
				System.out.println("responseValue = " + responseValue);
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
		}
	};

	@Override
	protected void initPage() {
		FindView();
		ClickEventRegister();
		// Views must be bound and listeners set before the fetch, because the success branch
		// writes straight into these views.
		requestServer(pageRequest);
	}

	protected void FindView() {
		my_account_head = (ImageView) findViewById(R.id.my_account_head);
		iv_headbianji = (ImageView) findViewById(R.id.iv_headbianji);

		my_account_name = (EditText) findViewById(R.id.my_account_name);
		my_account_edit = (TextView) findViewById(R.id.my_account_edit);

		input_my_Balance = (TextView) findViewById(R.id.input_my_Balance);
		input_my_points = (TextView) findViewById(R.id.input_my_points);

		relativeLayout_recharge = (RelativeLayout) findViewById(R.id.relativeLayout_recharge);
		relativeLayout_convertible = (RelativeLayout) findViewById(R.id.relativeLayout_convertible);
		relativeLayout_order_history = (RelativeLayout) findViewById(R.id.relativeLayout_order_history);
		relativeLayout_month_knot = (RelativeLayout) findViewById(R.id.relativeLayout_month_knot);
		relativeLayout_address_management = (RelativeLayout) findViewById(R.id.relativeLayout_address_management);
		Dividing_line4 = (View) findViewById(R.id.Dividing_line4);

		bt_exit_login = (TextView) findViewById(R.id.bt_exit_login);

		my_grades_star1 = (ImageView) findViewById(R.id.my_grades_star1);
		my_grades_star2 = (ImageView) findViewById(R.id.my_grades_star2);
		my_grades_star3 = (ImageView) findViewById(R.id.my_grades_star3);
		my_grades_star4 = (ImageView) findViewById(R.id.my_grades_star4);
		my_grades_star5 = (ImageView) findViewById(R.id.my_grades_star5);
	}

	protected void ClickEventRegister() {
		my_account_head.setOnClickListener(this);
		my_account_edit.setOnClickListener(this);

		relativeLayout_recharge.setOnClickListener(this);
		relativeLayout_convertible.setOnClickListener(this);
		relativeLayout_order_history.setOnClickListener(this);
		relativeLayout_month_knot.setOnClickListener(this);
		relativeLayout_address_management.setOnClickListener(this);
		bt_exit_login.setOnClickListener(this);
	}

	@Override
	protected int setLayout() {
		return R.layout.my_account;
	}

	@Override
	protected String setTitle() {
		return "我的8快递";
	}

	@Override
	protected void onClickSubActivity(View view) {
		switch (view.getId()) {
		case R.id.my_account_head:

			// The picker opens only in edit mode. Outside it, a tap on the avatar does nothing.
			if (flag_edit) {
				menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation((View) findViewById(R.id.LinearLayout1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置布局显示的位置
			}

			break;
		case R.id.my_account_edit:
			// First press: enter edit mode, relabel the control, enable the field, show the edit
			// marker on the avatar and move the cursor to the end of the current name.
			if (!flag_edit) {
				flag_edit = true;
				my_account_edit.setText("保存");
				my_account_name.setFocusable(true);
				my_account_name.setEnabled(true);
				iv_headbianji.setVisibility(View.VISIBLE);
				CharSequence text = my_account_name.getText();
				if (text instanceof Spannable) {
					Spannable spanText = (Spannable) text;
					Selection.setSelection(spanText, text.length());
				}
			} else {
				// Second press: a blank nickname shows a toast and returns early, so flag_edit
				// stays true and the field stays editable until a valid name is entered.
				if (my_account_name.getText().toString().trim().equals("")) {
					Toast.makeText(MyAccountActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				flag_edit = false;
				my_account_edit.setText("编辑");
				my_account_name.setEnabled(false);
				iv_headbianji.setVisibility(View.INVISIBLE);
				saveUserInfo();

			}
			break;
		case R.id.relativeLayout_recharge:
			Intent inten = new Intent(MyAccountActivity.this, RechargeActivity.class);
			startActivityForResult(inten, REQUEST_CODE);
			break;
		case R.id.relativeLayout_convertible:
			startActivity(new Intent(MyAccountActivity.this, MyAccountPointsActivity.class));
			break;
		case R.id.relativeLayout_order_history:
			startActivity(new Intent(MyAccountActivity.this, HistoryOrderAcitivity.class));
			break;
		case R.id.relativeLayout_month_knot:
			Intent intent = new Intent(MyAccountActivity.this, MyAccountMonthKnotActivity.class);
			// Reads monthTotal from the last fetched profile, so it relies on a completed fetch
			// having filled userHandler.userBean.
			intent.putExtra("monthTotal", userHandler.userBean.monthTotal);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.relativeLayout_address_management:
			startActivity(new Intent(MyAccountActivity.this, AddressListManage.class));
			break;
		case R.id.bt_exit_login:
			UserInfo.logout(MyAccountActivity.this);
			Toast.makeText(MyAccountActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
			// Logs out through UserInfo and then finishes this screen.
			MyAccountActivity.this.finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Photo flow: a camera or gallery result is sent to cropping, and the crop result sets
		// imagePath and previews the image in the avatar view. The checks run in this order, so a
		// photo code is matched before REQUEST_CODE. Any non-OK result is ignored.
		if (requestCode == UploadPhotoUtil.CAMERA && resultCode == Activity.RESULT_OK) {
			UploadPhotoUtil.startCropImage(this, data, requestCode);
		} else if (requestCode == UploadPhotoUtil.LOCAL && resultCode == Activity.RESULT_OK) {
			UploadPhotoUtil.startCropImage(this, data, requestCode);
		} else if (requestCode == UploadPhotoUtil.CROP && resultCode == Activity.RESULT_OK) {
			imagePath = UploadPhotoUtil.getImageToView(this, data, my_account_head, true);
		} else if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			requestServer(pageRequest);
		}
	}

	private void EditTextUnlock() {
		// An InputFilter that returns null keeps every edit as typed, so this filter puts no limit
		// on the field.
		my_account_name.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				return null;
			}
		} });
	}

	private void EditTextLock() {
		// This filter blocks all edits. An insertion is replaced with an empty string. A deletion
		// (empty source) returns the span it would have removed, dest[dstart, dend), so that text
		// stays in place.
		my_account_name.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				// 如果是删除，就立即返回
				if (source.length() < 1) {
					return dest.subSequence(dstart, dend);
				}
				return "";
			}
		} });
	}

	@Override
	protected void dealWithMessage(Message msg) {
		switch (msg.what) {
		case STATE_SUCCESS:
			System.out.println("成功获取用户信息----");
			UserBean userBean = userHandler.userBean;
			init_userInfo(userBean);
			break;
		case STATE_FAIL:
			Toast.makeText(MyAccountActivity.this, userHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR:
			Toast.makeText(MyAccountActivity.this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		case STATE_SUCCESS_SAVEUSERINFO:
			// After a successful save, the profile is fetched again so the name, photo and points
			// on screen reflect the server.
			Toast.makeText(this, "修改成功，+2p币", Toast.LENGTH_SHORT).show();
			requestServer(pageRequest);
			break;
		case STATE_FAIL_SAVEUSERINFO:
			// The failure message comes from userHandler_save, the save response, and not from the
			// profile parser.
			Toast.makeText(this, userHandler_save.result_message, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void init_userInfo(UserBean userBean) {

		if (userBean != null) {
			// Accounts of this one user type have the monthly-statement row and the divider above
			// it hidden. Other types keep both.
			if (userBean.userType.equals("个人")) {
				relativeLayout_month_knot.setVisibility(View.GONE);
				Dividing_line4.setVisibility(View.GONE);
			}
			String imgUrl = userBean.userPhoto;
			System.out.println("userBean.userPhoto = " + userBean.userPhoto);
			Bitmap bitmap = AsyncImageLoader.loadDrawable(imgUrl, new AsyncImageLoader.ImageCallback() {

				@Override
				public void imageLoaded(Bitmap bitmap, String imageUrl) {
					if (bitmap != null) {
						my_account_head.setImageBitmap(bitmap);
						System.out.println("bitmap  = " + bitmap);
					}
				}
			}, false, false);
			my_account_head.setImageBitmap(bitmap);
			my_account_name.setText(userBean.userName);
			input_my_Balance.setText(String.valueOf(userBean.balance) + " 元");
			input_my_points.setText(userBean.point);

			// level arrives as a string, so a non-numeric value makes Integer.valueOf throw
			// NumberFormatException.
			int level = Integer.valueOf(userBean.level);
			System.out.println("level = " + level);
			// Light one star per level, falling through to the lower ones
			switch (level) {
			case 5:
				my_grades_star5.setImageResource(R.drawable.star_1);
			case 4:
				my_grades_star4.setImageResource(R.drawable.star_1);
			case 3:
				my_grades_star3.setImageResource(R.drawable.star_1);
			case 2:
				my_grades_star2.setImageResource(R.drawable.star_1);
			case 1:
				my_grades_star1.setImageResource(R.drawable.star_1);
				break;
			}

		}
	}

	/**
	 * Sends the trimmed nickname and, when one was cropped, the new avatar through
	 * pageRequest_saveUserInfo.
	 */
	private void saveUserInfo() {
		requestServer(pageRequest_saveUserInfo);
	}

}
