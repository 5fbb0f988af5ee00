/*
 * Records how one class session went, either adding a new record or editing an existing one,
 * depending on the "type" extra. initData fills the pickers and text views from the extras. Each
 * of the three text views opens CommonTextAreaAct, and onActivityResult writes the edited text
 * back. Tapping Save runs check() and compareTime() on the picker values, then sends everything
 * through MyClassModel. The server's answer comes back as an event and is shown as a toast.
 */
package com.zentezo.mmxteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.MyClassModel;
import com.zentezo.mmxteacher.widget.DateDisplayPicker;
import com.zentezo.mmxteacher.widget.LZToast;
import com.zentezo.mmxteacher.widget.TimeDisplayPicker;

import java.util.HashMap;
import java.util.Map;

public class ClassSituationAct extends BaseActivity {
	
	/**
	 * The pickers supply both the text that check() reads and, for the two time pickers, the hour
	 * and minute numbers that compareTime() compares.
	 */
	private DateDisplayPicker classDateView;
	private TimeDisplayPicker beginTimeView;
	private TimeDisplayPicker endTimeView;
	private TextView teachContentView;
	private TextView teacherCommentView;
	private TextView adjustMethodView;
	
	private ORDER student;
	private String classDate;
	private String beginTime;
	private String endTime;
	/**
	 * Holds "新增" for a new record or "编辑" for an existing one; initData and uploadInfo both branch
	 * on it.
	 */
	private String type;
	/**
	 * Filled from the "order_id" extra and sent to the server under the key "study_id".
	 */
	private String studentId;
	private String classesId;
	
	private MyClassModel myClassModel;
	
	/**
	 * Request codes for CommonTextAreaAct; onActivityResult uses them to tell which of the three
	 * text fields came back.
	 */
	public static final int TEACH_CONTENT_RESULT = 1001;
	public static final int TEACHER_COMMENT_RESULT = 1002;
	public static final int ADJUST_METHOD_RESULT = 1003;
	
