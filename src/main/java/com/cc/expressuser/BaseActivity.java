/*
 * Base for the app's screens. onCreate inflates a shared frame with a back button, an optional
 * enter button and a title, puts the subclass layout from setLayout into the content area, and
 * calls initPage only if a view was produced. Clicks on views other than the two frame buttons go
 * to onClickSubActivity. requestServer checks connectivity, may show a progress dialog, and runs a
 * PageRequest or setRequestParams on a static five-thread pool. Workers report back by posting to
 * handler, which dismisses the dialog before calling dealWithMessage on the main thread.
 */
package com.cc.expressuser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	/**
	 * Shared result codes for handler messages; a subclass may reuse a value only for a code its
	 * screen handles instead of the shared one.
	 */
	protected static final int STATE_SUCCESS = 111;
	protected static final int STATE_FAIL = 222;
	protected static final int STATE_ERROR = 333;
	protected static final int STATE_SUCCESS_SAVEUSERINFO = 1111;
	protected static final int STATE_SUCCESS_SAVEESTIMATE = 1112;//预估费用
	protected static final int STATE_SUCCESS_QUESTION = 1113;
	protected static final int STATE_SUCCESS_CHANGEAMOUNT = 1114;
	protected static final int STATE_SUCCESS_NOGOT = 1115;
	protected static final int STATE_SUCCESS_CANCELORDER = 1116;// 取消订单成功
	protected static final int STATE_SUCCESS_PICKUPCONFIRM = 1117;

	protected static final int STATE_FAIL_SAVEESTIMATE = 2222;
	protected static final int STATE_FAIL_QUESTION = 2223;
	protected static final int STATE_FAIL_CHANGEAMOUNT = 2224;
	protected static final int STATE_FAIL_NOGOT = 2221;
	protected static final int STATE_FAIL_SAVEUSERINFO = 2225;
	protected static final int STATE_FAIL_CANCELORDER = 2226;   // 取消订单失败
	protected static final int STATE_FAIL_PICKUPCONFIRM = 2227;

	private TextView backBtn;
	public TextView enterBtn;
	private TextView titleLabel;
	private RelativeLayout contentLayout;
	private boolean isExit;
	InputMethodManager manager;// 输入法管理者
	/**
	 * Static, so the five threads are shared by every screen and outlive any activity; a sixth
	 * concurrent request waits in the queue.
	 */
	protected static final ExecutorService executorService = Executors.newFixedThreadPool(5);
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before any content is set, and
		// beforeSetContentView gets the same early point for subclass window setup.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		beforeSetContentView();  //让子类继承BaseActivity,但同时也可以保持自己的特色
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);
		initBaseView();		
		View view = getLayout();
		if(contentLayout == null){
			System.out.println("contentLayout为空....");
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(view, params);
		
		if(view!=null){
			// initPage runs only when the subclass layout was inflated, so subclasses can look up
			// their own views there.
			initPage();
		}
		
		setTitleLabelPadding();
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		System.out.println("ActivityName:"+this.getClass().getSimpleName());
	}

	private void initBaseView() {
		backBtn = (TextView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		enterBtn = (TextView) findViewById(R.id.enterBtn);
		enterBtn.setOnClickListener(this);
		// This screen is recognised by its simple class name and gets a share icon on the enter
		// button.
		if(this.getClass().getSimpleName().equals("HistoryOrderAcitivity")){
			enterBtn.setBackgroundResource(R.drawable.share);
		}
		// The enter button is made visible only when a subclass returns true; otherwise it keeps
		// the visibility from the base layout.
		if(setEnterVisible()){
			enterBtn.setVisibility(View.VISIBLE);
		}
		titleLabel = (TextView) findViewById(R.id.titleLable);
		if (setTitle() != null) {
			titleLabel.setText(setTitle());
		}
		contentLayout = (RelativeLayout) findViewById(R.id.contentlayout);
	}

	/**
	 * Pads the title equally on both sides by the width of a visible side button so the text stays
	 * centred. With both buttons visible it measures the enter button, and with only back visible
	 * it measures back. In any other case the padding is left unchanged.
	 */
	private void setTitleLabelPadding() {
		if (backBtn.getVisibility() == View.VISIBLE
				&& enterBtn.getVisibility() == View.VISIBLE) {
			getViewSize(enterBtn);
		} else if (backBtn.getVisibility() == View.VISIBLE
				&& enterBtn.getVisibility() == View.GONE) {
			getViewSize(backBtn);
		}
	}

	private void getViewSize(final View view) {
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes this a single measurement after the first
				// layout pass, when widths are known.
				view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// Example: a 48-pixel button at density 2.0 gives 48 + 30 = 78 pixels of padding
				// per side.
				float padding = view.getWidth() + 15 * metrics.density;
				System.out.println("padding="+padding);
				titleLabel.setPadding((int) padding, titleLabel.getPaddingTop(),
						(int) padding, titleLabel.getPaddingBottom());
			}
		});
	}

	private View getLayout() {
		View view = null;
		try {
			// A setLayout of zero or less yields null, and an InflateException is logged and also
			// yields null; either way initPage is skipped.
			if (setLayout() > 0) {
				LayoutInflater inflater = LayoutInflater.from(this);
				view = inflater.inflate(setLayout(), null);
			}
		} catch (InflateException e) {
			e.printStackTrace();
			Log.e(TAG, "布局资源文件不存在");
		}
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backBtn:
			onClickBack();
			break;
		case R.id.enterBtn:
			// onClickEnter fires only while the enter button is visible.
			if (enterBtn.getVisibility() == View.VISIBLE) {
				onClickEnter();
			}
			break;
		default:
			onClickSubActivity(view);
			break;
		}
	}

	protected boolean setEnterVisible() {
		return false;
	}
	protected void onClickBack() {
		finish();
	}

	protected void onClickEnter() {
	}

	/**
	 * Created with the activity on the main thread, so messages posted from workers are handled on
	 * the UI thread; every message, even one unrelated to a request, cancels the progress dialog
	 * first.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cancelProgressDialog();
			dealWithMessage(msg);
		}
	};

	protected abstract void initPage();

	protected abstract int setLayout();

	protected abstract String setTitle();

	protected void dealWithMessage(Message msg) {
	}

	protected void setRequestParams() {

	}

	protected void beforeSetContentView() {

	}
	
	protected void onClickSubActivity(View view) {

	}
	
	protected void requestServer(){
		requestServer(null, true,null);
	}
	
	protected void requestServer(boolean isShowDialog){
		requestServer(null, isShowDialog,null);
	}
	
	protected void requestServer(PageRequest pageRequest,String msg){
		requestServer(pageRequest, true,msg);
	}
	
	protected void requestServer(PageRequest pageRequest){
		requestServer(pageRequest, true,null);
	}
	
	protected void requestServer(PageRequest pageRequest,boolean isShowDialog){
		requestServer(pageRequest, isShowDialog,null);
	}
	
	protected void requestServer(final PageRequest pageRequest,
			boolean isShowDialog,String msg) {
		// Without network access this returns before any dialog or task, so no result message is
		// posted and dealWithMessage is not reached.
		if (!Tools.isAccessNetwork(this)) {
			Tools.netError(this);
			return;
		}
		if(isShowDialog){
			showProgressDialog(msg);
		}
		executorService.submit(new Runnable() {

			@Override
			public void run() {
				// A null pageRequest falls back to setRequestParams; both run on the worker thread
				// and must post to handler rather than touch views.
				if (pageRequest != null) {
					pageRequest.requestServer();
				} else {
					setRequestParams();
				}
			}
		});
	}

	protected void cancelProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	protected void showProgressDialog(String msg) {
		// Cancelling any earlier dialog keeps only one tracked; a null msg uses the default
		// loading text.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		if(msg == null){
			progressDialog.setMessage("正在加载,请稍候...");
		}else{
			progressDialog.setMessage(msg);
		}
		if (!isExit) {
			progressDialog.show();
		}

	}

	@Override
	public ExpressApplication getApplicationContext() {
		// The cast holds only while the application class is ExpressApplication.
		return (ExpressApplication) super.getApplicationContext();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press that reaches the activity, because no child view consumed it, hides the soft
		// keyboard of whichever view has focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {// 当按下时
			if (this.getCurrentFocus() != null) {
				if (this.getCurrentFocus().getWindowToken() != null) {
					manager.hideSoftInputFromWindow(this.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏键盘
				}
			}
		}
		return super.onTouchEvent(event);
	}

	private final static String TAG="BaseActivity";
	
}
