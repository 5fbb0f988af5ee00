/*
 * Fetches one student's details for a course by GET and reports on the default EventBus, and the
 * result is read as an ORDER and kept in student. get starts each call with a fresh
 * StudentReponse, builds the URL from sign, course id and member id, and queues it. The success
 * listener copies status, then posts STUDENT_DETAIL_FAIL, or stores student and posts
 * STUDENT_DETAIL_SUCCESS. Unreadable replies and transport errors post NETWORK_ERROR. The
 * constructor also passes the context to BaseModel.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.network.NormalGetRequest;
import com.zentezo.mmxteacher.response.StudentReponse;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentDetailModel  extends BaseModel {
	private Context mContext;
	private SuccessResponseListener successResponseListener;
	private FailedResponseListener failedResponseListener;
	private StudentReponse mResponse;
	public ORDER student;
	private NormalGetRequest request;
	public LZSTATUS status;
	 BaseEvent event;
	public StudentDetailModel(Context context) {
		super(context);
		mContext = context;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new StudentReponse();
		 event = new BaseEvent();
	}
	public void get(String sign,String courseId,String memberId) {
		// Each reply is read into a new student, so the one in student stays as it was until then.
		mResponse = new StudentReponse();
		// Ids are appended as given, e.g. courseId "7" and memberId "9" add
		// "&course_id=7&member_id=9" after sign.
		request = new NormalGetRequest(APIInterface.STUDENT_DETAIL_API+sign+"&course_id="+courseId+"&member_id="+memberId,
				successResponseListener, failedResponseListener);
		request.setTag(this);
		VolleyUtil.getQueue(mContext).add(request);
	}

	private class SuccessResponseListener implements Response.Listener<JSONObject> {
		
		@Override
		public void onResponse(JSONObject response) {
			try {
				// mResponse is read here, not captured when the request was made, so if get runs
				// again before this reply arrives, the reply fills the newer response object.
				mResponse.fromJSON(response);
				status = mResponse.mStatus;
				if(mResponse.mStatus.error == LZSTATUS.FAIL){
					event.setType(BaseEvent.TYPE.STUDENT_DETAIL_FAIL);
					EventBus.getDefault().post(event);
				 }else{
					 student = mResponse.student;
					 event.setType(BaseEvent.TYPE.STUDENT_DETAIL_SUCCESS);
					 EventBus.getDefault().post(event);
						 
				 }
			} catch (JSONException e) {
				event.setType(BaseEvent.TYPE.NETWORK_ERROR);
				EventBus.getDefault().post(event);
			}
		}
	}
	
	private class FailedResponseListener implements Response.ErrorListener {
	    public void onErrorResponse(VolleyError error) {
	    	event.setType(BaseEvent.TYPE.NETWORK_ERROR);
		 	EventBus.getDefault().post(event);
	    }
	}

}
