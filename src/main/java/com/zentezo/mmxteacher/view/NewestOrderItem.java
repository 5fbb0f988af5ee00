/*
 * Shows one order in the home screen's newest-orders list. bindData stores an ORDER and posts a
 * message 30 ms later. The Handler, running on the thread that built the view, then calls
 * bindDataDelay to find the children and fill in status name, avatar, member name, class and
 * course, add time, hours and price. A second bindData within that window cancels the pending
 * message, so only the latest order is drawn.
 */
package com.zentezo.mmxteacher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.utils.LZImageLoader;
import com.zentezo.mmxteacher.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NewestOrderItem extends LinearLayout{
	private TextView orderStatusView;
	private TextView courseView;
	public CircleImageView avatarView;
	private TextView nameView;
	private TextView dateView;
	private TextView hoursView;
	private TextView priceView;
	ImageLoader imageLoader;
	private ORDER order;
	private Context mContext;
	private View mainView;
	private final Handler mHandler;

	public NewestOrderItem(Context context) {
		super(context);
		mContext = context;
	    mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				bindDataDelay();
			}
		};
	}
	
	public NewestOrderItem(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				bindDataDelay();
			}
		};
	}
	
	public NewestOrderItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		mContext = context;
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				bindDataDelay();
			}
		};
	}

	private void bindDataDelay() {
		initView(mContext);
		// The status shown is the order's own statusName text, not a label mapped from a status
		// code. Hours and price are appended to an empty string so they are shown as text.
		orderStatusView.setText(order.statusName);
		imageLoader.displayImage(order.memberAvatar, avatarView, LZImageLoader.getDefaultOptions());
		nameView.setText(order.memberName);
		courseView.setText(order.className+order.courseName);
		dateView.setText(order.addTime);
		hoursView.setText(order.hours+"");
		priceView.setText(order.price+"");
	}
	

	/**
	 * Lookups happen only while a field is null, so each child is searched for once and reused on
	 * later binds. The image loader is fetched again on every bind.
	 */
	private void initView(Context context) {
		imageLoader = LZImageLoader.getImageLoader(mContext);
		if(orderStatusView == null){
			orderStatusView = (TextView)findViewById(R.id.order_status_view);
		}
		if(courseView == null){
			courseView = (TextView)findViewById(R.id.course_view);
		}
		if(avatarView == null){
			avatarView = (CircleImageView)findViewById(R.id.user_avatar_iv);
		}
		if(nameView == null){
			nameView = (TextView)findViewById(R.id.name_tv);
		}
		if(dateView == null){
			dateView = (TextView)findViewById(R.id.date_view);
		}
		if(hoursView == null){
			hoursView = (TextView)findViewById(R.id.hours__tv);
		}
		if(priceView == null){
			priceView = (TextView)findViewById(R.id.price_view);
		}
	}
	
	public void bindData(ORDER order){
		this.order = order;
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 30);
	}
}
