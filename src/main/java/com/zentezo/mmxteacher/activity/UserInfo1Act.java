/*
 * Hosts the UserInfo1FM profile fragment below a title bar whose save action calls that fragment's
 * saveData. Activity results that arrive here are passed on to the same fragment. The userInfo1FM
 * field is how both paths reach the fragment that is actually attached.
 */
package com.zentezo.mmxteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.http.LoadControler;
import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.fragment.TitleBar;
import com.zentezo.mmxteacher.fragment.UserInfo1FM;

public class UserInfo1Act extends BaseActivity  {

    private Button nextBtn ;
	private TitleBar titleBar ;
	private LoadControler mLoadControler ;
	
	private UserInfo1FM userInfo1FM ;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment_layout);
        
        // The title bar is set up before the fragment field is settled. This works because the
        // click listener reads userInfo1FM only when tapped, and by then the field holds the
        // attached fragment.
        initTitleBar("个人资料") ;
    	// A new fragment object is made and added only on first creation. After recreation, the
    	// fragment restored under tag "userinfo" is the one shown, and the one used.
    	userInfo1FM = new UserInfo1FM() ;
    	if(savedInstanceState == null) {
			addFragment(R.id.content_view, userInfo1FM, "userinfo") ;
		} else {
			userInfo1FM = (UserInfo1FM) getSupportFragmentManager().findFragmentByTag("userinfo") ;
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Every result is forwarded whatever its request code, so any filtering by requestCode is
    	// left to the fragment.
    	userInfo1FM.onActivityResult(requestCode, resultCode, data) ;
    }
    
    private void initTitleBar(String title) {
    	titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(R.id.title) ;
    	titleBar.setBackButtonVisible();
    	titleBar.setTitle(title);
    	titleBar.setRightText("保存");
    	titleBar.setRightTextViewOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				userInfo1FM.saveData();
			}
		});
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
