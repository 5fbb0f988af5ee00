/*
 * Shows the user's skill tags as toggle buttons and returns the chosen ones to the caller.
 * onCreate asks SkillListModel for the list using the stored user's sign. A SKILL_LIST event then
 * hands the model's tags to updateData, which builds one button per tag. Each button keeps its TAG
 * object as its view tag, and a click flips that object's selected flag between 0 and 1. Tapping
 * the title bar's right text collects the selected tags from the buttons into a comma-joined id
 * string and a list, sets them as the result and closes the screen.
 */
package com.zentezo.mmxteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.TAG;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.fragment.TitleBar;
import com.zentezo.mmxteacher.model.SkillListModel;
import com.zentezo.mmxteacher.widget.LZToast;
import com.zentezo.mmxteacher.widget.RadomLinnerLayout;

import java.util.ArrayList;

/**
 * 
 * <p>
 * Description:设置个人特长的页面
 * </p>
 * @ClassName: com.zentezo.mmxteacher.activity.SkillActivity
 */
public class SkillActivity extends BaseActivity {
    /**标题栏*/
    private TitleBar titleBar;
    /**用于设置特长的模块*/
    private SkillListModel skillListModel;

    /**特长按钮组*/
    private RadomLinnerLayout skillGroup;
    /**
     * Filled only by getSelectedItemIds, which appends and never clears it.
     */
    private ArrayList<TAG> selectedTags = new ArrayList<TAG>();

    /**
     * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill);
        skillListModel = new SkillListModel(mContext);
        String userSign = mmPreference.getUser().sign;
        // 请求特长列表
        skillListModel.get(userSign);
        initTitleBar("个人特长");
        initView();
    }

    /**
     * 初始化页面上的其它控件
     */
    private void initView() {
        skillGroup = (RadomLinnerLayout) findViewById(R.id.skill_group);
    }

    /**
     * @param title 标题
     */
    private void initTitleBar(String title) {
        titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(R.id.title);
        titleBar.setBackButtonVisible();
        titleBar.setTitle(title);
        titleBar.setRightText("完成");
        titleBar.setRightTextViewOnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                String ids = getSelectedItemIds();
                intent.putExtra("ids", ids);
                intent.putExtra("tags", selectedTags);
                // Result code 0 has the value of Activity.RESULT_CANCELED; the caller reads the
                // "ids" and "tags" extras from this intent.
                setResult(0, intent);
                finish();
            }
        });
    }

    /**
     * 处理特长列表请求的结果
     */
    @Override
    public void onEventMainThread(BaseEvent event) {
        // Unlike the registration screen, the base class handles the event before this switch.
        super.onEventMainThread(event);
        switch (event.getType()) {
            case SKILL_LIST:
                // updateData only appends, so each SKILL_LIST event adds another full set of
                // buttons to skillGroup.
                updateData(skillListModel.tags);
                break;
            case FAILED:
                LZToast.getInstance(mContext).showToast(skillListModel.status.msg);
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;

            default:
                break;
        }
    }

    /**
     * 将网络接口获取到的特长数据添加到页面上
     * @param tags
     */
    private void updateData(ArrayList<TAG> tags) {
        // 遍历所有特长数据
        for (int i = 0; i < tags.size(); i++) {
            TAG tag = tags.get(i);
            Button item = new Button(mContext);
            item.setTextSize(16);
            // 根据是否已经选择了改特长来进行逻辑上的处理
            if (tag.selected == 0) {
                item.setBackgroundResource(R.drawable.top_bottom_left_right_line);
                item.setTextColor(getResources().getColor(R.color.font_black));
            } else {
                item.setBackgroundColor(getResources().getColor(R.color.theme_color));
                item.setTextColor(getResources().getColor(R.color.white));
            }
            item.setText(tag.name);
            // The TAG object itself holds the selection state, and getSelectedItemIds later reads
            // it back from each button.
            item.setTag(tag);
            // 设置特长选择的选择逻辑
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TAG tempTag = (TAG) v.getTag();
                    // 如果已经选择了，那么反选
                    if (tempTag.selected == 1) {
                        v.setBackgroundResource(R.drawable.top_bottom_left_right_line);
                        ((Button) v).setTextColor(getResources().getColor(R.color.font_black));
                        tempTag.selected = 0;
                    }
                    // 否则当下是反选的，那么选中
                    else {
                        v.setBackgroundColor(getResources().getColor(R.color.theme_color));
                        ((Button) v).setTextColor(getResources().getColor(R.color.white));
                        tempTag.selected = 1;
                    }
                    // Re-stores the same TAG object whose selected flag was just changed above.
                    v.setTag(tempTag);
                }
            });
            skillGroup.addView(item);
        }
    }

    /**
     * 得到选中的特长项的id
     */
    private String getSelectedItemIds() {
        String ids = "";
        // 遍历所有的特长项
        for (int i = 0; i < skillGroup.getChildCount(); i++) {
            Button item = (Button) skillGroup.getChildAt(i);
            TAG tag = (TAG) item.getTag();
            if (tag.selected == 1) {
                // Adds the comma only between ids, so there is no leading or trailing comma.
                if (TextUtils.isEmpty(ids)) {
                    ids += tag.id;
                } else {
                    ids += "," + tag.id;
                }
                selectedTags.add(tag);
            }
        }
        return ids;
    }
}
