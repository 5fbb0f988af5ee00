/*
 * Loads the home screen summary with a GET and copies the parsed reply into public fields before
 * announcing it on the default EventBus. get queues a request to a fixed path plus the sign. The
 * success listener parses into the reused HomeReponse and copies its status; on success it also
 * copies the location, income, lesson counts, orders and courses before posting HOME. A
 * server-side failure posts FAILED and leaves the summary fields as they were, while a parse error
 * or a transport error posts NETWORK_ERROR through the same shared event.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.LZClASS2;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.bean.USER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.network.NormalGetRequest;
import com.zentezo.mmxteacher.response.HomeReponse;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeModel {
	private NormalGetRequest request;

	private SuccessResponseListener successResponseListener;
	private FailedResponseListener failedResponseListener;

	public HomeReponse mResponse;

	BaseEvent event;
	private Context mContext;
	public LZSTATUS status;
	public String province;
	public String city;
	public double current_income;// 当期累计可提现收入
	public double total_income;// 总收入
	public int compeleted;// 开完课上课数
	public int total;// 该月上课总数
	public USER user;
	public ArrayList<ORDER> orders;
	public ArrayList<LZClASS2> courses;

	public HomeModel(Context context) {
		this.mContext = context;
		successResponseListener = new SuccessResponseListener();
		failedResponseListener = new FailedResponseListener();
		mResponse = new HomeReponse();
		event = new BaseEvent();
	}

	public void get(String sign) {
		request = new NormalGetRequest(APIInterface.HOME_API + sign,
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
					event.setType(BaseEvent.TYPE.FAILED);
					EventBus.getDefault().post(event);
				} else {
					// These copies happen only on success, so after FAILED the fields still show
					// the previous summary, or the defaults of null and zero before the first
					// success.
					province = mResponse.province;
					city = mResponse.city;
					current_income = mResponse.current_income;
					total_income = mResponse.total_income;
					compeleted = mResponse.compeleted;
					total = mResponse.total;
					orders = mResponse.orders;
					courses = mResponse.courses;
					event.setType(BaseEvent.TYPE.HOME);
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
			// Writes the Volley error to standard output before the generic network error event is
			// posted.
			System.out.println("response" + error.toString());
			event.setType(BaseEvent.TYPE.NETWORK_ERROR);
			EventBus.getDefault().post(event);

		}

	}
}
