/*
 * Checks a mobile number with the server and publishes the result through the default EventBus.
 * check posts param to CHECK_MOBILE_API with no sign, and Volley calls one of two listeners made
 * in the constructor. On a non-FAIL reply, validateCode and mobile are copied to public fields
 * before MOBILE_CHECK_SUCCESS is posted, so subscribers read them from the model after the event.
 * FAIL replies post FAILED, and transport errors and bad JSON post NETWORK_ERROR. One BaseEvent is
 * reused for every post, and the class does not extend BaseModel, so it registers nothing with
 * EventBus.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.network.NormalPostRequest;
import com.zentezo.mmxteacher.response.CheckMobileResponse;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckMobileModel {
    private NormalPostRequest request;
    private Context mContext;
    private SuccessResponseListener successResponseListener;
    private FailedResponseListener failedResponseListener;
    public CheckMobileResponse mResponse;
    public LZSTATUS mStatus;
    /**
     * Set only on a successful reply; after FAILED or NETWORK_ERROR it still holds the previous
     * value, or null.
     */
    public String validateCode;
    public String mobile;
    BaseEvent event;
    public CheckMobileModel(Context context){
        mContext = context;
        successResponseListener = new SuccessResponseListener();
        failedResponseListener = new FailedResponseListener();
        mResponse = new CheckMobileResponse();
        event = new BaseEvent();
    }
    /**
     * No sign is appended here; the URL is the bare constant.
     */
    public void check(Map<String, String> param) {
        request = new NormalPostRequest(APIInterface.CHECK_MOBILE_API, successResponseListener, failedResponseListener, param);
        // Lets pending checks be cancelled with the queue's cancelAll(this).
        request.setTag(this);
        VolleyUtil.getQueue(mContext).add(request);
    }

    private class SuccessResponseListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            try {
                mResponse.fromJSON(response);
                // mStatus is updated for FAIL and success replies alike, but stays unchanged when
                // parsing throws.
                mStatus = mResponse.mStatus;
                if(mResponse.mStatus.error == LZSTATUS.FAIL){
                    event.setType(BaseEvent.TYPE.FAILED);
                    EventBus.getDefault().post(event);
                }else{
                    validateCode = mResponse.validateCode;
                    mobile = mResponse.mobile;
                    event.setType(BaseEvent.TYPE.MOBILE_CHECK_SUCCESS);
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