	/**
	 * These start empty so a new record sends empty strings rather than null; edit mode also maps
	 * missing extras back to empty.
	 */
	private String teachConent ="";
	private String teachComment = "";
	private String adjustMethod = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_situation);
		initTitle("上课情况");
		titleBar.setRightText("保存");
		titleBar.setRightTextViewOnClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				uploadInfo();
			}
		});
		initView();
		initData();

		myClassModel = new MyClassModel(this);
	}

	private void initData() {
		// Requires extras that carry a "type" string. In any mode other than "编辑" the views keep
		// their layout text and only the order id is read.
		Bundle bundle = getIntent().getExtras();
		type = bundle.getString("type");
		studentId= bundle.getString("order_id");
		if(type.equals("编辑") ){
			classesId= bundle.getString("class_id");
			classDate=bundle.getString("class_date");
			beginTime = bundle.getString("begin");
			endTime = bundle.getString("end");
			teachConent=bundle.getString("teach_content");
			teachComment=bundle.getString("teacher_comment");
			adjustMethod=bundle.getString("teacher_adjust");
			if(teachConent==null){
				teachConent="";
			}
			if(teachComment ==null){
				teachComment="";
			}
			if(adjustMethod ==null){
				adjustMethod="";
			}
			// Dates and times are copied into the views as they arrive; check() later re-reads
			// them from the views, not from these fields.
			classDateView.setText(classDate);
			beginTimeView.setText(beginTime);
			endTimeView.setText(endTime);
			teachContentView.setText(teachConent);
			teacherCommentView.setText(teachComment);
			adjustMethodView.setText(adjustMethod);
		}
	}

	private void uploadInfo() {
		// check() also refreshes classDate, beginTime and endTime from the pickers, so it must run
		// before the map is built.
		if (!check()) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("study_id", studentId);
		if(type.equals("新增")){
			// A class id of "0" marks a new record; edit mode sends the id received in the extras.
			params.put("class_id","0");
		}else{
			params.put("class_id", classesId);
		}
		params.put("date", classDate);
		params.put("begin", beginTime);
		params.put("end", endTime);
		// The three file slots are always sent, each as an empty string.
		params.put("file1", "");
		params.put("file2", "");
		params.put("file3", "");
		params.put("teach_content", teachConent);
		params.put("teacher_comment", teachComment);
		params.put("teacher_ajust", adjustMethod);
		// The outcome arrives later as an event, which onEventMainThread turns into a toast.
		myClassModel.submit(mmPreference.getUser().sign, params);
		
		
		

	}

	private void initView() {
		classDateView = (DateDisplayPicker) findViewById(R.id.class_date_view);
		beginTimeView = (TimeDisplayPicker) findViewById(R.id.begin_time);
		endTimeView = (TimeDisplayPicker) findViewById(R.id.end_time);

		teachContentView = (TextView) findViewById(R.id.teach_content_view);
		teachContentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Re-reading the view first makes the editor open with whatever is currently
				// shown, including text preset by initData.
				teachConent=teachContentView.getText().toString();
				Intent intent = new Intent(mContext,CommonTextAreaAct.class);
				intent.putExtra("title", "授课内容");
				intent.putExtra("content", teachConent);
				startActivityForResult(intent, ClassSituationAct.TEACH_CONTENT_RESULT);
			}
		});

		teacherCommentView = (TextView) findViewById(R.id.teacher_comment_view);
		teacherCommentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				teachComment = teacherCommentView.getText().toString();
				Intent intent = new Intent(mContext,CommonTextAreaAct.class);
				intent.putExtra("title", "老师点评");
				intent.putExtra("content", teachComment);
				startActivityForResult(intent, ClassSituationAct.TEACHER_COMMENT_RESULT);
			}
		});

		adjustMethodView = (TextView) findViewById(R.id.adjust_method_view);
		adjustMethodView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				adjustMethod=adjustMethodView.getText().toString();
				Intent intent = new Intent(mContext, CommonTextAreaAct.class);
				intent.putExtra("title", "调整措施");
				intent.putExtra("content", adjustMethod);
				startActivityForResult(intent, ClassSituationAct.ADJUST_METHOD_RESULT);
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked. CommonTextAreaAct returns data only from its Done button, so
		// data is null when that screen is left any other way, and the old text stays.
		switch (requestCode) {
		case TEACH_CONTENT_RESULT:
			if(data!=null){
				teachConent = data.getExtras().getString("content");
				
				teachContentView.setText(teachConent);
			}
			break;
		case TEACHER_COMMENT_RESULT:
			if(data!=null){
				teachComment = data.getExtras().getString("content");
				teacherCommentView.setText(teachComment);
			}
			break;
		case  ADJUST_METHOD_RESULT:
			if(data!=null){
				adjustMethod = data.getExtras().getString("content");
				adjustMethodView.setText(adjustMethod);
			}
			break;
			default:
				break;
		}
	}
	
	@Override
	public void onEventMainThread(BaseEvent event) {
		super.onEventMainThread(event);
		switch (event.getType()) {
		case NETWORK_ERROR:
			LZToast.getInstance(mContext).showToast(
					"网络连接错误");
			break;
		case FAILED:
			// Failure and success both show the server message held in myClassModel.status.
			LZToast.getInstance(mContext).showToast(myClassModel.status.msg);
			break;
		case MY_CLASS_SUCCESS:
			LZToast.getInstance(mContext).showToast(myClassModel.status.msg);
			break;
		default:
			break;
		}
	}
	
	private void updateInfo(){
		teachContentView.setText(teachConent);
		teacherCommentView.setText(teachComment);
		adjustMethodView.setText(adjustMethod);
	}
	
	private boolean check(){
		// Reads all three pickers before validating. The first failing rule shows a toast and
		// stops, checking in the order date, begin, end, then time order.
		classDate = classDateView.getText().toString();
		beginTime=beginTimeView.getText().toString();
		endTime = endTimeView.getText().toString();
		
		// A view still showing its prompt text counts as unset, the same as an empty one.
		if (TextUtils.isEmpty(classDate) || classDate.equals("请选择日期")) {
			LZToast.getInstance(mContext).showToast("请选择日期");
			return false;
		} else if (TextUtils.isEmpty(beginTime) || beginTime.equals("请选择")) {
			LZToast.getInstance(mContext).showToast("请选择开始时间");
			return false;
		}  else if (TextUtils.isEmpty(endTime) || endTime.equals("请选择")) {
			LZToast.getInstance(mContext).showToast("请选择结束时间");
			return false;
		}  else if (!compareTime()) {
			LZToast.getInstance(mContext).showToast("开始时间不能晚于结束时间");
			return false;
		}
		return true;
		
	}
	
	/**
	 * Compares the hour first, then the minute. Begin 9:30 against end 9:15 has equal hours and 30
	 * > 15, so it returns false; equal times such as 9:30 to 9:30 pass.
	 */
	private boolean compareTime(){
		int beginHour = beginTimeView.getHour();
		int endHour = endTimeView.getHour();
		int beginMinute = beginTimeView.getMinute();
		int endMinute = endTimeView.getMinute();
		return !((beginHour > endHour)
				|| ((beginHour == endHour) && (beginMinute > endMinute)));
	}
}
