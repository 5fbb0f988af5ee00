/*
 * Submits a student situation by POST and reports on the default EventBus. submit appends sign to
 * the situation endpoint and sends params as the body, and Volley then calls one of the inner
 * listeners. The success listener parses into the reused mResponse, copies its status into status,
 * and posts FAILED or STUDENT_SITUATION_SUCCESS. Unreadable replies and transport errors post
 * NETWORK_ERROR. No data besides the status is taken from the reply.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.network.NormalPostRequest;
import com.zentezo.mmxteacher.response.BaseResponse;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentSituationModel {
		private Context mContext;
		private SuccessResponseListener successResponseListener;
		private FailedResponseListener failedResponseListener;
		public BaseResponse mResponse;
		private NormalPostRequest request;
		 /**
		  * One event object is reused for every post, so subscribers see only its latest type.
		  */
		 BaseEvent event;
		public LZSTATUS status;
		public StudentSituationModel(Context context) {
			mContext = context;
			successResponseListener = new SuccessResponseListener();
			failedResponseListener = new FailedResponseListener();
			mResponse = new BaseResponse();
			 event = new BaseEvent();
		}
		public void submit(String sign,Map<String, String> params) {
			request = new NormalPostRequest(APIInterface.STUDENT_SITUATION_API+sign,
					successResponseListener, failedResponseListener, params);
			// Tagging with this model lets its pending requests be cancelled with Volley's
			// cancelAll(tag).
			request.setTag(this);
			VolleyUtil.getQueue(mContext).add(request);
			
		}

		private class SuccessResponseListener implements Response.Listener<JSONObject> {
			
			@Override
			public void onResponse(JSONObject response) {
				
				try {
					mResponse.fromJSON(response);
					status = mResponse.mStatus;
					if(mResponse.mStatus.error == LZSTATUS.FAIL){
						event.setType(BaseEvent.TYPE.FAILED);
						EventBus.getDefault().post(event);
					 }else{
						 event.setType(BaseEvent.TYPE.STUDENT_SITUATION_SUCCESS);
						 EventBus.getDefault().post(event);
					 }
				} catch (JSONException e) {
					event.setType(BaseEvent.TYPE.NETWORK_ERROR);
					EventBus.getDefault().post(event);
				}
			}
		}
		
		private class FailedResponseListener implements Response.ErrorListener {
		    /**
		     * The error itself is dropped, so timeouts and server errors look alike to
		     * subscribers.
		     */
		    public void onErrorResponse(VolleyError error) {
		    	event.setType(BaseEvent.TYPE.NETWORK_ERROR);
			 	EventBus.getDefault().post(event);
		    }
		}
}
