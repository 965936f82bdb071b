/*
 * Start of the app, not part of it: runs it in Robolectric, its host, the way a phone would. It does
 * the host's part only: Bluetooth on, the stand-in speaker (stubs/device/standin/SpeakerStandIn.java)
 * bonded and answering, the launcher activity started in MyApplication, each screen the app opens
 * brought up over the one it covers, the main looper run. Then it prints the screen in front with its
 * visible texts and saves a screenshot to target/start-screen.png. README gives the command:
 * mvn -q test -Dtest=BluetoothBoxStart
 */
package com.jieli.bluetoothbox;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.function.Predicate;

import standin.RemoteDeviceShadow;
import standin.SpeakerStandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BluetoothBoxStart {
    public static final String SPEAKER_NAME = "BT Speaker", SPEAKER_ADDRESS = "00:11:22:33:44:55";

    /** The activities the host has brought up, the one in front first. */
    private static final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** Bluetooth on, the stand-in speaker bonded and answering the app's RFCOMM socket. */
    public static SpeakerStandIn plugInSpeaker() {
        SpeakerStandIn speaker = new SpeakerStandIn();
        RemoteDeviceShadow.serve(SpeakerStandIn.SPP, speaker);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(SPEAKER_ADDRESS);
        shadowOf(device).setName(SPEAKER_NAME);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return speaker;
    }

    /** Taps the launcher icon: the app's launcher activity comes up, and what it opens after. */
    public static Activity launch() throws Exception {
        screens.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Installed with target SDK 22, the app holds every permission its manifest asks for.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The app's own services come up when it binds them (the sound bar's have their own start).
        for (ServiceInfo service : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            if (service.name.startsWith(app.getPackageName() + ".")) {
                Intent bind = new Intent().setClassName(app, service.name);
                Service created = Robolectric.buildService(Class.forName(service.name).asSubclass(Service.class), bind)
                        .create().get();
                shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), created.onBind(bind));
            }
        }
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return runFor(1000);
    }

    /** Runs the main looper for about this long, as a phone would, and returns the screen in front. */
    public static Activity runFor(long millis) {
        return await(front -> false, millis);
    }

    /** Runs the main looper until done holds for the screen in front (or the time is up); returns that screen. */
    public static Activity await(Predicate<Activity> done, long millis) {
        // The looper's clock goes no faster than the speaker's, which runs in real time.
        for (long end = SystemClock.uptimeMillis() + millis; ; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            follow();
            Activity front = screens.isEmpty() ? null : screens.peek().get();
            if (done.test(front) || SystemClock.uptimeMillis() > end) {
                return front;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** What the host does when the app starts or finishes an activity. */
    private static void follow() {
        for (boolean changed = true; changed; ) {
            changed = false;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                if (!screens.isEmpty()) {
                    screens.peek().pause().stop();
                }
                screens.push(Robolectric.buildActivity(activityClass(next), next).setup());
                changed = true;
            }
            ActivityController<? extends Activity> front = screens.peek();
            for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> screen = it.next();
                if (screen.get().isFinishing()) {
                    it.remove();
                    (screen == front ? screen.pause().stop() : screen).destroy();
                    changed = true;
                }
            }
            if (!screens.isEmpty() && screens.peek() != front) {
                screens.peek().restart().resume();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a user sees on the screen, in layout order. */
    public static StringBuilder visibleTexts(View view, StringBuilder texts) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        plugInSpeaker();
        Activity front = launch();
        View screen = front.getWindow().getDecorView();
        System.out.println("Screen in front: " + front.getClass().getSimpleName());
        System.out.print(visibleTexts(screen, new StringBuilder()));

        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
