/*
 * Holds a response status. error, msg and msg_type come from keys of the same names, and an absent
 * "error" key reads as 0, which equals SUCCESS.
 */
package com.zentezo.mmxteacher.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LZSTATUS {
	public int error;
	public String msg;
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	public int msg_type;
	public void fromJSON(JSONObject jsonObject) throws JSONException {
		error = jsonObject.optInt("error");
		msg = jsonObject.optString("msg");
		msg_type = jsonObject.optInt("msg_type");
	}
}
