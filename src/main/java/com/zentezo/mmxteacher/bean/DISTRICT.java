/*
 * Holds one district. fromJSON reads id from the "district_id" key, and selected falls back to 0
 * through optInt when absent.
 */
package com.zentezo.mmxteacher.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DISTRICT implements Serializable{
	public String id;
	public String name;
	public int selected;
	
	public void fromJSON(JSONObject jsonObject) throws JSONException {
		id = jsonObject.optString("district_id");
		name = jsonObject.optString("name");
		selected = jsonObject.optInt("selected");
	}
}
