/*
 * Submits a new course as a POST and announces the result on the default EventBus; its constructor
 * also subscribes the given context to that bus. submit joins a fixed path with the sign and
 * queues the request with the given params. The success listener parses the reply, stores its
 * status, and posts FAILED or NEW_COURSE, while parse and transport errors post NETWORK_ERROR
 * through the shared BaseEvent.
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

public class NewCourseModel {
	private NormalPostRequest request;
	private SuccessResponseListener successResponseListener;
	private Context mContext;
	private FailedResponseListener failedResponseListener;
	public BaseResponse mResponse;
	public LZSTATUS status;
	BaseEvent event;

	public NewCourseModel(Context mContext) {
		this.mContext = mContext;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new BaseResponse();
		event = new BaseEvent();
		// The check avoids a second registration, which EventBus rejects. Once registered, the
		// context receives events posted on the default bus, including this model's, until
		// something unregisters it.
		if (!EventBus.getDefault().isRegistered(mContext)) {
			EventBus.getDefault().register(mContext);
		}
	}

	public void submit(String sign, Map<String, String> params) {
		request = new NormalPostRequest(APIInterface.NEW_COURSE_API + sign,
				successResponseListener, failedResponseListener, params);
		// Tagging with the model lets the queue's cancelAll(tag) drop this submission while it is
		// pending.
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
					event.setType(BaseEvent.TYPE.NEW_COURSE);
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
