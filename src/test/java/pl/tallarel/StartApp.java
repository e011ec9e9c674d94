/*
 * Drives the app from its loading screen into the dashboard under Robolectric, with native
 * graphics on a 360x640 dp xhdpi screen and the server that StubServerTest starts. It lets the
 * main looper run, then draws the dashboard's window into a bitmap and saves it as a PNG.
 */
package pl.tallarel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import pl.tallarel.screens.payment.loading.LoadingActivity;
import pl.tallarel.view.dashboard.DashboardActivity;

/** The start command: the app's launcher activity under Robolectric against the stub server; writes target/screenshot.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends StubServerTest {

    @Test
    public void start() throws Exception {
        // LoadingActivity is expected to have started its successor by the time setup finishes.
        // Its intent is handed on, so the dashboard gets whatever extras loading put on it.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = shadowOf(loading).getNextStartedActivity();
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        // Forty rounds of looper idle plus a 50 ms sleep give background work about two seconds of
        // real time to post results back before the snapshot.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create
        // folders, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
