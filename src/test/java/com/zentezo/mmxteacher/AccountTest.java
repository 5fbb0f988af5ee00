package com.zentezo.mmxteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.zentezo.mmxteacher.activity.CommonWebAcitvity;
import com.zentezo.mmxteacher.activity.FeedBackAct;
import com.zentezo.mmxteacher.activity.LoginActivity;
import com.zentezo.mmxteacher.activity.MainActivity;
import com.zentezo.mmxteacher.activity.ModifyPasswordAct;
import com.zentezo.mmxteacher.activity.Register1Act;
import com.zentezo.mmxteacher.activity.Register2Act;
import com.zentezo.mmxteacher.activity.Register3Act;
import com.zentezo.mmxteacher.application.MMPreference;
import com.zentezo.mmxteacher.model.CheckMobileModel;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

/** Registration, log-out, password, feedback and the about/help pages. */
public class AccountTest extends AppTestBase {
    private static final String MOBILE = "13912345678";

    @Test
    public void registerFromLoginScreenLandsInHomeAsNewTeacher() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.register_tv));
        Register1Act r1 = next(login, Register1Act.class);
        View getCode = r1.findViewById(R.id.reget_btn);
        assertFalse(getCode.isEnabled());
        type((EditText) r1.findViewById(R.id.moblie_et), MOBILE);
        click(getCode);
        String code = sentCode(r1);

        type((EditText) r1.findViewById(R.id.validate_et), wrong(code));
        click(r1.findViewById(R.id.next_btn));
        assertEquals("验证码不正确", latestToast());
        assertNull(shadowOf(r1).getNextStartedActivity());

        type((EditText) r1.findViewById(R.id.validate_et), code);
        click(r1.findViewById(R.id.next_btn));
        Register3Act r3 = next(r1, Register3Act.class);
        assertEquals(MOBILE, text(r3, R.id.register_mobile));
        View submit = r3.findViewById(R.id.register_submit);
        assertFalse(submit.isEnabled());
        type((EditText) r3.findViewById(R.id.register_name), "newteacher");
        type((EditText) r3.findViewById(R.id.register_pass), "pass99");
        click(submit);
        MainActivity main = home(r3);
        assertEquals("newteacher", MMPreference.getInstance(main).getUser().name);
        assertEquals(MOBILE, MMPreference.getInstance(main).getUser().mobile);
    }

    @Test
    public void registrationRefusalsShowServerMessage() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.register_tv));
        Register1Act r1 = next(login, Register1Act.class);
        type((EditText) r1.findViewById(R.id.moblie_et), "13800000000");
        click(r1.findViewById(R.id.reget_btn));
        waitForToast("该手机号码已注册");

        Intent intent = new Intent().putExtra("mobile", MOBILE);
        Register3Act r3 = start(intent, Register3Act.class);
        type((EditText) r3.findViewById(R.id.register_name), TEACHER);
        type((EditText) r3.findViewById(R.id.register_pass), "pass99");
        click(r3.findViewById(R.id.register_submit));
        waitForToast("用户名已存在");
        assertNull(shadowOf(r3).getNextStartedActivity());
        assertNull(MMPreference.getInstance(r3).getUser());
    }

    @Test
    public void register2AcceptsItsCodeAndResends() {
        Intent intent = new Intent().putExtra("code", "4321").putExtra("mobile", MOBILE);
        Register2Act r2 = start(intent, Register2Act.class);
        assertTrue(text(r2, R.id.mobile_tip).endsWith(MOBILE));
        View submit = r2.findViewById(R.id.validate_submit);
        assertFalse(submit.isEnabled());
        type((EditText) r2.findViewById(R.id.validate_et), "4321");
        click(submit);
        assertEquals(MOBILE, text(next(r2, Register3Act.class), R.id.register_mobile));

        click(r2.findViewById(R.id.reget_btn));
        String code = sentCode(r2);
        type((EditText) r2.findViewById(R.id.validate_et), wrong(code));
        click(submit);
        assertEquals("验证码不正确", latestToast());
        type((EditText) r2.findViewById(R.id.validate_et), code);
        click(submit);
        next(r2, Register3Act.class);
    }

    /** A second tap on 重新获取 before the countdown ends restarts it: one countdown, from 60. */
    @Test
    public void resendRestartsTheCountdown() throws Exception {
        Register1Act r1 = start(new Intent(), Register1Act.class);
        EditText mobile = (EditText) r1.findViewById(R.id.moblie_et);
        type(mobile, MOBILE);
        click(r1.findViewById(R.id.reget_btn));
        // Typing enables the button again before the countdown ends.
        type(mobile, MOBILE);
        click(r1.findViewById(R.id.reget_btn));
        waitFor("countdown", () -> text(r1, R.id.reget_btn).endsWith("s后重新获取"));
        Thread.sleep(300);
        idle();
        assertEquals("59s后重新获取", text(r1, R.id.reget_btn));
    }

    @Test
    public void exitClearsUserAndShowsLogin() {
        MainActivity main = loginAsTeacher();
        tapMore(main, R.id.exit_btn);
        assertNull(MMPreference.getInstance(main).getUser());
        LoginActivity login = next(main, LoginActivity.class);
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void modifyPasswordRefusesWrongOldAndNewOneLogsIn() {
        MainActivity main = loginAsTeacher();
        tapMore(main, R.id.modify_passwd_tv);
        ModifyPasswordAct act = next(main, ModifyPasswordAct.class);
        View submit = act.findViewById(R.id.modify_passwd_btn);
        assertFalse(submit.isEnabled());
        type((EditText) act.findViewById(R.id.old_passwd_et), "wrong");
        type((EditText) act.findViewById(R.id.new_passwd_et), "654321");
        click(submit);
        waitForToast("原密码错误");
        type((EditText) act.findViewById(R.id.old_passwd_et), PASSWORD);
        click(submit);
        waitForToast("密码修改成功");

        MainActivity again = login(start(new Intent(), LoginActivity.class), TEACHER, "654321");
        assertEquals(TEACHER, MMPreference.getInstance(again).getUser().name);
    }

    @Test
    public void feedbackRefusesEmptyAndStoresText() throws Exception {
        MainActivity main = loginAsTeacher();
        tapMore(main, R.id.feedback_tv);
        FeedBackAct act = next(main, FeedBackAct.class);
        assertEquals("反馈", text(act, R.id.center_tv));
        View send = act.findViewById(R.id.right_tv);
        click(send);
        waitForToast("反馈内容不能为空");
        type((EditText) act.findViewById(R.id.content_et), "希望能按月查看课表");
        click(send);
        waitForToast("您的反馈信息已提交");
        Class<?> stub = Class.forName("ApiStub", true, ClassLoader.getSystemClassLoader());
        Field db = stub.getDeclaredField("db");
        db.setAccessible(true);
        assertTrue(((Map<?, ?>) db.get(null)).get("feedbacks").toString().contains("希望能按月查看课表"));
    }

    @Test
    public void aboutAndHelpOpenTheirPages() {
        MainActivity main = loginAsTeacher();
        tapMore(main, R.id.about_view);
        CommonWebAcitvity about = next(main, CommonWebAcitvity.class);
        assertEquals("关于", text(about, R.id.center_tv));
        assertEquals("http://www.tutorportal.example/wap.php?app=article&act=detail&&appweb=1&id=1",
                shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
        tapMore(main, R.id.help_view);
        CommonWebAcitvity help = next(main, CommonWebAcitvity.class);
        assertEquals("帮助", text(help, R.id.center_tv));
        assertEquals("http://www.tutorportal.example/wap.php?app=article&act=detail&id=8&appweb=1",
                shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The code the stand-in sent, as the screen's CheckMobileModel received it (the user gets it by SMS). */
    private String sentCode(Activity screen) {
        CheckMobileModel model;
        try {
            Field field = screen.getClass().getDeclaredField("checkMobileModel");
            field.setAccessible(true);
            model = (CheckMobileModel) field.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor("code", () -> model.validateCode != null);
        assertTrue(model.validateCode.matches("\\d{4}"));
        return model.validateCode;
    }

    private static String wrong(String code) {
        String other = (code.charAt(0) == '9' ? "0" : String.valueOf(code.charAt(0) - '0' + 1)) + code.substring(1);
        assertNotEquals(code, other);
        return other;
    }
}
