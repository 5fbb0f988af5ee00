/*
 * Parses the home-page reply: location, income figures, profile completeness and lists of orders
 * and classes, all read from the "data" object once status is not FAIL. Orders and classes are
 * appended without clearing, so each parse adds to whatever the lists already hold.
 */
package com.zentezo.mmxteacher.response;

import com.zentezo.mmxteacher.bean.LZClASS2;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.ORDER;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页信息
 */
public class HomeReponse  extends BaseResponse {
    public String province;       //省份
    public String city;           //城市
    public int compeleted;        //资料完整度
    public int total;             //总资料
    /**
     * optDouble yields NaN when the key is absent, as it does for total_income.
     */
    public double current_income;    //账户余额
    public double total_income;      //总收入
    public ArrayList<ORDER> orders = new ArrayList<ORDER>();            //进行中的订单列表
    public ArrayList<LZClASS2> courses = new ArrayList<LZClASS2>();     //课程列表
    @Override
    public void fromJSON(JSONObject obj) throws JSONException {
        super.fromJSON(obj);
        if ( mStatus.error != LZSTATUS.FAIL ) {
            // getJSONObject throws JSONException if "data" is missing, as does the
            // "info_completed" lookup below.
            JSONObject theObj = obj.getJSONObject("data");
            province = theObj.optString("province");
            city = theObj.optString("city");
            current_income = theObj.optDouble("current_income");
            total_income = theObj.optDouble("total_income");
            // Absent "completed" or "total" keys become 0.
            compeleted = theObj.getJSONObject("info_completed").optInt("completed");
            total = theObj.getJSONObject("info_completed").optInt("total");
            JSONArray dataList1 = theObj.optJSONArray("orders");
            if ( dataList1 != null && dataList1.length() != 0) {
                for ( int i = 0 ; i < dataList1.length() ; i++) {
                    ORDER order = new ORDER();
                    order.fromJSON(dataList1.optJSONObject(i));
                    orders.add(order);
                }
            }
            JSONArray dataList = theObj.optJSONArray("classes");
            if ( dataList != null && dataList.length() != 0) {
                for ( int i = 0 ; i < dataList.length() ; i++){
                    LZClASS2 course = new LZClASS2();
                    // getJSONObject throws on a non-object element, whereas the orders loop passes
                    // null from optJSONObject to ORDER.fromJSON.
                    course.fromJSON(dataList.getJSONObject(i));
                    courses.add(course);
                }
            }
        }
    }
}
