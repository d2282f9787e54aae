package com.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part under Robolectric. It starts the manifest's launcher activity with
 * its Application, runs the main looper through the splash, starts the activity the app asks for, lets
 * the looper and the network run for about a simulated minute and a half, and saves PNGs of the screen
 * and of the windows the app added under target/screens/.
 * Run: mvn -q test -Dtest=GameLauncher -Drqgame.host=http://127.0.0.1:8089
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLauncher {

    @Test
    public void start() throws Exception {
        // Sends every Android log to stdout, so a run can be followed in the console.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // A device answers android_id from Settings.Secure, also when it is asked through Settings.System.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        // One second lets the splash ad lay out before the first screenshot.
        run(1);
        save(splash.getWindow().getDecorView(), "1-splash");
        // Three more seconds take the splash past its end, so it has asked for the game.
        run(3);
        // Robolectric does not start the next activity itself, so it is started here from the
        // recorded intent.
        Activity game = start(shadowOf(splash).getNextStartedActivity());
        File screens = new File("target/screens");
        // Each pass is one simulated second plus 100 ms of real time, so the loop takes about nine
        // real seconds.
        for (int second = 0; second < 90; second++) {
            run(1);
            Thread.sleep(100); // the network and the OAID service answer on their own threads
            // After five simulated seconds the game screen and its added windows should be up.
            if (second == 5) {
                saveAll(game, "2-game");
            }
        }
        saveAll(game, "3-game-90s");
        System.out.println("GameLauncher: screens saved in " + screens.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("GameLauncher: starting " + intent.getComponent().getClassName());
        // Throws ClassCastException if the named component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void run(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    private static void saveAll(Activity activity, String name) throws Exception {
        save(activity.getWindow().getDecorView(), name);
        // Windows added through the window manager, such as the banner box and the more button,
        // are not in the decor view, so each is saved separately.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        for (int i = 0; i < views.size(); i++) {
            save(views.get(i), name + "-window" + i);
        }
    }

    private static void save(View view, String name) throws Exception {
        // A view that was never laid out has zero size, and createBitmap would throw on it.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            System.out.println("GameLauncher: " + name + " has no size, not saved");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("GameLauncher: saved " + file + " (" + view.getWidth() + "x" + view.getHeight() + ")");
    }
}
