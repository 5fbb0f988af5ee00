/*
 * Asks the server to delete a class and reports the result on the default EventBus. del posts
 * param to DEL_CLASS_API with sign appended, and Volley calls one of two listeners made in the
 * constructor. The success listener parses into the reused BaseResponse and posts FAILED on a FAIL
 * status. Otherwise it posts DEL_COURSE_SUCCESS, the same type DelCourseModel uses, so a
 * subscriber handles a deleted class and a deleted course alike. Transport errors and bad JSON
 * post NETWORK_ERROR, and extending BaseModel registers the context with EventBus on construction.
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

public class DelCLassModel extends BaseModel{
    private Context mContext;
    private NormalPostRequest request;
    private SuccessResponseListener successResponseListener;
    private FailedResponseListener failedResponseListener;

    public LZSTATUS status;
    /**
     * Holds only the last reply; status mirrors its mStatus after each parse.
     */
    public BaseResponse mResponse;

    BaseEvent event;
    public DelCLassModel(Context context){
        super(context);
        mContext = context;
        successResponseListener = new SuccessResponseListener();
        failedResponseListener = new FailedResponseListener();
        mResponse = new BaseResponse();
        event = new BaseEvent();
    }

    /**
     * param carries the fields the server needs; nothing is added to it here.
     */
    public void del(String sign, Map<String, String> param) {

        request = new NormalPostRequest(APIInterface.DEL_CLASS_API + sign,
                successResponseListener,
                failedResponseListener, param);
        // Tagged with the model, so its pending deletes can be cancelled by cancelAll(this).
        request.setTag(this);
        VolleyUtil.getQueue(mContext).add(request);
    }
    private class SuccessResponseListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            try {
                // A JSONException here posts NETWORK_ERROR, as for a failed request.
                mResponse.fromJSON(response);
                status = mResponse.mStatus;
                if(mResponse.mStatus.error == LZSTATUS.FAIL){
                    event.setType(BaseEvent.TYPE.FAILED);
                    EventBus.getDefault().post(event);
                }else{
                    // This event type is shared with course deletion, so the type alone cannot say
                    // which was removed.
                    event.setType(BaseEvent.TYPE.DEL_COURSE_SUCCESS);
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
