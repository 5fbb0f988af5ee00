/*
 * Submits parameters to the teach-result endpoint by POST, then signals TEACH_RESULT_SUCCESS,
 * FAILED or NETWORK_ERROR by retyping one shared event and posting it on the default EventBus.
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

public class TeachResultModel {
	private Context mContext;
	private SuccessResponseListener successResponseListener;
	private FailedResponseListener failedResponseListener;
	BaseEvent event;
	private NormalPostRequest request;
	public BaseResponse mResponse;
	/**
	 * Updated from each parsed reply before the outcome is posted, but left unchanged when parsing
	 * throws.
	 */
	public LZSTATUS status;
	public TeachResultModel (Context context) {
		this.mContext = context;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new BaseResponse();
		event = new BaseEvent();
	}
	
	/**
	 * Can be called repeatedly; all calls share the listeners and the event, so nothing in a
	 * posted event marks which submit it answers.
	 */
	public void submit(String sign, Map<String, String> params) {
		request = new NormalPostRequest(APIInterface.TEACH_RESULT_API+sign, successResponseListener,
				failedResponseListener, params);
		// The model itself is the tag, so cancelling by this tag affects only its requests.
		request.setTag(this);
		VolleyUtil.getQueue(mContext).add(request);
	}
	
	private class FailedResponseListener implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			// Any Volley error, such as a timeout or a non-2xx reply, ends here and carries no
			// parsed status.
			event.setType(TYPE.NETWORK_ERROR);
			EventBus.getDefault().post(event);
		}
		
	}

	private class SuccessResponseListener implements Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			try {
	
				mResponse.fromJSON(response);
				status = mResponse.mStatus;
				// A FAIL in the parsed status, not an HTTP error, is what routes a reply to
				// FAILED.
				if (mResponse.mStatus.error == LZSTATUS.FAIL) {
					event.setType(TYPE.FAILED);
					EventBus.getDefault().post(event);
				} else {
					event.setType(TYPE.TEACH_RESULT_SUCCESS);
					EventBus.getDefault().post(event);
				}
				
			
			
			} catch (JSONException e) {
				event.setType(TYPE.NETWORK_ERROR);
				EventBus.getDefault().post(event);
			
			}
		}
		
	}
}
