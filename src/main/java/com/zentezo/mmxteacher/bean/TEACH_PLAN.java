/*
 * Holds one teaching plan entry, with content and hours kept as strings. ORDER builds a list of
 * these from its "plans" array, and any missing key reads as an empty string.
 */
package com.zentezo.mmxteacher.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TEACH_PLAN implements Serializable {
	public String id;
	public String teacherId;
	public String studyId;
	public String content;
	public String hours;
	public String addTime;
	public void fromJSON(JSONObject jsonObject) throws JSONException {
		id = jsonObject.optString("id");
		teacherId = jsonObject.optString("teacher_id");
		studyId = jsonObject.optString("study_id");
		content = jsonObject.optString("content");
		hours = jsonObject.optString("hours");
		addTime = jsonObject.optString("add_time");
	}
}
