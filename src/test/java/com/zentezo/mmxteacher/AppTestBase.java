package com.zentezo.mmxteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;
import com.zentezo.mmxteacher.activity.CommonTextAreaAct;
import com.zentezo.mmxteacher.activity.LoginActivity;
import com.zentezo.mmxteacher.activity.MainActivity;
import com.zentezo.mmxteacher.application.MMPreference;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Runs the app from its launcher against the stand-in server (stubs/ApiStub), which lives once
 * per JVM in the system class loader and gets its seed data back before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String TEACHER = "teacher";
    protected static final String PASSWORD = "123456";
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void startStub() throws Exception {
        serverUp();
        stub().getMethod("reset").invoke(null);
        MMPreference.preference = null;
        Field queue = VolleyUtil.class.getDeclaredField("mQueue");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    private static Class<?> stub() throws ClassNotFoundException {
        return Class.forName("ApiStub", true, ClassLoader.getSystemClassLoader());
    }

    /** Starts the stand-in if it is down, with the data it had. */
    protected void serverUp() throws Exception {
        stub().getMethod("start", int.class).invoke(null, Integer.getInteger("mmx.stub.port", 18080));
    }

    /** Stops the stand-in, as when the network is down; the next test starts it again. */
    protected void serverDown() throws Exception {
        Field servers = stub().getDeclaredField("servers");
        servers.setAccessible(true);
        ((HttpServer) ((Map<?, ?>) servers.get(null)).remove(Integer.getInteger("mmx.stub.port", 18080))).stop(0);
    }

    /** Runs the steps while the stand-in holds back its replies and uploads, as a slow server does. */
    protected void whileServerWaits(Runnable steps) throws Exception {
        synchronized (stub()) {
            steps.run();
        }
    }

    @After
    public void destroyActivities() {
        for (ActivityController<? extends Activity> controller : controllers) {
            destroy(controller);
        }
        controllers.clear();
    }

    /** Starts the launcher, logs in on the login screen it opens and waits for the home tab's data. */
    protected MainActivity loginAsTeacher() {
        return login(openLogin(), TEACHER, PASSWORD);
    }

    /** Starts the launcher without a stored user and returns the login screen it opens. */
    protected LoginActivity openLogin() {
        return next(start(new Intent(), MainActivity.class), LoginActivity.class);
    }

    protected MainActivity login(LoginActivity login, String name, String password) {
        type((EditText) login.findViewById(R.id.login_name), name);
        type((EditText) login.findViewById(R.id.login_pass), password);
        click(login.findViewById(R.id.login_btn));
        return home(login);
    }

    /** Waits until `from` starts the MainActivity, then for the home tab's data. */
    protected MainActivity home(Activity from) {
        waitFor("home", () -> shadowOf(from).peekNextStartedActivity() != null);
        MainActivity main = next(from, MainActivity.class);
        waitFor("home data", () -> text(tab(main, 0).getView(), R.id.address_tv).length() > 0);
        return main;
    }

    /** The fragment of a MainActivity tab (0 home, 1 classes, 2 students, 3 more), once shown. */
    protected Fragment tab(MainActivity main, int index) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("tab" + index);
        assertNotNull("tab " + index + " not shown", fragment);
        return fragment;
    }

    /** Shows the 更多 tab and taps its row `id`. */
    protected void tapMore(MainActivity main, int id) {
        click(main.findViewById(R.id.tab_more));
        click(tab(main, 3).getView().findViewById(id));
    }

    /**
     * Takes the next activity that `from` started, checks its class and starts it as the host would,
     * honouring FLAG_ACTIVITY_CLEAR_TASK.
     */
    protected <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            destroyActivities();
        }
        return start(intent, cls);
    }

    protected <T extends Activity> T start(Intent intent, Class<T> cls) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Makes an activity anew, as the system does after a rotation, and returns the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                controller.recreate();
                idle();
                return (T) controller.get();
            }
        }
        throw new AssertionError("not started here");
    }

    /** Ends an activity that finished itself, so that the one below it resumes. */
    protected void close(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                destroy(controller);
                controllers.remove(controller);
                break;
            }
        }
        idle();
    }

    /** Brings a paused activity back to the front, as after the one above it ends. */
    protected void resume(Activity activity) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().start().resume();
            }
        }
        idle();
    }

    private void destroy(ActivityController<? extends Activity> controller) {
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Runs what is due on the main looper until cond holds; the main clock stands still. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * waitFor, running the main clock on 100 ms a round, for what shows only after a delay: layout frames, the
     * rows' 30 ms binding, the 300 ms picture refresh.
     */
    protected void waitShown(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            later(100);
            return condition.getAsBoolean();
        });
    }

    /** Waits until every request sent so far has had its reply handed to the screens. */
    protected void waitForReplies() {
        Set<?> current = ReflectionHelpers.getField(
                VolleyUtil.getQueue(RuntimeEnvironment.getApplication()), "mCurrentRequests");
        waitFor("replies", () -> {
            synchronized (current) {
                return current.isEmpty();
            }
        });
    }

    /** Text of the newest LZToast, or null. */
    protected String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.toast_text);
    }

    protected void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(latestToast()));
    }

    protected void click(View view) {
        assertTrue("view disabled", view.isEnabled());
        view.performClick();
        idle();
    }

    protected void type(EditText editText, String text) {
        editText.setText(text);
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main clock on, for the screens' delayed redraws. */
    protected void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of view `id` in each shown row of a list or grid, skipping rows without one. */
    protected static List<String> rowTexts(View list, int id) {
        List<String> texts = new ArrayList<>();
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).findViewById(id) != null) {
                texts.add(text(group.getChildAt(i), id));
            }
        }
        return texts;
    }

    /** Taps the title bar's right-hand action (保存 / 完成). */
    protected void save(Activity activity) {
        click(activity.findViewById(R.id.right_tv));
    }

    /** Turns the wheel of the newest popup to the index and confirms. */
    protected void pick(int index) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) popup.getContentView().findViewById(R.id.wheel)).setValue(index);
        click(popup.getContentView().findViewById(R.id.confirm_btn));
    }

    /** Taps a picture, chooses the gallery in PhotoPicker's dialog and hands `uri` back as the gallery would. */
    protected void pickFromGallery(Activity activity, View picture, Uri uri) {
        click(picture);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Taps a text, edits it in CommonTextAreaAct and brings it back (shown after the 200 ms redraw). */
    protected void editText(Activity host, int id, String content) {
        click(host.findViewById(id));
        CommonTextAreaAct area = next(host, CommonTextAreaAct.class);
        type((EditText) area.findViewById(R.id.content_et), content);
        save(area);
        answer(host, area);
        later(200);
        assertEquals(content, text(host, id));
    }

    /** Hands the result of a finished screen to the one that started it, as the host would. */
    protected void answer(Activity host, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(host).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        close(child);
    }
}
