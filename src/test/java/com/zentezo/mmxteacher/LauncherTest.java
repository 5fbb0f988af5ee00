/*
 * Drives the login screen and the main screen under Robolectric with native graphics. The login
 * button stays disabled until both name and password hold text. A correct login lands on the home
 * tab, showing the seeded teacher and storing the user. A wrong password stores no user and starts
 * nothing. One test also renders the home screen to a PNG.
 */
package com.zentezo.mmxteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.zentezo.mmxteacher.activity.LoginActivity;
import com.zentezo.mmxteacher.activity.MainActivity;
import com.zentezo.mmxteacher.application.MMPreference;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest extends AppTestBase {

    @Test
    public void launchWithoutUserShowsLogin() {
        LoginActivity login = openLogin();
        View loginBtn = login.findViewById(R.id.login_btn);
        // The button starts disabled and stays so with only the name typed, so the password is the
        // field that enables it.
        assertEquals(false, loginBtn.isEnabled());
        type((EditText) login.findViewById(R.id.login_name), TEACHER);
        assertEquals(false, loginBtn.isEnabled());
        type((EditText) login.findViewById(R.id.login_pass), PASSWORD);
        assertEquals(true, loginBtn.isEnabled());
    }

    @Test
    public void loginShowsHomeTab() throws Exception {
        MainActivity main = loginAsTeacher();
        assertEquals("周文静", text(main, R.id.name_tv));
        assertEquals(TEACHER, MMPreference.getInstance(main).getUser().name);
        // Draws the whole decor view into an ARGB bitmap of its laid-out size; createBitmap
        // rejects a width or height of zero, so this needs the window laid out and the class's
        // NATIVE graphics mode.
        View root = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; PNG is lossless, so the quality argument
        // of 100 has no effect on the output.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = openLogin();
        type((EditText) login.findViewById(R.id.login_name), TEACHER);
        type((EditText) login.findViewById(R.id.login_pass), "wrong");
        click(login.findViewById(R.id.login_btn));
        waitForToast("用户名或密码错误");
        // After the server's refusal the screen starts nothing and no user is stored, so the login
        // screen stays the current one.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(MMPreference.getInstance(login).getUser());
    }
}
