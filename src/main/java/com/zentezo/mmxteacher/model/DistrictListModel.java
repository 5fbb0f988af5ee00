/*
 * Fetches the district list with a GET and publishes the result on the default EventBus, leaving
 * the data in public fields for subscribers to read. get sends the request to a fixed path plus
 * the sign. The success listener parses the reply into the reused DistrictListResponse and copies
 * its status; on success it also exposes the districts list before posting. Failures reported by
 * the server, unreadable replies and transport errors each map to their own event type, all
 * carried by the one shared BaseEvent.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.DISTRICT;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.network.NormalGetRequest;
import com.zentezo.mmxteacher.response.DistrictListResponse;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictListModel {
	private NormalGetRequest request;
	public LZSTATUS status;
	public ArrayList<DISTRICT> districts;

	private SuccessResponseListener successResponseListener;
	private FailedResponseListener failedResponseListener;

	private DistrictListResponse mResponse;

	BaseEvent event;
	private Context mContext;

	public DistrictListModel(Context context) {
		this.mContext = context;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new DistrictListResponse();
		event = new BaseEvent();
	}

	public void get(String sign) {
		request = new NormalGetRequest(APIInterface.DISTRICT_API + sign,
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
					event.setType(BaseEvent.TYPE.DISTRICT_LIST_FAIL);
					EventBus.getDefault().post(event);

				} else {
					// Assigned only on success, so after a DISTRICT_LIST_FAIL event this still
					// holds the list from an earlier successful call, or null if there was none.
					districts = mResponse.districts;
					event.setType(BaseEvent.TYPE.DISTRICT_LIST_SUCCESS);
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
