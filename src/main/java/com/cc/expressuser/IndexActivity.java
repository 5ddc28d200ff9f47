/*
 * Shows the home screen as a grid of thirteen image tiles, sizes each tile from the screen width,
 * and sends taps on them to other screens. onCreate finds the views and wires the listeners in
 * initView, then reads the display metrics. getImgVSize turns the imgSize ratios into pixel sizes
 * in imgVSize, and setImageViewSize copies those sizes into each tile's layout params. Each tile's
 * touch listener only plays a short animation on press and returns false, so the same tap still
 * reaches onClick. Scan and login results come back through onActivityResult, and the back key
 * asks before exiting.
 */
package com.cc.expressuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.cc.expressuser.tools.Tools;
import com.cc.expressuser.tools.UserInfo;
import com.google.zxing.client.android.CaptureActivity;

public class IndexActivity extends Activity implements View.OnClickListener{
	private ImageView module_1;
	private ImageView module_2;
	private ImageView module_3;
	private ImageView module_4;
	private ImageView module_5;
	private ImageView module_6;
	private ImageView module_7;
	private ImageView module_8;
	private ImageView module_9;
	private ImageView module_10;
	private ImageView module_11;
	private ImageView module_12;
	private ImageView module_13;
	/**
	 * Root layout whose background is set again from preferences on every resume.
	 */
	private RelativeLayout mainlayout;
	
