/*
 * Shows one student's record to a teacher: a header with avatar, name, problem, goal and course,
 * then three swipe lists of teaching plans, class records and teaching results. On every resume it
 * asks StudentDetailModel for the student named by the launching intent's course_id and member_id.
 * The reply comes back as an event to onEventMainThread, which passes the model's loaded ORDER to
 * initData to fill the header and rebuild each list. All click handlers read that same shared
 * studentDetailModel.student, so they work only once a load has succeeded. Taps open add or edit
 * screens with ids as extras, and a confirmed swipe delete sends a request, drops the row locally
 * and resizes the list.
 */
package com.zentezo.mmxteacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentezo.mmxteacher.R;
import com.zentezo.mmxteacher.adapter.ClassSituationAdapter;
import com.zentezo.mmxteacher.adapter.TeachingPlanAdapter;
import com.zentezo.mmxteacher.adapter.TeachingResultAdapter;
import com.zentezo.mmxteacher.bean.ORDER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.model.DelCLassModel;
import com.zentezo.mmxteacher.model.DelPlanModel;
import com.zentezo.mmxteacher.model.DelResultModel;
import com.zentezo.mmxteacher.model.StudentDetailModel;
import com.zentezo.mmxteacher.utils.LZImageLoader;
import com.zentezo.mmxteacher.view.StudentSituationItem;
import com.zentezo.mmxteacher.view.TeachPlanItem;
import com.zentezo.mmxteacher.view.TeachResultItem;
import com.zentezo.mmxteacher.widget.CircleImageView;
import com.zentezo.mmxteacher.widget.CustomDialog;
import com.zentezo.mmxteacher.widget.LZToast;
import com.zentezo.mmxteacher.widget.SwipeListView;

import java.util.HashMap;
import java.util.Map;

/**
 * Each list section pairs a SwipeListView with a placeholder TextView, and exactly one of the two
 * is visible at a time.
 */
public class StudentDetailAct extends BaseActivity {
    private LinearLayout studentSituationLL;
    private LinearLayout teachingTargetLL;
    private LinearLayout teachingPlanLL;
    private TextView classSituationTitleTV;
    private TextView teachResultTitleTV;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView studyProblemTV;
    private TextView teachGoalTV;
    private TextView gradeView;

    private TextView studentSituationNoTV;
    private TextView teachResutNoTV;
    private TextView planNoTV;
    /**
     * These lists are sized by hand to the full height of their rows in the set*Adaper methods,
     * rather than by the layout.
     */
    private SwipeListView teachingPlanLV, classSituationLV, teachingResultLV;
    private TeachingPlanAdapter planAdapter;
    private ClassSituationAdapter classSituationAdapter;
    private TeachingResultAdapter teachingResultAdaper;

