/*
 * Registers the given context with the default EventBus on first use, so events posted by models
 * reach it.
 */
package com.zentezo.mmxteacher.model;

import android.content.Context;

import de.greenrobot.event.EventBus;

public class BaseModel {
    private Context mContext;
    public BaseModel(Context context){
        mContext = context;
        if(!EventBus.getDefault().isRegistered(mContext)){
            EventBus.getDefault().register(mContext);
        }
    }
}
