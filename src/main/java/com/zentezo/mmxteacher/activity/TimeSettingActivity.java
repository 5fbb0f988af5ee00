/*
 * Shows and saves the weekdays on which a teacher is available. onCreate starts fetching the
 * signed-in user's current settings, and on GET_TIME_SETTINGS_SUCCESS the calendar view is redrawn
 * from myTimeSettingModel.timeSettings. The title bar's save action sends the calendar's current
 * selection as the weekday parameter through SaveTimeSettingModel. The outcome of each request,
 * and any network error, comes back as an event and is shown as a toast.
 */
package com.zentezo.mmxteacher.activity;

import android.os.Bundle;
import android.view.View;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.fragment.TitleBar;
import com.zentezo.mmxteacher.model.MyTimeSettingModel;
import com.zentezo.mmxteacher.model.SaveTimeSettingModel;
import com.zentezo.mmxteacher.widget.LZCarlendarView;
import com.zentezo.mmxteacher.widget.LZToast;

import java.util.HashMap;
import java.util.Map;

public class TimeSettingActivity extends BaseActivity {

	private TitleBar titleBar ;
	private MyTimeSettingModel myTimeSettingModel ;
	private SaveTimeSettingModel saveTimeSettingModel ;
	private LZCarlendarView carlendarView ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_setting);
		initTitleBar("授课时间设置");
		
		myTimeSettingModel = new MyTimeSettingModel(this) ;
		myTimeSettingModel.get(mmPreference.getUser().sign) ;
		saveTimeSettingModel = new SaveTimeSettingModel(this) ;
		carlendarView = (LZCarlendarView) findViewById(R.id.calendar) ;
	}
	
	private void initTitleBar(String title){
		// The TitleBar is the fragment under R.id.title in the inflated layout, so setContentView
		// must already have run.
		titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(R.id.title) ;
		titleBar.setBackButtonVisible();
		titleBar.setTitle(title);
		titleBar.setRightText("保存");
		titleBar.setRightTextViewOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				Map<String, String> params = new HashMap<String, String>() ;
				// The value sent is whatever string getSeleted returns at tap time, and that same
				// value is then printed.
				params.put("weekday", carlendarView.getSeleted() ) ;
				saveTimeSettingModel.set(mmPreference.getUser().sign, params) ;
				System.out.println("seleted1 = " + carlendarView.getSeleted()) ;
			}
		});
	}
	
	@Override
	public void onEventMainThread(BaseEvent evt) {
		// Unlike TeachingPlanAct, this override does not call super.onEventMainThread, so the base
		// class never sees these events.
		switch (evt.getType()) {
		case GET_TIME_SETTINGS_SUCCESS:
			carlendarView.updateView(myTimeSettingModel.timeSettings);
			System.out.println("seleted2 = " + myTimeSettingModel.timeSettings) ;
			break;
		case GET_TIME_SETTING_FAIL:
			LZToast.getInstance(mContext).showToast(myTimeSettingModel.status.msg);
			break;
		// Save success and save failure both show the server's message from saveTimeSettingModel.
		case SET_TIME_SETTING_SUCCESS:
			LZToast.getInstance(mContext).showToast(saveTimeSettingModel.status.msg);
			break;
		case SET_TIME_SETTING_FAIL:
			LZToast.getInstance(mContext).showToast(saveTimeSettingModel.status.msg);
			break;
		case NETWORK_ERROR :
			LZToast.getInstance(mContext).showToast("网络连接错误");
			break;
		default:
			break;
		}
	}

}
