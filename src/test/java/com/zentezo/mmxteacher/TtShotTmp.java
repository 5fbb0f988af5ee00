package com.zentezo.mmxteacher;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zentezo.mmxteacher.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TtShotTmp extends AppTestBase {
    @Test
    public void shots() throws Exception {
        MainActivity main = loginAsTeacher();
        click(main.findViewById(R.id.tab_classes));
        View tab = tab(main, 1).getView();
        waitFor("list", () -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ListView) tab.findViewById(R.id.teaching_listview)).getChildCount() == 3; });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = (View) tab.findViewById(R.id.calendar).getParent();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("/tmp/tt-list.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
