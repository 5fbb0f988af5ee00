/*
 * Sends a password change as a POST and reports the result on the default EventBus with its own
 * pair of event types. modify queues a request to a fixed path plus the sign, carrying the given
 * params. The success listener parses the reply, saves its status in the public status field, and
 * posts MODIFY_PASSWD_FAIL or MODIFY_PASSWD_SUCCESS. Unreadable replies and transport errors both
 * become NETWORK_ERROR, and all three outcomes share one mutable BaseEvent.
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

public class ModifyPasswordModel extends BaseModel {
	private NormalPostRequest request;
	public LZSTATUS status;
	private SuccessResponseListener successResponseListener;
	private Context mContext;
	private FailedResponseListener failedResponseListener;
	public BaseResponse mResponse;
	BaseEvent event;

	public ModifyPasswordModel(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new BaseResponse();
		event = new BaseEvent();
	}

	public void modify(String sign, Map<String, String> params) {
		request = new NormalPostRequest(APIInterface.MODIFY_PASSWD_API
				+ sign, successResponseListener, failedResponseListener,
				params);
		// Tagging with the model allows its pending change to be cancelled through the queue's
		// cancelAll(tag).
		request.setTag(this);
		VolleyUtil.getQueue(mContext).add(request);
	}

	private class SuccessResponseListener implements
			Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			try {
				mResponse.fromJSON(response);
				// Recorded before the branch so that a subscriber handling the fail event can read
				// the server status.
				status = mResponse.mStatus;
				if (mResponse.mStatus.error == LZSTATUS.FAIL) {
					event.setType(BaseEvent.TYPE.MODIFY_PASSWD_FAIL);
					EventBus.getDefault().post(event);
				} else {
					event.setType(BaseEvent.TYPE.MODIFY_PASSWD_SUCCESS);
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
