/*
 * Start of the sound bar services, not part of the app: runs them in Robolectric as a client app
 * would, against the stand-in sound bar (stubs/device/standin/SoundBarStandIn.java), and prints
 * what comes back. README gives the command: mvn -q test -Dtest=SoundBarStart
 */
package com.xiaomi.mitv.soundbar;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.mitv.soundbar.api.IDFUUpdate;
import com.xiaomi.mitv.soundbar.api.ISoundBarManager2;
import com.xiaomi.mitv.soundbar.api.ISoundBarStateTracker;
import com.xiaomi.mitv.soundbar.provider.SoundBarORM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import standin.SoundBarStandIn;

@RunWith(RobolectricTestRunner.class)
public class SoundBarStart {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The service the manifest declares for intent's action, created. */
    private ServiceController<? extends Service> service(Intent intent) throws Exception {
        String name = context.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        return Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
    }

    private static void print(String call, Callable<?> answer) throws Exception {
        System.out.println(call + " -> " + SoundBarStandIn.await(answer));
    }

    @Test
    public void start() throws Exception {
        SoundBarStandIn bar = SoundBarStandIn.plugIn("3.0.0", true);
        SoundBarORM.addSetting(context, SoundBarORM.addressName, SoundBarStandIn.ADDRESS);
        System.out.println("sound bar " + SoundBarStandIn.NAME + " at " + SoundBarStandIn.ADDRESS);

        Intent bind = new Intent(SoundBarService.ACTION_SOUNDBAR).setPackage(context.getPackageName());
        final ISoundBarManager2 soundBar = ISoundBarManager2.Stub.asInterface(service(bind).get().onBind(bind));
        print("requestModuleVersion()", () -> soundBar.requestModuleVersion());
        print("getVolumeNoOfStep()", () -> soundBar.getVolumeNoOfStep());
        print("getVolume()", () -> soundBar.getVolume());
        print("changeVolume(12)", () -> soundBar.changeVolume(12));
        print("getVolume()", () -> soundBar.getVolume());
        print("changeVolume(40)", () -> soundBar.changeVolume(40));
        print("setEQControl(2)", () -> soundBar.setEQControl(2));
        print("getEQControl()", () -> soundBar.getEQControl());
        print("querySystemTraceInfo()", () -> soundBar.querySystemTraceInfo());

        File dir = new File(context.getFilesDir(), "firmware");
        dir.mkdirs();
        new File(dir, "3.0.1.ver").createNewFile();
        File dfu = new File(dir, "soundbar.dfu");
        FileOutputStream out = new FileOutputStream(dfu);
        for (int i = 0; i < 6000; i++) {
            out.write(i * 31);
        }
        out.close();
        System.out.println("firmware " + dfu + ", " + dfu.length() + " bytes, to version 3.0.1");

        Intent update = new Intent(UpdateService.ACTION_UPDATE).setPackage(context.getPackageName())
                .putExtra(UpdateService.EXTRA_PATH, dfu.getPath());
        ServiceController<? extends Service> updater = service(update);
        final CountDownLatch done = new CountDownLatch(1);
        IBinder binder = updater.get().onBind(update);
        IDFUUpdate.Stub.asInterface(binder).registerStateTracker(new ISoundBarStateTracker.Default() {
            private final IBinder self = new android.os.Binder();

            @Override
            public void onProgress(int step) {
                System.out.println("onProgress(" + step + ")");
                if (step == 200 || step == -1) done.countDown();
            }

            @Override
            public IBinder asBinder() {
                return self;
            }
        });
        updater.startCommand(0, 1);
        SoundBarStandIn.await(() -> {
            done.await();
            return null;
        });
        System.out.println("the bar took " + (bar.image == null ? "no image" : bar.image.length + " bytes") + " and reboots");
    }
}
