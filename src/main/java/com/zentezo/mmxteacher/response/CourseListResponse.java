/*
 * Turns the array in a non-FAIL reply's "data" into COURSE objects, replacing any list parsed
 * before.
 */
package com.zentezo.mmxteacher.response;

import com.zentezo.mmxteacher.bean.COURSE;
import com.zentezo.mmxteacher.bean.LZSTATUS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取课程列表
 */
public class CourseListResponse extends BaseResponse {
    public ArrayList<COURSE> courses = new ArrayList<COURSE>();
    @Override
    public void fromJSON(JSONObject obj) throws JSONException {
        super.fromJSON(obj);
        if ( mStatus.error != LZSTATUS.FAIL  && data != null) {
            if ( data.equals("") )
                return;
            // Here "data" must be an array: an object throws ClassCastException, while a missing
            // or empty-string "data" was already stopped by the null check, since the base class
            // maps "" to null.
            JSONArray dataList = (JSONArray) data;
            courses.clear();
            for ( int i = 0 ; i < dataList.length() ; i++) {
                COURSE course = new COURSE();
                course.fromJSON(dataList.optJSONObject(i));
                courses.add(course);
            }
        }
    }
}
