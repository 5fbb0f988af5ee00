/*
 * Fetches the time settings with a GET and exposes them as a single string to subscribers notified
 * through the default EventBus. get queues a request to a fixed path plus the sign. The success
 * listener parses into a reused BaseResponse and records the status; on success it takes the
 * reply's data as the timeSettings string before posting GET_TIME_SETTINGS_SUCCESS. A server
 * failure posts GET_TIME_SETTING_FAIL, and parse or transport errors post NETWORK_ERROR, all
 * through one shared BaseEvent.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.network.NormalGetRequest;
import com.zentezo.mmxteacher.response.BaseResponse;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTimeSettingModel extends BaseModel {
	private NormalGetRequest request;

	private SuccessResponseListener successResponseListener;
	private FailedResponseListener failedResponseListener;

	private BaseResponse mResponse;

	BaseEvent event;
	private Context mContext;
	public LZSTATUS status;
	public String timeSettings;

	public MyTimeSettingModel(Context context) {
		super(context);
		this.mContext = context;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new BaseResponse();
		event = new BaseEvent();
	}

	public void get(String sign) {
		request = new NormalGetRequest(APIInterface.GET_TIMESET_API + sign,
				successResponseListener, failedResponseListener);
		request.setTag(this);
		VolleyUtil.getQueue(mContext).add(request);
	}

	private class SuccessResponseListener implements
			Response.Listener<JSONObject> {
		@Override
		public void onResponse(JSONObject response) {
			try {
				mResponse.fromJSON(response);
				status = mResponse.mStatus;
				if (mResponse.mStatus.error == LZSTATUS.FAIL) {
					event.setType(BaseEvent.TYPE.GET_TIME_SETTING_FAIL);
					EventBus.getDefault().post(event);
				} else {
					// The cast needs the data to be a string on success, and this model decodes it
					// no further. After a fail event the field keeps its earlier value.
					timeSettings = (String) mResponse.data;
					event.setType(BaseEvent.TYPE.GET_TIME_SETTINGS_SUCCESS);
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
