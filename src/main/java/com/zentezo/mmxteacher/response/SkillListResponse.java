/*
 * Rebuilds the TAG list from the array in a non-FAIL reply's "data", one TAG per element.
 */
package com.zentezo.mmxteacher.response;

import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.TAG;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取擅长技能列表
 */
public class SkillListResponse extends BaseResponse {
    public ArrayList<TAG> tags = new ArrayList<TAG>();

    @Override
    public void fromJSON(JSONObject obj) throws JSONException {
        super.fromJSON(obj);
        if ( mStatus.error != LZSTATUS.FAIL ) {
            // With no null check, a missing "data" makes the loop's length() call throw
            // NullPointerException; a non-array value throws ClassCastException.
            JSONArray dataList = (JSONArray) data;
            tags.clear();
            for ( int i = 0 ; i < dataList.length() ; i++) {
                TAG simpleTag = new TAG();
                simpleTag.fromJSON(dataList.optJSONObject(i));
                tags.add(simpleTag);
            }
        }
    }
}
