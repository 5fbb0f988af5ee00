/*
 * Parses the subjects array from a non-FAIL reply's "data" into SUBJECT objects.
 */
package com.zentezo.mmxteacher.response;

import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.SUBJECT;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectRespone extends BaseResponse {
    public ArrayList<SUBJECT> subjects = new ArrayList<SUBJECT>();
    @Override
    public void fromJSON(JSONObject obj) throws JSONException {
        super.fromJSON(obj);
        if ( mStatus.error != LZSTATUS.FAIL ) {
            // No null check: a missing "data" throws NullPointerException at length(), and an
            // object throws ClassCastException.
            JSONArray dataList = (JSONArray) data;
            // Cleared first so each parse replaces, not extends, the list.
            subjects.clear();
            for ( int i = 0 ; i < dataList.length() ; i++) {
                SUBJECT subject = new SUBJECT();
                subject.fromJSON(dataList.optJSONObject(i));
                subjects.add(subject);
            }
        }
    }
}
