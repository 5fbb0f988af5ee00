/*
 * Logs in as the seeded teacher and walks the rows of the more tab that open profile screens:
 * personal details, basic teaching details, skills, verification, course settings and teaching
 * area. Each test reaches a screen through row, which taps a row on the main field's more tab and
 * returns the activity that was started. Edits are checked through toasts, through the user stored
 * in MMPreference, or by logging out and back in with loginAnew, which replaces main. Because row
 * and loginAnew read main, every test assigns it from loginAsTeacher first.
 */
package com.zentezo.mmxteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.zentezo.mmxteacher.activity.AddressActivity;
import com.zentezo.mmxteacher.activity.CommonTextAreaAct;
import com.zentezo.mmxteacher.activity.LoginActivity;
import com.zentezo.mmxteacher.activity.MainActivity;
import com.zentezo.mmxteacher.activity.NewCourseActivity;
import com.zentezo.mmxteacher.activity.SkillActivity;
import com.zentezo.mmxteacher.activity.UserInfo1Act;
import com.zentezo.mmxteacher.activity.UserInfo2Act;
import com.zentezo.mmxteacher.activity.UserInfo3Act;
import com.zentezo.mmxteacher.activity.UserInfo4Act;
import com.zentezo.mmxteacher.application.MMPreference;
import com.zentezo.mmxteacher.bean.DISTRICT;
import com.zentezo.mmxteacher.bean.TAG;
import com.zentezo.mmxteacher.view.CourseItem;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The profile, skills, verification, courses and teaching area rows of 更多. */
public class ProfileTest extends AppTestBase {

    /**
     * JUnit 4 makes a new instance for each test, so a value set here never carries over from one
     * test to the next.
     */
    private MainActivity main;

    @Test
    public void profileShowsTeacherRefusesUnchangedOrNamelessAndSavesChanges() {
        main = loginAsTeacher();
        UserInfo1Act info = row(R.id.user_info, UserInfo1Act.class);
        assertEquals("周文静", text(info, R.id.name_et));
        assertTrue(((RadioButton) info.findViewById(R.id.female_view)).isChecked());
        assertEquals("1991-05-12", text(info, R.id.date_picker));
        assertEquals("zhouwenjing@example.com", text(info, R.id.email_et));
        assertEquals("华南师范大学", text(info, R.id.school_et));
        assertEquals("数学与应用数学", text(info, R.id.major_et));
        assertEquals("本科", text(info, R.id.education_spinner));
        // The error strings come from resources, so toasts are compared by index. Index 0 shows
        // when nothing differs from the stored profile, and index 1 when the name is empty.
        String[] errors = info.getResources().getStringArray(R.array.info_error_msg);
        save(info);
        assertEquals(errors[0], latestToast());
        // Clearing the name makes the form differ from the stored one, so this save gets past the
        // unchanged check and stops at the empty name.
        type((EditText) info.findViewById(R.id.name_et), "");
        save(info);
        assertEquals(errors[1], latestToast());

        type((EditText) info.findViewById(R.id.name_et), "周文");
        click(info.findViewById(R.id.male_view));
        click(info.findViewById(R.id.date_picker));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 1990, 0, 2 is read back below as 1990-01-02.
        date.updateDate(1990, 0, 2);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        type((EditText) info.findViewById(R.id.email_et), "zw@example.org");
        type((EditText) info.findViewById(R.id.school_et), "深圳大学");
        type((EditText) info.findViewById(R.id.major_et), "物理学");
        click(info.findViewById(R.id.education_spinner));
        // pick(2) selects the entry that the relogin shows as 硕士, replacing the seeded 本科.
        pick(2);
        save(info);
        waitForToast("资料更新成功");

        // Logging out and in again reloads the profile from the server, so the checks below see
        // what was saved, not what the old form still held.
        loginAnew();
        info = row(R.id.user_info, UserInfo1Act.class);
        assertEquals("周文", text(info, R.id.name_et));
        assertTrue(((RadioButton) info.findViewById(R.id.male_view)).isChecked());
        assertEquals("1990-01-02", text(info, R.id.date_picker));
        assertEquals("zw@example.org", text(info, R.id.email_et));
        assertEquals("深圳大学", text(info, R.id.school_et));
        assertEquals("物理学", text(info, R.id.major_et));
        assertEquals("硕士", text(info, R.id.education_spinner));
    }

