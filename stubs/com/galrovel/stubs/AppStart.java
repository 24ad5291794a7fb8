/*
 * The start command's host: starts the app under Robolectric the way a phone would. It registers
 * the phone-stores stand-in, starts the server stand-in on loopback and enters its address on the
 * app's server-settings screen, then opens the launcher activity from the manifest, runs the
 * services and screens each screen starts, and shows the screen it lands on: its activity and
 * visible text on stdout and in target/start/screen.txt, its picture in target/start/screen.png.
 * Run: mvn -B -q test -Dtest=AppStart
 */
package com.galrovel.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrovel.R;
import com.galrovel.ui.IpAndPortSettingActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        PhoneStoresProvider.register();
        HttpServer server = AccountServer.start(0, Files.createTempDirectory("server").toFile());
        Activity settings = Robolectric.buildActivity(IpAndPortSettingActivity.class).setup().get();
        ((EditText) settings.findViewById(R.id.ipsetting_ip_et)).setText(server.getAddress().getAddress().getHostAddress());
        ((EditText) settings.findViewById(R.id.ipsetting_port_et)).setText(String.valueOf(server.getAddress().getPort()));
        settings.findViewById(R.id.ipsetting_ok_btn).performClick();

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        for (Intent next = waitForNext(screen); next != null; next = waitForNext(screen)) {
            screen = open(next);
        }

        StringBuilder text = new StringBuilder("Screen: " + screen.getClass().getName() + "\n");
        visibleText(screen.getWindow().getDecorView(), text);
        File dir = new File("target/start");
        dir.mkdirs();
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        text.append("Picture: ").append(new File(dir, "screen.png").getAbsolutePath()).append('\n');
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            out.print(text);
        }
        System.out.print(text);
        server.stop(0);
    }

    /** Opens the screen, and runs the services it starts, as the phone would. */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
        for (Intent service = shadowOf(screen).getNextStartedService(); service != null;
                service = shadowOf(screen).getNextStartedService()) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
        }
        return screen;
    }

    /** The screen the given one starts, as its timers and threads get to it; null when none comes. */
    private static Intent waitForNext(Activity screen) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void visibleText(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
