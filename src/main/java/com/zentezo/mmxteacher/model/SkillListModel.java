/*
 * Fetches the skill tag list by GET and reports on the default EventBus, leaving the tags in tags.
 * get only appends sign to the skill endpoint, and no other parameters are sent. The success
 * listener parses into the reused mResponse and copies status. It then posts FAILED, or stores
 * tags and posts SKILL_LIST. An unreadable reply or a transport error posts NETWORK_ERROR.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.TAG;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.network.NormalGetRequest;
import com.zentezo.mmxteacher.response.SkillListResponse;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SkillListModel {
	private Context mContext;
	private SuccessResponseListener successResponseListener;
	private FailedResponseListener failedResponseListener;
	private SkillListResponse mResponse;
	 /**
	  * Replaced only on success, so it is null before the first SKILL_LIST and keeps the old list
	  * after a failure.
	  */
	 public ArrayList<TAG> tags;
	private NormalGetRequest request;
	 BaseEvent event;
	public LZSTATUS status;
	public SkillListModel(Context context) {
		mContext = context;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new SkillListResponse();
		 event = new BaseEvent();
	}
	public void get(String sign) {
		request = new NormalGetRequest(APIInterface.SKILL_API+sign,
				successResponseListener, failedResponseListener);
		request.setTag(this);
		VolleyUtil.getQueue(mContext).add(request);
	}

	private class SuccessResponseListener implements Response.Listener<JSONObject> {
		
		@Override
		public void onResponse(JSONObject response) {
			
			try {
				mResponse.fromJSON(response);
				status = mResponse.mStatus;
				// FAILED is also posted by other models, so a subscriber can't tell from the type
				// alone which request failed.
				if(mResponse.mStatus.error == LZSTATUS.FAIL){
					event.setType(BaseEvent.TYPE.FAILED);
					EventBus.getDefault().post(event);
				 }else{
					 tags = mResponse.tags;
					 event.setType(BaseEvent.TYPE.SKILL_LIST);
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
