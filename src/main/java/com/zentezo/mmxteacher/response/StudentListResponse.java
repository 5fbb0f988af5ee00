/*
 * Reads the teacher's students as ORDER objects from the array in a non-FAIL reply's "data".
 */
package com.zentezo.mmxteacher.response;

import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.ORDER;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老师所有学生的信息
 */
public class StudentListResponse  extends BaseResponse {
    public ArrayList<ORDER> students = new ArrayList<ORDER>();
    @Override
    public void fromJSON(JSONObject obj) throws JSONException {
        super.fromJSON(obj);
        if ( mStatus.error != LZSTATUS.FAIL ) {
            JSONArray dataList = (JSONArray) data;
            // Both null and an empty array return before the clear, so students from a previous
            // parse stay; e.g. a reply with "data": [] keeps the old list.
            if ( dataList == null  || dataList.length() <=0 )
                return;
            students.clear();
            for ( int i = 0 ; i < dataList.length() ; i++) {
                ORDER student = new ORDER();
                student.fromJSON(dataList.optJSONObject(i));
                students.add(student);
            }
        }
    }
}
