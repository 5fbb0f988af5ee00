/*
 * Saves time settings by POST and reports the outcome on the default EventBus. set appends sign to
 * the time-setting endpoint and sends params as the body. The constructor also hands the context
 * to BaseModel while keeping its own copy for the request queue. A parsed reply copies its status
 * into status, then posts SET_TIME_SETTING_FAIL or SET_TIME_SETTING_SUCCESS. Unreadable replies or
 * transport errors post NETWORK_ERROR.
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

public class SaveTimeSettingModel extends BaseModel{
	private Context mContext;
	private SuccessResponseListener successResponseListener;
	private FailedResponseListener failedResponseListener;
	public BaseResponse mResponse;
	private NormalPostRequest request;
	 /**
	  * Package-private and reused, and each post overwrites its type.
	  */
	 BaseEvent event;
	public LZSTATUS status;
	public SaveTimeSettingModel(Context context) {
		super(context);
		mContext = context;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new BaseResponse();
		 event = new BaseEvent();
	}
	public void set(String sign ,Map<String, String> params) {
		request = new NormalPostRequest(APIInterface.SET_TIMESET_API+sign,
				successResponseListener, failedResponseListener, params);
		request.setTag(this);
		VolleyUtil.getQueue(mContext).add(request);
	}

	private class SuccessResponseListener implements Response.Listener<JSONObject> {
		
		@Override
		public void onResponse(JSONObject response) {
			// If fromJSON throws, status keeps the value from the previous reply, and the catch
			// posts NETWORK_ERROR just as a transport failure would.
			try {
				mResponse.fromJSON(response);
				status = mResponse.mStatus;
				if(mResponse.mStatus.error == LZSTATUS.FAIL){
					event.setType(BaseEvent.TYPE.SET_TIME_SETTING_FAIL);
					EventBus.getDefault().post(event);
				} else{
					event.setType(BaseEvent.TYPE.SET_TIME_SETTING_SUCCESS);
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
