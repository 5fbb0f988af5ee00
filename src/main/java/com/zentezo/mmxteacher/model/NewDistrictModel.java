/*
 * Sends a POST to the new-district endpoint and reports the outcome only through the default
 * EventBus. submit appends sign to the endpoint and sends params as the body, and Volley then
 * calls one of the inner listeners. A parsed reply posts NEW_DISTRICT_FAIL or NEW_DISTRICT_SUCESS,
 * while an unreadable reply or a transport error posts NETWORK_ERROR. The constructor subscribes
 * the given context to the bus.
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

public class NewDistrictModel {
	private Context mContext;
	private SuccessResponseListener successResponseListener;
	private FailedResponseListener failedResponseListener;
	public BaseResponse mResponse;
	private NormalPostRequest request;
	 /**
	  * One event object is reused for every post, and its type is overwritten before each one.
	  */
	 BaseEvent event;
	public LZSTATUS status;
	public NewDistrictModel(Context context) {
		mContext = context;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new BaseResponse();
		 event = new BaseEvent();
		// The check keeps a context shared by several models from being registered twice.
		if (!EventBus.getDefault().isRegistered(mContext)) {
			EventBus.getDefault().register(mContext);	
        }
	}
	public void submit(String sign,Map<String, String> params) {
		request = new NormalPostRequest(APIInterface.NEW_DISTRICT_API+sign,
				successResponseListener, failedResponseListener, params);
		request.setTag(this);
		VolleyUtil.getQueue(mContext).add(request);
		
	}

	private class SuccessResponseListener implements Response.Listener<JSONObject> {
		
		@Override
		public void onResponse(JSONObject response) {
			
			try {
				mResponse.fromJSON(response);
				status = mResponse.mStatus;
				// Only an error equal to LZSTATUS.FAIL is a failure. status is already copied, so
				// it holds the server status either way.
				if(mResponse.mStatus.error == LZSTATUS.FAIL){
					event.setType(BaseEvent.TYPE.NEW_DISTRICT_FAIL);
					EventBus.getDefault().post(event);
				 }else{
					 event.setType(BaseEvent.TYPE.NEW_DISTRICT_SUCESS);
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
