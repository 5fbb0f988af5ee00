/*
 * Lets the user pick the districts they serve. onCreate asks DistrictListModel for the list with
 * the stored user sign, and the list-success event builds one toggle button per district into
 * skillGroup. Each button carries its DISTRICT as its view tag, and a click flips that tag's
 * selected flag between 0 and 1 along with its colours. The title bar's save action joins the ids
 * of selected tags into a comma list and submits it through NewDistrictModel. The screen closes
 * only when the submit-success event arrives.
 */
package com.zentezo.mmxteacher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.DISTRICT;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.fragment.TitleBar;
import com.zentezo.mmxteacher.model.DistrictListModel;
import com.zentezo.mmxteacher.model.NewDistrictModel;
import com.zentezo.mmxteacher.widget.LZToast;
import com.zentezo.mmxteacher.widget.RadomLinnerLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 授课地址选择
 * 
 */
public class AddressActivity extends BaseActivity {

	private TextView settingTipTV;
	private RadomLinnerLayout skillGroup;
	private DistrictListModel districtListModel;
	private NewDistrictModel newDistrictModel;

	/**
	 * Filled by getSelectedItemIds with each selected district it passes.
	 */
	private ArrayList<DISTRICT> selectedAddress = new ArrayList<DISTRICT>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill);
		districtListModel = new DistrictListModel(mContext);
		// The list does not come back from this call; it arrives later as an event handled in
		// onEventMainThread.
		districtListModel.get(mmPreference.getUser().sign);
		newDistrictModel = new NewDistrictModel(this);
		initTitleBar("授课地址设置");
		initView();
	}

	private void initView() {
		settingTipTV = (TextView) findViewById(R.id.setting_tip_tv);
		settingTipTV.setText("请选择我的上门辅导区域:");
		skillGroup = (RadomLinnerLayout) findViewById(R.id.skill_group);
	}

	protected void initTitleBar(String tittle) {
		titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(
				R.id.title);
		titleBar.setBackButtonVisible();
		titleBar.setTitle(tittle);
		titleBar.setRightText("保存");
		titleBar.setRightTextViewOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, String> params = new HashMap<String, String>();
				// The value is the comma-separated id list, e.g. "3,7", or an empty string when
				// nothing is selected.
				params.put("districts", getSelectedItemIds());
				newDistrictModel.submit(mmPreference.getUser().sign, params);
			}
		});
	}

	@Override
	public void onEventMainThread(BaseEvent event) {
		super.onEventMainThread(event);
		switch (event.getType()) {
		case DISTRICT_LIST_SUCCESS:
			// Reads the list straight off the model's districts field rather than from the event.
			updateData(districtListModel.districts);
			break;
		case DISTRICT_LIST_FAIL:
			LZToast.getInstance(mContext).showToast(
					districtListModel.status.msg);
			break;
		// Only a successful save closes the screen; a failed one leaves the selection in place for
		// another try.
		case NEW_DISTRICT_SUCESS:
			LZToast.getInstance(mContext).showToast(newDistrictModel.status.msg);
			finish();
			break;
		case NEW_DISTRICT_FAIL:
			LZToast.getInstance(mContext).showToast(newDistrictModel.status.msg);
			break;
		case NETWORK_ERROR:
			LZToast.getInstance(mContext).showToast("网络连接错误");
			break;
		}
	}

	private void updateData(ArrayList<DISTRICT> tags) {
		for (int i = 0; i < tags.size(); i++) {
			final DISTRICT tag = tags.get(i);
			Button button = new Button(mContext);
			button.setTextSize(14);
			// Here 0 means unselected and any other value is drawn as selected, while the click
			// handler tests for exactly 1.
			if (tag.selected == 0) {
				button.setBackgroundResource(R.drawable.top_bottom_left_right_line);
				button.setTextColor(getResources().getColor(R.color.font_black));
			} else {
				button.setBackgroundColor(getResources().getColor(
						R.color.theme_color));
				button.setTextColor(getResources().getColor(R.color.white));
			}
			button.setText(tag.name);
			button.setTag(tag);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This is the same DISTRICT object held in the model's list, so toggling here
					// also changes the model's data.
					DISTRICT tempTag = (DISTRICT) v.getTag();
					if (tempTag.selected == 1) {
						v.setBackgroundResource(R.drawable.top_bottom_left_right_line);
						((Button) v).setTextColor(getResources().getColor(
								R.color.font_black));
						tempTag.selected = 0;
					} else {
						v.setBackgroundColor(getResources().getColor(
								R.color.theme_color));
						((Button) v).setTextColor(getResources().getColor(
								R.color.white));
						tempTag.selected = 1;
					}
					// getSelectedItemIds later reads the flag back from these tags.
					v.setTag(tempTag);
				}
			});
			skillGroup.addView(button);
		}
	}

	/**
	 * Walks skillGroup's children in order and casts each to Button, so the group must hold only
	 * buttons added by updateData. Example: tags 3 (selected), 5 (not) and 7 (selected) give
	 * "3,7".
	 */
	private String getSelectedItemIds() {
		String ids = "";
		for (int i = 0; i < skillGroup.getChildCount(); i++) {
			Button button = (Button) skillGroup.getChildAt(i);
			DISTRICT tag = (DISTRICT) button.getTag();
			if (tag.selected == 1) {
				// The first id goes in bare and later ones get a leading comma, so there is no
				// trailing separator.
				if (TextUtils.isEmpty(ids)) {
					ids += tag.id;
				} else {
					ids += "," + tag.id;
				}
				selectedAddress.add(tag);
			}
		}
		return ids;
	}
}
