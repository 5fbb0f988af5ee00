/*
 * Edits the second part of the teacher profile: school status, teaching years, introduction,
 * skills, experience and teaching cases. The long texts and the skills are edited in separate
 * activities started for a result, and the request code names the field. onActivityResult writes
 * the returned value into user, then mHandler redraws the form after TINE ms. School status goes
 * into user as soon as it is chosen. saveData stores user locally, then submits the visible texts
 * and tagIds with the user's sign through UserInfo2Model.
 */
package com.zentezo.mmxteacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.activity.CommonTextAreaAct;
import com.zentezo.mmxteacher.activity.SkillActivity;
import com.zentezo.mmxteacher.bean.TAG;
import com.zentezo.mmxteacher.bean.USER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.UserInfo2Model;
import com.zentezo.mmxteacher.widget.ChooserDisplayPicker;
import com.zentezo.mmxteacher.widget.LZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.WheelPopWindow;

public class UserInfo2FM extends BaseFragment {

    /**
     * The delay in ms before mHandler redraws the form from user.
     */
    private final static int TINE = 200;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to choose which user
     * field the returned content updates.
     */
    public final static int INTRODUCE = 0;
    public final static int EXPIRENCE = 1;
    public final static int CASES = 2;
    public final static int TAGS = 3;


    private View mainView;
    private UserInfo2Model userInfo2Model;

    private ChooserDisplayPicker schoolSp;
    private EditText teachYearET;
    private TextView introduceTV;
    private TextView skillTV;
    private TextView exprienceTV;
    private TextView teachCaseTV;
    /**
     * Comma-separated ids of the selected tags, sent as tags. They come from the stored tags at
     * creation, then from SkillActivity's ids result.
     */
    private String tagIds;

    private View maskView;

    /**
     * Read from storage in onCreateView and changed in place; it is written back only in saveData.
     */
    private USER user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every message, whatever its what value, redraws the whole form from user.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateUserInfo();

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent, no field is updated.
        if (data != null) {
            // The redraw below refills the teaching years from user, so keep what was typed.
            user.teachYears = teachYearET.getText().toString();
            String content = data.getExtras().getString("content");
            if (requestCode == INTRODUCE) {
                user.memo = content;
            } else if (requestCode == EXPIRENCE) {
                user.experience = content;
            } else if (requestCode == CASES) {
                user.cases = content;
            } else if (requestCode == TAGS) {
                // Skills return both the tag list for display and the id string sent on save.
                user.tags = (ArrayList<TAG>) data.getExtras().getSerializable("tags");
                tagIds = data.getExtras().getString("ids");
            }
            // The redraw waits TINE ms so the new value shows once this callback has finished.
            mHandler.sendEmptyMessageDelayed(0, TINE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        user = mmPreference.getUser();
        // Runs after user is read, since the ids come from user.tags.
        tagIds = getSelectedItemIds();
        mainView = inflater.inflate(R.layout.fragment_user_info2, null);
        initView();
        userInfo2Model = new UserInfo2Model(mContext);
        updateUserInfo();

        return mainView;
    }

    private void initView() {
        maskView = mainView.findViewById(R.id.mask_view);
        schoolSp = (ChooserDisplayPicker) mainView.findViewById(R.id.school_spinner);
        schoolSp.setData(getResources().getStringArray(R.array.school));
        schoolSp.setDialogTitle("身份");
        schoolSp.setOnShowListener(new ChooserDisplayPicker.OnShowListener() {
            @Override
            public void onShow() {
            }
        });
        schoolSp.setConfirmListener(new WheelPopWindow.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String item) {
                // Index 0 of R.array.school marks the teacher as in school (inSchool 1); any other
                // index marks them as graduated (0).
                if (index == 0) {
                    user.inSchool = 1;
                } else {
                    user.inSchool = 0;
                }
            }
        });
        schoolSp.setOnDismissLisener(new WheelPopWindow.OnDismissLisener() {
            @Override
            public void onDismiss() {

            }
        });

