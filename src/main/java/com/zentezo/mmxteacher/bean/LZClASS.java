/*
 * Holds a class id and name read from "class_id" and "class_name". Missing keys become empty
 * strings rather than null.
 */
package com.zentezo.mmxteacher.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LZClASS implements Serializable {
	public String classId;
	public String className;
	public void fromJSON(JSONObject jsonObject) throws JSONException {
		classId = jsonObject.optString("class_id");
		className = jsonObject.optString("class_name");
	}
}
