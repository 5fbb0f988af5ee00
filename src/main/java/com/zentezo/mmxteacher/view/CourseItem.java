/*
 * Shows one course with its price and a delete button. bindData records the COURSE and its list
 * index, then a Handler message sent 30 ms later runs bindDataDelay, which looks up the children
 * and fills in the texts. A click on delete goes to whatever CourseDelListener was set, passing
 * the index and course id.
 */
package com.zentezo.mmxteacher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.COURSE;

public class CourseItem extends RelativeLayout {

	private COURSE course;
	private Context mContext;
	private Handler mHandler;
	private ImageView delBtn;
	private CourseDelListener courseDelListener;
	private int index;

	public interface CourseDelListener{
		void onCourseDel(int index,String id);
	}
	
	public TextView courseView;
	public TextView priceView;
	
	public CourseItem(Context context) {
		super(context);
		mContext = context;
	    mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				bindDataDelay();
			}
		};
	}
	
	public CourseItem(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				bindDataDelay();
			}
		};
	}
	
	public CourseItem(Context context, AttributeSet attrs, int defStyle){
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
		if(courseView == null){
			courseView = (TextView)findViewById(R.id.class_name);
		}
		if(priceView == null){
			priceView = (TextView)findViewById(R.id.price_view);
		}
		if(delBtn == null){
			delBtn = (ImageView)findViewById(R.id.del_btn);
			// The click listener is attached only once, when the button is first found. It reads
			// index and course at click time, so it reports the values from the latest bind. With
			// no listener set, the tap does nothing.
			delBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(courseDelListener!=null){
						courseDelListener.onCourseDel(index, course.id);
					}
				}
			});
		}
	}

	private void bindDataDelay() {
		initView();
		// The class and course names are joined with no separator between them, and the price gets
		// a currency sign in front.
		courseView.setText(course.className+course.courseName);
		priceView.setText("￥"+course.price);
	}

	public void bindData(COURSE course, int index) {
		this.index = index;
		this.course = course;
		// Dropping pending message 0 first means several binds within 30 ms produce a single
		// redraw, using the last course and index.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 30) ;
	}

	public void setCourseDelListener(CourseDelListener courseDelListener) {
		this.courseDelListener = courseDelListener;
	}
}
