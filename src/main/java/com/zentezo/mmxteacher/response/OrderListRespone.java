/*
 * Converts the array in a non-FAIL reply's "data" into ORDER objects, one per element.
 */
package com.zentezo.mmxteacher.response;

import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.ORDER;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单列表
 */
public class OrderListRespone extends BaseResponse {
    public ArrayList<ORDER> orders = new ArrayList<ORDER>();
    @Override
    public void fromJSON(JSONObject obj) throws JSONException {
        super.fromJSON(obj);
        if ( mStatus.error != LZSTATUS.FAIL ) {
            JSONArray dataList = (JSONArray) data;
            // A missing or empty-string "data" arrives as null and returns here, leaving the
            // earlier orders in place.
            if ( dataList == null )
                return;
            // Clearing only after the null check means a valid but empty array empties the list.
            orders.clear();
            for ( int i = 0 ; i < dataList.length() ; i++) {
                ORDER order = new ORDER();
                order.fromJSON(dataList.optJSONObject(i));
                orders.add(order);
            }
        }
    }
}
