/*
 * Shows the signed-in teacher's students in a grid, or an empty-state panel when the list is
 * empty. onCreateView inflates the layout and sets the title through the child TitleBar fragment.
 * onResume builds a fresh StudentListModel and asks it for the list with the stored user's sign.
 * The answer arrives in onEventMainThread as a STUDENT_LIST event, which reads the model's
 * students, so it depends on onResume having created that model first.
 */
package com.zentezo.mmxteacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.adapter.StudentGridAdapter;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.StudentListModel;
import com.zentezo.mmxteacher.widget.LZToast;

public class StudentFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private View mainView;
    private TitleBar titleBar;
    private LinearLayout emptyView;
    /**
     * Hidden while the empty panel is shown; it gets its adapter from the first non-empty result.
     */
    private GridView studentGV;
    private StudentGridAdapter studentGridAdapter;
    private StudentListModel studentListModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_student, container, false);
        studentGV = (GridView) mainView.findViewById(R.id.gridview);
        // initTitleBar looks up the TitleBar by R.id.title in the child fragment manager, so it
        // runs only after the layout is inflated.
        initTitleBar("学生管理");
        initView();
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new model is built on every resume, so the list reloads each time the fragment
        // returns, into a new adapter on the new model's list. The request is sent only when a
        // user is stored.
        studentListModel = new StudentListModel(getActivity());
        studentGridAdapter = null;
        if (mmPreference.getUser() != null) {
            studentListModel.get(mmPreference.getUser().sign);
        }

    }

    private void initView() {
        emptyView = (LinearLayout) mainView.findViewById(R.id.no_student_view);
        // The empty panel starts hidden; only a STUDENT_LIST result with no students shows it.
        emptyView.setVisibility(View.GONE);

    }

    private void initTitleBar(String title) {
        titleBar = (TitleBar) getChildFragmentManager().findFragmentById(R.id.title);
        titleBar.setTitle(title);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            case STUDENT_LIST:
                // An empty result hides the grid and shows the empty panel, and leaves any
                // existing adapter as it is.
                if (studentListModel.students.size() == 0) {
                    studentGV.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // The adapter is created on the first non-empty result of each model. Later
                    // results only call notifyDataSetChanged.
                    if (studentGridAdapter == null) {
                        // Undo an empty state that an earlier result for this model may have
                        // shown.
                        emptyView.setVisibility(View.GONE);
                        studentGV.setVisibility(View.VISIBLE);
                        studentGridAdapter = new StudentGridAdapter(getActivity(), studentListModel.students);
                        studentGV.setAdapter(studentGridAdapter);
                    } else {
                        studentGridAdapter.notifyDataSetChanged();
                    }

                }
                break;
            case NETWORK_ERROR:
                // A failed request only shows a toast; the grid and empty panel keep their current
                // state.
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;

            default:
                break;
        }
    }
}
