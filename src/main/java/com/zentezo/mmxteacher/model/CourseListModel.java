/*
 * Loads a user's course list and announces the result on the default EventBus. get sends a GET to
 * COURSE_LIST_API with sign appended, and Volley calls one of two listener objects made in the
 * constructor. A non-FAIL reply copies the parsed courses to the public courses field before
 * COURSE_LIST is posted; UserInfo4FM reads that field in its handler. FAIL posts FAILED, and
 * errors post NETWORK_ERROR. Because it extends BaseModel, the constructor registers the context
 * with EventBus.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.COURSE;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.network.NormalGetRequest;
import com.zentezo.mmxteacher.response.CourseListResponse;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseListModel extends BaseModel {
    private Context mContext;
    private NormalGetRequest request;
    private SuccessResponseListener successResponseListener;
    private FailedResponseListener failedResponseListener;
    private CourseListResponse mResponse;

    public LZSTATUS status;
    /**
     * Null until the first successful reply; COURSE_LIST is posted only after it is set, so it is
     * filled when that event from this model arrives.
     */
    public ArrayList<COURSE> courses;
    /**
     * One instance is reused for each post, with its type overwritten before posting.
     */
    BaseEvent event;

    public CourseListModel(Context context) {
        super(context);
        mContext = context;
        successResponseListener = new SuccessResponseListener();
        failedResponseListener = new FailedResponseListener();
        mResponse = new CourseListResponse();

        event = new BaseEvent();
    }

    public void get(String sign) {
        // sign is appended as is; calling get again replaces the request field but leaves the
        // earlier request in the queue.
        request = new NormalGetRequest(APIInterface.COURSE_LIST_API + sign,
                successResponseListener,
                failedResponseListener);
        request.setTag(this);
        VolleyUtil.getQueue(mContext).add(request);
    }

    private class SuccessResponseListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            try {
                // A JSONException here posts NETWORK_ERROR, as for a failed request.
                mResponse.fromJSON(response);
                status = mResponse.mStatus;
                // Any status other than FAIL counts as success.
                if (mResponse.mStatus.error == LZSTATUS.FAIL) {
                    event.setType(BaseEvent.TYPE.FAILED);
                    EventBus.getDefault().post(event);
                } else {
                    courses = mResponse.courses;
                    event.setType(BaseEvent.TYPE.COURSE_LIST);
                    EventBus.getDefault().post(event);
                }
            } catch (JSONException e) {
                event.setType(BaseEvent.TYPE.NETWORK_ERROR);
                EventBus.getDefault().post(event);

            }
        }
    }

    private class FailedResponseListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            event.setType(BaseEvent.TYPE.NETWORK_ERROR);
            EventBus.getDefault().post(event);
        }
    }
}
