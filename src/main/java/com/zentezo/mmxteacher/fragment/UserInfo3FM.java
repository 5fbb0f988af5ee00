package com.zentezo.mmxteacher.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.activity.BaseActivity;
import com.zentezo.mmxteacher.bean.USER;

/**
 * Verification page: shows the stored teacher's ID card, teacher and degree verification states
 * ("1" verified, "2" under review, anything else not verified).
 */
public class UserInfo3FM extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_user_info3, container, false);
        ((BaseActivity) getActivity()).initTitle("身份认证");
        USER user = mmPreference.getUser();
        ((TextView) mainView.findViewById(R.id.verify_idcard_tv)).setText(getState(user.verifyIdcard));
        ((TextView) mainView.findViewById(R.id.verify_teacher_tv)).setText(getState(user.verifyTeacher));
        ((TextView) mainView.findViewById(R.id.verify_xueli_tv)).setText(getState(user.verifyXueli));
        return mainView;
    }

    private String getState(String verify) {
        if ("1".equals(verify)) {
            return "已认证";
        } else if ("2".equals(verify)) {
            return "审核中";
        }
        return "未认证";
    }
}
