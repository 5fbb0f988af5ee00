/*
 * Shows one scheduled class as a row. bindData stores an LZClASS2 and posts a delayed message, and
 * the Handler then runs bindDataDelay, which finds the child views and fills in the week, date
 * with time range, avatar, member name, class and course, teaching content and address. Each
 * bindData first drops any pending message, so only the bean bound last within the 30 ms window is
 * drawn. The child views must already be inside this layout when the message fires, because they
 * are looked up by id from this view.
 */
package com.zentezo.mmxteacher.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.LZClASS2;
import com.zentezo.mmxteacher.utils.LZImageLoader;
import com.zentezo.mmxteacher.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ClassItem extends LinearLayout{

	ImageLoader imageLoader;
	private Handler mHandler;
	private Context mContext;
	private LZClASS2 lzclass;
	
	private LinearLayout locationViewLL;
	private TextView weekView;
	private TextView dateView;
	public CircleImageView avatarView;
	public TextView nameView;
	public TextView courseView;
	public TextView locationView;
	private TextView contentView;
	
	public ClassItem(Context context) {
		super(context);
		mContext = context;
	    // The no-arg Handler runs handleMessage on the thread that created this view. All three
	    // constructors set it up the same way, so bindData works however the view is built.
	    mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				bindDataDelay();
			}
		};
	}
	
	public ClassItem(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				bindDataDelay();
			}
		};
	}
	
	public ClassItem(Context context, AttributeSet attrs, int defStyle){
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
		// The image loader is fetched again on every bind. Child lookups happen only while a field
		// is still null, so later binds reuse the views found the first time.
		imageLoader = LZImageLoader.getImageLoader(mContext);
		if(locationViewLL == null){
			locationViewLL = (LinearLayout)findViewById(R.id.location_view_ll);
		}
		if(weekView == null){
			weekView = (TextView)findViewById(R.id.week_view);
		}
		if(dateView == null){
			dateView = (TextView)findViewById(R.id.date_view);
		}
		if(avatarView == null){
			avatarView = (CircleImageView)findViewById(R.id.avatar_view);
		}
		if(nameView == null){
			nameView = (TextView)findViewById(R.id.name_view);
		}
		if(courseView == null){
			courseView = (TextView)findViewById(R.id.course_view);
		}
		if(locationView == null){
			locationView = (TextView)findViewById(R.id.location_view);
		}
		if(contentView == null){
			contentView = (TextView)findViewById(R.id.content_view);
		}
	}

	private void bindDataDelay() {
		initView();
		weekView.setText(lzclass.week);
		dateView.setText(lzclass.date+" "+lzclass.begin+"~"+lzclass.end);
		imageLoader.displayImage(lzclass.memberAvatar, avatarView, LZImageLoader.getDefaultOptions());
		nameView.setText(lzclass.memberName);
		courseView.setText(lzclass.className+" "+lzclass.courseName);
		contentView.setText(lzclass.teachContent);
		// The location row is made visible only when an address exists. The else branch writes a
		// fixed placeholder into the text but leaves the row's visibility as it was.
		if(!TextUtils.isEmpty(lzclass.address)){
			locationViewLL.setVisibility(View.VISIBLE);
			locationView.setText(lzclass.address);
		}else{
			locationView.setText("暂无数据");
		}
		
	}

	public void bindData(LZClASS2 lzclass) {
		this.lzclass = lzclass;
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 30) ;
	}
}
