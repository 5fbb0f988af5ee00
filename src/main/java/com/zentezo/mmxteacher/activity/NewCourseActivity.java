/*
 * Lets the signed-in user pick a subject and a grade from a catalogue fetched at start, type a
 * price, and submit the three as a new course. onCreate asks SubjectListModel for the catalogue,
 * and the SUBJECT_LIST event builds the subject wheel from it. Confirming a subject stores its
 * index and selects that subject's first class as the grade. The grade wheel is then built from
 * the classes at that index. The selection fields are shared by all the listeners: submit
 * validates them with check() and sends them through NewCourseModel, and onEventMainThread turns
 * each outcome into a toast.
 */
package com.zentezo.mmxteacher.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.bean.LZClASS;
import com.zentezo.mmxteacher.bean.SUBJECT;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.fragment.TitleBar;
import com.zentezo.mmxteacher.model.NewCourseModel;
import com.zentezo.mmxteacher.model.SubjectListModel;
import com.zentezo.mmxteacher.widget.LZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.WheelPopWindow;

public class NewCourseActivity extends BaseActivity {

    private TitleBar titleBar;
    private Button submitBtn;
    private TextView newSubjectTV;
    private TextView newGradeTV;
    private WheelPopWindow subjectPopupwindow;
    private WheelPopWindow gradePopupwindow;
    private View maskView;
    private EditText priceET;

    private SubjectListModel subjectListModel;
    private NewCourseModel newCourseModel;

