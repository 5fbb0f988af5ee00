/*
 * Shows the signed-in teacher's lessons for one week as a read-only calendar plus a list of lesson
 * rows, and opens a lesson's details on tap. onCreateView builds the views and requests the week
 * that WeekTitle starts on; the week arrows request other weeks, each through a fresh
 * ClassListModel. Replies arrive as bus events in onEventMainThread, which feeds the calendar,
 * copies the model's lessons into the adapter's list and resizes the ListView to the height of all
 * its rows. The item click reads that same list, so it matches the rows on screen.
 */
package com.zentezo.mmxteacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.activity.ClassSituationAct;
import com.zentezo.mmxteacher.adapter.CoureArangeAdapter;
import com.zentezo.mmxteacher.bean.LZClASS2;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.ClassListModel;
import com.zentezo.mmxteacher.utils.LZUtils;
import com.zentezo.mmxteacher.widget.LZCarlendarView;
import com.zentezo.mmxteacher.widget.LZToast;
import com.zentezo.mmxteacher.widget.WeekTitle;

import java.util.ArrayList;

public class ClassesFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View mainView;
    private TitleBar titleBar;
    private WeekTitle weekTitle;
    private LZCarlendarView carlendarView;
    private ListView listView;

    /**
     * Backing list of the adapter; setListViewAdaper clears and refills this same object instead
     * of replacing it, and the item click reads from it.
     */
    private ArrayList<LZClASS2> classes = new ArrayList<>();
    private CoureArangeAdapter adapter;
    /**
     * Model of the latest request; onEventMainThread reads dateContent, classes and status from
     * whatever model this field holds when the event arrives.
     */
    private ClassListModel classListModel;
    /**
     * Shown instead of the list when a week's reply has no lessons.
     */
    private TextView emptyView;

    public ClassesFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_course, container, false);
        // Runs after inflation, since the title bar is a child fragment declared in the inflated
        // layout.
        initTitleBar("课表");
        initView(mainView);
        classListModel = new ClassListModel(mContext);
        // Needs initView first, which assigns weekTitle, and needs mmPreference to hold a user,
        // since its sign is read directly.
        classListModel.get(mmPreference.getUser().sign, weekTitle.getBeginDate(), weekTitle.getEndDate());
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initTitleBar(String string) {
        titleBar = (TitleBar)getChildFragmentManager().findFragmentById(R.id.title);
        titleBar.setTitle(string);
    }

    private void initView(View view) {
        weekTitle = (WeekTitle)view.findViewById(R.id.week_title);
        weekTitle.setPrevWeekClickListener(new WeekTitle.PrevWeekClickListener() {
            @Override
            public void onPrevWeek(int week, String beginDate, String endDate) {
                // Each week change replaces classListModel, so later events read the model of the
                // most recently requested week.
                classListModel = new ClassListModel(mContext);
                classListModel.get(mmPreference.getUser().sign, beginDate, endDate);

            }
        });
        weekTitle.setNextWeekClickListener(new WeekTitle.NextWeekClickListener() {
            @Override
            public void onNextWeek(int week, String beginDate, String endDate) {
                // Same as the previous-week handler: a new model for the chosen week.
                classListModel = new ClassListModel(mContext);
                classListModel.get(mmPreference.getUser().sign, beginDate, endDate);
            }
        });
        carlendarView = (LZCarlendarView)view.findViewById(R.id.calendar);
        // Read-only: the calendar only displays the dateContent that each reply gives it.
        carlendarView.setEditable(false);
        listView = (ListView)view.findViewById(R.id.teaching_listview);
        adapter = new CoureArangeAdapter(mContext, classes);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ClassSituationAct.class);
                intent.putExtra("type", "编辑");
                // Reads the adapter's list, the rows shown, and not classListModel.classes: after a
                // week change that model holds nothing until its reply. This list has no header, so
                // position is the index itself.
                intent.putExtra("class_id", classes.get(position).classId);
                intent.putExtra("order_id", classes.get(position).orderId);
                intent.putExtra("class_date", classes.get(position).date);
                intent.putExtra("begin", classes.get(position).begin);
                intent.putExtra("end", classes.get(position).end);
                intent.putExtra("file1", classes.get(position).file1);
                intent.putExtra("file2", classes.get(position).file2);
                intent.putExtra("file3", classes.get(position).file3);
                intent.putExtra("teach_content", classes.get(position).teachContent);
                intent.putExtra("teacher_comment", classes.get(position).teacherComment);
                intent.putExtra("teacher_adjust", classes.get(position).teacherAdjust);

                startActivity(intent);
            }
        });

        emptyView = (TextView)view.findViewById(R.id.course_no);
        // Hidden until a reply decides between the list and this empty message.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            case CLASS_LIST_SUCCESS:
                // The calendar is updated even for a week with no lessons, so it does not keep the
                // previous week's marks.
                carlendarView.updateView(classListModel.dateContent);
                if (classListModel.classes.size() != 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    // Reached only with at least one lesson, which setListViewAdaper needs because
                    // it measures row 0.
                    setListViewAdaper();
                    listView.setAdapter(adapter);
                } else {
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                break;
            case FAILED:
                // The message comes from the status of the model of the latest request.
                LZToast.getInstance(mContext).showToast(classListModel.status.msg);
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;

        }
    }

    // Sizes the list to fit all items, since it sits inside a scrolling layout
    private void setListViewAdaper() {
        // Copies into the same list object the adapter was built with and notifies it, before row
        // 0 is measured.
        classes.clear();
        classes.addAll(classListModel.classes);
        adapter.notifyDataSetChanged();
        View item = adapter.getView(0, null, listView);
        // A MeasureSpec of 0 is UNSPECIFIED, so the row reports its natural height, which is then
        // used as the height of every row.
        item.measure(0, 0);
        int height = item.getMeasuredHeight();
        // Screen width less 20 dp, which with the 10 dp left margin below leaves 10 dp on each
        // side.
        int width = (int)(LZUtils.getScreenWidth(mContext) - LZUtils.dipToPix(mContext, 20));
        if (adapter.getCount() > 1) {

            // For example, 3 rows measured at 120 px give 360 px, plus the pixel value of 20 dp
            // for the two 10 dp gaps between rows.
            height *= adapter.getCount();
            height += LZUtils.getInstance(mContext).dipToPix(mContext, (adapter.getCount() - 1) * 10);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.topMargin = (int)LZUtils.dipToPix(mContext, 10);
            params.leftMargin = (int)LZUtils.dipToPix(mContext, 10);
            params.bottomMargin = (int)LZUtils.dipToPix(mContext, 10);
            listView.setLayoutParams(params);
        } else {
            // A single row: its measured height alone, with the same margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.topMargin = (int)LZUtils.dipToPix(mContext, 10);
            params.leftMargin = (int)LZUtils.dipToPix(mContext, 10);
            params.bottomMargin = (int)LZUtils.dipToPix(mContext, 10);
            listView.setLayoutParams(params);
        }
    }

}
