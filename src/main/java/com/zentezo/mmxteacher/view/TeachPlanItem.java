/*
 * Shows a teaching plan entry as a list row with its hours and content, plus a right-hand panel
 * that reports a delete request for the plan's id when clicked. bindData records the plan, the
 * panel width in pixels and the row position, then schedules the real binding 30 ms later on the
 * handler. That step finds the child views by id, resizes the panel and sets the text, so those
 * views must already be children of this layout.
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
import com.zentezo.mmxteacher.bean.TEACH_PLAN;

public class TeachPlanItem extends LinearLayout {
	private Context mContext;
	private TextView hoursView;
	private TextView contentView;
	private TEACH_PLAN plan;
	private RelativeLayout rightRL;
	private int rightWidth;
	private int index;

	public TeachPlanItem(Context context) {
		super(context);
		mContext = context;
		
	}

	public TeachPlanItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public TeachPlanItem(Context context, AttributeSet attrs, int defStyle) {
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
		hoursView.setText(plan.hours);
		contentView.setText(plan.content);
	}
	
	/**
	 * Runs on every bind, so the lookup, the panel size and the click listener are redone each
	 * time, and the listener is replaced rather than added.
	 */
	private void initView(Context context) {
		hoursView = (TextView) findViewById(R.id.plan_hours_tv);
		contentView = (TextView) findViewById(R.id.plan_content_tv);
		
		rightRL = (RelativeLayout) findViewById(R.id.item_right);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rightWidth, LayoutParams.MATCH_PARENT);
		rightRL.setLayoutParams(lp);
		rightRL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// index and plan.id are read at click time, so they come from the latest bind.
				if(onDelListener != null){
					onDelListener.onDel(index, plan.id);
				}
			}
		});
	}
	
	public void bindData(TEACH_PLAN plan , int rightWidth, int index) {
		this.plan = plan;
		this.rightWidth = rightWidth;
		this.index = index;
		
		// Cancelling the pending message first keeps only the last of several quick binds.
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
