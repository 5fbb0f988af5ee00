/*
 * Exercises the students tab and a student's detail screen against the local server on PORT. Tests
 * log in and reach the grid through studentGrid, and the first seeded student's detail through
 * openStudent. From there they open the plan, goal, situation and result screens and save through
 * saveOk. Each test checks both the screen and the server's copy of the order, fetched with
 * studentOnStub. Picture tests register PNG under a content Uri so the gallery pick has bytes to
 * read, and fetch downloads the upload again to compare. Loads and uploads finish asynchronously,
 * so checks wait on the UI with waitShown.
 */
package com.zentezo.mmxteacher;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentezo.mmxteacher.activity.MainActivity;
import com.zentezo.mmxteacher.activity.StudentDetailAct;
import com.zentezo.mmxteacher.activity.StudentSituationAct;
import com.zentezo.mmxteacher.activity.TeachResultAct;
import com.zentezo.mmxteacher.activity.TeachingGoalAct;
import com.zentezo.mmxteacher.activity.TeachingPlanAct;
import com.zentezo.mmxteacher.application.MMPreference;
import com.zentezo.mmxteacher.widget.SwipeListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The students tab, a student's detail and the study records kept there. */
public class StudentsTest extends AppTestBase {
    /** A 5 x 7 pixel PNG, the picture the gallery hands back. */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAUAAAAHCAIAAABPxRC5AAAAEUlEQVR4nGP4z8"
            + "CAjBhozAcAxA4i3jHDJJYAAAAASUVORK5CYII=", Base64.DEFAULT);
    /**
     * Integer.getInteger reads a system property, so the port can be set with -Dmmx.stub.port;
     * api, fetch and studentOnStub all build their addresses from it.
     */
    private static final int PORT = Integer.getInteger("mmx.stub.port", 18080);

    @Test
    public void gridShowsEverySeededStudent() {
        GridView grid = studentGrid(loginAsTeacher());
        // Names are compared as sets, so the grid's order is not part of the check.
        assertEquals(new HashSet<>(asList("张小明", "李思琪", "王浩然")), new HashSet<>(rowTexts(grid, R.id.name_tv)));
        // A course cell shows grade and subject separated by a space.
        assertTrue(rowTexts(grid, R.id.course_view).contains("初二 数学"));
    }

    /** Coming back, the grid shows the list loaded then: a student whose order was paid meanwhile appears. */
    @Test
    public void gridShowsTheReloadedList() throws Exception {
        MainActivity main = loginAsTeacher();
        GridView grid = studentGrid(main);
        assertEquals(3, grid.getAdapter().getCount());
        // The order is changed on the server directly, so only the reload on resume can bring the
        // fourth student into the grid.
        payOnStub(1004);
        resume(main);
        waitShown("paid student", () -> grid.getChildCount() == 4 && rowTexts(grid, R.id.name_tv).contains("陈雨桐"));
    }

    @Test
    public void teacherWithoutStudentsSeesEmptyView() throws Exception {
        // Registers a new account through the API. It has no orders, so its student tab should
        // show the empty view instead of the grid.
        api("app=passport&act=mobile_register", "name=newteacher&password=654321&mobile=13700000009");
        MainActivity main = login(openLogin(), "newteacher", "654321");
        tap(main, R.id.tab_student);
        // tab(main, 2) is the fragment whose view holds the student grid and its empty view.
        View view = tab(main, 2).getView();
        waitShown("empty view", () -> view.findViewById(R.id.no_student_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view.findViewById(R.id.gridview).getVisibility());
    }

    @Test
    public void detailShowsStudentAndItsThreeLists() {
        StudentDetailAct detail = openStudent();
        // In this screen grade_tv holds the subject text.
        assertEquals("数学", text(detail, R.id.grade_tv));
        assertEquals("几何证明思路不清晰，书写步骤不规范", text(detail, R.id.study_problem_tv));
        assertEquals("掌握全等三角形与一次函数综合题", text(detail, R.id.teach_goal_tv));
        assertEquals(asList("复习全等三角形，完成专题练习两套", "一次函数与几何综合，期中冲刺"),
                rowTexts(detail.findViewById(R.id.plan_listview), R.id.plan_content_tv));
        assertEquals(asList("9月月考", "10月月考"), rowTexts(detail.findViewById(R.id.teaching_listview), R.id.result_title_tv));
        List<String> lessons = rowTexts(detail.findViewById(R.id.class_listview), R.id.time_view);
        assertEquals(3, lessons.size());
        // Lesson times begin with a date and end with the time range, so only the suffix of the
        // first row is checked; the row is the message if it fails.
        assertTrue(lessons.get(0), lessons.get(0).endsWith(" 09:00~11:00"));
    }

    /** Taps while the student loads: nothing opens before the first load; during a reload the rows shown open. */
    @Test
    public void tapsWhileTheStudentLoads() throws Exception {
        MainActivity main = loginAsTeacher();
        GridView grid = studentGrid(main);
        List<StudentDetailAct> opened = new ArrayList<>();
        // While the first load is held, the plan and situation taps start nothing.
        whileServerWaits(() -> {
            click(grid.getChildAt(rowTexts(grid, R.id.name_tv).indexOf("张小明")));
            opened.add(next(main, StudentDetailAct.class));
            tap(opened.get(0), R.id.teach_plan_ll);
            tap(opened.get(0), R.id.student_situation_ll);
            assertNull(shadowOf(opened.get(0)).getNextStartedActivity());
        });
        // loaded waits for the held reply to arrive and the lesson rows to bind.
        StudentDetailAct detail = loaded(opened.get(0));
        // During the reload that resume starts, the rows from the first load stay tappable. Each
        // opens its own values: begin time, result title and order id 1001.
        whileServerWaits(() -> {
            resume(detail);
            ListView lessons = detail.findViewById(R.id.class_listview);
            lessons.performItemClick(lessons.getChildAt(0), 0, 0);
            assertEquals("09:00", shadowOf(detail).getNextStartedActivity().getStringExtra("begin"));
            ListView results = detail.findViewById(R.id.teaching_listview);
            results.performItemClick(results.getChildAt(0), 0, 0);
            assertEquals("9月月考", shadowOf(detail).getNextStartedActivity().getStringExtra("title"));
            tap(detail, R.id.teach_result_tv);
            assertEquals("1001", shadowOf(detail).getNextStartedActivity().getStringExtra("order_id"));
        });
        // Lets the held reloads finish, so nothing is still in flight when the test ends.
        waitForReplies();
    }

    /**
     * On both picture screens, a cancelled camera uploads nothing, though an old photo is left in
     * its file, and a picture goes to the slot tapped for it though another is tapped before its
     * upload ends.
     */
    @Test
    public void picturesGoOnlyToTheirOwnSlot() throws Exception {
        StudentDetailAct detail = openStudent();
        tap(detail, R.id.student_situation_ll);
        // slots runs the same checks on each picture screen and closes it, so the second screen
        // opens from the detail with nothing left on top.
        slots(next(detail, StudentSituationAct.class));
        tap(detail, R.id.teach_result_tv);
        slots(next(detail, TeachResultAct.class));
    }

    @Test
    public void studySituationSavesScoreTextsAndPicture() throws Exception {
        StudentDetailAct detail = openStudent();
        tap(detail, R.id.student_situation_ll);
        StudentSituationAct situation = next(detail, StudentSituationAct.class);
        assertEquals("78", text(situation, R.id.score_et));
        // This is the overload by view id declared at the end of the class.
        type(situation, R.id.score_et, "88");
        editText(situation, R.id.question_tv, "分式方程常忘记检验");
        editText(situation, R.id.conclusion_tv, "进步明显");
        pickPicture(situation, R.id.pic1_imageview);
        saveOk(situation);

        // Reads the server's copy back: the score as a string, the conclusion as typed, and the
        // first picture's address, whose download must equal PNG byte for byte.
        JSONObject saved = studentOnStub(situation);
        assertEquals("88", saved.getString("xz_score"));
        assertEquals("进步明显", saved.getString("xz_conclusion"));
        assertArrayEquals(PNG, fetch(saved.getString("xz_pic1")));
        close(situation);
        // The problem text was edited on the situation screen but is shown on the detail, so it
        // appears only after the detail reloads on resume.
        resume(detail);
        waitShown("reloaded problem", () -> "分式方程常忘记检验".equals(text(detail, R.id.study_problem_tv)));
    }

    @Test
    public void teachingGoalSaves() throws Exception {
        StudentDetailAct detail = openStudent();
        tap(detail, R.id.teaching_target_ll);
        TeachingGoalAct goal = next(detail, TeachingGoalAct.class);
        assertEquals("期末数学100分以上", text(goal, R.id.score_goal_tv));
        type(goal, R.id.ablity_goal_tv, "熟练解决四边形综合题");
        type(goal, R.id.score_goal_tv, "期末数学110分");
        saveOk(goal);
        // The server's copy holds the new score target.
        assertEquals("期末数学110分", studentOnStub(goal).getString("score_target"));
        close(goal);
        resume(detail);
        waitShown("reloaded goal", () -> "熟练解决四边形综合题".equals(text(detail, R.id.teach_goal_tv)));
    }

    @Test
    public void planCanBeAddedAndEdited() {
        StudentDetailAct detail = openStudent();
        tap(detail, R.id.teach_plan_ll);
        TeachingPlanAct plan = next(detail, TeachingPlanAct.class);
        type(plan, R.id.plan_hours_tv, "4");
        type(plan, R.id.plan_content_tv, "相似三角形专题");
        saveOk(plan);
        close(plan);
        resume(detail);
        ListView list = detail.findViewById(R.id.plan_listview);
        waitShown("new plan", () -> rowTexts(list, R.id.plan_content_tv).contains("相似三角形专题"));

        // The row is found by text, since a new plan need not come last. performItemClick at that
        // position opens the editor on that row.
        int row = rowTexts(list, R.id.plan_content_tv).indexOf("相似三角形专题");
        list.performItemClick(list.getChildAt(row), row, 0);
        TeachingPlanAct edit = next(detail, TeachingPlanAct.class);
        // The hours typed at creation come back in the editor, so the existing plan was loaded,
        // not a blank one.
        assertEquals("4", text(edit, R.id.plan_hours_tv));
        type(edit, R.id.plan_content_tv, "相似三角形与圆综合");
        saveOk(edit);
        close(edit);
        resume(detail);
        waitShown("edited plan", () -> rowTexts(list, R.id.plan_content_tv).contains("相似三角形与圆综合"));
        // Still three plans, two seeded and one added, so the edit replaced a row instead of
        // adding one.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void resultCanBeAddedWithMonthAndPictureAndEdited() throws Exception {
        StudentDetailAct detail = openStudent();
        tap(detail, R.id.teach_result_tv);
        TeachResultAct result = next(detail, TeachResultAct.class);
        tap(result, R.id.teach_result_month_tv);
        // pick(10) yields 11月月考, the eleventh entry of the month chooser.
        pick(10);
        assertEquals("11月月考", text(result, R.id.teach_result_month_tv));
        pickPicture(result, R.id.pic2_imageview);
        editText(result, R.id.teach_result_analyse_tv, "数学提高到98分");
        saveOk(result);
        close(result);
        resume(detail);
        ListView list = detail.findViewById(R.id.teaching_listview);
        waitShown("new result", () -> rowTexts(list, R.id.result_title_tv).contains("11月月考"));
        // The new result is third in the server's results array, after the two seeded ones.
        JSONObject added = studentOnStub(detail).getJSONArray("results").getJSONObject(2);
        assertArrayEquals(PNG, fetch(added.getString("pic2")));

        // Row 2 is the result just added.
        list.performItemClick(list.getChildAt(2), 2, 0);
        TeachResultAct edit = next(detail, TeachResultAct.class);
        // An existing result's month cannot be changed in the editor.
        assertFalse(edit.findViewById(R.id.teach_result_month_tv).isEnabled());
        editText(edit, R.id.teach_result_analyse_tv, "数学提高到100分");
        saveOk(edit);
        close(edit);
        resume(detail);
        waitShown("edited result", () -> rowTexts(list, R.id.conclusion_tv).contains("数学提高到100分"));
        assertEquals(3, list.getAdapter().getCount());
        JSONObject edited = studentOnStub(detail).getJSONArray("results").getJSONObject(2);
        // Editing only the analysis must keep the picture address from the first save.
        assertEquals(added.getString("pic2"), edited.getString("pic2"));
    }

    @Test
    public void swipeDeletesPlanLessonAndResultOnceConfirmed() {
        StudentDetailAct detail = openStudent();
        // Cancelling closes the dialog, and the server still holds both plans.
        Dialog cancelled = swipeAndDelete(detail, R.id.plan_listview, 0);
        click(cancelled.findViewById(R.id.negativeButton));
        assertFalse(cancelled.isShowing());
        assertEquals(2, studentOnStub(detail).optJSONArray("plans").length());
        // Confirmed deletes of the first plan, the first lesson and the second result.
        click(swipeAndDelete(detail, R.id.plan_listview, 0).findViewById(R.id.positiveButton));
        click(swipeAndDelete(detail, R.id.class_listview, 0).findViewById(R.id.positiveButton));
        click(swipeAndDelete(detail, R.id.teaching_listview, 1).findViewById(R.id.positiveButton));
        // 400 ms lets the result list redraw before its rows are read.
        later(400);
        assertEquals(asList("9月月考"), rowTexts(detail.findViewById(R.id.teaching_listview), R.id.result_title_tv));
        click(swipeAndDelete(detail, R.id.teaching_listview, 0).findViewById(R.id.positiveButton));
        // Waits until the server shows one plan, two lessons and no results.
        waitShown("deletes on the stand-in", () -> {
            JSONObject student = studentOnStub(detail);
            return student.optJSONArray("plans").length() == 1 && student.optJSONArray("classes").length() == 2
                    && student.optJSONArray("results").length() == 0;
        });
        // The plan left has id 502, so the first confirmed swipe removed the first row and no
        // other.
        assertEquals("502", studentOnStub(detail).optJSONArray("plans").optJSONObject(0).optString("id"));
        assertEquals(asList("一次函数与几何综合，期中冲刺"), rowTexts(detail.findViewById(R.id.plan_listview), R.id.plan_content_tv));
        assertEquals(2, ((ListView) detail.findViewById(R.id.class_listview)).getAdapter().getCount());
        // With no result left, the list is hidden and the empty hint is shown.
        assertEquals(View.GONE, detail.findViewById(R.id.teaching_listview).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.teach_result_no).getVisibility());
    }

    @Test
    public void untouchedFieldsAreSentSoTheServerNamesWhatIsMissing() {
        StudentDetailAct detail = openStudent();
        tap(detail, R.id.teach_plan_ll);
        TeachingPlanAct plan = next(detail, TeachingPlanAct.class);
        // Only the hours are typed; the save still reaches the server, whose reply names the
        // missing content.
        type(plan, R.id.plan_hours_tv, "4");
        save(plan);
        waitForToast("请填写计划内容");
        close(plan);
        tap(detail, R.id.teach_result_tv);
        TeachResultAct result = next(detail, TeachResultAct.class);
        // Saving an untouched result brings the server's demand for a month.
        save(result);
        waitForToast("请选择考试月份");
        // Neither refused save added anything: two plans and two results remain.
        assertEquals(2, studentOnStub(detail).optJSONArray("plans").length());
        assertEquals(2, studentOnStub(detail).optJSONArray("results").length());
    }

    // ------------------------------------------------------------------ helpers

    /** Shows the 学生 tab and waits until every student's cell is drawn and, after its 30 ms delay, named. */
    private GridView studentGrid(MainActivity main) {
        tap(main, R.id.tab_student);
        // tab(main, 2) is the student fragment; the grid is looked up in its view after the tab is
        // tapped.
        GridView grid = tab(main, 2).getView().findViewById(R.id.gridview);
        waitShown("student grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0
                && grid.getChildCount() == grid.getAdapter().getCount() && !rowTexts(grid, R.id.name_tv).contains(""));
        return grid;
    }

    /** Logs in, opens the 学生 tab and taps 张小明, whose order has plans, lessons and results. */
    private StudentDetailAct openStudent() {
        MainActivity main = loginAsTeacher();
        GridView grid = studentGrid(main);
        // The cell is found by name, since the grid's order is not fixed.
        click(grid.getChildAt(rowTexts(grid, R.id.name_tv).indexOf("张小明")));
        return loaded(next(main, StudentDetailAct.class));
    }

    /** Waits until the detail shows its student and its lesson rows are bound. */
    private StudentDetailAct loaded(StudentDetailAct detail) {
        // The lesson list must have rows and no empty time, because rows can be laid out before
        // their text is bound.
        waitShown("student detail", () -> "张小明".equals(text(detail, R.id.name_tv))
                && !rowTexts(detail.findViewById(R.id.class_listview), R.id.time_view).isEmpty()
                && !rowTexts(detail.findViewById(R.id.class_listview), R.id.time_view).contains(""));
        return detail;
    }

    /** Swipes a row left, checks its delete area shows, taps it and returns the confirm dialog. */
    private Dialog swipeAndDelete(Activity detail, int listId, int position) {
        SwipeListView list = detail.findViewById(listId);
        View row = list.getChildAt(position);
        // Starts 10 px inside the list's right edge at the row's vertical centre, so the whole
        // drag stays on that row.
        float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
        // A down, two moves and an up, 20 ms apart, drag left by 150 px in all; the event times
        // only need to rise.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 60, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x - 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 150, y, 0));
        View right = row.findViewById(R.id.item_right);
        // The row must be scrolled by exactly the list's right-view width, with the right area's
        // right edge then at the row's right edge: for a 1080-wide row scrolled by 200,
        // right.getRight() must be 1280.
        assertEquals(list.getRightViewWidth(), row.getScrollX());
        assertEquals(row.getWidth(), right.getRight() - row.getScrollX());
        click(right);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's message confirms it is the delete confirmation, not another dialog.
        assertEquals("您确定要删除吗？", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        return dialog;
    }

    /** Picks PNG from the gallery through PhotoPicker; waits until the slot shows it from its upload. */
    private void pickPicture(Activity activity, int imageId) {
        ImageView image = activity.findViewById(imageId);
        // The Uri ends with the view id, so each slot gets its own Uri and stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + imageId);
        // The content resolver serves PNG for this Uri; a ByteArrayInputStream can be read only
        // once, so each pick registers a fresh one.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(PNG));
        pickFromGallery(activity, image, uri);
        waitShown("uploaded picture shown", () -> {
            Drawable d = image.getDrawable();
            // A width of 5 is PNG's width, so this waits for the uploaded picture and not any
            // earlier image.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 5;
        });
    }

    private void slots(Activity screen) throws Exception {
        // Leaves a photo in the camera file in the public DCIM folder, so a cancelled capture has
        // an old file it could wrongly upload.
        File old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "pic.jpg");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), PNG);
        // pic1url before the camera is kept to prove the cancel changed nothing.
        String pic1 = ReflectionHelpers.getField(screen, "pic1url");
        tap(screen, R.id.pic1_imageview);
        // Item 0 of the picture chooser starts the image capture intent checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answers RESULT_CANCELED with no data.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);

        ImageView second = screen.findViewById(R.id.pic2_imageview);
        Uri uri = Uri.parse("content://media/external/images/media/2");
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(PNG));
        // The second slot's upload is held while the third slot is tapped, so the screen has moved
        // on to another slot when the reply arrives.
        whileServerWaits(() -> {
            pickFromGallery(screen, second, uri);
            tap(screen, R.id.pic3_imageview);
        });
        // Uploads run one at a time: an upload of the old photo would have ended first.
        waitShown("picture in its slot", () -> ((String) ReflectionHelpers.getField(screen, "pic2url")).startsWith("http"));
        assertEquals(pic1, ReflectionHelpers.getField(screen, "pic1url"));
        // pic3url stays empty: tapping a slot alone stores nothing.
        assertEquals("", ReflectionHelpers.getField(screen, "pic3url"));
        close(screen);
    }

    /** Marks an order paid on the stand-in, as when a parent pays while the app is open. */
    private static void payOnStub(int orderId) throws Exception {
        // Loads ApiStub by name through the system class loader and reads its static db field by
        // reflection.
        Field db = Class.forName("ApiStub", true, ClassLoader.getSystemClassLoader()).getDeclaredField("db");
        db.setAccessible(true);
        // db maps names to lists. Each order is reached only through reflective optInt and put, so
        // the test needs no compile-time type for it.
        for (Object order : (List<?>) ((Map<?, ?>) db.get(null)).get("orders")) {
            if ((int) order.getClass().getMethod("optInt", String.class).invoke(order, "id") == orderId) {
                // Every order whose id matches gets status 1; an id that matches none changes
                // nothing.
                order.getClass().getMethod("put", String.class, int.class).invoke(order, "status", 1);
            }
        }
    }

    /** Taps 保存 in the title bar and waits for the server's 保存成功. */
    private void saveOk(Activity activity) {
        // Clears earlier toasts, so a 保存成功 from a previous save cannot satisfy this wait.
        ShadowToast.reset();
        save(activity);
        waitForToast("保存成功");
    }

    /** 张小明's order as the stand-in now holds it. */
    private JSONObject studentOnStub(Activity activity) {
        // The stored user's sign goes into the query; the rest of the query is fixed, so it always
        // reads the same seeded order.
        String sign = MMPreference.getInstance(activity).getUser().sign;
        return api("app=study_management&act=detail&course_id=1&member_id=2001&sign=" + sign, null).optJSONObject("data");
    }

    private JSONObject api(String query, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/teacher_api.php?" + query)
                    .openConnection();
            // Writing a body makes HttpURLConnection send a POST; with no form the request stays a
            // GET.
            if (form != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // A nonzero error fails the test with the server's msg as its message; on success the
            // whole reply is returned, data included.
            JSONObject reply = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(reply.optString("msg"), 0, reply.optInt("error"));
            return reply;
        } catch (Exception e) {
            // Network and JSON failures become AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private byte[] fetch(String address) throws Exception {
        // Only addresses on the local server on PORT pass, so an upload that left a content Uri
        // fails here.
        assertTrue(address, address.startsWith("http://127.0.0.1:" + PORT + "/"));
        try (InputStream in = new URL(address).openStream()) {
            return in.readAllBytes();
        }
    }

    private void tap(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * This overload takes a view id; the inherited one takes the EditText itself.
     */
    private void type(Activity activity, int id, String value) {
        type((EditText) activity.findViewById(id), value);
    }
}
