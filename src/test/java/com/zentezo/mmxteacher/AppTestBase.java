package com.zentezo.mmxteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentezo.mmxteacher.activity.LoginActivity;
import com.zentezo.mmxteacher.activity.MainActivity;
import com.zentezo.mmxteacher.application.MMPreference;
import com.zentezo.mmxteacher.utils.VolleyUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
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
        Class<?> stub = Class.forName("ApiStub", true, ClassLoader.getSystemClassLoader());
        stub.getMethod("start", int.class).invoke(null, Integer.getInteger("mmx.stub.port", 18080));
        stub.getMethod("reset").invoke(null);
        MMPreference.preference = null;
        Field queue = VolleyUtil.class.getDeclaredField("mQueue");
        queue.setAccessible(true);
        queue.set(null, null);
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
        MainActivity launcher = start(new Intent(), MainActivity.class);
        LoginActivity login = next(launcher, LoginActivity.class);
        return login(login, TEACHER, PASSWORD);
    }

    protected MainActivity login(LoginActivity login, String name, String password) {
        type((EditText) login.findViewById(R.id.login_name), name);
        type((EditText) login.findViewById(R.id.login_pass), password);
        click(login.findViewById(R.id.login_btn));
        waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        waitFor("home data", () -> ((TextView) tab(main, 0).getView().findViewById(R.id.address_tv)).length() > 0);
        return main;
    }

    /** The fragment of a MainActivity tab (0 home, 1 classes, 2 students, 3 more), once shown. */
    protected Fragment tab(MainActivity main, int index) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("tab" + index);
        assertNotNull("tab " + index + " not shown", fragment);
        return fragment;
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

    /** Text of the newest LZToast, or null. */
    protected String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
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
}
