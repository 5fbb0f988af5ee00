/*
 * Sends a cash request to the server and reports the outcome on the default EventBus. submit posts
 * the given parameters to ASK_FOR_CASH_API with sign appended, and Volley calls one of two
 * listener objects built once in the constructor. The success listener parses the reply into the
 * shared BaseResponse, keeps its status in mStatus, and posts FAILED or ASK_FOR_CASH_SUCCESS; the
 * error listener posts NETWORK_ERROR. A single BaseEvent is reused for every post. The class does
 * not extend BaseModel, so it registers no subscriber itself.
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

public class AskForCashModel {
    private Context mContext;
    private NormalPostRequest request;
    private SuccessResponseListener successResponseListener;
    private FailedResponseListener failedResponseListener;
    public LZSTATUS mStatus;
    /**
     * Refilled by each reply, so mStatus and mResponse hold only the last reply once
     * ASK_FOR_CASH_SUCCESS or FAILED arrives.
     */
    public BaseResponse mResponse;

    /**
     * The same instance is posted every time with its type changed first, so a subscriber that
     * keeps a reference sees later types too.
     */
    BaseEvent event;
    public AskForCashModel(Context context){
        mContext = context;
        successResponseListener = new SuccessResponseListener();
        failedResponseListener = new FailedResponseListener();
        mResponse = new BaseResponse();
        event = new BaseEvent();
    }
    public void submit(String sign, Map<String, String> param) {
        // sign is appended to the URL string as is, with no encoding.
        request = new NormalPostRequest(APIInterface.ASK_FOR_CASH_API + sign, successResponseListener, failedResponseListener, param);
        // Tagging with the model lets its pending requests be cancelled through the queue's
        // cancelAll(tag).
        request.setTag(this);
        VolleyUtil.getQueue(mContext).add(request);
    }
    private class SuccessResponseListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            try {
                // If parsing throws, the catch posts NETWORK_ERROR, as for a failed request.
                mResponse.fromJSON(response);
                mStatus = mResponse.mStatus;
                // A FAIL status in a parseable reply is reported as FAILED, not NETWORK_ERROR, so
                // subscribers can tell a refusal from a transport problem.
                if(mResponse.mStatus.error == LZSTATUS.FAIL){
                    event.setType(BaseEvent.TYPE.FAILED);
                    EventBus.getDefault().post(event);
                }else{
                    event.setType(BaseEvent.TYPE.ASK_FOR_CASH_SUCCESS);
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
