/*
 * Submits feedback as a POST and signals the outcome by posting a shared BaseEvent on the default
 * EventBus. submit joins a fixed path with the sign and queues the request. The success listener
 * parses the reply, records its status in the public mStatus field and posts FAILED or
 * FEED_BACK_SUCCESS, while a parse error or a transport error posts NETWORK_ERROR. No reply data
 * beyond the status is copied out, so mStatus and mResponse are what subscribers can inspect.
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

public class FeedBackModel {
	private NormalPostRequest request;
	private SuccessResponseListener successResponseListener;
	private Context mContext;
	private FailedResponseListener failedResponseListener;
	public BaseResponse mResponse;
	public LZSTATUS mStatus;
	BaseEvent event;

	public FeedBackModel(Context mContext) {
		this.mContext = mContext;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new BaseResponse();
		event = new BaseEvent();
	}

	public void submit(String sign, Map<String, String> params) {
		request = new NormalPostRequest(APIInterface.FEED_BACK_API + sign,
				successResponseListener, failedResponseListener, params);
		// Using this model as the tag lets the queue's cancelAll(tag) cancel its pending
		// submissions.
		request.setTag(this);
		VolleyUtil.getQueue(mContext).add(request);
	}

	private class SuccessResponseListener implements
			Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			try {
				mResponse.fromJSON(response);
				// Set before the FAIL check so that the failure event also comes with a readable
				// status.
				mStatus = mResponse.mStatus;
				if (mResponse.mStatus.error == LZSTATUS.FAIL) {
					event.setType(BaseEvent.TYPE.FAILED);
					EventBus.getDefault().post(event);
				} else {
					event.setType(BaseEvent.TYPE.FEED_BACK_SUCCESS);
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