        teachYearET = (EditText) mainView.findViewById(R.id.teach_year_et);
        introduceTV = (TextView) mainView.findViewById(R.id.introduce_tv);
        skillTV = (TextView) mainView.findViewById(R.id.skill_tv);
        exprienceTV = (TextView) mainView.findViewById(R.id.teach_expirence);
        teachCaseTV = (TextView) mainView.findViewById(R.id.teach_case_tv);
        // Each text editor gets a title and the current text, and reports back under its own
        // request code.
        introduceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonTextAreaAct.class);
                intent.putExtra("title", "介绍");
                intent.putExtra("content", user.memo);
                startActivityForResult(intent, INTRODUCE);

            }
        });
        skillTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SkillActivity gets no extras; it returns the tags and their ids.
                Intent intent = new Intent(mContext, SkillActivity.class);
                startActivityForResult(intent, TAGS);
            }
        });
        exprienceTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonTextAreaAct.class);
                intent.putExtra("title", "教学经历");
                intent.putExtra("content", user.experience);
                startActivityForResult(intent, EXPIRENCE);
            }
        });
        teachCaseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommonTextAreaAct.class);
                intent.putExtra("title", "教学案例");
                intent.putExtra("content", user.cases);
                startActivityForResult(intent, CASES);
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void updateUserInfo() {
        // An inSchool of 0 shows the graduated label; any other value shows the in-school one.
        if (user.inSchool == 0) {
            schoolSp.setText("已毕业");
        } else {
            schoolSp.setText("在校");
        }
        teachYearET.setText(user.teachYears);
        introduceTV.setText(user.memo);
        // Shows all tag names joined by getTags.
        skillTV.setText(getTags());
        exprienceTV.setText(user.experience);
        teachCaseTV.setText(user.cases);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            case USER_INFO_2:
                // Success only redraws and shows a toast; user was already stored in saveData.
                mHandler.sendEmptyMessageDelayed(0, TINE);
                LZToast.getInstance(mContext).showToast("资料更新成功");
                break;
            case FAILED:
                // Shows the message held in the model's status.
                LZToast.getInstance(mContext).showToast(userInfo2Model.status.msg);
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;

            default:
                break;
        }
    }

    public void saveData() {
        // Copied into user before storing, so the local copy matches what is sent.
        user.teachYears = teachYearET.getText().toString();
        mmPreference.setUser(user);

        Map<String, String> params = new HashMap<String, String>();
        params.put("in_school", user.inSchool + "");
        params.put("teach_years", teachYearET.getText().toString());
        // The texts are read from the views, which show the user fields from the last redraw.
        params.put("memo", introduceTV.getText().toString());
        // tagIds, not the displayed names, is what the server receives for tags.
        params.put("tags", tagIds);
        params.put("cases", teachCaseTV.getText().toString());
        params.put("experience", exprienceTV.getText().toString());
        userInfo2Model.submit(user.sign, params);
        mHandler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Joins the names of all tags with " , ", whatever their selected flag. For example, names A
     * and B give "A , B", and no tags give an empty string.
     */
    private String getTags() {
        String temp = "";
        if (user.tags != null) {
            for (int i = 0; i < user.tags.size(); i++) {
                TAG skill = user.tags.get(i);
                temp += skill.name;
                if (i != user.tags.size() - 1) {
                    temp += " , ";
                }

            }
        }
        return temp;
    }

    /**
     * Joins the ids of tags whose selected is 1 with commas and no spaces. For example, ids 3, 5
     * and 7 with only 3 and 7 selected give "3,7". A null user or tag list gives an empty string.
     */
    private String getSelectedItemIds() {
        String ids = "";
        if (user != null && user.tags != null) {
            for (int i = 0; i < user.tags.size(); i++) {
                TAG tag = user.tags.get(i);
                if (tag.selected == 1) {
                    if (TextUtils.isEmpty(ids)) {
                        ids += tag.id;
                    } else {
                        ids += "," + tag.id;
                    }
                }
            }
        }
        return ids;
    }

}
