/*
 * Reads the code and mobile number out of the reply's "data" object once the base status is not
 * FAIL.
 */
package com.zentezo.mmxteacher.response;

import com.zentezo.mmxteacher.bean.LZSTATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查手机号码是否存在
 */
public class CheckMobileResponse extends BaseResponse {
    public String validateCode;                      //验证码
    public String mobile;                           //手机号码
    @Override
    public void fromJSON(JSONObject obj) throws JSONException {
        super.fromJSON(obj);
        if ( mStatus.error != LZSTATUS.FAIL ) {
            // Throws JSONException if "data" is missing or not an object; keys absent below become
            // empty strings.
            JSONObject theObj = obj.getJSONObject("data");
            validateCode = theObj.optString("code");
            mobile = theObj.optString("mobile");
        }
    }
}
