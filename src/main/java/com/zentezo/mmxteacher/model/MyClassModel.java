/*
 * Submits the caller's params to the class endpoint with a POST and announces the result on the
 * default EventBus. submit builds the URL from a fixed path plus the sign and queues it. The
 * success listener parses the reply into the reused BaseResponse, copies its status, and posts
 * FAILED or MY_CLASS_SUCCESS. Any reply data stays in the public mResponse, and both parse and
 * transport errors post NETWORK_ERROR through the same BaseEvent instance.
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

public class MyClassModel {
	private NormalPostRequest request;
	private SuccessResponseListener successResponseListener;
	private Context mContext;
	private FailedResponseListener failedResponseListener;
	public BaseResponse mResponse;
	public LZSTATUS status;
	/**
	 * Shared by both listeners; each post overwrites its type, so subscribers should read the type
	 * as soon as the event arrives.
	 */
	BaseEvent event;

	public MyClassModel(Context mContext) {
		this.mContext = mContext;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new BaseResponse();
		event = new BaseEvent();
	}

	public void submit(String sign, Map<String, String> params) {
		request = new NormalPostRequest(APIInterface.MY_CLASS_API + sign,
				successResponseListener, failedResponseListener, params);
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
					event.setType(BaseEvent.TYPE.FAILED);
					EventBus.getDefault().post(event);
				} else {
					event.setType(BaseEvent.TYPE.MY_CLASS_SUCCESS);
					EventBus.getDefault().post(event);
				}
			} catch (JSONException e) {
				// For subscribers, a reply that cannot be parsed looks the same as a failed
				// connection.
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