	// 几个首页ImageView的原始尺寸，顺序依次是首页模块图片1-13顺序
	private int[][] imgSize = new int[][] { 
			{ 334, 281 },
			{ 161, 133 },
			{ 161, 133 },
			{ 161, 133 },
			{ 161, 133 },
			{ 161, 133 },
			{ 161, 133 },
			{ 161, 133 },
			{ 161, 133 },
			{ 334, 281 },
			{ 681, 329 },
			{ 334, 133 },
			{ 334, 133 }

	};
	/**
	 * Pixel width and height for each tile, filled by getImgVSize; row i matches row i of imgSize
	 * and module_(i+1).
	 */
	private int[][] imgVSize = new int[13][2];
	/**
	 * Set in onCreate before getImgVSize reads density and widthPixels from it.
	 */
	private DisplayMetrics metrics;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		// initView has to run before setImageViewSize, which writes into the layout params of the
		// tiles found here.
		initView();
		ShareSDK.initSDK(this);
		//获取手机屏幕像素
		metrics = getResources().getDisplayMetrics();
		//计算个几个首页ImageView的尺寸
		getImgVSize();
		// Sizes are written into the layout params before the first layout pass, so the tiles are
		// measured with them from the start.
		setImageViewSize();
	}

	private void initView() {
		  module_1=(ImageView) findViewById(R.id.module_1);
		  module_2=(ImageView) findViewById(R.id.module_2);
		  module_3=(ImageView) findViewById(R.id.module_3);
		  module_4=(ImageView) findViewById(R.id.module_4);
		  module_5=(ImageView) findViewById(R.id.module_5);
		  module_6=(ImageView) findViewById(R.id.module_6);
		  module_7=(ImageView) findViewById(R.id.module_7);
		  module_8=(ImageView) findViewById(R.id.module_8);
		  module_9=(ImageView) findViewById(R.id.module_9);
		  module_10=(ImageView) findViewById(R.id.module_10);
		  module_11=(ImageView) findViewById(R.id.module_11);
		  module_12=(ImageView) findViewById(R.id.module_12);
		  module_13=(ImageView) findViewById(R.id.module_13);
		  mainlayout=(RelativeLayout) findViewById(R.id.mainlayout);
		  // All thirteen tiles share this activity as their click listener, and onClick tells them
		  // apart by view id.
		  module_1.setOnClickListener(this);
		  module_2.setOnClickListener(this);
		  module_3.setOnClickListener(this);
		  module_4.setOnClickListener(this);
		  module_5.setOnClickListener(this);
		  module_6.setOnClickListener(this);
		  module_7.setOnClickListener(this);
		  module_8.setOnClickListener(this);
		  module_9.setOnClickListener(this);
		  module_10.setOnClickListener(this);
		  module_11.setOnClickListener(this);
		  module_12.setOnClickListener(this);
		  module_13.setOnClickListener(this);
		  module_1.setOnTouchListener(onTouchListener2);
		  module_3.setOnTouchListener(onTouchListener4);
		  module_4.setOnTouchListener(onTouchListener3);
		  module_5.setOnTouchListener(onTouchListener1);
		  module_7.setOnTouchListener(onTouchListener3);
		  module_8.setOnTouchListener(onTouchListener4);
		  module_9.setOnTouchListener(onTouchListener1);
		  module_10.setOnTouchListener(onTouchListener2);
		  module_2.setOnTouchListener(onTouchListener5);
		  module_6.setOnTouchListener(onTouchListener5);
		  module_11.setOnTouchListener(onTouchListener5);
		  module_12.setOnTouchListener(onTouchListener5);
		  module_13.setOnTouchListener(onTouchListener5);

	}

	

	/* OnclickListener点击事件进行相应处理*/
	@Override
	public void onClick(View view) {
		// module_6, module_11, module_12 and module_13 have no case here, so tapping them only
		// plays their animation.
		switch (view.getId()) {
		case R.id.module_1:
			// The account screen needs a login. Without one, login opens with request code 2, and
			// onActivityResult opens the account screen once login returns RESULT_OK.
			if(UserInfo.isLogin(IndexActivity.this)){
					startActivity(new Intent(IndexActivity.this,
						MyAccountActivity.class));
			}else{
				startActivityForResult(new Intent(IndexActivity.this,
						LoginActivity.class), 2);
			}
			break;
		case R.id.module_2:
			
			startActivity(new Intent(IndexActivity.this,
					ExpressListActivity.class));
			break;
		case R.id.module_3:
			startActivity(new Intent(IndexActivity.this,
					ConsultActivity.class));
			break;
		case R.id.module_4:
			Intent openCameraIntent = new Intent(IndexActivity.this,CaptureActivity.class);
			// Request code 0 marks a scan; onActivityResult reads the scanned text from the result
			// extras.
			startActivityForResult(openCameraIntent,0);
			break;
		case R.id.module_5:
			startActivity(new Intent(IndexActivity.this,
					ExpressActivity.class));
			break;

		case R.id.module_7:
			startActivity(new Intent(IndexActivity.this,
					SetActivity.class));
			break;
		case R.id.module_8:
			startActivity(new Intent(IndexActivity.this,
					PublicActivity.class));
			break;
		case R.id.module_9:
			startActivity(new Intent(IndexActivity.this,
					CheckMailActivity.class));
			break;
		case R.id.module_10:
			startActivity(new Intent(IndexActivity.this,
					SendActivity.class));
			break;
		}
	} 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean temp = false;
		// Back shows the confirm dialog instead of the default handling; all other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
		} else {
			temp = super.onKeyDown(keyCode, event);
		}
		return temp;
	}
	
	/* 退出函数*/
	protected void showExitDialog() {

		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
				.setTitle("温馨提示").setMessage("您确定要退出吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// On confirm, the share SDK is stopped and the application's exit is
						// called before this activity finishes. Cancel passes a null listener,
						// which only closes the dialog.
						ShareSDK.stopSDK(IndexActivity.this);
						getApplicationContext().exit();
						dialog.dismiss();
						finish();
					}

				});

		dialog.show();

	}
	
	@Override
	public ExpressApplication getApplicationContext() {
		
		// The return type is narrowed so exit() on ExpressApplication can be called without a
		// cast; if the application object is another type, this cast throws ClassCastException.
		return (ExpressApplication) super.getApplicationContext();
	}
	
	/**
	 * 根据屏幕宽度计算各ImageView的像素尺寸
	 */
	private void getImgVSize() {
		// 两侧留白，除去两侧总共2*12
		final int padding = (int) (metrics.density * 12 * 2);
		// 逻辑宽度
		final int imgVsWidth = metrics.widthPixels - padding;
		// Two large tiles fill a row, so each gets half the usable width. Example: widthPixels 720
		// and density 2 give padding 48, a usable width of 672 and a tile width of 336. The
		// height, 336*281/334 in integer math, is 282.
		imgVSize[0][0] = (int) (imgVsWidth / 2f);
		imgVSize[0][1] = imgVSize[0][0] * imgSize[0][1] / imgSize[0][0];
		final float spacing = metrics.density * 4f;
		// Two small tiles fit in one large-tile width with a 4 dp gap between them. In the example
		// that is (336 - 8) / 2 = 164 wide and 164*133/161 = 135 high.
		imgVSize[1][0] = (int) ((imgVSize[0][0] - spacing) / 2f);
		imgVSize[1][1] = imgVSize[1][0] * imgSize[1][1] / imgSize[1][0];
		// Tiles 3 to 9 copy the small size and tile 10 copies the large size, so a change to row 0
		// or row 1 carries over to them.
		imgVSize[2][0] = imgVSize[1][0];
		imgVSize[2][1] = imgVSize[1][1];
		imgVSize[3][0] = imgVSize[1][0];
		imgVSize[3][1] = imgVSize[1][1];
		imgVSize[4][0] = imgVSize[1][0];
		imgVSize[4][1] = imgVSize[1][1];
		imgVSize[5][0] = imgVSize[1][0];
		imgVSize[5][1] = imgVSize[1][1];
		imgVSize[6][0] = imgVSize[1][0];
		imgVSize[6][1] = imgVSize[1][1];
		imgVSize[7][0] = imgVSize[1][0];
		imgVSize[7][1] = imgVSize[1][1];
		imgVSize[8][0] = imgVSize[1][0];
		imgVSize[8][1] = imgVSize[1][1];
		imgVSize[9][0] = imgVSize[0][0];
		imgVSize[9][1] = imgVSize[0][1];
		// 占满整行，两侧各留10
		imgVSize[10][0] = metrics.widthPixels - (int) (metrics.density * 10 * 2);
		imgVSize[10][1] = (int) (imgVSize[10][0] / (float) imgSize[10][0] * imgSize[10][1]);
		// Worked out the same way as imgVsWidth above. Tiles 12 and 13 take half of it, which is
		// 336 by 133 in the example.
		final int imgWidth = metrics.widthPixels - (int) (metrics.density * 12 * 2);
		imgVSize[11][0] = (int) (imgWidth * 0.5f);
		imgVSize[11][1] = (int) (imgVSize[11][0] / (float) imgSize[11][0] * imgSize[11][1]);
		imgVSize[12][0] = imgVSize[11][0];
		imgVSize[12][1] = imgVSize[11][1];
	}
	
	/**
	 * 让imageView适应不同分辨率
	 */
	private void setImageViewSize() {

		// 为ImageView设置尺寸
		module_1.getLayoutParams().width = imgVSize[0][0];
		// Each module_n takes row n-1 of imgVSize, so this mapping must stay in line with the row
		// order of imgSize.
		module_1.getLayoutParams().height = imgVSize[0][1];
		module_2.getLayoutParams().width = imgVSize[1][0];
		module_2.getLayoutParams().height = imgVSize[1][1];
		module_3.getLayoutParams().width = imgVSize[2][0];
		module_3.getLayoutParams().height = imgVSize[2][1];
		module_4.getLayoutParams().width = imgVSize[3][0];
		module_4.getLayoutParams().height = imgVSize[3][1];
		module_5.getLayoutParams().width = imgVSize[4][0];
		module_5.getLayoutParams().height = imgVSize[4][1];
		module_6.getLayoutParams().width = imgVSize[5][0];
		module_6.getLayoutParams().height = imgVSize[5][1];
		module_7.getLayoutParams().width = imgVSize[6][0];
		module_7.getLayoutParams().height = imgVSize[6][1];
		module_8.getLayoutParams().width = imgVSize[7][0];
		module_8.getLayoutParams().height = imgVSize[7][1];
		module_9.getLayoutParams().width = imgVSize[8][0];
		module_9.getLayoutParams().height = imgVSize[8][1];
		module_10.getLayoutParams().width = imgVSize[9][0];
		module_10.getLayoutParams().height = imgVSize[9][1];
		module_11.getLayoutParams().width = imgVSize[10][0];
		module_11.getLayoutParams().height = imgVSize[10][1];
		module_12.getLayoutParams().width = imgVSize[11][0];
		module_12.getLayoutParams().height = imgVSize[11][1];
		module_13.getLayoutParams().width = imgVSize[12][0];
		module_13.getLayoutParams().height = imgVSize[12][1];

	}


	/**
	 * 按钮按下晃动效果
	 */
	View.OnTouchListener onTouchListener1 = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
			// Moves the view 10 pixels down and back. A repeat count of 2 plays the 8 ms move
			// three times in all, which gives a quick shake, and fillAfter false returns the view
			// to its place.
			float position1 = 10;
			TranslateAnimation translateAnimation = new TranslateAnimation(
					TranslateAnimation.ABSOLUTE,0f,TranslateAnimation.ABSOLUTE,0f,
					TranslateAnimation.ABSOLUTE,0f,TranslateAnimation.ABSOLUTE,position1);
			translateAnimation.setDuration(8);
			translateAnimation.setRepeatCount(2);
			translateAnimation.setFillAfter(false);
			view.startAnimation(translateAnimation);}
			// Returning false leaves the event unconsumed, so the click listener still gets the
			// tap; the other listeners below do the same.
			return false;
		}
	};

	/**
	 * 按钮按下旋转效果
	 */
	View.OnTouchListener onTouchListener2 = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
			// Spins the view one full turn around its own centre in 80 ms.
			RotateAnimation rotateAnimation = new RotateAnimation(0,360,
					RotateAnimation.RELATIVE_TO_SELF,0.5f,
					RotateAnimation.RELATIVE_TO_SELF,0.5f);
			rotateAnimation.setDuration(80);
			rotateAnimation.setFillAfter(false);
			view.startAnimation(rotateAnimation);}
			return false;
		}
	};

	/**
	 * 按钮按下放大缩小效果
	 */
	View.OnTouchListener onTouchListener3 = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
			// Grows the view from 30% to full size around its centre in 80 ms.
			ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f,1f,0.3f,1f,
					ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
			scaleAnimation.setDuration(80);
			scaleAnimation.setFillAfter(false);
			view.startAnimation(scaleAnimation);}
			return false;
		}
	};

	/**
	 * 按钮按下由透明变得不透明效果
	 */
	View.OnTouchListener onTouchListener4 = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
			// Fades the view in from fully transparent over 80 ms.
			AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1f);
			alphaAnimation.setDuration(80);
			alphaAnimation.setFillAfter(false);
			view.startAnimation(alphaAnimation);}
			return false;
		}
	};

	/**
	 * 按钮按下由透明变得不透明效果
	 */
	View.OnTouchListener onTouchListener5 = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
			AlphaAnimation alphaAnimation = new AlphaAnimation(0f,1f);
			// Same fade as onTouchListener4 but over 2000 ms; it is used on module_2, 6, 11, 12
			// and 13.
			alphaAnimation.setDuration(2000);
			alphaAnimation.setFillAfter(false);
			view.startAnimation(alphaAnimation);}
			return false;
		}
	};

	private void setMainLayoutBg(){
		// The stored value is a drawable resource id and is used as-is; bg_2 is used until
		// something writes the key "bg".
		SharedPreferences sp=getSharedPreferences("main_bg", MODE_PRIVATE);
		int index=sp.getInt("bg", R.drawable.bg_2);
		mainlayout.setBackgroundResource(index);
	}
	
	@Override
	protected void onResume() {
		// Reading it on every resume lets a background saved by another screen show as soon as
		// this one comes back to the front.
		setMainLayoutBg();
		super.onResume();
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results that are cancelled or failed are ignored.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case 0:
				// Assumes the scan result carries extras with the scanned text under "result".
				Bundle bundle = data.getExtras();
				String sUrl = bundle.getString("result");
				// A valid URI opens in whatever app handles ACTION_VIEW for it; any other text is
				// only shown in a long toast.
				if(Tools.isValidURI(sUrl)){
					Intent intent = new Intent() ;         
					intent.setData(Uri.parse(sUrl)) ;
					intent.setAction(Intent.ACTION_VIEW) ;
					startActivity(intent); 
				}else{
					Toast.makeText(IndexActivity.this, "扫描结果:\n\n"+sUrl, Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				// Reached when the login started from module_1 returns RESULT_OK, so the user
				// lands on the account screen they asked for.
				startActivity(new Intent(IndexActivity.this,
						MyAccountActivity.class));
				break;

			default:
				break;
			}
		}
		
	}
}
