/*
 * Starts the API server and launches the splash activity, then advances the main looper past the
 * splash delay. It launches whichever activity the splash started, prints that screen's visible
 * texts and hints, and writes a PNG of its decor view to the path in the start.png property.
 * Nothing is asserted; a missing started intent shows up as an exception from launch.
 */
package com.briterel.mpaymitra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host: the API server stand-in, then the launcher activity, SplashScreen,
 * under Robolectric; after the splash delay it prints the screen that opened and what it shows,
 * and saves a picture of it. Run by the README's start command (not part of the tests).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        System.out.println("API server stand-in: " + System.getProperty("api.base.url"));
        SplashScreen splash = TestSupport.launch(SplashScreen.class);
        System.out.println("Started " + splash.getClass().getSimpleName());
        // 2500 ms covers the splash delay; StartTest shows that nothing has started yet at 1500
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        Activity screen = TestSupport.launch(intent);
        System.out.println("Opened " + screen.getClass().getSimpleName() + ", showing:");
        View root = screen.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out width and height, which setup() in launch has
        // produced.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Defaults to target/start-screen.png; FileOutputStream throws if the directory does not
        // exist.
        String file = System.getProperty("start.png", "target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file + " (blank unless -Dgraphics.mode=NATIVE)");
    }

    /**
     * Walks the visible tree depth first. An invisible or gone view hides its whole subtree, and
     * an empty text view prints its hint in brackets, so empty form fields still show what they
     * ask for.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
