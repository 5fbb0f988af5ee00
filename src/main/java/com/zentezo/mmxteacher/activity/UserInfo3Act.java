/*
 * Shows UserInfo3FM in the shared fragment layout. It adds the fragment only on first creation,
 * because the fragment manager restores it after recreation, and sets up no title bar.
 */
package com.zentezo.mmxteacher.activity;

import android.os.Bundle;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.fragment.UserInfo3FM;

public class UserInfo3Act extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_fragment_layout);
		if(savedInstanceState == null) {
			addFragment(R.id.content_view, new UserInfo3FM(), "userinfo3") ;
		}
	}

}
