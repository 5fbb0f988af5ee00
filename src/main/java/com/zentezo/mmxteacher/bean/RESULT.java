/*
 * Holds one learning result with up to three picture fields and a conclusion text. ORDER fills a
 * list of these from its "results" array, and missing keys read as empty strings.
 */
package com.zentezo.mmxteacher.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RESULT implements Serializable {
	public String id;
	public String studentId;
	public String teacherId;
	public String title;
	public String pic1;
	public String pic2;
	public String pic3;
	public String conclusion;
	public String addTime;
	public String status;
	
	public void fromJSON(JSONObject jsonObject) throws JSONException {
		id = jsonObject.optString("id");
		// studentId is filled from the "order_id" key, so it carries whatever id the JSON gives
		// under that key.
		studentId = jsonObject.optString("order_id");
		teacherId = jsonObject.optString("teacher_id");
		title = jsonObject.optString("title");
		pic1 = jsonObject.optString("pic1");
		pic2 = jsonObject.optString("pic2");
		pic3 = jsonObject.optString("pic3");
		conclusion = jsonObject.optString("conclusion");
		addTime = jsonObject.optString("add_time");
		status = jsonObject.optString("status");
	}
}
