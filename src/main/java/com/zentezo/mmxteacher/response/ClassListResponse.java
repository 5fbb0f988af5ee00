/*
 * Fills the class list and the day-periods text from a non-FAIL reply whose "data" is an object
 * holding a "classes" array.
 */
package com.zentezo.mmxteacher.response;

import com.zentezo.mmxteacher.bean.LZClASS2;
import com.zentezo.mmxteacher.bean.LZSTATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  教师门获取的班级列表
 */
public class ClassListResponse extends BaseResponse {
    public String dateContent;
    public ArrayList<LZClASS2> classes = new ArrayList<LZClASS2>();
    @Override
    public void fromJSON(JSONObject obj) throws JSONException {
        super.fromJSON(obj);
        if ( mStatus.error != LZSTATUS.FAIL  && data != null) {
            if ( data.equals("") )
                return;
            // Throws ClassCastException if "data" is an array or any other non-object value.
            JSONObject theObj = (JSONObject) data;
            dateContent = theObj.optString("dayperiods");
            JSONArray dataList = theObj.optJSONArray("classes");
            // A missing or non-array "classes" returns before the clear, keeping the previous
            // entries.
            if ( dataList == null )
                return;
            // Cleared so a repeated parse replaces the list instead of appending to it.
            classes.clear();
            for ( int i = 0 ; i < dataList.length() ; i++) {
                LZClASS2 aClass = new LZClASS2();
                aClass.fromJSON(dataList.optJSONObject(i));
                classes.add(aClass);
            }
        }
    }
}
