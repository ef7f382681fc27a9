package com.calderel.screenshot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RenderNode;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Starts the app as the launcher would, on the Robolectric host: the main screen, then the splash
 * over it until it has finished; writes a picture of the main screen to target/launch.png.
 * Run with: mvn -B test -Dtest=LaunchExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        Intent splashIntent = shadowOf(app).getNextStartedActivity();
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, splashIntent).setup().get();
        // The circular reveal keeps idle() from returning under native graphics: step task by task.
        // The host draws no frames, so it does what a software-drawn window does at each draw: it
        // ends the render-node animators (the reveal) that the splash's root has pending.
        Field renderNode = View.class.getDeclaredField("mRenderNode");
        renderNode.setAccessible(true);
        long end = SystemClock.uptimeMillis() + 5000;
        while (!splash.isFinishing() && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            ((RenderNode) renderNode.get(splash.rootLayout)).endAllAnimators();
        }
        System.out.println("splash finished: " + splash.isFinishing());

        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
