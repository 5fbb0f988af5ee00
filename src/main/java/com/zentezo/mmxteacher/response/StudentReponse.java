/*
 * Fills the preallocated ORDER with one student's details from the "data" object of a non-FAIL
 * reply; a non-object "data" throws ClassCastException.
 */
package com.zentezo.mmxteacher.response;

import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.ORDER;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取学生信息
 */
public class StudentReponse extends BaseResponse {
    public ORDER student = new ORDER();
    @Override
    public void fromJSON(JSONObject obj) throws JSONException {
        super.fromJSON(obj);
        if ( mStatus.error != LZSTATUS.FAIL ) {
            JSONObject theObj = (JSONObject) data;
            student.fromJSON(theObj);
        }
    }
}
