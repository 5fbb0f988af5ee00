/*
 * Settings tab made of tappable rows, each of which starts one screen: four profile rows, address,
 * time setting, password change, feedback, two web pages shown in CommonWebAcitvity, and logout.
 * Every listener is wired once in initView while onCreateView builds the view. The fragment loads
 * no data and handles no bus events. Logging out clears the stored user before the login screen
 * opens, which is what other screens check to decide whether anyone is signed in.
 */
package com.zentezo.mmxteacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.activity.AddressActivity;
import com.zentezo.mmxteacher.activity.CommonWebAcitvity;
import com.zentezo.mmxteacher.activity.FeedBackAct;
import com.zentezo.mmxteacher.activity.LoginActivity;
import com.zentezo.mmxteacher.activity.ModifyPasswordAct;
import com.zentezo.mmxteacher.activity.TimeSettingActivity;
import com.zentezo.mmxteacher.activity.UserInfo1Act;
import com.zentezo.mmxteacher.activity.UserInfo2Act;
import com.zentezo.mmxteacher.activity.UserInfo3Act;
import com.zentezo.mmxteacher.activity.UserInfo4Act;

public class MoreFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private TitleBar titleBar;
    private TextView userInfoTV;
    private View mainView;
    private TextView basicInfoTV;
    private TextView identifyTV;
    private TextView courseSettingTV;
    private TextView addressTV;
    private TextView timeSettingTV;
    private TextView modifyPasswordTV;
    private TextView feedBackTV;
    private TextView aboutTV;
    private TextView helpTV;
    private TextView exitBtn;

    public MoreFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MoreFragment.
     */
    public static MoreFragment newInstance(String param1, String param2) {
        MoreFragment fragment = new MoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment is built through newInstance; the bare
        // constructor leaves both fields null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_more, container, false);
        initTitleBar("更多");
        // mainView must be assigned before this call, since initView looks up some rows through
        // mainView instead of its parameter; both refer to the same view.
        initView(mainView);
        return mainView;
    }

    private void initTitleBar(String string) {
        // The title bar is a child fragment placed in the inflated layout, so this lookup works
        // only after onCreateView has inflated it.
        titleBar = (TitleBar) getChildFragmentManager().findFragmentById(R.id.title);
        titleBar.setTitle(string);
    }

    private void initView(View view) {
        userInfoTV = (TextView) view.findViewById(R.id.user_info);
        // The four profile rows open UserInfo1Act through UserInfo4Act in that order, and start
        // them through the host activity rather than through the fragment.
        userInfoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userInfoIntent = new Intent(getActivity(), UserInfo1Act.class);
                getActivity().startActivity(userInfoIntent);
            }
        });
        basicInfoTV = (TextView) view.findViewById(R.id.basic_info);
        basicInfoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userInfoIntent = new Intent(getActivity(), UserInfo2Act.class);
                getActivity().startActivity(userInfoIntent);
            }
        });

        identifyTV = (TextView) view.findViewById(R.id.identification_tv);
        identifyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userInfoIntent = new Intent(getActivity(), UserInfo3Act.class);
                getActivity().startActivity(userInfoIntent);
            }
        });
        courseSettingTV = (TextView) view.findViewById(R.id.course_setting_tv);
        courseSettingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userInfoIntent = new Intent(getActivity(), UserInfo4Act.class);
                getActivity().startActivity(userInfoIntent);
            }
        });
        // From here on, rows start their screens through the fragment's own startActivity, with
        // mContext as the intent's context.
        addressTV = (TextView) view.findViewById(R.id.address_tv);
        addressTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddressActivity.class);
                startActivity(intent);
            }
        });
        timeSettingTV = (TextView) view.findViewById(R.id.time_setting_tv);
        // The address and time-setting screens start with no extras.
        timeSettingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TimeSettingActivity.class);
                startActivity(intent);
            }
        });
        modifyPasswordTV = (TextView) view.findViewById(R.id.modify_passwd_tv);
        modifyPasswordTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ModifyPasswordAct.class);
                startActivity(intent);
            }
        });
        // Looked up through mainView, which is the view passed in, so the result is the same as
        // with the parameter.
        feedBackTV = (TextView) mainView.findViewById(R.id.feedback_tv);
        feedBackTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FeedBackAct.class);
                startActivity(intent);
            }
        });
        aboutTV = (TextView)mainView.findViewById(R.id.about_view);
        aboutTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CommonWebAcitvity takes the page title and address as the title and url extras.
                Intent intent = new Intent(mContext, CommonWebAcitvity.class);
                intent.putExtra("title", "关于");
                intent.putExtra("url", "http://www.tutorportal.example/wap.php?app=article&act=detail&&appweb=1&id=1");
                startActivity(intent);
            }
        });
        helpTV = (TextView)mainView.findViewById(R.id.help_view);
        helpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same screen as the about row, with a different article page.
                Intent intent = new Intent(mContext, CommonWebAcitvity.class);
                intent.putExtra("title", "帮助");
                intent.putExtra("url", "http://www.tutorportal.example/wap.php?app=article&act=detail&id=8&appweb=1");
                startActivity(intent);
            }
        });
        exitBtn = (TextView)view.findViewById(R.id.exit_btn);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored user is cleared first, so a later HomeFragment.onResume finds no user
                // and routes to login.
                mmPreference.setUser(null);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
    }
}
