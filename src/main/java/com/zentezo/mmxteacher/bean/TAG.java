/*
 * Holds one tag. id and name are copied as strings, and selected reads as 0 through optInt when
 * missing or non-numeric.
 */
package com.zentezo.mmxteacher.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TAG implements Serializable{
	public String id;
	public String name;
	public int selected;
	public void fromJSON(JSONObject jsonObject) throws JSONException {
		id = jsonObject.optString("id");
		name = jsonObject.optString("name");
		selected = jsonObject.optInt("selected");
	}
}
