/*
 * Drives the logged-in teacher app through the home tab, the order list screen, order detail, the
 * wallet and the cash request form, checking each screen against the stub server's seed data. Each
 * test logs in through AppTestBase, then opens screens by clicking and taking the activity the
 * current one started. The private helpers find each order tab's list by its pager fragment tag,
 * read the status labels of bound rows and send a drag gesture so the pull-to-refresh list asks
 * for its next page. Waits on rows use waitShown, because rows are bound only after the main clock
 * runs on.
 */
package com.zentezo.mmxteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentezo.mmxteacher.activity.AskForCashActivity;
import com.zentezo.mmxteacher.activity.InComeManagerAct;
import com.zentezo.mmxteacher.activity.MainActivity;
import com.zentezo.mmxteacher.activity.MyOrderActivity;
import com.zentezo.mmxteacher.activity.OrderDetailActivity;
import com.zentezo.mmxteacher.application.MMPreference;
import com.zentezo.mmxteacher.bean.USER;
import com.zentezo.mmxteacher.event.BaseEvent;
import com.zentezo.mmxteacher.widget.LZPullToRefreshListView;
import com.zentezo.mmxteacher.widget.LZRatingStar;
import com.zentezo.mmxteacher.widget.WechatTab;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** Home tab, all orders with paging, order detail, wallet, ask for cash. */
@Config(qualifiers = "w360dp-h1600dp")
public class HomeOrdersTest extends AppTestBase {

    /**
     * Uses Robolectric's native graphics mode, since the row bottom and list height compared below
     * are laid-out sizes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsTeacherOrdersAndThisWeeksLessons() throws Exception {
        MainActivity main = loginAsTeacher();
        View home = tab(main, 0).getView();
        USER user = MMPreference.getInstance(main).getUser();
        assertEquals("周文静", text(home, R.id.name_tv));
        assertEquals("广东省 深圳市", text(home, R.id.address_tv));
        assertEquals("2580.5", text(home, R.id.current_income_tv));
        assertEquals("12860.0", text(home, R.id.total_income_tv));
        // 15 of the 16 profile items are filled in the seed (no avatar)
        assertEquals(93, ((ProgressBar) home.findViewById(R.id.info_progressbar)).getSecondaryProgress());
        assertEquals("3", text(home, R.id.student_number_tv));
        assertEquals(String.valueOf(user.hours), text(home, R.id.hours__tv));
        // LZRatingStar keeps its value in the private field rating, so the test reads it by
        // reflection.
        Field rating = LZRatingStar.class.getDeclaredField("rating");
        rating.setAccessible(true);
        assertEquals(5, rating.getInt(home.findViewById(R.id.rating_star)));

        ListView orders = (ListView) home.findViewById(R.id.order_listview);
        // At first the home order list shows only the newest order, and waitShown runs the clock
        // until that row is bound.
        waitShown("newest order", () -> orders.getChildCount() == 1
                && "陈雨桐".equals(text(orders.getChildAt(0), R.id.name_tv)));
        assertEquals("待付款", text(orders.getChildAt(0), R.id.order_status_view));
        // The load_more control toggles the list: the first tap shows all seven orders and the
        // second tap goes back to one.
        click(home.findViewById(R.id.load_more));
        waitShown("all orders", () -> orders.getChildCount() == 7);
        // The list is sized from one unbound row measured unbounded: it ends at its last row.
        assertEquals(orders.getChildAt(6).getBottom(), orders.getHeight());
        click(home.findViewById(R.id.load_more));
        waitShown("one order again", () -> orders.getChildCount() == 1);

        ListView lessons = (ListView) home.findViewById(R.id.course_listview);
        waitShown("lessons", () -> lessons.getChildCount() == 3);
        View first = lessons.getChildAt(0);
        assertEquals("周一", text(first, R.id.week_view));
        assertEquals("14:00~16:00", text(first, R.id.time_view));
        assertEquals("张小明", text(first, R.id.name_view));
        assertEquals("初二 数学", text(first, R.id.course_view));
    }

    @Test
    public void orderTabsListOnlyTheirStatusAndPageByFive() {
        MyOrderActivity orders = openOrders();
        // Each entry is a tab's title followed by the status labels its list should show; 全部 lists
        // none because it is checked by count only, so i = 0 expects 5 (one page) and i = 1
        // expects 2.
        String[][] tabs = {{"全部"}, {"完成", "已完成", "已完成"}, {"待支付", "待付款"}, {"已取消", "已取消"}};
        WechatTab tabView = (WechatTab) orders.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(tabs[i][0], ((TextView) tabView.getChildAt(i)).getText().toString());
            click(tabView.getChildAt(i));
            ListView list = list(orders, i);
            int expected = i == 0 ? 5 : tabs[i].length - 1;
            waitShown(tabs[i][0], () -> labels(list).size() == expected);
            if (i > 0) {
                assertEquals(Arrays.asList(tabs[i]).subList(1, tabs[i].length), labels(list));
            }
        }
        click(tabView.getChildAt(0));
        ListView all = list(orders, 0);
        // The first page of all orders, in the order the server returns them.
        assertEquals(Arrays.asList("待付款", "申请退款", "已付款", "已付款", "已取消"), labels(all));
        // Dragging to the end asks for page two, which adds the last two orders and brings the
        // list to seven.
        swipeUp(pull(orders, 0));
        waitShown("second page", () -> labels(all).size() == 7);
        assertEquals(Arrays.asList("已完成", "已完成"), labels(all).subList(5, 7));
    }

    @Test
    public void pagingOneTabLeavesTheOtherTabsAsShown() {
        MyOrderActivity orders = openOrders();
        ListView all = list(orders, 0);
        waitShown("first page", () -> labels(all).size() == 5);
        swipeUp(pull(orders, 0));
        waitShown("second page", () -> labels(all).size() == 7);
        click(((WechatTab) orders.findViewById(R.id.tabs)).getChildAt(1));
        ListView finished = list(orders, 1);
        waitShown("finished orders", () -> labels(finished).size() == 2);
        // The finished tab's next page is empty and changes no row, so counting ORDER_LIST_SUCCESS
        // events is the only sign that its reply has arrived.
        OrderEvents events = new OrderEvents();
        EventBus.getDefault().register(events);
        try {
            swipeUp(pull(orders, 1));
            waitShown("empty next page of finished orders", () -> events.lists > 0);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // The empty page leaves the finished list at two, and the other tab keeps the seven rows
        // it paged to.
        assertEquals(2, labels(finished).size());
        assertEquals(7, labels(all).size());
    }

    /** A page whose request failed is asked for again by the next scroll to the end. */
    @Test
    public void failedPageIsAskedForAgain() throws Exception {
        MyOrderActivity orders = openOrders();
        ListView all = list(orders, 0);
        waitShown("first page", () -> labels(all).size() == 5);
        // Takes the server off its port, so the page request fails and the app shows its network
        // error toast.
        serverDown();
        swipeUp(pull(orders, 0));
        waitForToast("网络连接错误");
        // Restarts the server with the same data; the next drag must ask for page two again.
        serverUp();
        swipeUp(pull(orders, 0));
        waitShown("second page", () -> labels(all).size() == 7);
    }

