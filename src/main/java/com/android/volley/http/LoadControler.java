package com.android.volley.http;

/**
 * 加载控制器，可取消其请求
 */
public interface LoadControler {
	void cancel();
}
