/*
 * Turns a consultation reply into at most three question-and-answer beans: parse(JSONObject) reads
 * status and message, then walks data.qAndA and fills the public beans list, which callers read
 * after parsing.
 */
package com.cc.expressuser.handler;

import com.cc.expressuser.bean.ConsultBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 常见咨询问题返回封装
 *
 */
public class ConsultRecordHandler extends DefaultJSONData {

    public int result_state;
    public String result_message;

    public ArrayList<ConsultBean> beans=new ArrayList<ConsultBean>();
    private ConsultBean consultBean;
    public ConsultRecordHandler() {

    }

    @Override
    public void parse(JSONArray jsonArray) {
        super.parse(jsonArray);
    }

    @Override
    public void parse(JSONObject jsonObject) {
        if (jsonObject != null) {
            result_state = jsonObject.optInt("status");
            result_message = jsonObject.optString("message", "");

            JSONObject data=jsonObject.optJSONObject("data");
            // The list is cleared only when a qAndA array arrives, so a reply without data or
            // without the array leaves the previous beans in place.
            if (data!=null){
                JSONArray jsonArray=data.optJSONArray("qAndA");
                if(jsonArray!=null){
                    beans.clear();
                    // The index limit caps the result at three entries: an array of five yields
                    // beans for indexes 0, 1 and 2 only.
                    for(int i=0;i<jsonArray.length()&&i<3;i++){
                        JSONObject object=jsonArray.optJSONObject(i);
                        consultBean=new ConsultBean();
                        // The key is read exactly as spelled here, and a missing key gives an
                        // empty question.
                        consultBean.setQustion(object.optString("qustion", ""));
                        consultBean.setAnswer(object.optString("answer", ""));
                        beans.add(consultBean);
                    }
                }
            }
        }
    }

}
