/*
 * Subclass of the pull-to-refresh library's ListView that only forwards each of its four
 * constructors to the parent, adding no behaviour of its own.
 */
package com.zentezo.mmxteacher.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LZPullToRefreshListView extends PullToRefreshListView {

	public LZPullToRefreshListView(Context context) {
		super(context);
	}

	public LZPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LZPullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public LZPullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

}
