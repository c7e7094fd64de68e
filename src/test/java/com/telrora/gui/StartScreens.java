package com.telrora.gui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README "Start"): starts the app from the manifest's launcher activity as a
 * tap on its icon does, prints what each screen shows and saves a picture of it under
 * target/screens/. Run with: mvn -B -q test -Dtest=StartScreens
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreens {
    private static final int WIDTH = 480, HEIGHT = 800;

    @Test
    public void start() throws Exception {
        Games.reset();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.telrora.manager");
        Activity splash = (Activity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        screen("1-splash", splash, null);

        // main's one-second step: the licence stand-in has refused, so the app closes.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        screen("2-licence-refused", splash, ShadowToast.getTextOfLatestToast());
        System.out.println("app closing: " + splash.isFinishing() + ", next screen: "
                + shadowOf(splash).getNextStartedActivity());

        // Behind the check: the save list, as a licensed start opens it.
        Intent load = new Intent(RuntimeEnvironment.getApplication(), LadenView.class);
        Bundle extras = new Bundle();
        extras.putShort("Modus", (short) 1);
        load.putExtras(extras);
        screen("3-save-list", Robolectric.buildActivity(LadenView.class, load).setup().get(), null);
    }

    /** Prints the screen's text and saves its picture, with the toast drawn over it if given. */
    private static void screen(String name, Activity activity, String toast) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(root, canvas, WIDTH, HEIGHT);
        if (toast != null) {
            TextView view = new TextView(activity);
            view.setText(toast);
            view.setTextColor(Color.WHITE);
            view.setBackgroundColor(Color.DKGRAY);
            view.setPadding(16, 12, 16, 12);
            view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.AT_MOST));
            canvas.translate((WIDTH - view.getMeasuredWidth()) / 2f, HEIGHT - 2 * view.getMeasuredHeight());
            draw(view, canvas, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ", " + file + ")");
        System.out.print(Games.show(root));
        if (toast != null) {
            System.out.println("toast: " + toast);
        }
    }

    private static void draw(View view, Canvas canvas, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        view.draw(canvas);
    }
}