    /** The degree chooser starts at the stored degree, so a save of the name alone keeps it. */
    @Test
    public void savingOnlyTheNameKeepsDegreeAndSex() {
        main = loginAsTeacher();
        UserInfo1Act info = row(R.id.user_info, UserInfo1Act.class);
        type((EditText) info.findViewById(R.id.name_et), "周文");
        save(info);
        waitForToast("资料更新成功");

        // After the relogin, the untouched education and sex must still show their seeded values,
        // not blanks or first entries.
        loginAnew();
        info = row(R.id.user_info, UserInfo1Act.class);
        assertEquals("周文", text(info, R.id.name_et));
        assertEquals("本科", text(info, R.id.education_spinner));
        assertTrue(((RadioButton) info.findViewById(R.id.female_view)).isChecked());
    }

    /** A change of only the sex, or only the degree, is a change: saved with the other values kept. */
    @Test
    public void savingOnlySexOrOnlyDegree() {
        main = loginAsTeacher();
        UserInfo1Act info = row(R.id.user_info, UserInfo1Act.class);
        // Only the sex radio changes; the name and email checked after the relogin show the rest
        // of the form was sent back unchanged.
        click(info.findViewById(R.id.male_view));
        save(info);
        waitForToast("资料更新成功");

        loginAnew();
        info = row(R.id.user_info, UserInfo1Act.class);
        assertTrue(((RadioButton) info.findViewById(R.id.male_view)).isChecked());
        assertEquals("周文静", text(info, R.id.name_et));
        assertEquals("zhouwenjing@example.com", text(info, R.id.email_et));
        // This second save changes only the degree, on a form that already holds the male choice.
        // The birthday check shows the date survived both saves.
        click(info.findViewById(R.id.education_spinner));
        pick(2);
        save(info);
        waitForToast("资料更新成功");

        loginAnew();
        info = row(R.id.user_info, UserInfo1Act.class);
        assertEquals("硕士", text(info, R.id.education_spinner));
        assertEquals("1991-05-12", text(info, R.id.date_picker));
        assertTrue(((RadioButton) info.findViewById(R.id.male_view)).isChecked());
    }

    /** A save whose reply comes after the form's 300 ms redraw stores and shows what was typed. */
    @Test
    public void slowSaveKeepsTheEdits() throws Exception {
        main = loginAsTeacher();
        UserInfo1Act info = row(R.id.user_info, UserInfo1Act.class);
        type((EditText) info.findViewById(R.id.name_et), "周文");
        // The save and a 300 ms wait both run while the server holds its reply, so the form's
        // redraw comes before the reply does.
        whileServerWaits(() -> {
            save(info);
            later(300);
        });
        waitForToast("资料更新成功");
        // Another 300 ms lets any redraw after the reply run too, so the name is checked once both
        // have passed.
        later(300);
        assertEquals("周文", text(info, R.id.name_et));
        assertEquals("周文", MMPreference.getInstance(info).getUser().realname);
    }

