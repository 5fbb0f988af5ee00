/*
 * Displays one class record as a list row: the date with begin~end time, the teacher's comment,
 * and a right-hand panel whose width the caller sets and whose click reports a delete request.
 * bindData only stores the record, panel width and position and posts a message 30 ms later. The
 * handler then looks up the child views, sizes the panel and fills in the text. The child views
 * must already be inside this layout, since they are found by id.
 */
package com.zentezo.mmxteacher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.LZClASS2;

public class StudentSituationItem extends LinearLayout {
	private Context mContext;
	private TextView timeView;
	private TextView conclusionView;
	private LZClASS2 lzclass;
	private RelativeLayout rightRL;
	private int rightWidth;
	private int index;

	public StudentSituationItem(Context context) {
		super(context);
		mContext = context;
		
	}

	public StudentSituationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public StudentSituationItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			bindDataDelay();
		}
	};
	
	private void bindDataDelay() {
		initView(mContext);
		// With date "D", begin "8:00" and end "9:45" the row reads "D 8:00~9:45".
		timeView.setText(lzclass.date+" "+lzclass.begin+"~"+lzclass.end);
		conclusionView.setText(lzclass.teacherComment);
	}
	
	private void initView(Context context) {
		timeView = (TextView) findViewById(R.id.time_view);
		conclusionView = (TextView) findViewById(R.id.teacher_comment_view);
		rightRL = (RelativeLayout) findViewById(R.id.item_right);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rightWidth, LayoutParams.MATCH_PARENT);
		rightRL.setLayoutParams(lp);
		rightRL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onDelListener != null){
					// index and lzclass are read when the click happens, so they belong to the most
					// recent bind.
					onDelListener.onDel(index, lzclass.classId);
				}
			}
		});
	}
	
	public void bindData(LZClASS2 lzclass , int rightWidth, int index) {
		this.lzclass = lzclass;
		this.rightWidth = rightWidth;
		this.index = index;
		
		// Dropping a still-pending message means several binds within 30 ms lead to a single
		// refresh that uses the last values.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 30);
	}

	OnDelListener onDelListener;
	public void setOnDelListener(OnDelListener onDelListener){
		this.onDelListener = onDelListener;
	}
	
	public interface OnDelListener{
		public void onDel(int index,String id);
	}
}
