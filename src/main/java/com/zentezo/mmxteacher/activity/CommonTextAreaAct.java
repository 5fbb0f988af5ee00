/*
 * Lets the user edit one block of text passed in the "title" and "content" extras. The title bar
 * is configured in onResume, after onCreate has read the extras. Tapping Done returns the text as
 * a "content" extra with result code 0 and finishes the screen.
 */
package com.zentezo.mmxteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.fragment.TitleBar;

public class CommonTextAreaAct extends BaseActivity {
	private EditText contentET;
	private String title ;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_text_area);
		contentET = (EditText) findViewById(R.id.content_et);
		// Extras are applied once, so edits stay when the screen comes back to the front.
		if(this.getIntent().getExtras() != null){
			title = this.getIntent().getExtras().getString("title");
			content = this.getIntent().getExtras().getString("content");
			contentET.setText(content);
			
		} 

	}

	@Override
	protected void onResume() {
		super.onResume();
		initTitleBar(title);
	}
	
	protected void initTitleBar(String title) {
		titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(
				R.id.title);
		titleBar.setBackButtonVisible();
		titleBar.setTitle(title);
		titleBar.setRightText("完成");
		titleBar.setRightTextViewOnClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the text when Done is tapped, so the returned value is exactly what the
				// field shows; leaving with back sets no result.
				content = contentET.getText().toString();
				
				Intent intent = new Intent();
				intent.putExtra("content", content);
				CommonTextAreaAct.this.setResult(0, intent);
				finish();
			}
		});
	}
	
}
