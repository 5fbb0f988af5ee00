/*
 * Drives the home screen held in an already inflated layout. The constructor looks up every child
 * and wires the clicks. setUser fills the profile header, and setHomeData fills the address,
 * incomes, profile-completion progress, the newest-orders list and the timetable list. Both lists
 * sit inside a BounceScrollView. After each adapter is built, its ListView gets a fixed height:
 * the first row's measured height times the row count. The load-more arrow toggles the order
 * adapter and resizes that list again.
 */
package com.zentezo.mmxteacher.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.activity.InComeManagerAct;
import com.zentezo.mmxteacher.activity.MyOrderActivity;
import com.zentezo.mmxteacher.adapter.HomeOrderAdapter;
import com.zentezo.mmxteacher.adapter.HomeTimeTableAdapter;
import com.zentezo.mmxteacher.bean.USER;
import com.zentezo.mmxteacher.model.HomeModel;
import com.zentezo.mmxteacher.utils.LZImageLoader;
import com.zentezo.mmxteacher.widget.BounceScrollView;
import com.zentezo.mmxteacher.widget.CircleImageView;
import com.zentezo.mmxteacher.widget.LZRatingStar;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeView {
	private Context mContext;
	private BounceScrollView scrollView;
	private RelativeLayout userInfoRL;
	private CircleImageView avatarIV;
	private TextView userNameTV;
	private TextView addressTV;
	private LinearLayout incomeLL;
	private TextView currentIncomeTV;
	private TextView totalIncomeTV;
	private TextView progressbarTipTV;
	private ProgressBar infoProgressBar;
	private TextView studentNumberTV;
	private TextView hoursTV;
	private LZRatingStar ratingStarView;
	private ListView orderListview;
	private ListView timeTableLV;
	private LinearLayout newestOrderLL;
	private Button allOrderBtn;
	private TextView emptyOrderTV;
	private TextView emptyCourseTV;
	public ImageLoader imageLoader;
	private HomeOrderAdapter orderAdapter;
	private ImageView loadMoreView;
	private HomeModel homeModel;
	private HomeTimeTableAdapter timeTableAdapter;
	
	public HomeView(Context context, View mainView) {
		this.mContext = context;
		initView(mainView);
		// setUser uses this image loader, so it can only run after the constructor has returned.
		imageLoader = LZImageLoader.getImageLoader(context);
	}
	
	private void initView(View view) {
		scrollView = (BounceScrollView) view.findViewById(R.id.scrollview);
		userInfoRL = (RelativeLayout)view.findViewById(R.id.home_user_info);
		avatarIV = (CircleImageView)userInfoRL.findViewById(R.id.user_avatar_iv);
		userNameTV = (TextView)userInfoRL.findViewById(R.id.name_tv);
		addressTV = (TextView)userInfoRL.findViewById(R.id.address_tv);
		incomeLL = (LinearLayout)view.findViewById(R.id.income_ll);
		// Uses homeModel at click time, so a tap before setHomeData has run does nothing. The
		// incomes are passed to the activity as strings.
		incomeLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (homeModel == null) {
					return;
				}
				Intent intent = new Intent(mContext, InComeManagerAct.class);
				intent.putExtra("available_income", (homeModel.current_income+""));
				intent.putExtra("total_income", (homeModel.total_income+""));
				mContext.startActivity(intent);
			}
		});
		currentIncomeTV = (TextView)incomeLL.findViewById(R.id.current_income_tv);
		totalIncomeTV = (TextView)incomeLL.findViewById(R.id.total_income_tv);
		progressbarTipTV = (TextView)userInfoRL.findViewById(R.id.progressbar_tip_tv);
		infoProgressBar = (ProgressBar)userInfoRL.findViewById(R.id.info_progressbar);
		studentNumberTV = (TextView)view.findViewById(R.id.student_number_tv);
		hoursTV = (TextView)view.findViewById(R.id.hours__tv);
		ratingStarView = (LZRatingStar)view.findViewById(R.id.rating_star);
		newestOrderLL = (LinearLayout)view.findViewById(R.id.home_new_order_cell);
		allOrderBtn = (Button)newestOrderLL.findViewById(R.id.all_order_btn);
		allOrderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MyOrderActivity.class);
				mContext.startActivity(intent);
			}
		});
		emptyOrderTV = (TextView)newestOrderLL.findViewById(R.id.no_new_order_view);
		orderListview = (ListView)newestOrderLL.findViewById(R.id.order_listview);
		timeTableLV = (ListView)view.findViewById(R.id.course_listview);
		emptyCourseTV = (TextView)view.findViewById(R.id.no_course_view);
		loadMoreView = (ImageView)newestOrderLL.findViewById(R.id.load_more);
		loadMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.setAutoScrollTop(false);
				// Until setHomeData has found at least one order there is no adapter, and the tap
				// does nothing more. Otherwise the adapter's isOnlyOne flag flips, the list is
				// resized for its new count, and the arrow image is swapped.
				if(orderAdapter != null){
					if(orderAdapter.isOnlyOne()){
						orderAdapter.setOnlyOne(false);
						validateView();
						loadMoreView.setImageResource(R.drawable.up_arrow);
					}else{
						orderAdapter.setOnlyOne(true);
						validateView();
						loadMoreView.setImageResource(R.drawable.down_arrow);
					}
					
				}
			}
		});
	}
	
	/**
	 * Expects a non-null user. The student and hour counts are appended to an empty string so they
	 * are shown as text.
	 */
	public void setUser(USER user){
		imageLoader.displayImage(user.avatar, avatarIV, LZImageLoader.getDefaultOptions());
		userNameTV.setText(user.realname);
		studentNumberTV.setText(user.students+"");
		hoursTV.setText(user.hours+"");
		ratingStarView.setRating(user.star);
	}
	
	@SuppressWarnings("deprecation")
	public void setHomeData(HomeModel model){
		homeModel = model;
		addressTV.setText(model.province+" "+model.city);
		currentIncomeTV.setText(model.current_income+"");
		totalIncomeTV.setText(model.total_income+"");
		// Secondary progress is the completed share as a whole percentage. For example, compeleted
		// 3 of total 4 gives 0.75 * 100 = 75.
		infoProgressBar.setSecondaryProgress((int) ((model.compeleted * 1.0) / model.total * 100));
		// The tip text changes only when the share is exactly 1. Otherwise the text from the
		// layout is kept.
		if((model.compeleted * 1.0) / model.total == 1){
			progressbarTipTV.setText("资料已完善");
		}
		
		//加载订单列表
		if(model.orders == null || model.orders.size() == 0){
			emptyOrderTV.setVisibility(View.VISIBLE);
			orderListview.setVisibility(View.GONE);
			loadMoreView.setVisibility(View.GONE);
		}else{
			loadMoreView.setVisibility(View.VISIBLE);
			emptyOrderTV.setVisibility(View.GONE);
			orderListview.setVisibility(View.VISIBLE);
			// A fresh adapter replaces any earlier one on each call. validateView sizes the list
			// before the adapter is attached.
			orderAdapter = new HomeOrderAdapter(mContext, model.orders, true);
			loadMoreView.setImageResource(R.drawable.down_arrow);
			validateView();
			orderListview.setAdapter(orderAdapter);
		}
		
		//加载课程列表
		if(model.courses == null || model.courses.size() == 0){
			emptyCourseTV.setVisibility(View.VISIBLE);
			timeTableLV.setVisibility(View.GONE);
		}else{
			emptyCourseTV.setVisibility(View.GONE);
			timeTableLV.setVisibility(View.VISIBLE);
			timeTableAdapter = new HomeTimeTableAdapter(mContext, model.courses);
			validteTimeTable();
			timeTableLV.setAdapter(timeTableAdapter);
		}
	}
	
	/**
	 * Resizes the timetable only when it has more than one row. The height is the row count times
	 * the first row's measured height, with no divider space added. With one row, the existing
	 * layout height stays. This method also attaches the adapter, and setHomeData then attaches it
	 * again.
	 */
	private void validteTimeTable() {
		if(timeTableAdapter.getCount()>1){
			View itemView = timeTableAdapter.getView(0, null, timeTableLV);
			// measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0 for both axes, so the row
			// reports the height it wants.
			itemView.measure(0,0);
			int count = timeTableAdapter.getCount();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (count*itemView.getMeasuredHeight()));
			timeTableLV.setLayoutParams(params);
		}
		timeTableLV.setAdapter(timeTableAdapter);
	}
	
	/**
	 * Needs orderAdapter to be set. The height covers every row plus the dividers between them,
	 * taking the first row's height for all rows. For example, 3 rows of 100 px with a 2 px
	 * divider give 300 + 2 * 2 = 304 px.
	 */
	private void validateView() {
		if(orderAdapter.getCount()>=1){
			View itemView = orderAdapter.getView(0, null, orderListview);
			itemView.measure(0,0);
			int count = orderAdapter.getCount();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, (count*itemView.getMeasuredHeight())+(count-1)*orderListview.getDividerHeight());
			orderListview.setLayoutParams(params);
			// Then scrolls by the height of every row after the first, which is 200 px in that
			// example. With one row it scrolls by 0.
			scrollView.scrollBy(0, (count-1)*itemView.getMeasuredHeight());
		}
	}
}
