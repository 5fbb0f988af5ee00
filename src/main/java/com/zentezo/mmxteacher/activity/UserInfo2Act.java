/*
 * Hosts the UserInfo2FM basic-profile fragment and gives it a save action in the title bar. The
 * listener reads the userInfo2FM field at tap time. After recreation it therefore calls saveData
 * on the fragment restored under "userinfo2", not on the new instance made in onCreate.
 */
package com.zentezo.mmxteacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.fragment.TitleBar;
import com.zentezo.mmxteacher.fragment.UserInfo2FM;

public class UserInfo2Act extends BaseActivity {

	private TitleBar titleBar ;
	private Button nextBtn ;
	
	private UserInfo2FM userInfo2FM ;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_layout);
      
        // A fresh instance is made on every creation, but it is only attached on first creation;
        // in the other case the field is replaced below.
        userInfo2FM = new UserInfo2FM() ;
        
        initTitleBar("基本资料") ;
        
        // Added only on first creation. On recreation the fragment manager restores it, so adding
        // it again would stack a second copy; the restored one is used.
        if(savedInstanceState == null) {
			addFragment(R.id.content_view, userInfo2FM, "userinfo2") ;
		} else {
			userInfo2FM = (UserInfo2FM) getSupportFragmentManager().findFragmentByTag("userinfo2") ;
		}
	}
	
	private void initTitleBar(String title) {
    	// The title bar is the fragment under R.id.title, so this call must follow setContentView.
    	titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(R.id.title) ;
    	titleBar.setBackButtonVisible();
    	titleBar.setTitle(title);
    	titleBar.setRightText("保存");
    	titleBar.setRightTextViewOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				userInfo2FM.saveData();
			}
		});
	}
}
