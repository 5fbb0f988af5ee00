/*
 * Fetches the classes between two dates for a signed-in user and announces the result on the
 * default EventBus. get builds a GET URL from CLASSES_LIST_API, sign and the two dates, and Volley
 * hands the reply to the listener pair created in the constructor. On a non-FAIL reply,
 * dateContent and classes are copied from the reused ClassListResponse to public fields before
 * CLASS_LIST_SUCCESS is posted. FAIL posts FAILED, and errors post NETWORK_ERROR. Because it
 * extends BaseModel, constructing it registers the context with EventBus.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zentezo.mmxteacher.bean.LZClASS2;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.network.NormalGetRequest;
import com.zentezo.mmxteacher.response.ClassListResponse;
import com.zentezo.mmxteacher.utils.APIInterface;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassListModel extends BaseModel{
    private NormalGetRequest request;
    private Context mContext;
    private SuccessResponseListener successResponseListener;
    private FailedResponseListener failedResponseListener;
    /**
     * Private, so callers read results through status, classes and dateContent instead.
     */
    private ClassListResponse mResponse;
    public LZSTATUS status;
    /**
     * Null until the first successful reply, and left unchanged by later failures.
     */
    public ArrayList<LZClASS2> classes;
    public String dateContent;
    BaseEvent event;
    public ClassListModel(Context context){
        super(context);
        mContext = context;
        successResponseListener = new SuccessResponseListener();
        failedResponseListener = new FailedResponseListener();
        mResponse = new ClassListResponse();

        event = new BaseEvent();
    }
    public void get(String sign, String beginDate, String endDate) {
        // Dates are joined without encoding: sign "s1", beginDate "A" and endDate "B" append
        // "s1&begin_date=A&end_date=B" to the constant.
        request = new NormalGetRequest(APIInterface.CLASSES_LIST_API + sign+"&begin_date="+beginDate+"&end_date="+endDate,
                successResponseListener,
                failedResponseListener);
        request.setTag(this);
        VolleyUtil.getQueue(mContext).add(request);
    }
    private class SuccessResponseListener implements Response.Listener<JSONObject> {
        @Override
        public void onResponse(JSONObject response) {
            try {
                // The same response object is refilled on each reply. A JSONException posts
                // NETWORK_ERROR, as for a failed request.
                mResponse.fromJSON(response);
                // Holds the last parsed status for both FAIL and success replies.
                status = mResponse.mStatus;
                if(mResponse.mStatus.error == LZSTATUS.FAIL){
                    event.setType(BaseEvent.TYPE.FAILED);
                    EventBus.getDefault().post(event);
                }else{
                    dateContent = mResponse.dateContent;
                    classes = mResponse.classes;
                    event.setType(BaseEvent.TYPE.CLASS_LIST_SUCCESS);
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
