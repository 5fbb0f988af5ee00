/*
 * Drives the teacher app's timetable tab, lesson-record screen and teaching-time setting through
 * Robolectric, and checks what each screen shows against lessons dated from this week's Sunday.
 * Edits and new records are confirmed by moving to another week and back, which makes the tab load
 * again. After that reload the assertions see what the server stored, not what was typed. The
 * openTimetable helper waits until the list shows this week's three lessons before a test goes on.
 * The rows helper reads nothing while the list is hidden.
 */
package com.zentezo.mmxteacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zentezo.mmxteacher.activity.ClassSituationAct;
import com.zentezo.mmxteacher.activity.CommonTextAreaAct;
import com.zentezo.mmxteacher.activity.MainActivity;
import com.zentezo.mmxteacher.activity.StudentDetailAct;
import com.zentezo.mmxteacher.activity.TimeSettingActivity;
import com.zentezo.mmxteacher.widget.LZCarlendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Timetable, lesson record and teaching time, against the seeded lessons. */
public class TimetableTest extends AppTestBase {
    /**
     * getDayOfWeek runs from 1 (Monday) to 7 (Sunday), so % 7 makes Sunday 0 and the subtraction
     * lands on the Sunday on or before today. On a Wednesday (3) it goes back 3 days; on a Sunday
     * it stays put. The timetable's weeks start on this day.
     */
    private static final LocalDate SUNDAY = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() % 7);
    /**
     * Lesson contents in the order the list shows this week's rows. rows() is compared with this
     * list exactly, so the order matters.
     */
    private static final List<String> THIS_WEEK = Arrays.asList("全等三角形的判定", "高一英语写作：书信格式", "欧姆定律及其应用");
    private static final List<String> NEXT_WEEK = Arrays.asList("期中复习：几何综合", "串并联电路", "阅读理解技巧");

    @Test
    public void timetableShowsThisWeek() {
        View tab = openTimetable(loginAsTeacher());
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM月dd日");
        // The title spans Sunday to Saturday, each side written as a two-digit month and day.
        assertEquals(md.format(SUNDAY) + "~" + md.format(SUNDAY.plusDays(6)), text(tab, R.id.week_title_tv));
        // Monday afternoon, Wednesday evening, Saturday morning.
        assertEquals("000010000001000000100", ((LZCarlendarView) tab.findViewById(R.id.calendar)).getSeleted());
        ListView list = (ListView) tab.findViewById(R.id.teaching_listview);
        // The first laid-out row is the week's earliest lesson, Monday 14:00.
        View first = list.getChildAt(0);
        assertEquals("周一", text(first, R.id.week_view));
        assertEquals(SUNDAY.plusDays(1) + " 14:00~16:00", text(first, R.id.date_view));
        assertEquals("张小明", text(first, R.id.name_view));
    }

    @Test
    public void weekButtonsLoadOtherWeeks() {
        View tab = openTimetable(loginAsTeacher());
        click(tab.findViewById(R.id.next_week));
        // The reply arrives asynchronously, so the test polls until the list holds exactly next
        // week's contents before it checks the title.
        waitShown("next week", () -> rows(tab).equals(NEXT_WEEK));
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM月dd日");
        assertEquals(md.format(SUNDAY.plusDays(7)) + "~" + md.format(SUNDAY.plusDays(13)), text(tab, R.id.week_title_tv));
        click(tab.findViewById(R.id.pre_week));
        waitShown("this week", () -> rows(tab).equals(THIS_WEEK));
        // Two clicks back from next week reach last week, and one more reaches a week with no
        // lessons.
        click(tab.findViewById(R.id.pre_week));
        waitShown("last week", () -> rows(tab).equals(Arrays.asList("一次函数的图像与性质", "定语从句")));
        click(tab.findViewById(R.id.pre_week));
        // An empty week hides the list and shows course_no instead.
        waitFor("empty week", () -> tab.findViewById(R.id.course_no).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.findViewById(R.id.teaching_listview).getVisibility());
        // All 21 cells (three per day, from Sunday) are 0 because no lesson falls in that week.
        assertEquals("000000000000000000000", ((LZCarlendarView) tab.findViewById(R.id.calendar)).getSeleted());
    }

    @Test
    public void tappedLessonIsEditedAndReloaded() {
        MainActivity main = loginAsTeacher();
        View tab = openTimetable(main);
        ListView list = (ListView) tab.findViewById(R.id.teaching_listview);
        // Tapping the first row, Monday's lesson, opens the record screen filled from that lesson.
        list.performItemClick(list.getChildAt(0), 0, 0);
        ClassSituationAct edit = next(main, ClassSituationAct.class);
        assertEquals(SUNDAY.plusDays(1).toString(), text(edit, R.id.class_date_view));
        assertEquals("14:00", text(edit, R.id.begin_time));
        assertEquals("16:00", text(edit, R.id.end_time));
        assertEquals("全等三角形的判定", text(edit, R.id.teach_content_view));

        click(edit.findViewById(R.id.teach_content_view));
        CommonTextAreaAct area = next(edit, CommonTextAreaAct.class);
        assertEquals("全等三角形的判定", text(area, R.id.content_et));
        type((EditText) area.findViewById(R.id.content_et), "相似三角形的判定");
        save(area);
        // The text typed in the content editor comes back to the record screen, which shows it
        // before the record is saved.
        answer(edit, area);
        assertEquals("相似三角形的判定", text(edit, R.id.teach_content_view));
        save(edit);
        waitForToast("保存成功");
        close(edit);

        // Going to next week and back makes the tab fetch this week again. The new content must
        // therefore come from the saved lesson, not from the edited screen.
        click(tab.findViewById(R.id.next_week));
        waitShown("next week", () -> rows(tab).equals(NEXT_WEEK));
        click(tab.findViewById(R.id.pre_week));
        waitShown("reloaded week", () -> rows(tab).equals(
                Arrays.asList("相似三角形的判定", "高一英语写作：书信格式", "欧姆定律及其应用")));
    }

    /** While another week loads, a row still shown opens its own lesson. */
    @Test
    public void shownRowOpensItsLessonWhileAWeekLoads() throws Exception {
        MainActivity main = loginAsTeacher();
        View tab = openTimetable(main);
        ListView list = (ListView) tab.findViewById(R.id.teaching_listview);
        // Both clicks happen while the server holds back its replies, so the list still shows this
        // week when the row is tapped.
        whileServerWaits(() -> {
            click(tab.findViewById(R.id.next_week));
            list.performItemClick(list.getChildAt(0), 0, 0);
        });
        // The started activity carries the tapped Monday lesson's begin time, 14:00, not a value
        // from the week still loading.
        assertEquals("14:00", shadowOf(main).getNextStartedActivity().getStringExtra("begin"));
        waitForReplies();
    }

    @Test
    public void newRecordNeedsDateTimesInOrder() {
        MainActivity main = loginAsTeacher();
        click(main.findViewById(R.id.tab_student));
        // Index 2 of the main tabs is the student grid, whose cells load asynchronously.
        GridView grid = (GridView) tab(main, 2).getView().findViewById(R.id.gridview);
        waitShown("students", () -> grid.getChildCount() > 0);
        click(grid.getChildAt(0));
        StudentDetailAct detail = next(main, StudentDetailAct.class);
        waitFor("student", () -> text(detail, R.id.name_tv).length() > 0);
        click(detail.findViewById(R.id.class_situation_tv));
        ClassSituationAct add = next(detail, ClassSituationAct.class);

        // Each save with a field missing is refused with a toast naming it, checked in the order
        // date, begin, end.
        save(add);
        assertEquals("请选择日期", latestToast());
        LocalDate today = LocalDate.now();
        click(add.findViewById(R.id.class_date_view));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so the month value is reduced by one.
        date.updateDate(today.getYear(), today.getMonthValue() - 1, today.getDayOfMonth());
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(today.toString(), text(add, R.id.class_date_view));
        save(add);
        assertEquals("请选择开始时间", latestToast());
        pickTime(add, R.id.begin_time, 10, 0);
        save(add);
        assertEquals("请选择结束时间", latestToast());
        // An end of 09:30 before the 10:00 begin is refused; 11:00 then passes.
        pickTime(add, R.id.end_time, 9, 30);
        save(add);
        assertEquals("开始时间不能晚于结束时间", latestToast());
        pickTime(add, R.id.end_time, 11, 0);
        save(add);
        waitForToast("保存成功");

        close(add);
        close(detail);
        click(main.findViewById(R.id.tab_classes));
        View tab = tab(main, 1).getView();
        // The new record has today's date, which always falls in this Sunday-to-Saturday week, and
        // has no teaching content yet. The list therefore shows the three seeded rows plus one
        // with empty content.
        waitShown("added lesson", () -> rows(tab).size() == 4 && rows(tab).contains(""));
    }

    @Test
    public void teachingTimeToggleIsStored() {
        MainActivity main = loginAsTeacher();
        TimeSettingActivity setting = openTimeSetting(main);
        LZCarlendarView calendar = (LZCarlendarView) setting.findViewById(R.id.calendar);
        // Each day has three cells (morning, afternoon, evening) from Sunday on, so a cell's index
        // is day * 3 + period. Monday afternoon is 1 * 3 + 1 = 4, and Sunday morning is 0.
        waitShown("stored periods", () -> calendar.getSeleted().equals("000110110110110110011"));
        // Cell 0 (Sunday morning) is the calendar's first child after the 7 day names.
        View sundayMorning = calendar.getChildAt(7);
        // Touching at the cell's centre keeps the down and up events inside the same cell.
        float x = sundayMorning.getLeft() + sundayMorning.getWidth() / 2f;
        float y = sundayMorning.getTop() + sundayMorning.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The down-up pair turns cell 0 from 0 to 1 and leaves the other 20 cells as they were.
        assertEquals("100110110110110110011", calendar.getSeleted());
        save(setting);
        waitForToast("授课时间已保存");
        close(setting);

        // Reopening the setting screen reads the periods back, which shows the save was stored.
        LZCarlendarView again = (LZCarlendarView) openTimeSetting(main).findViewById(R.id.calendar);
        waitShown("saved periods", () -> again.getSeleted().equals("100110110110110110011"));
    }

    private View openTimetable(MainActivity main) {
        click(main.findViewById(R.id.tab_classes));
        View tab = tab(main, 1).getView();
        waitShown("this week", () -> rows(tab).equals(THIS_WEEK));
        return tab;
    }

    private TimeSettingActivity openTimeSetting(MainActivity main) {
        tapMore(main, R.id.time_setting_tv);
        return next(main, TimeSettingActivity.class);
    }

    /** Lesson contents the timetable's list shows (none while it is hidden). */
    private List<String> rows(View tab) {
        ListView list = (ListView) tab.findViewById(R.id.teaching_listview);
        // A hidden list counts as no rows, so a wait for a week's contents cannot pass on an empty
        // week.
        return list.getVisibility() == View.VISIBLE ? rowTexts(list, R.id.content_view) : Collections.emptyList();
    }

    private void pickTime(Activity activity, int id, int hour, int minute) {
        click(activity.findViewById(id));
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The field shows a two-digit hour and minute: 9 and 30 become 09:30.
        assertEquals(String.format("%02d:%02d", hour, minute), text(activity, id));
    }
}
