/*
 * Fetches the list of express companies and lets the user pick one, returning its name and code to
 * the caller. initPage creates the response handler and starts pageRequest, which posts to the
 * company-list endpoint and reports one of three states. dealWithMessage then either fills the
 * list or shows a toast. Picking a row ends the screen with RESULT_OK.
 */
package com.cc.expressuser;

import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.expressuser.handler.CompanyListhandler;
import com.cc.expressuser.tools.PageRequest;
import com.cc.expressuser.tools.Tools;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class KuaidigongsiActivity extends BaseActivity {
	private ListView lv_kuaidi;
	private LayoutInflater inflater;
	/**
	 * Created in initPage before the request starts; reqPost fills kuaidigongsiBeans, result_state
	 * and result_message on it.
	 */
	private CompanyListhandler companyListhandler = null;
	private PageRequest pageRequest = new PageRequest() {
		@Override
		public void requestServer() {
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			int responseValue = Tools.reqPost(KuaidigongsiActivity.this,"http://203.0.113.10/fastest/api/getCompanyList",
					params ,companyListhandler, false, null);
			// A return of 1 means the request went through. The handler's result_state of 1 then
			// tells success apart from an error reported by the server.
			if (responseValue == 1) {
				if (companyListhandler.result_state == 1) {
					// 成功
					handler.sendMessage(handler.obtainMessage(STATE_SUCCESS));
				} else {
					// 服务器异常
					handler.sendMessage(handler.obtainMessage(STATE_FAIL));
				}
			} else {
				// 数据请求失败
				handler.sendMessage(handler.obtainMessage(STATE_ERROR));
			}
		}
	};

	protected void initPage() {

		lv_kuaidi=(ListView) findViewById(R.id.lv_kuaidi);
		inflater=getLayoutInflater();
		companyListhandler = new CompanyListhandler();
		// Must follow the handler's creation, since pageRequest passes companyListhandler to
		// reqPost and reads it.
		requestServer(pageRequest);
	}

	protected int setLayout() {
		return R.layout.kuaidigongsi;
	}

	protected String setTitle() {
		return "快件查询";
	}

	
	protected void dealWithMessage(Message msg) {
		switch (msg.what) {
		case STATE_SUCCESS:
			lv_kuaidi.setAdapter(new KuaidiAdapter());
			lv_kuaidi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					Intent intent = new Intent();
					// The row position indexes kuaidigongsiBeans directly, because the adapter
					// shows that list in the same order.
					intent.putExtra("kuaidigongsi_name", companyListhandler.kuaidigongsiBeans.get(position).getKuaidigongsi_name());
					intent.putExtra("kuaidigongsi_daihao", companyListhandler.kuaidigongsiBeans.get(position).getKuaidigongsi_daihao());
					KuaidigongsiActivity.this.setResult(RESULT_OK, intent);
					KuaidigongsiActivity.this.finish();
				}
			});
			break;
		case STATE_FAIL:
			// Shows the server's own message for the failure.
			Toast.makeText(this, companyListhandler.result_message, Toast.LENGTH_SHORT).show();
			break;
		case STATE_ERROR:
			Toast.makeText(this, "数据请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	private class KuaidiAdapter extends BaseAdapter{

		public int getCount() {
			// Reports zero rows while the list is still null.
			return companyListhandler.kuaidigongsiBeans == null ? 0 : companyListhandler.kuaidigongsiBeans.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int id) {
			return id;
		}

		public View getView(int position, View view, ViewGroup parent) {
			
			View nview = inflater.inflate(R.layout.kuaidigongsi_item, null);
			TextView kuaidi = (TextView) nview.findViewById(R.id.kuaidigongsi);
			kuaidi.setText(companyListhandler.kuaidigongsiBeans.get(position).getKuaidigongsi_name());
			
			return nview;
		}
		
	}
}
