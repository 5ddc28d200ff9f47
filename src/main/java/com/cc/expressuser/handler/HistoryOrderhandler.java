/*
 * Parses one page of the user's order history: parse(JSONObject) reads status and message, the
 * paging numbers from a top-level page object, and one HistoryOrderBean per entry of
 * data.orderInfos. The constructor creates the bean list once and this class only appends to it,
 * so calling parse on the same instance for successive pages collects every page's orders in
 * historyOrderBeans, in arrival order.
 */
package com.cc.expressuser.handler;

import com.cc.expressuser.bean.HistoryOrderBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 历史订单返回封装
 *
 */
public class HistoryOrderhandler extends DefaultJSONData {

    public int result_state;
    public String result_message;
    public List<HistoryOrderBean> historyOrderBeans;

    /**
     * pages takes the reply's pageNum and thePage its pageNow; both stay 0 until a reply carries a
     * page object alongside data.
     */
    public int pages = 0;
    public int thePage = 0;

    public HistoryOrderhandler() {
        pages = 0;
        thePage = 0;

        historyOrderBeans = new ArrayList<HistoryOrderBean>();
    }

    @Override
    public void parse(JSONArray jsonArray) {
        super.parse(jsonArray);
    }

    @Override
    public void parse(JSONObject jsonObject) {

        System.out.println("jsonObject = " + jsonObject);
        if (jsonObject != null) {
            result_state = jsonObject.optInt("status");
            System.out.println("result_state = " + result_state);
            result_message = jsonObject.optString("message", "");
            System.out.println("result_message = " + result_message);
            JSONObject dataJsonObject = jsonObject.optJSONObject("data");

            JSONObject pageJsonObject = jsonObject.optJSONObject("page");

            // Paging is read only when data is also present, so a page object arriving without
            // data is ignored and pages and thePage keep their previous values.
            if(dataJsonObject!=null){

                if(pageJsonObject!=null){

                    pages = pageJsonObject.optInt("pageNum");
                    thePage = pageJsonObject.optInt("pageNow");
                }

                JSONArray jsonArray = dataJsonObject.optJSONArray("orderInfos");

                System.out.println("pages = "+pages+" thePage = "+thePage);

                // A missing orderInfos array adds nothing and leaves entries from earlier calls in
                // place.
                if(jsonArray!=null){
                    int count = jsonArray.length();

                    for(int i=0;i<count;i++){

                        HistoryOrderBean historyOrderBean = new HistoryOrderBean();

                        JSONObject item = jsonArray.optJSONObject(i);

                        historyOrderBean.setpId(item.optString("pId",""));
                        historyOrderBean.setOrderId(item.optString("orderId",""));
                        historyOrderBean.setOrderTime(item.optString("orderTime",""));
                        historyOrderBean.setRecAddress(item.optString("recAddress",""));
                        historyOrderBean.setSenAddress(item.optString("senAddress",""));
                        // The entry's companyCode key feeds setCompanyId, while the separate
                        // company key feeds setCompany.
                        historyOrderBean.setCompanyId(item.optString("companyCode",""));
                        historyOrderBean.setCompany(item.optString("company",""));
                        historyOrderBean.setExpressType(item.optString("expressType",""));
                        historyOrderBean.setExpressWeight(item.optString("expressWeight",""));
                        historyOrderBean.setPayWay(item.optString("payWay",""));
                        historyOrderBean.setAmount(item.optString("amount",""));
                        historyOrderBean.setState(item.optString("state",""));
                        // Logistics is never read from the entry; every bean gets an empty string
                        // here.
                        historyOrderBean.setLogistics("");
                        historyOrderBean.setIsEstimate(item.optString("isEstimate",""));
                        historyOrderBean.setCourier(item.optString("courier",""));
                        historyOrderBean.setCourierPhone(item.optString("courierPhone",""));
                        historyOrderBean.setrProvince(item.optString("rProvince",""));
                        historyOrderBean.setPickupConfirm(item.optString("pickupConfirm", ""));//快递员是否确认收货

                        historyOrderBeans.add(historyOrderBean);

                    }

                }

            }


        }
    }

}
