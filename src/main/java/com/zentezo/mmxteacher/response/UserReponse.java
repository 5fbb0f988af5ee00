/*
 * Copies the teacher's profile from the "data" object of a non-FAIL reply into the preallocated
 * USER; a non-object "data" throws ClassCastException.
 */
package com.zentezo.mmxteacher.response;

import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.USER;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教师信息
 * @see    USER
 */
public class UserReponse extends BaseResponse {
    public USER user = new USER();     // 教师信息
    @Override
    public void fromJSON(JSONObject obj) throws JSONException {
        super.fromJSON(obj);
        if ( mStatus.error != LZSTATUS.FAIL ) {
            JSONObject theObj = (JSONObject) data;
            user.fromJSON(theObj);
        }
    }
}
