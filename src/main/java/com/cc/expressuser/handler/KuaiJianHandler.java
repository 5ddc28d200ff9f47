/*
 * Parses a package-tracking reply into a list of KuaiDiShujuBean steps and a text summary with
 * HTML line breaks. parse(JSONObject) hands the reply to parseBean, which reads status as a
 * string, then walks the top-level data array, putting each step's time and context into a bean
 * and into orderinfo. Callers read kuaiDiShujuBeans through the getter or the field; it stays null
 * until a reply with a data array arrives.
 */
package com.cc.expressuser.handler;

import com.cc.expressuser.bean.KuaiDiShujuBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 物流数据返回封装
 *
 */
public class KuaiJianHandler extends DefaultJSONData {

    public String result_state;
    
    public String result_message;


    public List<KuaiDiShujuBean> kuaiDiShujuBeans = null;
    
    public String orderinfo;
    

    public KuaiJianHandler() {

    }

    /**
     * Array replies are ignored here; only object replies are parsed.
     */
    @Override
    public void parse(JSONArray jsonArray) {
       
    }

    @Override
    public void parse(JSONObject jsonObject) {
    	parseBean(jsonObject);
    }

    private void parseBean(JSONObject jsonObject){
    	
            // Unlike the other handlers, status is kept as a string; keys read without a fallback
            // give empty strings when absent.
            result_state = jsonObject.optString("status");
            result_message = jsonObject.optString("message");
            // orderinfo is reset on each call, then grows by time, <br>, context and <br> per
            // step: steps (t1, c1) and (t2, c2) give "t1<br>c1<br>t2<br>c2<br>".
            orderinfo ="";

            JSONArray listArray = jsonObject.optJSONArray("data");

            if (listArray != null) {
                int count = listArray.length();

                // The list is replaced only when data is an array, so a reply without one keeps
                // the previous list.
                kuaiDiShujuBeans = new ArrayList<KuaiDiShujuBean>();
                for (int i = 0; i < count; i++) {

                    KuaiDiShujuBean kuaiDiShujuBean = new KuaiDiShujuBean();
                    JSONObject item = listArray.optJSONObject(i);

                    kuaiDiShujuBean.time = item.optString("time");
                    kuaiDiShujuBean.context = item.optString("context");

                    kuaiDiShujuBeans.add(kuaiDiShujuBean);
                    orderinfo+=kuaiDiShujuBean.time+"<br>"+kuaiDiShujuBean.context+"<br>";
                    
                    // Each entry also carries the reply's top-level fields.
                    kuaiDiShujuBean.html = jsonObject.optString("html");
                    kuaiDiShujuBean.mailNo = jsonObject.optString("mailNo");
                    kuaiDiShujuBean.expTextName = jsonObject.optString("expTextName");
                    kuaiDiShujuBean.expSpellName = jsonObject.optString("expSpellName");
                    kuaiDiShujuBean.update = jsonObject.optString("update");
                    kuaiDiShujuBean.cache = jsonObject.optString("cache");
                    kuaiDiShujuBean.ord = jsonObject.optString("ord");
                }
            }



    }

	public List<KuaiDiShujuBean> getKuaiDiShujuBeans() {
		return kuaiDiShujuBeans;
	}

	public void setKuaiDiShujuBeans(List<KuaiDiShujuBean> kuaiDiShujuBeans) {
		this.kuaiDiShujuBeans = kuaiDiShujuBeans;
	}

}