    /** With the network down, the home and students tabs say so, and the income row waits for the data. */
    @Test
    public void networkDownIsToldAndIncomeWaits() throws Exception {
        loginAsTeacher();
        serverDown();
        // A new MainActivity starts after the server stops, so its home data request fails.
        MainActivity main = start(new Intent(), MainActivity.class);
        click(tab(main, 0).getView().findViewById(R.id.income_ll));
        // Until the home data arrives, the income row opens nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        waitForToast("网络连接错误");
        // Clears the home tab's toast, so the next wait can only pass on the toast from the
        // students tab.
        ShadowToast.reset();
        click(main.findViewById(R.id.tab_student));
        waitForToast("网络连接错误");
    }

    @Test
    public void tappingAnOrderOpensItsDetail() {
        MyOrderActivity orders = openOrders();
        click(((WechatTab) orders.findViewById(R.id.tabs)).getChildAt(2));
        ListView list = list(orders, 2);
        waitShown("unpaid order", () -> labels(list).size() == 1);
        // Position 1 is the first order, because the list's header row sits at position 0.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        waitFor("detail", () -> text(detail, R.id.order_num_view).length() > 0);
        assertEquals("MMX20240001004", text(detail, R.id.order_num_view));
        TextView status = (TextView) detail.findViewById(R.id.order_status_view);
        assertEquals("待付款", status.getText().toString());
        // The status text is drawn in the wait_to_pay colour, not only labelled.
        assertEquals(detail.getResources().getColor(R.color.wait_to_pay), status.getCurrentTextColor());
        assertEquals("陈雨桐", text(detail, R.id.name_view));
        assertEquals("数学", text(detail, R.id.course_view));
    }

    @Test
    public void incomeRowOpensWalletWithBothSums() {
        InComeManagerAct wallet = openWallet(loginAsTeacher());
        assertEquals("2580.5", text(wallet, R.id.current_income_tv));
        assertEquals("12860.0", text(wallet, R.id.total_income_tv));
        // The top figure appears only after time passes on the main clock, so waitShown runs it
        // until it reads the total with two decimals and a leading space.
        waitShown("counted total", () -> " 12860.00".equals(text(wallet, R.id.current_income_top_tv)));
    }

