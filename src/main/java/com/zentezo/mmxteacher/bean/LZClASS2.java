/*
 * Holds one lesson belonging to an order, and ORDER builds a list of these from its "classes"
 * array. fromJSON reads mostly snake_case keys into camelCase fields. Strings default to empty and
 * the three star ratings to 0 when absent, so a missing value cannot be told apart from an empty
 * or zero one.
 */
package com.zentezo.mmxteacher.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LZClASS2 implements Serializable {
	public String classId;
	public String orderId;
	public String teacherId;
	public String beginTime;
	public String endTime;
	public String teachContent;
	public String file1;
	public String file2;
	public String file3;
	public String teacherComment;
	public String teacherAdjust;
	public String addTime;
	public String status;
	public String date;
	public String begin;
	public String end;
	public int resultStar;
	public int skillStar;
	public int attitudeStar;
	public String className;
	public String courseName;
	public String memberName;
	public String memberAvatar;
	public String address;
	public String week;
	
	public void fromJSON(JSONObject jsonObject) throws JSONException {
		// classId comes from the plain "id" key, not from "class_id" as in LZClASS.
		classId = jsonObject.optString("id");
		orderId = jsonObject.optString("order_id");
		teacherId = jsonObject.optString("teacher_id");
		beginTime = jsonObject.optString("begin_time");
		endTime = jsonObject.optString("end_time");
		teachContent = jsonObject.optString("teach_content");
		file1 = jsonObject.optString("file1");
		file2 = jsonObject.optString("file2");
		file3 = jsonObject.optString("file3");
		teacherComment = jsonObject.optString("teacher_comment");
		// The key string is spelled "teacher_ajust", unlike the field, and it has to match the key
		// the JSON actually carries.
		teacherAdjust = jsonObject.optString("teacher_ajust");
		addTime = jsonObject.optString("add_time");
		status = jsonObject.optString("status");
		date = jsonObject.optString("date");
		begin = jsonObject.optString("begin");
		end = jsonObject.optString("end");
		// optInt converts a numeric string such as "4" to 4. A missing or non-numeric value gives
		// 0.
		resultStar = jsonObject.optInt("result_star");
		skillStar = jsonObject.optInt("skill_star");
		attitudeStar = jsonObject.optInt("attitude_star");
		className = jsonObject.optString("class_name");
		courseName = jsonObject.optString("course_name");
		memberName = jsonObject.optString("member_name");
		memberAvatar = jsonObject.optString("member_avatar");
		address = jsonObject.optString("address");
		week = jsonObject.optString("week");
	}
}
