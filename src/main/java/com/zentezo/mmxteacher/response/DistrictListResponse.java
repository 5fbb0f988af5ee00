/*
 * Builds the DISTRICT list from the array in a non-FAIL reply's "data", one entry per element.
 */
package com.zentezo.mmxteacher.response;

import com.zentezo.mmxteacher.bean.DISTRICT;
import com.zentezo.mmxteacher.bean.LZSTATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上课区域
 */
public class DistrictListResponse extends BaseResponse {
    public ArrayList<DISTRICT> districts = new ArrayList<DISTRICT>();
    @Override
    public void fromJSON(JSONObject obj) throws JSONException {
        super.fromJSON(obj);
        if ( mStatus.error != LZSTATUS.FAIL  && data != null) {
            // No empty-string check is needed because the base class already turns "" into null; a
            // non-array value throws ClassCastException.
            JSONArray dataList = (JSONArray) data;
            districts.clear();
            for ( int i = 0 ; i < dataList.length() ; i++) {
                DISTRICT simpleTag = new DISTRICT();
                simpleTag.fromJSON(dataList.optJSONObject(i));
                districts.add(simpleTag);
            }
        }
    }
}
