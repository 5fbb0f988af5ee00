/*
 * Shows one student as a row of avatar, member name, and class with course, all taken from an
 * ORDER bean. bindData stores the bean and posts a delayed message, and the Handler then runs
 * bindDataDelay on the thread that built the view.
 */
package com.zentezo.mmxteacher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.utils.LZImageLoader;
import com.zentezo.mmxteacher.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StudentItem extends LinearLayout{

	public CircleImageView avatarView;
	public TextView nameView;
	public TextView courseView;
	private Context mContext;
	ImageLoader imageLoader;
	private ORDER student;
	private Handler mHandler;

	public StudentItem(Context context) {
		super(context);
		mContext = context;
	    mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				bindDataDelay();
			}
		};
	}
	
	public StudentItem(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				bindDataDelay();
			}
		};
	}
	
	public StudentItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mContext = context;
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				bindDataDelay();
			}
		};
	}
	
	private void initView() {
		// Children are looked up only while their field is still null and are reused afterwards.
		// The image loader is fetched on every bind.
		imageLoader = LZImageLoader.getImageLoader(mContext);
		if(avatarView == null){
			avatarView = (CircleImageView)findViewById(R.id.user_avatar_iv);
		}
		if(nameView == null){
			nameView = (TextView)findViewById(R.id.name_tv);
		}
		if(courseView == null){
			courseView = (TextView)findViewById(R.id.course_view);
		}
	}

	private void bindDataDelay(){
		initView();
		// The avatar comes from the bean's avatar field, not memberAvatar, which the order rows
		// use.
		imageLoader.displayImage(student.avatar, avatarView, LZImageLoader.getDefaultOptions());
		nameView.setText(student.memberName);
		courseView.setText(student.className + " " + student.courseName);
	}
	
	public void bindData(ORDER student) {
		this.student = student;
		// Removing pending message 0 first means binds within 30 ms produce one redraw, using the
		// last bean.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 30);
	}
}
