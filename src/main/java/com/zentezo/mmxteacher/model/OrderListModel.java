/*
 * Fetches a list of orders by GET and reports through the default EventBus, leaving the list in
 * orders and the server status in status. get turns params into a string with LZUtils.mapToString
 * and appends it after sign, so the filters travel in the URL rather than a body. The success
 * listener parses into the reused mResponse and posts FAILED or ORDER_LIST_SUCCESS. Parse and
 * transport errors post NETWORK_ERROR.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.network.NormalGetRequest;
import com.zentezo.mmxteacher.response.OrderListRespone;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.LZUtils;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListModel {
	private Context mContext;
	private SuccessResponseListener successResponseListener;
	private FailedResponseListener failedResponseListener;
	private OrderListRespone mResponse;
	 public ArrayList<ORDER> orders;
	private NormalGetRequest  request;
	 /**
	  * Public and shared by all posts from this model, and its type is reset before each post.
	  */
	 public BaseEvent event;
	public LZSTATUS status;
	public OrderListModel(Context context) {
		mContext = context;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new OrderListRespone();
		 event = new BaseEvent();
	}
	public void get(String sign,Map<String, String> params) {
		String paramStr = LZUtils.mapToString(params);
		 request = new NormalGetRequest(APIInterface.ORDER_LIST_API+sign+paramStr,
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
				if(mResponse.mStatus.error == LZSTATUS.FAIL){
					event.setType(BaseEvent.TYPE.FAILED);
					EventBus.getDefault().post(event);
				 }else{
					 // orders is replaced only here, so a failed call leaves the earlier list in
					 // place.
					 orders = mResponse.orders;
					 event.setType(BaseEvent.TYPE.ORDER_LIST_SUCCESS);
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
	    	// The VolleyError is dropped, so subscribers only learn that some network error
	    	// happened.
	    	event.setType(BaseEvent.TYPE.NETWORK_ERROR);
		 	EventBus.getDefault().post(event);
	    }
	}

}
