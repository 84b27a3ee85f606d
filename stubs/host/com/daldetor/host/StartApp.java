// Stand-in for the Android host that a user starts the app on: starts the replacement guide service
// (stubs/server) on 127.0.0.1, launches the manifest's launcher activity under Robolectric and follows
// each activity the app starts. For each screen it prints the visible texts and writes a PNG of it to
// target/screens. It taps the visible views whose text is listed in -Dstart.taps (default: "SKIP",
// the quick guide's button, and the main screen's menu glyph, which opens the drawer). The host's
// clock moves on 100 ms at each step. It creates no app class itself: Robolectric does, from the intents.
package com.daldetor.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetor.guideserver.GuideServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        GuideServer server = GuideServer.start(0);
        System.setProperty("guide.base_url", "http://127.0.0.1:" + server.port() + "/");
        List<String> taps = Arrays.asList(System.getProperty("start.taps", "SKIP,\uf0c9").split(","));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity activity = null;
        List<TextView> tapped = new ArrayList<>();
        for (int screen = 1; screen <= 8; screen++) {
            if (intent != null) {
                activity = launch(intent);
                intent = null;
            }
            for (int i = 0; i < 150 && intent == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap)); // a first frame lets a finished animation (the drawer's) settle
            root.draw(new Canvas(bitmap));
            File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            List<TextView> texts = new ArrayList<>();
            collect(root, texts);
            System.out.println("== screen " + screen + ": " + activity.getClass().getName());
            for (TextView text : texts) {
                System.out.println("   " + text.getText());
            }
            System.out.println("   (picture: " + png + ")");
            if (intent == null) {
                TextView tap = null;
                for (TextView text : texts) {
                    if (tap == null && !tapped.contains(text) && taps.contains(text.getText().toString().toUpperCase())) {
                        tap = text;
                    }
                }
                if (tap == null) {
                    break;
                }
                System.out.println("   tap: " + tap.getText());
                tapped.add(tap);
                tap.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void collect(View view, List<TextView> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
