/*
 * Edits one teaching plan for a lesson and submits it to the server through TeachPlanModel.
 * onCreate wires the title bar's save action, finds the two input fields and then reads the launch
 * extras. In edit mode those extras prefill the fields; in add mode plan_id is fixed at "0".
 * Text-change callbacks copy the field text into the hours and content strings, which uploadInfo
 * sends with the lesson and plan ids. Result events are shown as toasts.
 */
package com.zentezo.mmxteacher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.TeachPlanModel;
import com.zentezo.mmxteacher.widget.LZToast;

import java.util.HashMap;
import java.util.Map;

public class TeachingPlanAct extends BaseActivity {

	private EditText hoursET ;
	private String hours = "" ;
	private EditText contentET ;
	private String content = "" ;
	
	private TeachPlanModel teachPlanModel ;
	private String id ;     /// 课的ID
	private String planId ; /// 0 表示新增，否则为要修改的计划ID
	
	
	private String type ;   /// 新增型  ,修改型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teaching_plan);
		initTitle("辅导计划");
		titleBar.setRightText("保存");
		titleBar.setRightTextViewOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				uploadInfo() ;
			}
		});
		// initView must run before initData, because in edit mode initData writes into hoursET and
		// contentET.
		initView() ;
		initData() ;
		
		// The model is first used when save is tapped, which cannot happen before onCreate
		// returns.
		teachPlanModel = new TeachPlanModel(this) ;
	}
	
	/**
	 * Sends the cached hours and content fields, not the EditText contents. In "新增" mode both stay
	 * "" until the user types.
	 */
	private void uploadInfo() {
		
		Map<String, String> params = new HashMap<String, String>() ;
		params.put("study_id", id) ;
		params.put("plan_id", planId) ;
		params.put("hours", hours) ;
		params.put("content", content) ;
		// The request is signed with the current user's sign, and its outcome arrives later as an
		// event in onEventMainThread.
		teachPlanModel.submit(mmPreference.getUser().sign, params) ;
	}
	
	private void initView(){
		hoursET = (EditText) findViewById(R.id.plan_hours_tv) ;
		hoursET.addTextChangedListener(new EditInputTextListener()) ;
		
		contentET = (EditText) findViewById(R.id.plan_content_tv) ;
		contentET.addTextChangedListener(new EditInputTextListener()) ;
	}
	
	private void initData() {
		
		// getExtras() and the "type" extra must both be present; any type other than "新增" is
		// treated as edit mode.
		type = getIntent().getExtras().getString("type") ;
		id = getIntent().getExtras().getString("study_id") ;
		if(type.equals("新增")) {
			planId = "0" ;
		} else {
			planId = getIntent().getExtras().getString("plan_id") ;
			hours = getIntent().getExtras().getString("hours") ;
			content = getIntent().getExtras().getString("content") ;
			
			hoursET.setText(hours) ;
			contentET.setText(content) ;
		}
	}
	
	@Override
	protected void onChildTextChanged(CharSequence s, int start, int before,
			int count) {
		super.onChildTextChanged(s, start, before, count);
		// Both fields share this callback, so an edit to either one refreshes both values. hours
		// always mirrors its field, including "" when the field is cleared. content is updated
		// only when its field is non-empty, so clearing that field keeps the last text typed or
		// passed in.
		hours = hoursET.getText().toString() ;
		if(!TextUtils.isEmpty(contentET.getText().toString())){
			content = contentET.getText().toString();
		}
	}
	
	@Override
	public void onEventMainThread(BaseEvent evt) {
		super.onEventMainThread(evt);
		switch (evt.getType()) {
		// Success and failure both show the server's message from the model's status.
		case TEACH_PLAN_SUCCESS:
		case FAILED:
			LZToast.getInstance(mContext).showToast(teachPlanModel.status.msg);
			break;
		case NETWORK_ERROR:
			LZToast.getInstance(mContext).showToast("网络连接错误");
			break;
		default:
			break;
		}
	}

}
