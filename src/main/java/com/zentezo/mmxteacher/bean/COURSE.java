/*
 * Holds one course row. fromJSON copies four snake_case keys into camelCase fields, and optString
 * leaves an empty string for any missing key.
 */
package com.zentezo.mmxteacher.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class COURSE implements Serializable{
	public String id;
	public String className;
	public String courseName;
	public String price;
	public void fromJSON(JSONObject jsonObject) {
		id = jsonObject.optString("id");
		className = jsonObject.optString("class_name");
		courseName = jsonObject.optString("course_name");
		price = jsonObject.optString("price");
	}
}
