/*
 * Shows the signed-in user's courses and lets each one be deleted. onCreateView creates a
 * CourseListModel and initView asks it for the list, and onStart asks again, so on first show two
 * requests go out. Each reply arrives in onEventMainThread as a COURSE_LIST event. The handler
 * then switches between the empty-state view and a list whose adapter is rebuilt every time. A
 * delete tapped in a row sends the course id through a new DelCourseModel, whose outcome comes
 * back to the same handler; success only shows a toast.
 */
package com.zentezo.mmxteacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.activity.NewCourseActivity;
import com.zentezo.mmxteacher.adapter.ClassListAdapter;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.CourseListModel;
import com.zentezo.mmxteacher.model.DelCourseModel;
import com.zentezo.mmxteacher.widget.LZToast;

import java.util.HashMap;
import java.util.Map;

public class UserInfo4FM extends BaseFragment {
    private View mainView;
    private LinearLayout addNewLL;
    private Button nextBtn;
    private LinearLayout noCourseView; //没有添加课程 文字提示

    private ListView classListView;
    /**
     * Replaced by a new adapter on every COURSE_LIST event, so the list shows the latest reply.
     */
    private ClassListAdapter classListAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after onCreateView in the fragment lifecycle, so the model already exists
        // here; the request repeats each time the fragment starts again, which refreshes the list.
        courseListModel.get(mmPreference.getUser().sign);
    }

    private CourseListModel courseListModel;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The model must exist before initView and onStart call get on it; through BaseModel,
        // creating it also registers mContext with EventBus.
        courseListModel = new CourseListModel(mContext);
        // No parent is passed, so the view is not attached here; the fragment manager adds the
        // returned view itself.
        mainView = inflater.inflate(R.layout.fragment_user_info4, null);
        initView();
        return mainView;
    }

    private void initView() {
        addNewLL =(LinearLayout)mainView.findViewById(R.id.add_new_ll);
        addNewLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewCourseActivity.class);
                startActivity(intent);
            }
        });
        classListView = (ListView)mainView.findViewById(R.id.listview);
        // The reply comes back later as an event, so noCourseView is looked up before the handler
        // can need it.
        courseListModel.get(mmPreference.getUser().sign);
        noCourseView = (LinearLayout)mainView.findViewById(R.id.no_course_view);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        // FAILED events, posted when the server reports an error, match no case and are ignored
        // here.
        switch (event.getType()) {
            case COURSE_LIST:
                // CourseListModel sets courses before posting COURSE_LIST, so the list is filled
                // here; an empty list shows the hint instead of the ListView.
                if (courseListModel.courses.size() == 0) {
                    noCourseView.setVisibility(View.VISIBLE);
                    classListView.setVisibility(View.GONE);
                }else {
                    noCourseView.setVisibility(View.GONE);
                    classListView.setVisibility(View.VISIBLE);

                    classListAdapter = new ClassListAdapter(getActivity(), courseListModel.courses);
                    classListAdapter.setOnItemDelListener(new ClassListAdapter.OnItemDelListener() {
                        @Override
                        public void onItemDel(int pos, String courseId) {
                            final DelCourseModel delCourseModel = new DelCourseModel(mContext);
                            Map<String, String> map = new HashMap<String, String>();
                            // The course id goes to the server under the key "id".
                            map.put("id", courseId);
                            delCourseModel.del(mmPreference.getUser().sign, map);
                        }
                    });
                    // Stretch the list to the full height of all items
                    if (classListAdapter.getCount() > 1) {
                        // Both measure specs are 0, which is MeasureSpec UNSPECIFIED, so the first
                        // row reports its natural height; every row is taken to be that tall.
                        View listItem = classListAdapter.getView(0, null, classListView);
                        listItem.measure(0, 0);
                        // The height is the row count times the first row's height: 4 rows of 150
                        // px give 600 px. With one row, the layout's own height is kept.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.MATCH_PARENT, classListAdapter.getCount() * listItem.getMeasuredHeight() );
                        classListView.setLayoutParams ( params );
                    }
                    // Reached only in the non-empty branch; an empty reply keeps the previous
                    // adapter on the hidden ListView.
                    classListView.setAdapter(classListAdapter);

                }
                break;
            case NETWORK_ERROR:
                // Shown for request failures and unparseable replies from any model that posts to
                // this subscriber.
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;
            case DEL_COURSE_SUCCESS:
                // Only a toast is shown; the list is not requested again here, so the deleted row
                // stays until the list next loads.
                LZToast.getInstance(mContext).showToast("删除成功");

                break;
        }
    }


}
