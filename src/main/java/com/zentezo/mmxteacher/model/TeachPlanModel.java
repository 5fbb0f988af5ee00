/*
 * Sends caller-supplied parameters to the teach-plan endpoint as a POST and reports the result by
 * setting the type of one reused event and posting it on the default EventBus, with the parsed
 * status left in a public field for subscribers.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.event.BaseEvent.TYPE;
import com.zentezo.mmxteacher.network.NormalPostRequest;
import com.zentezo.mmxteacher.response.BaseResponse;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TeachPlanModel {
	private Context mContext;
	private SuccessResponseListener successResponseListener;
	private FailedResponseListener failedResponseListener;
	/**
	 * Shared by every call, so a subscriber that keeps a reference sees its type change on the
	 * next post.
	 */
	BaseEvent event;
	private NormalPostRequest request;
	public BaseResponse mResponse;
	public LZSTATUS status;
	public TeachPlanModel (Context context) {
		this.mContext = context;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new BaseResponse();
		event = new BaseEvent();
	}
	
	/**
	 * Each call replaces request, but an earlier request still in the queue keeps delivering to
	 * the same listeners and event.
	 */
	public void submit(String sign, Map<String, String> params) {
		// sign is concatenated directly onto the endpoint constant, and params are handed to
		// NormalPostRequest as given.
		request = new NormalPostRequest(APIInterface.TEACH_PLAN_API+sign, successResponseListener,
				failedResponseListener,params);
		request.setTag(this);
		VolleyUtil.getQueue(mContext).add(request);
	}
	
	private class FailedResponseListener implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError response) {
			event.setType(TYPE.NETWORK_ERROR);
			EventBus.getDefault().post(event);
		}
		
	}

	private class SuccessResponseListener implements Response.Listener<JSONObject> {


		@Override
		public void onResponse(JSONObject response) {
		try {
			
				mResponse.fromJSON(response);
				// Saved before branching so it is readable on FAILED as well as on
				// TEACH_PLAN_SUCCESS.
				status = mResponse.mStatus;
				if (mResponse.mStatus.error == LZSTATUS.FAIL) {
					event.setType(TYPE.FAILED);
					EventBus.getDefault().post(event);
				} else {
					event.setType(TYPE.TEACH_PLAN_SUCCESS);
					EventBus.getDefault().post(event);
				}
			
			} catch (JSONException e) {
				// A JSON parse failure reaches subscribers looking exactly like a transport error.
				event.setType(TYPE.NETWORK_ERROR);
				EventBus.getDefault().post(event);
				
			}
		}
		
	}
}