    /** Made anew, as after a rotation, both profile pages save, and a picture picked meanwhile is still cropped. */
    @Test
    public void profilePagesWorkWhenMadeAnew() {
        main = loginAsTeacher();
        // recreate returns the new activity instance, so every later lookup must use info, not the
        // instance that row returned.
        UserInfo1Act info = recreate(row(R.id.user_info, UserInfo1Act.class));
        type((EditText) info.findViewById(R.id.name_et), "周文");
        save(info);
        waitForToast("资料更新成功");
        assertEquals("周文", MMPreference.getInstance(info).getUser().realname);
        click(info.findViewById(R.id.user_avatar_iv));
        // Item 1 of the avatar chooser is taken. The result below carries a content Uri, as a
        // gallery pick would.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The screen is made anew between starting the picker and receiving its result. The
        // result, with request code 0, goes to the new instance, which must still start the crop
        // intent.
        info = recreate(info);
        shadowOf(info).callOnActivityResult(0, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals("com.android.camera.action.CROP", shadowOf(info).getNextStartedActivity().getAction());
        close(info);

        UserInfo2Act basic = recreate(row(R.id.basic_info, UserInfo2Act.class));
        // Clears earlier toasts so that only this basic-info save can satisfy the wait below.
        ShadowToast.reset();
        save(basic);
        waitForToast("资料更新成功");
    }

    /** The text editor keeps what was typed when the app goes to the background and comes back. */
    @Test
    public void textEditorKeepsTypingAcrossABreak() {
        main = loginAsTeacher();
        UserInfo2Act basic = row(R.id.basic_info, UserInfo2Act.class);
        click(basic.findViewById(R.id.introduce_tv));
        CommonTextAreaAct area = next(basic, CommonTextAreaAct.class);
        type((EditText) area.findViewById(R.id.content_et), "耐心负责");
        // resume takes the editor through a pause and back. The typed text must survive without a
        // save.
        resume(area);
        assertEquals("耐心负责", text(area, R.id.content_et));
    }

    /**
     * Native graphics gives the decoded avatar real pixels for isRed to read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newAvatarIsUploadedAndShown() {
        main = loginAsTeacher();
        UserInfo1Act info = row(R.id.user_info, UserInfo1Act.class);
        ImageView avatarView = (ImageView) info.findViewById(R.id.user_avatar_iv);
        // A name typed before the picture is kept while the new avatar is shown.
        type((EditText) info.findViewById(R.id.name_et), "周文");
        pickFromGallery(info, avatarView, Uri.parse("content://media/external/images/media/7"));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 300 x 300 all-red bitmap is handed back as the crop result's data extra.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitForToast("头像更新成功");
        later(300);

        String avatar = MMPreference.getInstance(info).getUser().avatar;
        // The stored avatar must now be an http address on the loopback server the test talks to;
        // the stored value is the message if the check fails.
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:"));
        // Polled because the picture loads from that address after the toast. A red centre shows
        // the view holds the uploaded picture.
        waitFor("avatar shown", () -> avatarView.getDrawable() instanceof BitmapDrawable && isRed(avatarView));
        assertEquals("周文", text(info, R.id.name_et));
        // A profile save on the same visit keeps the new avatar.
        save(info);
        waitForToast("资料更新成功");
        later(300);
        // A later profile save must send the stored avatar address back unchanged, and the relogin
        // below checks the server kept it.
        assertEquals(avatar, MMPreference.getInstance(info).getUser().avatar);
        waitFor("avatar still shown", () -> avatarView.getDrawable() instanceof BitmapDrawable && isRed(avatarView));
        loginAnew();
        assertEquals(avatar, MMPreference.getInstance(main).getUser().avatar);
    }

    @Test
    public void basicInfoSavesSchoolStatusYearsAndTexts() {
        main = loginAsTeacher();
        UserInfo2Act basic = row(R.id.basic_info, UserInfo2Act.class);
        assertEquals("已毕业", text(basic, R.id.school_spinner));
        assertEquals("6", text(basic, R.id.teach_year_et));
        click(basic.findViewById(R.id.school_spinner));
        // Index 0 of the school-status chooser is read back after the relogin as 在校, replacing
        // 已毕业.
        pick(0);
        // The years are typed first: coming back from each text keeps them.
        type((EditText) basic.findViewById(R.id.teach_year_et), "8");
        // Each editText call opens a text editor and comes back. The check after the three calls
        // proves the typed years survived every round trip.
        editText(basic, R.id.introduce_tv, "耐心负责的数学老师");
        editText(basic, R.id.teach_expirence, "七年一对一辅导");
        editText(basic, R.id.teach_case_tv, "学生中考数学满分");
        assertEquals("8", text(basic, R.id.teach_year_et));
        save(basic);
        waitForToast("资料更新成功");

        loginAnew();
        basic = row(R.id.basic_info, UserInfo2Act.class);
        assertEquals("在校", text(basic, R.id.school_spinner));
        assertEquals("8", text(basic, R.id.teach_year_et));
        assertEquals("耐心负责的数学老师", text(basic, R.id.introduce_tv));
        assertEquals("七年一对一辅导", text(basic, R.id.teach_expirence));
        assertEquals("学生中考数学满分", text(basic, R.id.teach_case_tv));
    }

    @Test
    public void skillsAreToggledAndHandedBack() {
        main = loginAsTeacher();
        UserInfo2Act basic = row(R.id.basic_info, UserInfo2Act.class);
        assertEquals("耐心细致 , 经验丰富 , 中考冲刺", text(basic, R.id.skill_tv));
        click(basic.findViewById(R.id.skill_tv));
        SkillActivity skills = next(basic, SkillActivity.class);
        ViewGroup group = (ViewGroup) skills.findViewById(R.id.skill_group);
        // The ten skill buttons come from the server, so the test waits for all of them before
        // looking any up by label.
        waitFor("skills", () -> group.getChildCount() == 10);
        click(button(group, "经验丰富"));
        click(button(group, "提分快"));
        // Each button's TAG holds its selection: a tap flips selected between 1 and 0, here adding
        // 提分快 and dropping 经验丰富.
        assertEquals(1, ((TAG) button(group, "提分快").getTag()).selected);
        assertEquals(0, ((TAG) button(group, "经验丰富").getTag()).selected);
        save(skills);
        // The skill screen's result goes back to basic through answer, and 200 ms lets the list
        // redraw. The new skill takes the dropped one's place in the joined text, between the two
        // kept ones.
        answer(basic, skills);
        later(200);
        assertEquals("耐心细致 , 提分快 , 中考冲刺", text(basic, R.id.skill_tv));
        save(basic);
        waitForToast("资料更新成功");

        loginAnew();
        basic = row(R.id.basic_info, UserInfo2Act.class);
        assertEquals("耐心细致 , 提分快 , 中考冲刺", text(basic, R.id.skill_tv));
    }

    @Test
    public void verificationShowsTheThreeStates() {
        main = loginAsTeacher();
        UserInfo3Act verify = row(R.id.identification_tv, UserInfo3Act.class);
        // The three rows show the three seeded states: identity verified, teacher under review,
        // education not verified.
        assertEquals("身份认证", text(verify, R.id.center_tv));
        assertEquals("已认证", text(verify, R.id.verify_idcard_tv));
        assertEquals("审核中", text(verify, R.id.verify_teacher_tv));
        assertEquals("未认证", text(verify, R.id.verify_xueli_tv));
    }

    @Test
    public void coursesAreListedAndOneIsDeletedAfterTheDialog() {
        main = loginAsTeacher();
        UserInfo4Act courses = row(R.id.course_setting_tv, UserInfo4Act.class);
        ListView list = courseList(courses, 3);
        CourseItem math = course(list, "初二数学");
        // The price is shown with the currency sign and two decimals, so a stored 150 reads
        // ￥150.00.
        assertEquals("￥150.00", math.priceView.getText().toString());
        click(math.findViewById(R.id.del_btn));
        // The delete runs only after the dialog's positive button; the list then drops from three
        // rows to two.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
        waitForToast("删除成功");
        assertEquals(2, list.getAdapter().getCount());

        // Reopening the screen reloads the list from the server, so the two remaining courses show
        // the delete was stored there.
        close(courses);
        courses = row(R.id.course_setting_tv, UserInfo4Act.class);
        list = courseList(courses, 2);
        course(list, "高一英语");
        course(list, "初三物理");
    }

    @Test
    public void courseIsAddedWithSubjectGradeAndPriceEachMissingOneNamed() throws Exception {
        main = loginAsTeacher();
        UserInfo4Act courses = row(R.id.course_setting_tv, UserInfo4Act.class);
        courseList(courses, 3);
        click(courses.findViewById(R.id.add_new_ll));
        // A one-element array lets the lambda hand back the opened screen, since a lambda may only
        // capture effectively final locals.
        NewCourseActivity[] opened = new NewCourseActivity[1];
        // A tap on 科目 while the catalogue is still on its way does nothing.
        whileServerWaits(() -> {
            opened[0] = next(courses, NewCourseActivity.class);
            click(opened[0].findViewById(R.id.new_subject_tv));
        });
        NewCourseActivity add = opened[0];
        // Each save press names the first missing piece: here no subject, later no price.
        click(add.findViewById(R.id.save_btn));
        assertEquals("请选择科目", latestToast());
        click(add.findViewById(R.id.new_grade_tv));
        // Without a subject the grade cannot be chosen, and the toast says so.
        assertEquals("请先选择科目", latestToast());
        // The subject wheel is made once the catalogue has come; a tap before that finds none.
        waitFor("subjects", () -> ReflectionHelpers.getField(add, "subjectPopupwindow") != null);
        click(add.findViewById(R.id.new_subject_tv));
        // pick(3) chooses 物理, and the grade is filled with 初二 without a grade tap.
        pick(3);
        assertEquals("物理", text(add, R.id.new_subject_tv));
        assertEquals("初二", text(add, R.id.new_grade_tv));
        click(add.findViewById(R.id.new_grade_tv));
        pick(2);
        assertEquals("高一", text(add, R.id.new_grade_tv));
        click(add.findViewById(R.id.save_btn));
        assertEquals("请设置科目价格", latestToast());
        // A price the server refuses shows the server's reason.
        type((EditText) add.findViewById(R.id.price_view), "0");
        click(add.findViewById(R.id.save_btn));
        waitForToast("价格格式不正确");
        type((EditText) add.findViewById(R.id.price_view), "200");
        click(add.findViewById(R.id.save_btn));
        waitForToast("科目设置成功");

        close(add);
        // Resuming the list reloads it. Four rows now, with the new one named by grade then
        // subject and priced at ￥200.00.
        resume(courses);
        ListView list = courseList(courses, 4);
        assertEquals("￥200.00", course(list, "高一物理").priceView.getText().toString());
    }

    @Test
    public void teachingAreaIsToggledAndSaved() {
        main = loginAsTeacher();
        AddressActivity area = row(R.id.address_tv, AddressActivity.class);
        ViewGroup group = (ViewGroup) area.findViewById(R.id.skill_group);
        // Seven district buttons come from the server; each DISTRICT tag carries a selected flag,
        // as the skill tags do.
        waitFor("districts", () -> group.getChildCount() == 7);
        assertEquals(1, ((DISTRICT) button(group, "南山区").getTag()).selected);
        // Tapping 南山区 deselects it and tapping 宝安区 selects it, while the untouched 福田区 stays
        // selected.
        click(button(group, "南山区"));
        click(button(group, "宝安区"));
        save(area);
        waitForToast("授课区域已保存");
        // A successful save also finishes the screen.
        assertTrue(area.isFinishing());

        close(area);
        area = row(R.id.address_tv, AddressActivity.class);
        ViewGroup again = (ViewGroup) area.findViewById(R.id.skill_group);
        waitFor("districts", () -> again.getChildCount() == 7);
        assertEquals(1, ((DISTRICT) button(again, "福田区").getTag()).selected);
        assertEquals(0, ((DISTRICT) button(again, "南山区").getTag()).selected);
        assertEquals(1, ((DISTRICT) button(again, "宝安区").getTag()).selected);
    }

    // ------------------------------------------------------------ helpers

    /** Taps a row of the 更多 tab and returns the screen it opens. */
    private <T extends Activity> T row(int id, Class<T> cls) {
        tapMore(main, id);
        return next(main, cls);
    }

    /** Logs out through 更多 › 退出 and logs in again with the seeded teacher. */
    private void loginAnew() {
        // The exit row returns to the login screen. main becomes the screen that login returns, so
        // later row calls tap the fresh main screen's tab.
        tapMore(main, R.id.exit_btn);
        main = login(next(main, LoginActivity.class), TEACHER, PASSWORD);
    }

    /**
     * Casts every child to Button, so any other child type fails with ClassCastException. A
     * missing label fails as an AssertionError that names it.
     */
    private static Button button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            Button button = (Button) group.getChildAt(i);
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The course list once it holds that many rows, with their texts bound. */
    private ListView courseList(Activity courses, int count) {
        ListView list = (ListView) courses.findViewById(R.id.listview);
        // The screen asks for the list twice as it opens: both replies are in before a change.
        waitForReplies();
        // Polls until the adapter exists and holds exactly count rows; a wrong count never
        // satisfies the wait.
        waitShown(count + " courses", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        // The extra 50 ms lets rows bind their texts after the count is right, which course relies
        // on.
        later(50);
        return list;
    }

    /**
     * Searches only the child views laid out now, not the whole adapter, so a row off screen is
     * not found. Rows whose courseView is still null are skipped.
     */
    private static CourseItem course(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            CourseItem item = (CourseItem) list.getChildAt(i);
            if (item.courseView != null && item.courseView.getText().toString().equals(name)) {
                return item;
            }
        }
        throw new AssertionError("no course row " + name);
    }

    /**
     * Samples only the centre pixel. Red above 200 with green and blue below 60 counts as red, so
     * a pure 255, 0, 0 passes with room for scaling.
     */
    private static boolean isRed(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }
}
