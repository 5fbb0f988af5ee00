/*
 * Holds a teacher account profile that fromJSON fills from a JSON object. MMPreference also stores
 * the whole object by serializing it with Gson. fromJSON reads camelCase keys matching the field
 * names, except for recommend, and it copies every scalar field first and builds the tags list
 * last. Because that last step returns early when there are no tags, tags stays null for an absent
 * or empty array, while all scalar fields have already been set.
 */
package com.zentezo.mmxteacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class USER implements Serializable {
	public String id;
	public String name;
	public String password;
	public String salt;
	public String realname;
	public int students;
	public int hours;
	public int star;
	public int skillStar;
	public int classStar;
	public int attitudeStar;
	public String beginTeachDate;
	public String experience;
	public String video;
	public String degree;
	public String video2;
	public String video3;
	public String videoPoster;
	public String videoPoster2;
	public String videoPoster3;
	public String avatar;
	public String status;
	public String regTime;
	public String regIp;
	public String lastTime;
	public String lastIp;
	public String logins;
	public String sign;
	/**
	 * tags stays null until fromJSON sees a non-empty "tags" array.
	 */
	public ArrayList<TAG> tags;
	public String memo;
	public String price;
	public String teachYears;
	public String advantages;
	public String cases;
	public String verifyIdcard;
	public String verifyTeacher;
	public String verifyRefund;
	public String verifyXueli;
	public String addTime;
	public String mobile;
	public String email;
	public String sex;
	public String birthday;
	public String school;
	public String major;
	public String grade;
	public String pjQizhi;
	public String pjJiaochai;
	public String pjYuyan;
	public String pjZuzhi;
	public String recommend;
	public String goodPercent;
	public String commentCount;
	public String sort;
	public String jigouPrice;
	public int inSchool;
	public String udid;
	
	/**
	 * Unlike the other beans, the keys here are camelCase, for example "skillStar" rather than the
	 * "skill_star" that ORDER reads.
	 */
	public void fromJSON(JSONObject jsonObject) throws JSONException {
		id = jsonObject.optString("id");
		name = jsonObject.optString("name");
		password = jsonObject.optString("password");
		salt = jsonObject.optString("salt");
		realname = jsonObject.optString("realname");
		// The counts and the four star ratings use optInt, so a numeric string such as "5" becomes
		// 5 and a missing or non-numeric value becomes 0.
		students = jsonObject.optInt("students");
		hours = jsonObject.optInt("hours");
		star = jsonObject.optInt("star");
		skillStar = jsonObject.optInt("skillStar");
		classStar = jsonObject.optInt("classStar");
		attitudeStar = jsonObject.optInt("attitudeStar");
		beginTeachDate = jsonObject.optString("beginTeachDate");
		experience = jsonObject.optString("experience");
		video = jsonObject.optString("video");
		degree = jsonObject.optString("degree");
		video2 = jsonObject.optString("video2");
		video3 = jsonObject.optString("video3");
		videoPoster = jsonObject.optString("videoPoster");
		videoPoster2 = jsonObject.optString("videoPoster2");
		videoPoster3 = jsonObject.optString("videoPoster3");
		avatar = jsonObject.optString("avatar");
		status = jsonObject.optString("status");
		regTime = jsonObject.optString("regTime");
		regIp = jsonObject.optString("regIp");
		lastTime = jsonObject.optString("lastTime");
		lastIp = jsonObject.optString("lastIp");
		logins = jsonObject.optString("logins");
		sign = jsonObject.optString("sign");
		memo = jsonObject.optString("memo");
		price = jsonObject.optString("price");
		teachYears = jsonObject.optString("teachYears");
		advantages = jsonObject.optString("advantages");
		cases = jsonObject.optString("cases");
		verifyIdcard = jsonObject.optString("verifyIdcard");
		verifyTeacher = jsonObject.optString("verifyTeacher");
		verifyRefund = jsonObject.optString("verifyRefund");
		verifyXueli = jsonObject.optString("verifyXueli");
		addTime = jsonObject.optString("addTime");
		mobile = jsonObject.optString("mobile");
		email = jsonObject.optString("email");
		sex = jsonObject.optString("sex");
		birthday = jsonObject.optString("birthday");
		school = jsonObject.optString("school");
		major = jsonObject.optString("major");
		grade = jsonObject.optString("grade");
		pjQizhi = jsonObject.optString("pjQizhi");
		pjJiaochai = jsonObject.optString("pjJiaochai");
		pjYuyan = jsonObject.optString("pjYuyan");
		pjZuzhi = jsonObject.optString("pjZuzhi");
		// The key is spelled "recomend" with one m, while the field is recommend. The string must
		// match the JSON key, not the field.
		recommend = jsonObject.optString("recomend");
		goodPercent = jsonObject.optString("goodPercent");
		commentCount = jsonObject.optString("commentCount");
		sort = jsonObject.optString("sort");
		jigouPrice = jsonObject.optString("jigouPrice");
		inSchool = jsonObject.optInt("inSchool");
		udid = jsonObject.optString("udid");
		// The early return sits after all scalar reads, so it only skips building tags. Moving it
		// above them would leave those fields unset.
		JSONArray jsonArray = jsonObject.optJSONArray("tags");
		if (jsonArray == null || jsonArray.length() == 0)
			return;
		tags = new ArrayList<TAG>();
		for (int i = 0; i < jsonArray.length(); i++) {
			TAG tag = new TAG();
			// Unlike the optJSONObject used in ORDER, getJSONObject throws JSONException for a
			// non-object element. That exception leaves fromJSON with tags already assigned and
			// only partly filled.
			tag.fromJSON(jsonArray.getJSONObject(i));
			tags.add(tag);
		}
	}
}
