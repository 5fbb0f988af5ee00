/*
 * Base parser for server replies: reads the status from the whole object, then, unless it is FAIL,
 * stores the raw "data" value for subclasses to cast.
 */
package com.zentezo.mmxteacher.response;

import com.zentezo.mmxteacher.bean.LZSTATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 所有Response类的基类， error and data
 */
public class BaseResponse {
    public LZSTATUS mStatus = new LZSTATUS();
    /**
     * Stays this placeholder Object, not null, after a FAIL status.
     */
    public Object data = new Object();
    public void fromJSON(JSONObject obj) throws JSONException{
        mStatus.fromJSON(obj);
        if(mStatus.error != LZSTATUS.FAIL){
            data = obj.opt("data");
            if ("".equals(data))
                data = null;
        }
    }
}
