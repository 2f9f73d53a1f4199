/*
 * Runs the app from its launcher intent for as far as it goes without input, then reports where it
 * stopped. launch builds each activity with Robolectric and lets the main looper run for about two
 * seconds. start follows every activity that the previous one started, prints the final screen's
 * class and visible texts, and draws its decor view into a PNG using native graphics.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * Starts the app with Robolectric as its host (README: `mvn -B -ntp test -Dtest=StartApp`): the stand-in
 * server on a free port, the host setting pointed at it, then the manifest's launcher activity; prints
 * the screen it reaches and its visible texts, and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = Flow.server();
        App app = (App) RuntimeEnvironment.getApplication();
        Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Each launched activity may start another one. The loop ends when none is pending, and
        // the last activity built is the one reported.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            activity = launch(next);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // The decor is measured and laid out at exactly 1080 by 1920 before drawing, so it fills
        // the bitmap of the same size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
        server.stop();
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws Exception {
        // The class is loaded from the intent's component name, so every intent followed here must
        // name an explicit component.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets the screen's requests to the stand-in come back and be shown.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with all its children; only non-empty texts
        // are printed, indented by two spaces.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
