/*
 * Logs a user in with a POST and, on success, turns the reply's data into a USER object that
 * subscribers read from the public user field. login sends the params to the login path with no
 * sign suffix. The success listener posts LOGIN_FAILED when the server reports failure and
 * LOGIN_SUCESS after building the user. Parse errors and transport errors both post NETWORK_ERROR
 * on the one shared BaseEvent, and no status field is kept apart from mResponse.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.USER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.network.NormalPostRequest;
import com.zentezo.mmxteacher.response.BaseResponse;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel {
	private NormalPostRequest request;
	private SuccessResponseListener successResponseListener;
	private Context mContext;
	private FailedResponseListener failedResponseListener;
	public BaseResponse mResponse;
	public USER user;
	BaseEvent event;

	public LoginModel(Context mContext) {
		this.mContext = mContext;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new BaseResponse();
		event = new BaseEvent();
	}

	public void login(Map<String, String> params) {
		request = new NormalPostRequest(APIInterface.LOGIN_API,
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
				if (mResponse.mStatus.error == LZSTATUS.FAIL) {
					event.setType(BaseEvent.TYPE.LOGIN_FAILED);
					EventBus.getDefault().post(event);
				} else {
					// The cast needs data to be a JSON object on success. user is assigned before
					// parsing, so a JSONException from fromJSON leaves a partly filled USER in the
					// field while NETWORK_ERROR is posted.
					user = new USER();
					user.fromJSON((JSONObject) mResponse.data);
					event.setType(BaseEvent.TYPE.LOGIN_SUCESS);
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
