package com.xiaomi.mitv.soundbar;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.xiaomi.mitv.soundbar.api.IDFUUpdate;
import com.xiaomi.mitv.soundbar.api.ISoundBarStateTracker;
import com.xiaomi.mitv.soundbar.provider.SoundBarORM;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import standin.SoundBarStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

/** UpdateService started with a firmware file, as a client with a registered tracker sees it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    /**
     * Each test gets a fresh folder, so image and version files never leak between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Steps are added from tracker callbacks and read by polling loops, so the list is
     * synchronized.
     */
    private final List<Integer> progress = Collections.synchronizedList(new ArrayList<Integer>());

    /** A client's tracker that records the progress it is told. */
    private ISoundBarStateTracker tracker(final IBinder binder) {
        // asBinder returns the caller's binder, which lets the death test hand the service a
        // binder whose linkToDeath it controls.
        return new ISoundBarStateTracker.Default() {
            @Override
            public void onProgress(int step) {
                progress.add(step);
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        };
    }

    @After
    public void forget() throws Exception {
        SoundBarServiceTest.forgetSingletons();
    }

    /** A firmware image of size bytes beside a version file named for targetVersion. */
    private File firmware(String targetVersion, int size) throws Exception {
        File dir = folder.newFolder();
        // The update takes the target version from this empty "<version>.ver" file beside the
        // image.
        new File(dir, targetVersion + ".ver").createNewFile();
        File dfu = new File(dir, "soundbar.dfu");
        byte[] image = new byte[size];
        // Seeding with the size makes the image bytes repeatable for a given size.
        new Random(size).nextBytes(image);
        Files.write(dfu.toPath(), image);
        return dfu;
    }

    private ServiceController<UpdateService> bind(File dfu, ISoundBarStateTracker tracker) throws Exception {
        // The path travels as an intent extra, and the same intent is used for onBind.
        Intent intent = new Intent(UpdateService.ACTION_UPDATE).putExtra(UpdateService.EXTRA_PATH, dfu.getPath());
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, intent).create();
        // The tracker is registered before any start, so the first 0 step is not missed.
        IDFUUpdate.Stub.asInterface(service.get().onBind(intent)).registerStateTracker(tracker);
        return service;
    }

    private void update(File dfu) throws Exception {
        SoundBarORM.addSetting(RuntimeEnvironment.getApplication(), SoundBarORM.addressName, SoundBarStandIn.ADDRESS);
        // startCommand(0, 1) passes flags 0 and start id 1, which starts the update from the
        // intent's path.
        bind(dfu, tracker(new Binder())).startCommand(0, 1);
        SoundBarStandIn.await(() -> {
            while (!progress.contains(200) && !progress.contains(-1)) Thread.sleep(10);
            return null;
        });
    }

    /** Waits, ten seconds at most, until the tracker is told step. */
    private void waitFor(final int step) throws Exception {
        // On timeout this returns quietly; the assertions that follow it report the failure.
        final long end = System.currentTimeMillis() + 10000;
        SoundBarStandIn.await(() -> {
            while (!progress.contains(step) && System.currentTimeMillis() < end) Thread.sleep(10);
            return null;
        });
    }

    private static IDFUUpdate client(ServiceController<UpdateService> service) {
        // Binding with a null intent still gives the IDFUUpdate interface for issuing requests.
        return IDFUUpdate.Stub.asInterface(service.get().onBind(null));
    }

    @Test
    public void anImageIsStreamedInFullUntilTheBarUpgrades() throws Exception {
        SoundBarStandIn bar = SoundBarStandIn.plugIn("3.0.0", true); // a bar that takes 240-byte chunks
        // The image is one version above the bar's 3.0.0, so it is streamed. 5000 bytes takes many
        // chunks before 100 and 200.
        File dfu = firmware("3.0.1", 5000);
        update(dfu);
        assertFalse(progress.toString(), progress.contains(-1));
        // the two 0s of DFU_BEGIN come through the main looper, so they may land after the chunks' steps
        assertTrue(progress.toString(), progress.contains(100));
        assertEquals(progress.toString(), Integer.valueOf(200), progress.get(progress.size() - 1));
        assertArrayEquals(Files.readAllBytes(dfu.toPath()), bar.image);
    }

    @Test
    public void aBarAtTheTargetVersionIsNotUpdated() throws Exception {
        SoundBarStandIn bar = SoundBarStandIn.plugIn("1.0.9", true);
        update(firmware("1.0.9", 1000));
        // Target equals the bar's 1.0.9, so the run goes 0, 200, 300 with no chunks and nothing
        // written.
        assertEquals(Arrays.asList(0, 200, 300), progress);
        assertNull(bar.image);
    }

    @Test
    public void requestsAreTakenOneAtATimeAndAFailedOneEnds() throws Exception {
        SoundBarStandIn.plugIn("1.0.9", true);
        File dfu = firmware("1.0.9", 1000);
        IDFUUpdate updater = client(bind(dfu, tracker(new Binder())));
        // There is no stored address yet, so the run fails with -1.
        updater.requestDFUUpdate(dfu.getPath(), "", false); // no bar known yet, so its link fails
        waitFor(-1);
        SoundBarORM.addSetting(RuntimeEnvironment.getApplication(), SoundBarORM.addressName, SoundBarStandIn.ADDRESS);
        updater.requestDFUUpdate(dfu.getPath(), "", false);
        updater.requestDFUUpdate(dfu.getPath(), "", false); // refused while the first runs
        waitFor(300);
        // Only one 0 follows the -1, which proves the third request, made while the second ran,
        // was refused.
        assertEquals(Arrays.asList(0, -1, 0, 200, 300), progress);
    }

    @Test
    public void anImageThatCannotBeReadFailsTheUpdate() throws Exception {
        SoundBarStandIn bar = SoundBarStandIn.plugIn("3.0.0", true);
        SoundBarORM.addSetting(RuntimeEnvironment.getApplication(), SoundBarORM.addressName, SoundBarStandIn.ADDRESS);
        File missing = new File(folder.getRoot(), "missing.dfu");
        client(bind(missing, tracker(new Binder()))).requestDFUUpdate(missing.getPath(), "3.0.1", false);
        waitFor(-1);
        // A missing image gives 0 then -1, and the bar gets nothing.
        assertEquals(Arrays.asList(0, -1), progress);
        assertNull(bar.image);
    }

    @Test
    public void aTrackerWhoseClientDiedGetsNoMoreProgress() throws Exception {
        final IBinder.DeathRecipient[] death = new IBinder.DeathRecipient[1];
        // linkToDeath is overridden to keep the recipient instead of linking, so the test can fire
        // binderDied itself.
        final IBinder dying = new Binder() {
            @Override
            public void linkToDeath(DeathRecipient recipient, int flags) {
                death[0] = recipient;
            }
        };
        ServiceController<UpdateService> service = bind(new File(folder.getRoot(), "missing.dfu"), tracker(dying));
        death[0].binderDied();
        service.startCommand(0, 1); // a missing image fails at once with -1
        // Once its client has died, the tracker is told neither the 0 nor the -1 of the failing
        // run.
        assertEquals(Collections.emptyList(), progress);
    }
}
