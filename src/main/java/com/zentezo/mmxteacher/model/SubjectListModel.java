/*
 * Fetches the subject list over GET and reports the outcome by posting one reused event on the
 * default EventBus; on success the parsed status and subjects stay in public fields for
 * subscribers to read.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.SUBJECT;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.event.BaseEvent.TYPE;
import com.zentezo.mmxteacher.network.NormalGetRequest;
import com.zentezo.mmxteacher.response.SubjectRespone;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectListModel {
	private Context mContext;
	private SuccessResponseListener successResponseListener;
	private FailedResponseListener failedResponseListener;
	BaseEvent event;
	private NormalGetRequest request;
	private SubjectRespone mResponse;
	public LZSTATUS status;
	/**
	 * Set only on success, so after a failure it still holds the last successful list, or null if
	 * there has been none.
	 */
	public ArrayList<SUBJECT> subjects;
	public SubjectListModel(Context context) {
		
		this.mContext = context;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new SubjectRespone();
		event = new BaseEvent();
	}
	
	public void get (String sign) {
		// The sign is appended to the endpoint constant with no separator, so any separator has to
		// be part of sign or the constant.
		request = new NormalGetRequest(APIInterface.SUBJECT_LIST_API+sign, successResponseListener,
				failedResponseListener);
		// Tagging with this model lets the queue's cancelAll drop just this model's requests.
		request.setTag(this);
		VolleyUtil.getQueue(mContext).add(request);
	}
	
	private class FailedResponseListener implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			event.setType(TYPE.NETWORK_ERROR);
			EventBus.getDefault().post(event);
		}
		
	}

	private class SuccessResponseListener implements Response.Listener<JSONObject> {

		@Override
		public void onResponse(JSONObject response) {
			try {
				mResponse.fromJSON(response);
				// Copied before the check so that FAILED subscribers can read it too.
				status = mResponse.mStatus;
				if (mResponse.mStatus.error == LZSTATUS.FAIL) {
					event.setType(TYPE.FAILED);
					EventBus.getDefault().post(event);
				} else {
					subjects = mResponse.subjects;
					event.setType(TYPE.SUBJECT_LIST);
					EventBus.getDefault().post(event);
				}
				
			} catch (JSONException e) {
				// Parse errors are posted as NETWORK_ERROR, and status then keeps its previous
				// value because the assignment above was never reached.
				event.setType(TYPE.NETWORK_ERROR);
				EventBus.getDefault().post(event);

			}
		}
		
	}
}
