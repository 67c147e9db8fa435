/*
 * Runs the app's launcher screen inside a Robolectric test, prints the visible text of its view
 * tree to standard output and renders the whole window into a PNG file. start calls
 * BackendStub.shared() and then builds MainActivity through its lifecycle. It waits, drains the
 * main looper, hands the decor view to print, and then measures, lays out and draws that view at
 * 720 by 1280.
 */
package com.evtenor.hongbaojishi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtenor.hongbaojishi.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import backendstub.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the backend stand-in and launches the launcher activity under Robolectric (the
 * Android host here), prints what the first screen shows and writes target/start-screen.png.
 * Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        BackendStub.shared();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The one-second sleep gives work running on other threads time to post its results.
        // Idling the main looper then runs whatever got queued, so the printout and the picture
        // include it.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // The window is measured and laid out at exactly 720 by 1280 before drawing, matching the
        // bitmap, so the whole window fills the picture.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, as it does under a Maven build, or
        // FileOutputStream throws. Try-with-resources closes the stream even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }

    private static void print(View view) {
        // A hidden subtree is skipped whole, because isShown is false when the view or any
        // ancestor is not visible. Text views with empty text print nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