    /**
     * Its student field is the ORDER last loaded; initData and every list callback read or change
     * that object.
     */
    private StudentDetailModel studentDetailModel;
    /**
     * Refreshed from the intent extras on each onResume and sent with every detail request.
     */
    private String courseId;
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_detail);
        initTitle("学生管理");
        initView();
        // One model for the screen's life: until a reload's reply, it keeps the student shown.
        studentDetailModel = new StudentDetailModel(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the ids and requesting here rather than in onCreate repeats the load each time
        // the screen comes back, so edits made on the add/edit screens show up on return.
        courseId = getIntent().getExtras().getString("course_id");
        memberId = getIntent().getExtras().getString("member_id");
        // sign is the logged-in user's value from preferences. The call only starts the request;
        // the views change later when the result event reaches onEventMainThread.
        studentDetailModel.get(mmPreference.getUser().sign, courseId, memberId);
    }

    private void initView() {
        studentSituationLL = (LinearLayout) findViewById(R.id.student_situation_ll);
        studentSituationLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studentDetailModel.student == null) return;
                Intent intent = new Intent(mContext, StudentSituationAct.class);
                Bundle arg = new Bundle();
                // The situation screen gets the whole ORDER as a Serializable under "student", not
                // just its id.
                arg.putSerializable("student", studentDetailModel.student);
                intent.putExtras(arg);
                startActivity(intent);
            }
        });

        teachingTargetLL = (LinearLayout) findViewById(R.id.teaching_target_ll);
        teachingTargetLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studentDetailModel.student == null) return;
                Intent intent = new Intent(mContext, TeachingGoalAct.class);
                Bundle arg = new Bundle();
                // Same hand-off as the situation screen, under the same "student" key.
                arg.putSerializable("student", studentDetailModel.student);
                intent.putExtras(arg);
                startActivity(intent);
            }
        });

        teachingPlanLL = (LinearLayout) findViewById(R.id.teach_plan_ll);
        teachingPlanLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studentDetailModel.student == null) return;
                Intent intent = new Intent(mContext, TeachingPlanAct.class);
                // "新增" selects add mode on the target screen; the list row click below opens the
                // same screen with "编辑" and the row's fields.
                intent.putExtra("type", "新增");
                // Starting any of these screens needs a loaded student: a tap before the first
                // successful load does nothing.
                intent.putExtra("study_id", studentDetailModel.student.id);
                startActivity(intent);
            }
        });

        classSituationTitleTV = (TextView) findViewById(R.id.class_situation_tv);
        classSituationTitleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studentDetailModel.student == null) return;
                Intent intent = new Intent(mContext, ClassSituationAct.class);
                Bundle arg = new Bundle();
                intent.putExtra("order_id", studentDetailModel.student.id);
                // A class_id of "0" goes with add mode, since no class record exists yet; edit
                // mode passes the real classId.
                intent.putExtra("class_id", "0");
                intent.putExtra("type", "新增");
                startActivity(intent);
            }
        });

        teachResultTitleTV = (TextView) findViewById(R.id.teach_result_tv);
        teachResultTitleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (studentDetailModel.student == null) return;
                Intent intent = new Intent(mContext, TeachResultAct.class);
                intent.putExtra("type", "新增");
                // As with classes, "0" stands for a new result, and order_id ties it to this
                // student's ORDER.
                intent.putExtra("result_id", "0");
                intent.putExtra("order_id", studentDetailModel.student.id);
                startActivity(intent);
            }
        });

        avatarView = (CircleImageView) findViewById(R.id.user_avatar_iv);
        nameView = (TextView) findViewById(R.id.name_tv);
        studyProblemTV = (TextView) findViewById(R.id.study_problem_tv);
        teachGoalTV = (TextView) findViewById(R.id.teach_goal_tv);
        gradeView = (TextView) findViewById(R.id.grade_tv);

        teachingPlanLV = (SwipeListView) findViewById(R.id.plan_listview);
        planNoTV = (TextView) findViewById(R.id.teach_plan_no);
        classSituationLV = (SwipeListView) findViewById(R.id.class_listview);
        studentSituationNoTV = (TextView) findViewById(R.id.class_situation_no);
        teachingResultLV = (SwipeListView) findViewById(R.id.teaching_listview);
        teachResutNoTV = (TextView) findViewById(R.id.teach_result_no);
    }

    /**
     * Runs on each successful load and rebuilds every section from scratch: new adapters and new
     * listeners replace the ones from any earlier load. The student is final so the delete
     * callbacks can hand this same object to the del* methods.
     */
    private void initData(final ORDER student) {
        LZImageLoader.getImageLoader(mContext).displayImage(student.memberAvatar, avatarView);
        nameView.setText(student.memberName);
        studyProblemTV.setText(student.xzProblem);
        teachGoalTV.setText(student.knowledgeTarget);
        gradeView.setText(student.courseName);

        // Only the value "男" adds the male icon at the right of the name; any other value leaves
        // the name's drawables as they are.
        if (student.sex.equals("男")) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.male_ic, 0);
        }

        initPlan(student);

        // A list section shows only for a non-null, non-empty list; null and empty both fall to
        // the placeholder text.
        if (student.classes != null && student.classes.size() > 0) {
            classSituationLV.setVisibility(View.VISIBLE);
            studentSituationNoTV.setVisibility(View.GONE);
            classSituationAdapter = new ClassSituationAdapter(this,
                    student.classes, classSituationLV.getRightViewWidth());
            // The row reports its position; nothing is deleted until the user confirms in the
            // dialog, and cancelling leaves the list untouched.
            classSituationAdapter.setOnDelListener(new StudentSituationItem.OnDelListener() {
                @Override
                public void onDel(final int position, String classId) {
                    CustomDialog.Builder builder = new CustomDialog.Builder();
                    builder.build(mContext).show();
                    builder.setTitle("删除");
                    builder.setContent("您确定要删除吗？");
                    builder.setOnDialogConfirmListener(new CustomDialog.Builder.OnDialogConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Passes the student captured by initData, the same object whose
                            // classes list backs this adapter, so the removal is seen on the next
                            // resize.
                            delClass(student, position);
                        }
                    });
                }
            });
            // Sizing relies on getView(0), which is safe here because this branch has at least one
            // class.
            setStudentSituationAdaper(student);
            classSituationLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Edit mode copies every field of the tapped class record into extras so the
                    // edit screen can prefill its form without another request.
                    Intent intent = new Intent(mContext, ClassSituationAct.class);
                    intent.putExtra("type", "编辑");
                    intent.putExtra("class_id", studentDetailModel.student.classes.get(position).classId);
                    intent.putExtra("order_id", studentDetailModel.student.id);
                    intent.putExtra("class_date", studentDetailModel.student.classes.get(position).date);
                    intent.putExtra("begin", studentDetailModel.student.classes.get(position).begin);
                    intent.putExtra("end", studentDetailModel.student.classes.get(position).end);
                    intent.putExtra("file1", studentDetailModel.student.classes.get(position).file1);
                    intent.putExtra("file2", studentDetailModel.student.classes.get(position).file2);
                    intent.putExtra("file3", studentDetailModel.student.classes.get(position).file3);
                    intent.putExtra("teach_content", studentDetailModel.student.classes.get(position).teachContent);
                    intent.putExtra("teacher_comment", studentDetailModel.student.classes.get(position).teacherComment);
                    intent.putExtra("teacher_adjust", studentDetailModel.student.classes.get(position).teacherAdjust);
                    startActivity(intent);
                }
            });
        } else {
            classSituationLV.setVisibility(View.GONE);
            studentSituationNoTV.setVisibility(View.VISIBLE);
        }

        // Same show-or-placeholder rule as the class section, applied to the teaching results.
        if (student.results != null && student.results.size() > 0) {
            teachingResultLV.setVisibility(View.VISIBLE);
            teachResutNoTV.setVisibility(View.GONE);
            teachingResultAdaper = new TeachingResultAdapter(this,
                    student.results, teachingResultLV.getRightViewWidth());
            teachingResultAdaper.setOnDelListener(new TeachResultItem.OnDelListener() {
                @Override
                public void onDel(final int position, String resultId) {
                    CustomDialog.Builder builder = new CustomDialog.Builder();
                    builder.build(mContext).show();
                    builder.setTitle("删除");
                    builder.setContent("您确定要删除吗？");
                    builder.setOnDialogConfirmListener(new CustomDialog.Builder.OnDialogConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Same confirm-then-delete flow as classes, with the result at the
                            // tapped position.
                            delResult(student, position);
                        }
                    });
                }
            });
            setTeachingResultAdaper(student);
            teachingResultLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, TeachResultAct.class);
                    intent.putExtra("type", "编辑");
                    // The result's id replaces the "0" used for a new result, which switches the
                    // screen to editing that record.
                    intent.putExtra("result_id", studentDetailModel.student.results.get(position).id);
                    intent.putExtra("order_id", studentDetailModel.student.id);
                    intent.putExtra("title", studentDetailModel.student.results.get(position).title);
                    intent.putExtra("pic1", studentDetailModel.student.results.get(position).pic1);
                    intent.putExtra("pic2", studentDetailModel.student.results.get(position).pic2);
                    intent.putExtra("pic3", studentDetailModel.student.results.get(position).pic3);
                    intent.putExtra("conclusion", studentDetailModel.student.results.get(position).conclusion);
                    startActivity(intent);
                }
            });
        } else {
            teachingResultLV.setVisibility(View.GONE);
            teachResutNoTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Split out from initData but follows the same pattern: new adapter, delete-with-confirm,
     * hand-sizing, then row clicks into edit mode.
     */
    private void initPlan(final ORDER student) {
        if (student.plans != null && student.plans.size() > 0) {
            teachingPlanLV.setVisibility(View.VISIBLE);
            planNoTV.setVisibility(View.GONE);
            planAdapter = new TeachingPlanAdapter(this, student.plans,
                    teachingPlanLV.getRightViewWidth());
            planAdapter.setOnDelListener(new TeachPlanItem.OnDelListener() {
                @Override
                public void onDel(final int position, String planId) {
                    CustomDialog.Builder builder = new CustomDialog.Builder();
                    builder.build(mContext).show();
                    builder.setTitle("删除");
                    builder.setContent("您确定要删除吗？");
                    builder.setOnDialogConfirmListener(new CustomDialog.Builder.OnDialogConfirmListener() {
                        @Override
                        public void onConfirm() {
                            delPlan(student, position);
                        }
                    });
                }
            });
            setPlanAdaper(student);
            teachingPlanLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, TeachingPlanAct.class);
                    intent.putExtra("type", "编辑");
                    // Unlike the class and result handlers, this one reads from the captured
                    // student rather than through the model; both point at the object loaded when
                    // initData ran.
                    intent.putExtra("study_id", student.id);
                    intent.putExtra("plan_id", student.plans.get(position).id);
                    intent.putExtra("hours", student.plans.get(position).hours);
                    intent.putExtra("content", student.plans.get(position).content);
                    startActivity(intent);
                }
            });
        } else {
            teachingPlanLV.setVisibility(View.GONE);
            planNoTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The plan's id is read before the row is removed, since afterwards the same position names
     * the next plan. The request is sent and the row dropped at once, without waiting for the
     * server's reply. Example: plans [A, B, C], delete at 1 sends B's id, leaves [A, C] and
     * resizes the list to two rows.
     */
    private void delPlan(ORDER student, int position) {
        DelPlanModel delPlanModel = new DelPlanModel(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("plan_id", student.plans.get(position).id);
        delPlanModel.del(mmPreference.getUser().sign, map);
        student.plans.remove(position);
        // Removing the last plan swaps the list for the placeholder, so no resize is tried on an
        // empty adapter.
        if (student.plans != null && student.plans.size() > 0) {
            setPlanAdaper(student);
        } else {
            teachingPlanLV.setVisibility(View.GONE);
            planNoTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same order as delPlan: read classId, send the request, remove locally, then resize or show
     * the placeholder.
     */
    private void delClass(ORDER student, int position) {
        DelCLassModel delCLassModel = new DelCLassModel(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("class_id", student.classes.get(position).classId);
        delCLassModel.del(mmPreference.getUser().sign, map);
        student.classes.remove(position);
        if (student.classes != null && student.classes.size() > 0) {
            setStudentSituationAdaper(student);
        } else {
            classSituationLV.setVisibility(View.GONE);
            studentSituationNoTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same order as delPlan, keyed by result_id.
     */
    private void delResult(ORDER student, int position) {
        DelResultModel delResultModel = new DelResultModel(mContext);
        Map<String, String> map = new HashMap<>();
        map.put("result_id", student.results.get(position).id);
        delResultModel.del(mmPreference.getUser().sign, map);
        student.results.remove(position);
        if (student.results != null && student.results.size() > 0) {
            setTeachingResultAdaper(student);
        } else {
            teachingResultLV.setVisibility(View.GONE);
            teachResutNoTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the list a fixed height of row count times the height of row 0, so every row shows at
     * once with no scrolling inside the list. It assumes all rows are as tall as the first, and
     * callers must make sure the adapter has at least one row. Example: 3 results with a first row
     * measured at 120 px give a 360 px list.
     */
    public void setTeachingResultAdaper(ORDER student) {
        View item = teachingResultAdaper.getView(0, null, teachingResultLV);
        // 0 is an UNSPECIFIED measure spec, so the row measures at the height it asks for, with no
        // limit from the parent.
        item.measure(0, 0);
        // With one row both branches give the same height, since 1 × h equals h.
        if (teachingResultAdaper.getCount() > 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, teachingResultAdaper.getCount()
                    * item.getMeasuredHeight());
            teachingResultLV.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ((item.getMeasuredHeight())));
            teachingResultLV.setLayoutParams(params);
        }
        // The adapter is set again after each resize, including after a delete, so the list
        // redraws from the current rows.
        teachingResultLV.setAdapter(teachingResultAdaper);
    }

    /**
     * Same sizing rule as setTeachingResultAdaper, applied to the plan list and planAdapter.
     */
    public void setPlanAdaper(ORDER student) {
        View item = planAdapter.getView(0, null, teachingPlanLV);
        item.measure(0, 0);
        if (planAdapter.getCount() > 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, planAdapter.getCount()
                    * item.getMeasuredHeight());
            teachingPlanLV.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ((item.getMeasuredHeight())));
            teachingPlanLV.setLayoutParams(params);
        }
        teachingPlanLV.setAdapter(planAdapter);
    }

    /**
     * Same sizing rule again, for the class list and classSituationAdapter.
     */
    public void setStudentSituationAdaper(ORDER student) {
        View item = classSituationAdapter.getView(0, null, classSituationLV);
        item.measure(0, 0);
        if (classSituationAdapter.getCount() > 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, classSituationAdapter.getCount()
                    * item.getMeasuredHeight());
            classSituationLV.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ((item.getMeasuredHeight())));
            classSituationLV.setLayoutParams(params);
        }
        classSituationLV.setAdapter(classSituationAdapter);
    }

    @Override
    public void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {
            case STUDENT_DETAIL_SUCCESS:
                // On success the model already holds the new ORDER, so it is read from there
                // rather than from the event.
                initData(studentDetailModel.student);
                break;
            case STUDENT_DETAIL_FAIL:
                // The failure text comes from the status the model stored with the failed reply;
                // the views keep whatever they last showed.
                LZToast.getInstance(mContext).showToast(studentDetailModel.status.msg);
                break;
            case NETWORK_ERROR:
                // A network error also leaves the screen unchanged; the next resume sends the
                // request again.
                LZToast.getInstance(mContext).showToast("网络连接错误");
                break;
        }
    }

}