    private String selectedSubject;
    private String selectedGrade;
    private String selectedGradeId;
    private int selectedSubjectIndex;
    private int selectedGradeIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_course);
        initTitleBar("设置科目");
        initView();
        subjectListModel = new SubjectListModel(this);
        subjectListModel.get(mmPreference.getUser().sign);
        newCourseModel = new NewCourseModel(this);
    }

    private void initTitleBar(String title) {
        titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(R.id.title);
        titleBar.setBackButtonVisible();
        titleBar.setTitle(title);
    }

    private void initView() {
        maskView = findViewById(R.id.mask_view);
        maskView.setVisibility(View.GONE);
        newSubjectTV = (TextView) findViewById(R.id.new_subject_tv);
        newSubjectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subjectPopupwindow == null) {
                    if (subjectListModel.subjects == null) return; // the catalogue has not come
                    initSubjectPopWindow(v, getSubjects(subjectListModel.subjects));
                }
                // A window that already exists is shown again as it is, so the wheel reopens on
                // the previous subject list rather than being rebuilt.
                subjectPopupwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The mask is hidden again by the dismiss listener set in initSubjectPopWindow.
                maskView.setVisibility(View.VISIBLE);
            }
        });
        newGradeTV = (TextView) findViewById(R.id.new_grade_tv);
        newGradeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject text is filled only by a subject confirm, so an empty text means
                // selectedSubjectIndex still holds its default 0 and no grade list has been chosen
                // yet.
                if (TextUtils.isEmpty(newSubjectTV.getText().toString())) {
                    LZToast.getInstance(mContext).showToast("请先选择科目");
                } else {
                    // The grade window is built again on every tap from the current subject index,
                    // so its entries always follow the latest subject choice.
                    initGradePopWindow(v, getGrade(subjectListModel.subjects, selectedSubjectIndex));
                    gradePopupwindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    maskView.setVisibility(View.VISIBLE);
                }
            }
        });
        priceET = (EditText) findViewById(R.id.price_view);
        submitBtn = (Button) findViewById(R.id.save_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check()) {
                    // course_name is the subject's display name and class_id comes from the chosen
                    // class. The price is sent as typed, because check() only requires it to be
                    // non-empty.
                    Map<String, String> params = new HashMap<>();
                    params.put("course_name", selectedSubject);
                    params.put("class_id", selectedGradeId);
                    params.put("price", priceET.getText().toString());
                    newCourseModel.submit(mmPreference.getUser().sign, params);
                }
            }
        });
    }

    /**
     * 提交前验证
     */
    private boolean check() {
        // The fields are tested in order subject, grade, price, and only the first missing one is
        // reported. For example, with no subject and no price, only "请选择科目" is shown.
        boolean result = false;
        if (TextUtils.isEmpty(selectedSubject)) {
            LZToast.getInstance(mContext).showToast("请选择科目");
        } else if (TextUtils.isEmpty(selectedGrade)) {
            LZToast.getInstance(mContext).showToast("请选择年级");
        } else if (TextUtils.isEmpty(priceET.getText().toString())) {
            LZToast.getInstance(mContext).showToast("请设置科目价格");
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 初始化科目
     */
    private void initSubjectPopWindow(View anchorView, String[] data) {
        // Any earlier subject window is replaced. This runs both from the SUBJECT_LIST event and
        // from a tap made before that event has built the window.
        subjectPopupwindow = new WheelPopWindow(mContext, data);
        subjectPopupwindow.setTitle("选择科目");
        subjectPopupwindow.setTitleColor(getResources().getColor(R.color.theme_color));
        subjectPopupwindow.setTitleSize(18);
        subjectPopupwindow.setValueTextSize(18);
        subjectPopupwindow.setValueTextColor(getResources().getColor(R.color.font_black));
        subjectPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskView.setVisibility(View.GONE);
            }
        });
        subjectPopupwindow.setConfirmListener(new WheelPopWindow.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String value) {
                selectedSubjectIndex = index;
                selectedSubject = value;
                newSubjectTV.setText(selectedSubject);
                // Confirming subject index 2, whose classes are [A, B], shows A and sets
                // selectedGrade and selectedGradeId to A's values. This relies on each subject
                // having at least one class, since index 0 is read directly.
                newGradeTV.setText(getGrade(subjectListModel.subjects, selectedSubjectIndex)[0]);
                selectedGradeId = subjectListModel.subjects.get(selectedSubjectIndex).classes.get(0).classId; //设置新科目时默认选择年级第一个
                selectedGrade = subjectListModel.subjects.get(selectedSubjectIndex).classes.get(0).className;
            }
        });
    }


    /**
     * 初始化年级
     */
    private void initGradePopWindow(View anchorView, String[] data) {
        gradePopupwindow = new WheelPopWindow(mContext, data);
        gradePopupwindow.setTitle("选择年级");
        gradePopupwindow.setTitleColor(getResources().getColor(R.color.theme_color));
        gradePopupwindow.setTitleSize(18);
        gradePopupwindow.setValueTextSize(18);
        gradePopupwindow.setValueTextColor(getResources().getColor(R.color.font_black));
        gradePopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                maskView.setVisibility(View.GONE);
            }
        });
        gradePopupwindow.setConfirmListener(new WheelPopWindow.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String value) {
                selectedGradeIndex = index;
                selectedGrade = value;
                newGradeTV.setText(selectedGrade);
                // The wheel index is used directly in the selected subject's classes. getGrade
                // built the wheel from that same list in the same order, so index i names the same
                // class in both.
                selectedGradeId = subjectListModel.subjects.get(selectedSubjectIndex).classes.get(index).classId;
            }
        });
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        super.onEventMainThread(event);
        switch (event.getType()) {
            case SUBJECT_LIST:
                // The window is built as soon as the catalogue arrives, so the first tap on the
                // subject field can show it straight away.
                initSubjectPopWindow(newSubjectTV, getSubjects(subjectListModel.subjects));
                break;
            case NEW_COURSE:
                LZToast.getInstance(mContext).showToast("科目设置成功");
                break;
            case FAILED:
                // Both models post FAILED; once a course was submitted, the refusal is its own.
                LZToast.getInstance(mContext).showToast(newCourseModel.status != null ? newCourseModel.status.msg : subjectListModel.status.msg);
                break;
            case NETWORK_ERROR:
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;
            default:
                break;
        }
    }

    /**
     * Names are copied in list order, so wheel position i always maps back to subjects.get(i).
     */
    private String[] getSubjects(ArrayList<SUBJECT> subjects) {
        String[] tempSubjects = new String[subjects.size()];
        for (int i = 0; i < subjects.size(); i++) {
            tempSubjects[i] = subjects.get(i).name;
        }
        return tempSubjects;
    }

    /**
     * Class names are copied in list order for the subject at the given index, so a grade wheel
     * index can be used directly in that subject's classes list.
     */
    private String[] getGrade(ArrayList<SUBJECT> subjects, int selectedSubjectIndex) {
        String[] tempGrade = new String[subjects.get(selectedSubjectIndex).classes.size()];
        ArrayList<LZClASS> grades = subjects.get(selectedSubjectIndex).classes;
        for (int i = 0; i < grades.size(); i++) {
            tempGrade[i] = grades.get(i).className;
        }
        return tempGrade;
    }
}
