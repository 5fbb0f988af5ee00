/*
 * Collects free-form feedback on the shared text-area layout and posts it through FeedBackModel,
 * signed with the current user's sign. The title bar is set up on each resume with a Submit button
 * that builds the request. The outcome comes back as an event and is shown as a toast.
 */
package com.zentezo.mmxteacher.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.fragment.TitleBar;
import com.zentezo.mmxteacher.model.FeedBackModel;
import com.zentezo.mmxteacher.widget.LZToast;

import java.util.HashMap;
import java.util.Map;

public class FeedBackAct extends BaseActivity {
	private EditText contentET;
	private String title;
	private String content;
	private FeedBackModel feedBackModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_text_area);
		contentET = (EditText) findViewById(R.id.content_et);
		feedBackModel = new FeedBackModel(mContext);

	}

	@Override
	protected void onResume() {
		super.onResume();
		initTitleBar("反馈");
	}

	protected void initTitleBar(String title) {
		titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(
				R.id.title);
		titleBar.setBackButtonVisible();
		titleBar.setTitle(title);
		titleBar.setRightText("提交");
		titleBar.setRightTextViewOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is read when Submit is tapped and sent exactly as typed, with no check
				// for emptiness.
				Map<String, String> params = new HashMap<String, String>();
				params.put("content", contentET.getText().toString());
				feedBackModel.submit(mmPreference.getUser().sign, params);
			}
		});
	}

	@Override
	public void onEventMainThread(BaseEvent event) {
		super.onEventMainThread(event);
		switch (event.getType()) {
		case NETWORK_ERROR:
			LZToast.getInstance(mContext).showToast("网络连接错误");
			break;
		case FAILED:
			// On failure the message comes from feedBackModel.mStatus; success shows a fixed
			// message instead.
			LZToast.getInstance(mContext).showToast(feedBackModel.mStatus.msg);
			break;
		case FEED_BACK_SUCCESS:
			LZToast.getInstance(mContext).showToast("您的反馈信息已提交");
			break;
		default:
			break;
		}
	}
	
}
