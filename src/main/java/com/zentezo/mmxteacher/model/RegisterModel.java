/*
 * Registers a user by POST and reports the outcome on the default EventBus. registe sends params
 * to the register endpoint with no sign added, and Volley calls one of the inner listeners. A
 * parsed reply sets mStatus and then either posts FAILED, or stores the returned user and posts
 * REGISTER_SUCCESS. An unreadable reply or a transport error posts NETWORK_ERROR. Subscribers read
 * user and mStatus from the model after the event.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.USER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.network.NormalPostRequest;
import com.zentezo.mmxteacher.response.UserReponse;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterModel  {
	private Context mContext;
	private SuccessResponseListener successResponseListener;
	private FailedResponseListener failedResponseListener;
	public UserReponse mResponse;
	/**
	 * Filled only on success, so it is null until the first REGISTER_SUCCESS.
	 */
	public USER user;
	public LZSTATUS mStatus;
	private NormalPostRequest request;
	private BaseEvent event;
	
	public RegisterModel(Context context) {
		mContext = context;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new UserReponse();
		event = new BaseEvent();
	}
	public void registe(Map<String, String> params) {
		request = new NormalPostRequest(APIInterface.REGISTER_API,
				successResponseListener, failedResponseListener, params);
		request.setTag(this);
		VolleyUtil.getQueue(mContext).add(request);
	}

	private class SuccessResponseListener implements Response.Listener<JSONObject> {
		
		@Override
		public void onResponse(JSONObject response) {
			try {
				mResponse.fromJSON(response);
				mStatus = mResponse.mStatus;
				// Server failure is told apart from success only by an error equal to
				// LZSTATUS.FAIL, and mStatus is set in both cases.
				if(mResponse.mStatus.error == LZSTATUS.FAIL){
					event.setType(BaseEvent.TYPE.FAILED);
					EventBus.getDefault().post(event);
				} else{
					user = mResponse.user;
					event.setType(BaseEvent.TYPE.REGISTER_SUCCESS);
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
