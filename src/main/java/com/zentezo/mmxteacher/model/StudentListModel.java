/*
 * Fetches the student list by GET and reports on the default EventBus, leaving the entries, typed
 * as ORDER, in students. get appends sign to the student-list endpoint and queues the request. A
 * parsed reply posts FAILED, or stores students and posts STUDENT_LIST. Unreadable replies and
 * transport errors post NETWORK_ERROR. No status field is kept and mResponse is private, so
 * subscribers can't read the server status after FAILED.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.network.NormalGetRequest;
import com.zentezo.mmxteacher.response.StudentListResponse;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentListModel {
	private Context mContext;
	private SuccessResponseListener successResponseListener;
	private FailedResponseListener failedResponseListener;
	private StudentListResponse mResponse;
	 /**
	  * Set only on success, so it is null before the first STUDENT_LIST.
	  */
	 public ArrayList<ORDER> students;
	private NormalGetRequest request;
	 BaseEvent event;
	public StudentListModel(Context context) {
		mContext = context;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new StudentListResponse();
		 event = new BaseEvent();
	}
	public void get(String sign) {
		request = new NormalGetRequest(APIInterface.STUDENT_LIST_API+sign,
				successResponseListener, failedResponseListener);
		request.setTag(this);
		VolleyUtil.getQueue(mContext).add(request);
	}

	private class SuccessResponseListener implements Response.Listener<JSONObject> {
		
		@Override
		public void onResponse(JSONObject response) {
			try {
				mResponse.fromJSON(response);
				// Any error value other than LZSTATUS.FAIL counts as success.
				if(mResponse.mStatus.error == LZSTATUS.FAIL){
					event.setType(BaseEvent.TYPE.FAILED);
					EventBus.getDefault().post(event);
				 }else{
					 students = mResponse.students;
					 event.setType(BaseEvent.TYPE.STUDENT_LIST);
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
	    	// Prints the Volley error to standard output before it is dropped.
	    	System.out.println("response"+error.toString());
	    	event.setType(BaseEvent.TYPE.NETWORK_ERROR);
		 	EventBus.getDefault().post(event);
	    }
	}

}
