/*
 * Home tab for the signed-in teacher: each time it resumes, it rereads the stored user and sends
 * the app to the login screen when there is none; otherwise it shows the user and requests the
 * home data by its sign. The reply comes back as a bus event: HomeView renders the model on
 * success, and a FAILED reply whose status error equals LZSTATUS.FAIL also routes to login.
 * Network errors only show a toast.
 */
package com.zentezo.mmxteacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.activity.LoginActivity;
import com.zentezo.mmxteacher.bean.LZSTATUS;
import com.zentezo.mmxteacher.bean.USER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.HomeModel;
import com.zentezo.mmxteacher.view.HomeView;
import com.zentezo.mmxteacher.widget.LZToast;

public class HomeFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "user";
    private TitleBar titleBar;
    private USER user;
    private View mainView;
    private HomeModel homeModel;
    private HomeView homeView;

    /**
     * The user passed here goes into the arguments, but onResume replaces it with the one in
     * mmPreference.
     */
    public static HomeFragment newInstance(USER param1) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            user = (USER)getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_home, container, false);
        initTitleBar("首页");
        initView(mainView);
        return mainView;
    }

    private void initTitleBar(String string) {
        titleBar = (TitleBar)getChildFragmentManager().findFragmentById(R.id.title);
        titleBar.setTitle(string);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new model on each resume, so the events read the model of the latest request.
        homeModel = new HomeModel(getActivity());
        user = mmPreference.getUser();
        if (user == null) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            // homeView exists here because onCreateView runs before onResume.
            homeView.setUser(user);
            homeModel.get(user.sign);
        }
    }

    private void initView(View view) {
        homeView = new HomeView(getActivity(), view);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            case HOME:
                // HomeView takes its content from the model filled by the request made in
                // onResume.
                homeView.setHomeData(homeModel);
                break;
            case FAILED:
                // Failures with any other error code are dropped without a message.
                if (homeModel.status.error == LZSTATUS.FAIL) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;
        }
    }


}