    @Test
    public void askForCashNamesEmptyFieldsRefusesTooMuchAndGrantsTheRest() {
        MainActivity main = loginAsTeacher();
        InComeManagerAct wallet = openWallet(main);
        click(wallet.findViewById(R.id.ask_for_cash_view));
        AskForCashActivity ask = next(wallet, AskForCashActivity.class);
        View confirm = ask.findViewById(R.id.confirm_btn);
        // With every field empty, the first check reports the missing amount.
        click(confirm);
        assertEquals("请输入金额", latestToast());
        type((EditText) ask.findViewById(R.id.money_view), "99999");
        click(confirm);
        // Once an amount is set, the next message names the missing bank card name.
        assertEquals("银行卡姓名", latestToast());
        type((EditText) ask.findViewById(R.id.bank_acount_name_view), "周文静");
        type((EditText) ask.findViewById(R.id.bank_acount_view), "6222020000000000");
        type((EditText) ask.findViewById(R.id.bank_name_view), "工商银行");
        click(confirm);
        assertEquals("请输入支行名称", latestToast());
        type((EditText) ask.findViewById(R.id.child_bank_name_view), "深圳南山支行");
        click(confirm);
        // 99999 passes the form checks, and the refusal names the 2580.5 balance with two
        // decimals.
        waitForToast("提现金额不能超过可提现余额2580.50元");

        // 580.5 is granted and leaves 2580.5 − 580.5 = 2000.0, which the home tab shows once it is
        // resumed.
        type((EditText) ask.findViewById(R.id.money_view), "580.5");
        click(confirm);
        waitForToast("您的申请提现请求已提交");
        // Closes the form and the wallet, then resumes the main screen so the home tab fetches its
        // data again.
        close(ask);
        close(wallet);
        resume(main);
        View home = tab(main, 0).getView();
        waitFor("lower income on home", () -> "2000.0".equals(text(home, R.id.current_income_tv)));
    }

    // ---------------------------------------------------------------- helpers

    /** Counts the order list replies posted on the app's event bus. */
    public static class OrderEvents {
        /**
         * Number of order list replies seen since registration.
         */
        int lists;

        /**
         * EventBus calls this on the main thread for each posted BaseEvent; only order list
         * successes are counted.
         */
        public void onEventMainThread(BaseEvent event) {
            if (event.getType() == BaseEvent.TYPE.ORDER_LIST_SUCCESS) {
                lists++;
            }
        }
    }

    private MyOrderActivity openOrders() {
        MainActivity main = loginAsTeacher();
        click(tab(main, 0).getView().findViewById(R.id.all_order_btn));
        return next(main, MyOrderActivity.class);
    }

    private InComeManagerAct openWallet(MainActivity main) {
        click(tab(main, 0).getView().findViewById(R.id.income_ll));
        return next(main, InComeManagerAct.class);
    }

    /**
     * FragmentPagerAdapter tags each page's fragment as android:switcher:<pager id>:<position>, so
     * page is the tab index.
     */
    private LZPullToRefreshListView pull(MyOrderActivity orders, int page) {
        Fragment fragment = orders.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pagerFragment + ":" + page);
        return (LZPullToRefreshListView) fragment.getView().findViewById(R.id.list_view);
    }

    private ListView list(MyOrderActivity orders, int page) {
        // The list inside the pull-to-refresh wrapper, which holds the rows.
        return pull(orders, page).getRefreshableView();
    }

    /** Status labels of the order rows on screen and bound, 30 ms after layout (the list's header row has none). */
    private static List<String> labels(ListView list) {
        // The header row and rows not yet bound give empty labels, which are dropped.
        List<String> labels = rowTexts(list, R.id.order_status_view);
        labels.removeIf(String::isEmpty);
        return labels;
    }

    /** A finger drag on the list from its last order row upwards, as when scrolling to the end. */
    private void swipeUp(LZPullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        // The header is child 0, so with five labels child 5 is the last order row shown.
        View last = list.getChildAt(labels(list).size());
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Starts at the middle of that row, in the wrapper's coordinates (list top plus row top),
        // and ends 10 px below the list top.
        float from = list.getTop() + last.getTop() + last.getHeight() / 2f;
        float to = list.getTop() + 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves 10 ms apart cover the distance evenly; for example, i = 5 is halfway.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x,
                    from + (to - from) * i / 10, 0));
        }
        // The finger lifts 110 ms after going down, at the end point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, to, 0));
        // Runs the main clock 50 ms, so delayed work from the gesture is done before the caller
        // waits.
        later(50);
    }
}
