/*
 * Shows orders in four swipeable tabs, each an OrderListFragment filtered by a status id. The
 * title and id arrays are parallel. The adapter takes its page count from program_title and
 * indexes program_id by the same position, so both arrays must stay the same length.
 */
package com.zentezo.mmxteacher.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.fragment.OrderListFragment;
import com.zentezo.mmxteacher.fragment.TitleBar;
import com.zentezo.mmxteacher.widget.WechatTab;

public class MyOrderActivity extends BaseActivity {
	private MyPagerAdapter adapter;
	ViewPager pager;
	private WechatTab tabView;
	private TitleBar titleBar;
	String[] program_title =  new String[]  {"全部","完成","待支付",
			"已取消"};
	/**
	 * Passed unchanged to OrderListFragment.newInstance; the first tab uses an empty id.
	 */
	String[] program_id= new String[] {"","2","0","-1"};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initTitle("全部订单");
		FragmentManager fm = getSupportFragmentManager();
		pager = (ViewPager) findViewById(R.id.pagerFragment);
		// A limit of 4 covers all three neighbours of any of the four pages, so once a page is
		// built, swiping never destroys it.
		pager.setOffscreenPageLimit(4);
		tabView = (WechatTab)findViewById(R.id.tabs);
		adapter = new MyPagerAdapter(fm);
		pager.setAdapter(adapter);
		tabView.setViewPager(pager);
		
	}
	@Override
	public void initTitle(String title) {
		titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(
				R.id.title);
		titleBar.setBackButtonVisible();
		titleBar.setTitle(title);
		
	}
	
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return program_title[position];
		}

		@Override
		public int getCount() {
			return program_title.length;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			return OrderListFragment.newInstance(program_id[position]);
		}
	}
}
