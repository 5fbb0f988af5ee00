package com.zentezo.mmxteacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zentezo.mmxteacher.activity.AskForCashActivity;
import com.zentezo.mmxteacher.activity.InComeManagerAct;
import com.zentezo.mmxteacher.activity.MainActivity;
import com.zentezo.mmxteacher.activity.MyOrderActivity;
import com.zentezo.mmxteacher.activity.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeShotsTmp extends AppTestBase {
    private void settle(int ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    private void shot(Activity a, String name) throws Exception {
        settle(1500);
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("/tmp/home-work/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void shots() throws Exception {
        MainActivity main = loginAsTeacher();
        shot(main, "home");
        click(tab(main, 0).getView().findViewById(R.id.load_more));
        shot(main, "home_all");
        click(tab(main, 0).getView().findViewById(R.id.load_more));
        click(tab(main, 0).getView().findViewById(R.id.all_order_btn));
        MyOrderActivity orders = next(main, MyOrderActivity.class);
        waitFor("x", () -> { settle(50); return false || System.nanoTime() < 0 || ((ListView) orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagerFragment + ":0").getView().findViewById(android.R.id.list)).getChildCount() > 2; });
        shot(orders, "orders");
        ListView list = (ListView) orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagerFragment + ":0").getView().findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(1), 1, 1);
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        waitFor("d", () -> { settle(50); return ((android.widget.TextView) detail.findViewById(R.id.order_num_view)).length() > 0; });
        shot(detail, "detail");
        click(tab(main, 0).getView().findViewById(R.id.income_ll));
        InComeManagerAct wallet = next(main, InComeManagerAct.class);
        shot(wallet, "wallet");
        click(wallet.findViewById(R.id.ask_for_cash_view));
        AskForCashActivity ask = next(wallet, AskForCashActivity.class);
        shot(ask, "ask");
    }
}
