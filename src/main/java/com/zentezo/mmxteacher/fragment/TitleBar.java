/*
 * A reusable header fragment with an optional back button on the left, a title in the centre and a
 * text action on the right. initView hides all three areas when the view is created, and each
 * setter reveals only its own area, so a host shows just what it sets. The setters use views found
 * in initView, so they work only after onCreateView has run. StudentFragment, for example, calls
 * setTitle right after inflating its own layout.
 */
package com.zentezo.mmxteacher.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;

public class TitleBar extends Fragment {
    private Context mContext;
    private View mainView;
    private FrameLayout leftlayout;
    private ImageView backImageView;
    private FrameLayout centerLayout;
    private TextView centerTextView;
    private FrameLayout rightLayout;
    private TextView rightTextView;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for later use; the back button below asks getActivity directly when it is tapped.
        mContext = getActivity();
        mainView = inflater.inflate(R.layout.title_bar, container, false);
        initView();

        return mainView;

    }

    private void initView() {
        leftlayout = (FrameLayout) mainView.findViewById(R.id.left_fr);
        backImageView = (ImageView) leftlayout.findViewById(R.id.back_btn);
        // All three areas start hidden; setBackButtonVisible, setRightText and setTitle each
        // reveal one.
        leftlayout.setVisibility(View.GONE);
        centerLayout = (FrameLayout) mainView.findViewById(R.id.center_fr);
        centerLayout.setVisibility(View.GONE);
        centerTextView = (TextView) centerLayout.findViewById(R.id.center_tv);
        rightLayout = (FrameLayout) mainView.findViewById(R.id.right_fr);
        rightLayout.setVisibility(View.GONE);
        rightTextView = (TextView) rightLayout.findViewById(R.id.right_tv);
    }

    /**
     * Shows the back arrow and makes a tap act like the host activity's Back key.
     */
    public void setBackButtonVisible() {
        leftlayout.setVisibility(View.VISIBLE);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Reveals both the right frame and its text, since initView hid the frame.
     */
    public void setRightText(String str) {
        rightLayout.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(str);
    }

    /**
     * Sets only the click listener; the text stays hidden until setRightText is also called.
     */
    public void setRightTextViewOnClick(View.OnClickListener onClick) {
        rightTextView.setOnClickListener(onClick);
    }

    /**
     * Reveals the centre frame and its text, then shows the given title.
     */
    public void setTitle(String title) {
        centerLayout.setVisibility(View.VISIBLE);
        centerTextView.setVisibility(View.VISIBLE);
        centerTextView.setText(title);
    }
}
