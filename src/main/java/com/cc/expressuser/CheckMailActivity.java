/*
 * Looks up tracking records for a parcel number, using a carrier code chosen on another screen.
 * The number can be typed in or filled from a barcode scan, and both the scan and the carrier
 * picker come back through onActivityResult. A search builds a query URL, and the requestAPI
 * PageRequest fetches and parses it into kuaiJianHandler, then posts a message code.
 * dealWithMessage then either binds the parsed records to the list or shows the failure reason.
 */
package com.cc.expressuser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.expressuser.adapter.KuaiJianAdapter;
import com.cc.expressuser.bean.KuaiDiShujuBean;
import com.cc.expressuser.handler.DefaultJSONData;
import com.cc.expressuser.handler.KuaiJianHandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;
import com.google.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询快件
 */
public class CheckMailActivity extends BaseActivity{
	private EditText input_check;
	private Button check_seach;
	private ImageButton check_barcode_scanning;
	private ImageView iv_select_kuaidi;
	private RelativeLayout rl_kuaidigongsi;
	private TextView tv_kuaidigongsi;
	private ListView check_mail_list;
	/**
	 * The carrier code from the picker; it stays empty until a carrier is chosen, and it is
	 * appended to the query as the com parameter.
	 */
	private String kuaidi="";
	/**
	 * The base query. It is never reassigned, so each search appends its own parameters to the
	 * same base instead of adding to an earlier query.
	 */
	private String url="http://api.ickd.cn/?id=YOUR_ICKD_API_ID&type=json&encode=utf8&ord=asc";
	private KuaiJianHandler kuaiJianHandler=new KuaiJianHandler();
	private Tools tools=new Tools();
	/**
	 * This screen's own success code. Failure and error use the base class's STATE_FAIL and
	 * STATE_ERROR.
	 */
	private static final int SUCCESS = 123;
	private List<KuaiDiShujuBean> beans=new ArrayList<KuaiDiShujuBean>();
	private PageRequest requestAPI=new PageRequest() {
		
		@Override
		public void requestServer() {
			// 每次查询都基于原始地址拼接参数
			String requestUrl=url+"&nu="+input_check.getText().toString().trim()+"&com="+kuaidi;
			DefaultJSONData responseValue=Tools.requestToParse(getApplication(), requestUrl, kuaiJianHandler);
			// A null result means the fetch or the parse failed, which is reported as STATE_ERROR.
			if(responseValue!=null){
				// Here result_state is a string: "0" counts as failure and any other value as
				// success.
				if(kuaiJianHandler.result_state.equals("0")){
					handler.sendMessage(handler.obtainMessage(STATE_FAIL));
				}else{
					handler.sendMessage(handler.obtainMessage(SUCCESS));
				}
			}else{
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
		}
	};
	
	@Override
	protected void initPage() {
		input_check = (EditText) findViewById(R.id.input_check);
		check_seach = (Button) findViewById(R.id.bt_search);
		check_barcode_scanning = (ImageButton) findViewById(R.id.check_barcode_scanning);
		check_mail_list = (ListView) findViewById(R.id.check_mail_list);
		iv_select_kuaidi=(ImageView) findViewById(R.id.iv_select_kuaidi);
		tv_kuaidigongsi=(TextView) findViewById(R.id.tv_kuaidigongsi);
		rl_kuaidigongsi=(RelativeLayout) findViewById(R.id.rl_kuaidigongsi);
		check_seach.setOnClickListener(this);
		check_barcode_scanning.setOnClickListener(this);
		iv_select_kuaidi.setOnClickListener(this);
		rl_kuaidigongsi.setOnClickListener(this);
	}

	@Override
	protected int setLayout() {
		return R.layout.check_mail;
	}

	@Override
	protected String setTitle() {
		return "快件查询";
	}

	@Override
	protected void onClickSubActivity(View v) {
		switch(v.getId()){
		case R.id.check_barcode_scanning:
			Intent openCameraIntent = new Intent(this,CaptureActivity.class);
			// Request code 0 marks a scan result in onActivityResult.
			startActivityForResult(openCameraIntent, 0);
			break;
		case R.id.rl_kuaidigongsi:
		case R.id.iv_select_kuaidi:
			Intent kuaidigongsiIntent=new Intent(CheckMailActivity.this, KuaidigongsiActivity.class);
			// Request code 11 marks a carrier choice in onActivityResult.
			startActivityForResult(kuaidigongsiIntent, 11);
			break;
		case R.id.bt_search:
			// The old results are cleared before validation, so an invalid search still empties
			// the list.
			check_mail_list.setAdapter(null);
			if(input_check.getText().toString()==null||input_check.getText().toString().trim().equals("")){
				Toast.makeText(this, "请输入快递单号", Toast.LENGTH_SHORT).show();	
				return;
			}
			// This checks the carrier name shown on screen, not kuaidi; both are set together when
			// a carrier is picked.
			if(tv_kuaidigongsi.getText().toString()==null||tv_kuaidigongsi.getText().toString().trim().equals("")){
				Toast.makeText(this, "请选择快递公司", Toast.LENGTH_SHORT).show();	
				return;
			}
			requestServer(requestAPI);
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan or picker returns no result code of OK and changes nothing.
		if (resultCode == RESULT_OK) {
			switch(requestCode){
			case 0:
				Bundle bundle = data.getExtras();
				// The scanner returns the decoded text under the "result" extra, and it replaces
				// whatever number was typed.
				String scanResult = bundle.getString("result");
				// 将扫描出来的结果显示在界面上
				input_check.setText(scanResult);
				break;
			case 11:
				if(data!=null){
					tv_kuaidigongsi.setText(data.getStringExtra("kuaidigongsi_name"));
					// The picker returns the display name and the code separately; only the code
					// is sent in the query.
					kuaidi=data.getStringExtra("kuaidigongsi_daihao");
					System.out.println("kuaidi = "+kuaidi);
				}
				break;
			}
		}
	}
	
	@Override
	protected void dealWithMessage(Message msg) {
		switch(msg.what){
		case SUCCESS://数据请求成功
			// On success the typed number is cleared and a new adapter is built over the parsed
			// records. A null record list leaves the list empty.
			if(kuaiJianHandler.kuaiDiShujuBeans!=null){
				input_check.setText("");
				KuaiJianAdapter adapter=new KuaiJianAdapter(CheckMailActivity.this,kuaiJianHandler.kuaiDiShujuBeans);
				check_mail_list.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			break;
		case STATE_FAIL:
			Toast.makeText(CheckMailActivity.this, kuaiJianHandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR:
			Toast.makeText(CheckMailActivity.this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
