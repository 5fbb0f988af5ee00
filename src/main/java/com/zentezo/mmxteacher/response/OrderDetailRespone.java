/*
 * Parses a single order from the "data" object of a non-FAIL reply into the preallocated ORDER.
 */
package com.zentezo.mmxteacher.response;

import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.ORDER;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取订单详细信息
 */
public class OrderDetailRespone extends BaseResponse {
    public ORDER order = new ORDER();
    @Override
    public void fromJSON(JSONObject obj) throws JSONException {
        super.fromJSON(obj);
        if ( mStatus.error != LZSTATUS.FAIL ) {
            // A missing "data" reaches ORDER.fromJSON as null; a non-object value throws
            // ClassCastException.
            JSONObject theObj = (JSONObject) data;
            order.fromJSON(theObj);
        }
    }
}
