/*
 * Holds one tutoring order together with its nested lessons, results and teaching plans, all
 * filled from a single JSON object by fromJSON. Scalar keys are copied first: most are read as
 * strings and status as an int. Then the "classes", "results" and "plans" arrays are each turned
 * into a list through the element type's own fromJSON. The three lists stay null unless their
 * array is present and non-empty, so readers must check for null before iterating.
 */
package com.zentezo.mmxteacher.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ORDER implements Serializable {
	public String id;
	public String orderSn;

	public String memberId;
	public String teacherId;
	public String agreedTime;
	public String avatar;
	public String province;
	public String city;
	public String district;
	public String building;
	public String address;
	/**
	 * Named values for the int status field, ranging from -3 to 2. fromJSON does not check that
	 * the parsed status is one of them, so any other number passes through unchanged.
	 */
	public static final int WAIT_TO_PAY = 0;
	public static final int PAYED = 1;
	public static final int FINISHED = 2;
	public static final int CANCEL = -1;
	public static final int APPLY_REFOUND = -2;
	public static final int REFOUNDED = -3;
	/**
	 * The star ratings are strings here, unlike the int star fields in LZClASS2 and USER, so
	 * numeric use needs parsing.
	 */
	public String star;
	public String skillStar;
	public String classStar;
	public String attitudeStar;
	/**
	 * These lists are assigned only inside fromJSON. A later call whose array is empty or missing
	 * leaves the earlier list in place instead of clearing it.
	 */
	public ArrayList<LZClASS2> classes;
	public ArrayList<RESULT> results;
	public ArrayList<TEACH_PLAN> plans;
	public String comment;
	public String commentTime;
	public String beginTime;
	public String endTime;
	public String price;
	public String originPrice;
	public String mobile;
	public int status;
	public String addTime;
	public String teacherPrice;
	public String cancelTime;
	public String hours;
	public String courseId;
	public String sort;
	public String couponSn;
	public String studentCharacter;
	public String studentNeiwaixing;
	public String studentFocus;
	public String studentZhudong;
	public String studentChengji;
	public String studentName;
	public String isJiesuan;
	public String jiesuanPrice;
	public String jiesuanMemo;
	
	public String className;
	public String courseName;
	
	public String xzGood;
	public String xzProblem;
	public String xzPic1;
	public String xzPic2;
	public String xzPic3;
	public String xzConclusion;
	public String knowledgeTarget;
	public String scoreTarget;
	public String xzScore;
	public String memberName;
	public String memberRealName;
	public String memberAvatar;
	public String statusName;
	public String sex;
	public String coursePrice;
	/**
	 * Each optString yields an empty string for an absent key, so none of the scalar reads fail on
	 * partial JSON.
	 */
	public void fromJSON(JSONObject jsonObject) throws JSONException {
		id = jsonObject.optString("id");
		orderSn = jsonObject.optString("order_sn");
		memberId = jsonObject.optString("member_id");
		teacherId = jsonObject.optString("teacher_id");
		agreedTime = jsonObject.optString("agreed_time");
		avatar = jsonObject.optString("avatar");
		province = jsonObject.optString("province");
		city = jsonObject.optString("city");
		district = jsonObject.optString("district");
		building = jsonObject.optString("building");
		address = jsonObject.optString("address");
		star = jsonObject.optString("star");
		skillStar = jsonObject.optString("skill_star");
		classStar = jsonObject.optString("class_star");
		attitudeStar = jsonObject.optString("attitude_star");
		comment = jsonObject.optString("comment");
		commentTime = jsonObject.optString("comment_time");
		beginTime = jsonObject.optString("begin_time");
		endTime = jsonObject.optString("end_time");
		price = jsonObject.optString("price");
		originPrice = jsonObject.optString("origin_price");
		mobile = jsonObject.optString("mobile");
		// A numeric string like "2" reads as 2. An absent or non-numeric status reads as 0, which
		// makes a missing value look like WAIT_TO_PAY.
		status = jsonObject.optInt("status");
		addTime = jsonObject.optString("add_time");
		teacherPrice = jsonObject.optString("teacher_price");
		cancelTime = jsonObject.optString("cancel_time");
		hours = jsonObject.optString("hours");
		courseId = jsonObject.optString("course_id");
		sort = jsonObject.optString("sort");
		couponSn = jsonObject.optString("coupon_sn");
		studentCharacter = jsonObject.optString("student_character");
		studentNeiwaixing = jsonObject.optString("student_neiwaixing");
		studentFocus = jsonObject.optString("student_focus");
		studentZhudong = jsonObject.optString("student_zhudong");
		studentChengji = jsonObject.optString("student_chengji");
		studentName = jsonObject.optString("student_name");
		isJiesuan = jsonObject.optString("is_jiesuan");
		jiesuanPrice = jsonObject.optString("jiesuan_price");
		jiesuanMemo = jsonObject.optString("jiesuan_memo");
		className = jsonObject.optString("class_name");
		courseName = jsonObject.optString("course_name");
		xzGood = jsonObject.optString("xz_good");
		xzProblem = jsonObject.optString("xz_problem");
		xzPic1 = jsonObject.optString("xz_pic1");
		xzPic2 = jsonObject.optString("xz_pic2");
		xzPic3 = jsonObject.optString("xz_pic3");
		xzConclusion = jsonObject.optString("xz_conclusion");
		knowledgeTarget = jsonObject.optString("knowledge_target");
		scoreTarget = jsonObject.optString("score_target");
		xzScore = jsonObject.optString("xz_score");
		memberName = jsonObject.optString("member_name");
		// The key is "member_realname", with no underscore inside realname, unlike the field
		// spelling.
		memberRealName = jsonObject.optString("member_realname");
		memberAvatar = jsonObject.optString("member_avatar");
		statusName = jsonObject.optString("status_name");
		sex = jsonObject.optString("sex");
		coursePrice = jsonObject.optString("course_price");
		
		// optJSONArray returns null when the key is missing or not an array, hence the null check
		// before length() is read.
		JSONArray jsonArray = jsonObject.optJSONArray("classes");
		if (jsonArray != null && jsonArray.length() > 0) {
			classes = new ArrayList<LZClASS2>();
			for (int i = 0; i < jsonArray.length(); i++) {
				LZClASS2 lzclass = new LZClASS2();
				// Elements are expected to be JSON objects. For any other element optJSONObject
				// gives null, and that null is what the element's fromJSON then reads from.
				lzclass.fromJSON(jsonArray.optJSONObject(i));
				classes.add(lzclass);
			}
		}
		// results follows the same build-only-if-non-empty pattern, and each RESULT maps its own
		// keys.
		JSONArray resultArray = jsonObject.optJSONArray("results");
		if (resultArray != null && resultArray.length() > 0) {
			results = new ArrayList<RESULT>();
			for (int i = 0; i < resultArray.length(); i++) {
				RESULT result = new RESULT();
				result.fromJSON(resultArray.optJSONObject(i));
				results.add(result);
			}
		}
		
		// plans follows the same pattern, producing TEACH_PLAN entries in array order.
		JSONArray planArray = jsonObject.optJSONArray("plans");
		if (planArray != null && planArray.length() > 0) {
			plans = new ArrayList<TEACH_PLAN>();
			for (int i = 0; i < planArray.length(); i++) {
				TEACH_PLAN plan = new TEACH_PLAN();
				plan.fromJSON(planArray.optJSONObject(i));
				plans.add(plan);
			}
		}
	}
}
