/*
 * Sends a POST that deletes a teaching result and reports the outcome only by posting a BaseEvent
 * on the default EventBus. del builds the request from a fixed API path plus the sign suffix, and
 * the request queue later calls one of the two inner listeners. Both listeners reuse one shared
 * event and set its type before each post. The success listener first copies the parsed status
 * into the public status field, so a subscriber can read it when the FAILED or
 * DEL_TEACH_RESULT_SUCCESS event arrives.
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

public class DelResultModel extends BaseModel {
	private NormalPostRequest request;
	public LZSTATUS status;
	private SuccessResponseListener successResponseListener;
	private Context mContext;
	private FailedResponseListener failedResponseListener;
	public BaseResponse mResponse;
	BaseEvent event;

	public DelResultModel(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new BaseResponse();
		event = new BaseEvent();
	}

	/**
	 * The sign is appended to the path as it is, with no encoding here, and each call replaces the
	 * stored request.
	 */
	public void del(String sign, Map<String, String> params) {
		request = new NormalPostRequest(APIInterface.DEL_TEACH_RESULT_API
				+ sign, successResponseListener, failedResponseListener,
				params);
		request.setTag(this);
		VolleyUtil.getQueue(mContext).add(request);
	}

	private class SuccessResponseListener implements
			Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			try {
				mResponse.fromJSON(response);
				// Stored before the branch so that subscribers to either outcome can read the
				// server status.
				status = mResponse.mStatus;
				if (mResponse.mStatus.error == LZSTATUS.FAIL) {
					event.setType(BaseEvent.TYPE.FAILED);
					EventBus.getDefault().post(event);
				} else {
					event.setType(BaseEvent.TYPE.DEL_TEACH_RESULT_SUCCESS);
					EventBus.getDefault().post(event);
				}
			} catch (JSONException e) {
				// A reply that fails to parse is reported the same way as a transport error.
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
