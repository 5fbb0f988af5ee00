/*
 * Shows the UserInfo4FM fragment in the shared fragment layout, under a title bar with a back
 * button. The fragment is added only on first creation. The scroll view is reset to the top on
 * every creation, including after recreation.
 */
package com.zentezo.mmxteacher.activity;

import android.os.Bundle;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.fragment.TitleBar;
import com.zentezo.mmxteacher.fragment.UserInfo4FM;
import com.zentezo.mmxteacher.widget.BounceScrollView;

public class UserInfo4Act extends BaseActivity {

	private TitleBar titleBar ;
	private BounceScrollView scrollView ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_layout);
		if (savedInstanceState == null) {

			addFragment(R.id.content_view, new UserInfo4FM(), "userinfo4");

		}
		
		initTitleBar("科目设置");
		scrollView = (BounceScrollView) findViewById(R.id.scrollview) ;
		scrollView.scrollTo(0, 0);
	}
	
	private void initTitleBar(String title) {
		// Only the back button and title are set; unlike the other profile screens, this one has
		// no right-side save action.
		titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(R.id.title) ;
		titleBar.setBackButtonVisible();
    	titleBar.setTitle(title);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish(); 
	}
}
