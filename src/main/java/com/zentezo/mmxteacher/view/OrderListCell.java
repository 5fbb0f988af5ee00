/*
 * Shows one order in the full order list, with a colored status label. setData stores an ORDER and
 * posts a delayed Handler message. bindDataDelay then looks up every child, sets the status
 * through changeOrderStatus, and fills in course, avatar, member name, mobile, add time, hours and
 * price. The constructor that takes an order only stores it: nothing is drawn until setData is
 * called, since only setData posts the message.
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

public class OrderListCell extends LinearLayout{

	private TextView orderStatusView;
	private TextView courseView;
	private CircleImageView avatarView;
	private TextView nameView;
	private TextView orderDateView;
	private TextView hoursView;
	private TextView priceView;
	private ORDER order;
	private Context mContext;
	private final Handler mHandler;
	private TextView mobileView;
	
	public OrderListCell(Context context, ORDER order) {
		super(context);
		this.order = order;
		mContext = context;
	    mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				bindDataDelay();
			}
		};
	}
	
	public OrderListCell(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				bindDataDelay();
			}
		};
	}
	
	public OrderListCell(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mContext = context;
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				bindDataDelay();
			}
		};
	}
	
	private void bindDataDelay(){
		initView(mContext);
		changeOrderStatus(order.status);
		courseView.setText(order.className + " " + order.courseName);
		// Uses the loader's two-argument displayImage, so the LZImageLoader default options are
		// not passed here as they are in the other rows.
		LZImageLoader.getImageLoader(mContext).displayImage(order.memberAvatar, avatarView);
		nameView.setText(order.memberName);
		mobileView.setText(order.mobile);
		orderDateView.setText(order.addTime);
		hoursView.setText(order.hours);
		priceView.setText("￥" + order.price);
	} 
	
	/**
	 * Maps the six ORDER status constants to a fixed label and a color resource. Payed and
	 * finished share one color, and cancel and both refund states share another. Any other value
	 * leaves the label's text and color as they were.
	 */
	private void changeOrderStatus(int status) {
		switch (status) {
		case ORDER.WAIT_TO_PAY:
			orderStatusView.setText("待付款");
			orderStatusView.setTextColor(getResources().getColor(R.color.wait_to_pay));
			break;
			
		case ORDER.PAYED:
			orderStatusView.setText("已付款");
			orderStatusView.setTextColor(getResources().getColor(R.color.finish));
			break;
			
		case ORDER.FINISHED:
			orderStatusView.setText("已完成");
			orderStatusView.setTextColor(getResources().getColor(R.color.finish));
			break;
			
		case ORDER.CANCEL:
			orderStatusView.setText("已取消");
			orderStatusView.setTextColor(getResources().getColor(R.color.cancel));
			break;
		case ORDER.APPLY_REFOUND:
			orderStatusView.setText("申请退款");
			orderStatusView.setTextColor(getResources().getColor(R.color.cancel));
			break;
		case ORDER.REFOUNDED:
			orderStatusView.setText("已退款");
			orderStatusView.setTextColor(getResources().getColor(R.color.cancel));
			break;
		}
	}

	/**
	 * Each bind repeats all eight findViewById calls without null checks, so each field is
	 * reassigned to this view's current child every time.
	 */
	private void initView(Context context) {
		orderStatusView = (TextView)findViewById(R.id.order_status_view);
		courseView = (TextView)findViewById(R.id.course_view);
		avatarView = (CircleImageView)findViewById(R.id.avatar_view);
		mobileView = (TextView)findViewById(R.id.mobile_view);
		nameView = (TextView)findViewById(R.id.name_view);
		orderDateView = (TextView)findViewById(R.id.order_date_view);
		hoursView = (TextView)findViewById(R.id.hours_view);
		priceView = (TextView)findViewById(R.id.price_view);
	}
	
	public void setData(ORDER order){
		this.order = order;
		// Dropping any pending message 0 makes binds within 30 ms collapse into one, drawn with
		// the last order.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 30);
	}
}
