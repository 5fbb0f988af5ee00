/*
 * Fetches one order by GET and announces the result on the default EventBus, and subscribers then
 * read order and status from this model. get builds the URL from the detail endpoint, sign and the
 * order id, and Volley calls one of the inner listeners. A server failure posts FAILED, while a
 * success stores the parsed order and posts ORDER_DETAIL_SUCCESS. Unreadable replies or transport
 * errors post NETWORK_ERROR. Unlike NewDistrictModel, no subscriber is registered here.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.network.NormalGetRequest;
import com.zentezo.mmxteacher.response.OrderDetailRespone;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailModel  {
	private Context mContext;
	private SuccessResponseListener successResponseListener;
	private FailedResponseListener failedResponseListener;
	private OrderDetailRespone mResponse;
	/**
	 * Set only on success, so after a failure it still holds the previous order, or null before
	 * the first success.
	 */
	public ORDER order;
	private NormalGetRequest request;
	public LZSTATUS status;
	 BaseEvent event;
	public OrderDetailModel(Context context) {
		mContext = context;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new OrderDetailRespone();
		 event = new BaseEvent();
	}
	public void get(String sign,String orderId) {
		// orderId is appended as given, e.g. sign followed by "&order_id=42".
		request = new NormalGetRequest(APIInterface.ORDER_DETAIL_API+sign+"&order_id="+orderId,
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
					 order = mResponse.order;
					 event.setType(BaseEvent.TYPE.ORDER_DETAIL_SUCCESS);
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
