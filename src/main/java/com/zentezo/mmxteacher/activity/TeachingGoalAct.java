/*
 * Edits a student's teaching targets, a knowledge target and a score target, starting from the
 * ORDER in the "student" extra. The two values are copied into the text boxes and kept up to date
 * from them in onChildTextChanged. When save is tapped they are sent with the order id to
 * TeachTargetModel, and the model's outcome is toasted in onEventMainThread.
 */
package com.zentezo.mmxteacher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.TeachTargetModel;
import com.zentezo.mmxteacher.widget.LZToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 教学目标
 */
public class TeachingGoalAct extends BaseActivity {
    private TeachTargetModel teachTargetModel;

    private ORDER student;
    private EditText abilityET;
    private EditText scoreET;

    /**
     * Values sent on save. They start as the ORDER's knowledgeTarget and scoreTarget.
     */
    private String abilityTarget;
    private String scoreTarget;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_goal);
        initTitle("教学目标");

        titleBar.setRightText("保存");
        titleBar.setRightTextViewOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadInfo();
            }
        });
        // initView must run before initData, because initData writes into the two boxes.
        initView();
        initData();
        teachTargetModel = new TeachTargetModel(this);
    }

    /**
     * 保存数据，上传服务器
     */
    private void uploadInfo(){
        Map<String,String> paramsMap = new HashMap<String, String>();
        // Sent as knowledge_target and score_target along with the order id and the user's sign.
        paramsMap.put("study_id",student.id);
        paramsMap.put("knowledge_target",abilityTarget);
        paramsMap.put("score_target", scoreTarget);
        teachTargetModel.submit(mmPreference.getUser().sign, paramsMap);
    }

    private void initView() {
        abilityET = (EditText) findViewById(R.id.ablity_goal_tv);
        abilityET.addTextChangedListener(new EditInputTextListener());

        scoreET = (EditText) findViewById(R.id.score_goal_tv);
        scoreET.addTextChangedListener(new EditInputTextListener());
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // Needs an ORDER under "student". With no extras, getExtras() returns null and this line
        // throws.
        student = (ORDER)getIntent().getExtras().getSerializable("student");
        abilityTarget = student.knowledgeTarget;
        scoreTarget = student.scoreTarget;
        abilityET.setText(abilityTarget);
        scoreET.setText(scoreTarget);
    }

    @Override
    protected void onChildTextChanged(CharSequence s, int start, int before, int count) {
        super.onChildTextChanged(s, start, before, count);
        // Only non-empty text is copied, so clearing a box keeps the last value. For example, if
        // the ability target is "A" and the box is then cleared, "A" is still what save sends.
        if(!TextUtils.isEmpty(abilityET.getText().toString())){
            abilityTarget = abilityET.getText().toString();
        }
        if(!TextUtils.isEmpty(scoreET.getText().toString())){
            scoreTarget = scoreET.getText().toString();
        }
    }

    @Override
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
        switch (baseEvent.getType()) {
            // Success and failure both show the model's status message. NETWORK_ERROR shows a
            // fixed message instead.
            case TEACH_TARGET_SUCCESS:
            case FAILED:
                LZToast.getInstance(mContext).showToast(teachTargetModel.status.msg);
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;
        }
    }

}
