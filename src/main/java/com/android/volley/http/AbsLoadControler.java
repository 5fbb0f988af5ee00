/*
 * Keeps the bound request so cancel can stop it; cancel does nothing before bindRequest, but
 * getOriginUrl needs one bound.
 */
package com.android.volley.http;

import com.android.volley.Request;

/**
 * 加载控制器基类，绑定请求并可取消
 * 
 */
class AbsLoadControler implements LoadControler {

	protected Request<?> mRequest;

	public void bindRequest(Request<?> request) {
		mRequest = request;
	}

	@Override
	public void cancel() {
		if (mRequest != null) {
			mRequest.cancel();
		}
	}

	protected String getOriginUrl() {
		return mRequest.getOriginUrl();
	}

}
