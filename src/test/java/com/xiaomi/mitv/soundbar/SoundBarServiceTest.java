package com.xiaomi.mitv.soundbar;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.mitv.soundbar.api.ISoundBarManager2;
import com.xiaomi.mitv.soundbar.bluetooth.A2dpProfile;
import com.xiaomi.mitv.soundbar.bluetooth.BTDeviceMonitor;
import com.xiaomi.mitv.soundbar.protocol.UserEQ0x21A;
import com.xiaomi.mitv.soundbar.provider.SoundBarORM;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import standin.SoundBarStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SoundBarService as a bound client sees it, against the stand-in sound bar. */
@RunWith(RobolectricTestRunner.class)
public class SoundBarServiceTest {

    /**
     * The Robolectric application, used both for the stored settings and for looking up the native
     * service singleton.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private SoundBarStandIn bar;
    private ISoundBarManager2 client;

    @Before
    public void bind() {
        // The version given here is what versionAndTraceInfoComeFromTheBar expects to read back
        // through requestModuleVersion.
        bar = SoundBarStandIn.plugIn("1.0.8", true);
        // With the bar's address stored, the service can link to it directly; the A2DP test
        // overwrites this with "" to take the other path.
        SoundBarORM.addSetting(context, SoundBarORM.addressName, SoundBarStandIn.ADDRESS);
        // The binder comes from an in-process onBind of a Robolectric-built service, so the
        // interface calls run without IPC.
        client = ISoundBarManager2.Stub.asInterface(
                Robolectric.setupService(SoundBarService.class).onBind(new Intent(SoundBarService.ACTION_SOUNDBAR)));
    }

    @After
    public void forget() throws Exception {
        // Shared with UpdateServiceTest, which binds to the same singletons.
        forgetSingletons();
    }

    /** The process-wide singletons would keep a test's context and link into the next test. */
    static void forgetSingletons() throws Exception {
        // Both fields are private statics, so they are reached by reflection and cleared to null.
        Field instance = SoundBarServiceNative.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        SoundBarServiceNative old = (SoundBarServiceNative) instance.get(null);
        if (old != null) {
            // The old instance's link is closed before the field is cleared, because once
            // sInstance is null that manager can no longer be reached.
            old.getSingletonSoundBarManager().disconnectDevice();
        }
        instance.set(null, null);
        Field monitor = BTDeviceMonitor.class.getDeclaredField("sThis");
        monitor.setAccessible(true);
        monitor.set(null, null);
    }

    private static Bundle call(Callable<Bundle> call) throws Exception {
        // Each test reads the Bundle that the interface method returns, usually through its
        // "result" key.
        return SoundBarStandIn.await(call);
    }

    @Test
    public void volumeIsReadAndChangedInTheBarSteps() throws Exception {
        assertEquals(16, call(() -> client.getVolumeNoOfStep()).getInt("result"));
        assertTrue(call(() -> client.changeVolume(5)).getBoolean("result"));
        assertEquals(5, call(() -> client.getVolume()).getInt("result"));
        assertEquals(5, bar.volume);
    }

    @Test
    public void aRefusedCommandAnswersErrorAndNoResult() throws Exception {
        // A level of 99 is refused, so the answer carries error=true and no "result" key, and the
        // bar keeps its default volume of 10.
        Bundle answer = call(() -> client.changeVolume(99));
        assertTrue(answer.getBoolean("error"));
        assertFalse(answer.containsKey("result"));
        assertEquals(10, bar.volume);
    }

    @Test
    public void wooferVolumeAndConnection() throws Exception {
        assertTrue(call(() -> client.setWooferVolume((byte) 3)).getBoolean("result"));
        assertEquals(3, call(() -> client.getWooferVolume()).getInt("result"));
        // The woofer starts disconnected; only connectWoofer makes isSubWooferConnected report
        // true.
        assertFalse(call(() -> client.isSubWooferConnected(false)).getBoolean("result"));
        assertTrue(call(() -> client.connectWoofer()).getBoolean("result"));
        assertTrue(call(() -> client.isSubWooferConnected(false)).getBoolean("result"));
    }

    @Test
    public void safetyMode() throws Exception {
        assertTrue(call(() -> client.setSafetyMod(true)).getBoolean("result"));
        assertTrue(call(() -> client.getSafetyMode()).getBoolean("result"));
        assertTrue(bar.safetyMode);
    }

    @Test
    public void muteTone() throws Exception {
        assertTrue(call(() -> client.setMuteToneVolume(true)).getBoolean("result"));
        assertTrue(call(() -> client.getMuteToneVolume()).getBoolean("result"));
        assertTrue(bar.muteTone);
    }

    @Test
    public void eqStyle() throws Exception {
        assertTrue(call(() -> client.setEQControl(2)).getBoolean("result"));
        assertEquals(2, call(() -> client.getEQControl()).getInt("result"));
    }

    @Test
    public void versionAndTraceInfoComeFromTheBar() throws Exception {
        assertEquals("1.0.8", call(() -> client.requestModuleVersion()).getString("result"));
        call(() -> client.setSafetyMod(true));
        JSONObject trace = new JSONObject(call(() -> client.querySystemTraceInfo()).getString("result"));
        assertTrue(trace.getJSONObject("soundbar").getBoolean("safety_mode"));
        assertEquals(10, trace.getJSONObject("soundbar").getInt("aux_sysvol"));
        assertEquals(5, trace.getJSONObject("subwoofer").getInt("aux_woofer_volume"));
    }

    @Test
    public void masterResetRestoresTheBarDefaults() throws Exception {
        call(() -> client.changeVolume(3));
        call(() -> client.setSafetyMod(true));
        // The reset undoes both changes made above: volume goes from 3 back to 10, and safety mode
        // from on back to off.
        assertTrue(call(() -> client.masterReset()).getBoolean("result"));
        assertEquals(10, call(() -> client.getVolume()).getInt("result"));
        assertFalse(call(() -> client.getSafetyMode()).getBoolean("result"));
    }

    @Test
    public void userEqIsKeptPerParameter() throws Exception {
        // This test uses the native device directly rather than the binder, with UserEQ0x21A(bank,
        // band, param, value).
        final IMiSoundDevice device = SoundBarServiceNative.getInstance(context);
        SoundBarStandIn.await(() -> device.setUserEQControl(new UserEQ0x21A(1, 3, 2, 0xABCD)));
        UserEQ0x21A eq = SoundBarStandIn.await(() -> device.getUserEQControl(new UserEQ0x21A(1, 3, 2, 0)));
        assertEquals(0xABCD, eq.mValue);
        assertEquals(3, eq.mBand);
        // Only band 3 was written, so reading band 4 under the same bank and parameter gives 0.
        // Values are kept per parameter id.
        assertEquals(0, SoundBarStandIn.await(() -> device.getUserEQControl(new UserEQ0x21A(1, 4, 2, 0))).mValue);
    }

    @Test
    public void aBarToBondFirstIsConnectedOnceTheBondIsMade() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SoundBarStandIn.ADDRESS);
        // The bar starts unbonded, so the service must ask for a bond before it can link.
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
        SoundBarORM.addSetting(context, SoundBarORM.Mibar_identify_name, SoundBarStandIn.NAME);
        long began = System.currentTimeMillis();
        // getVolume runs on its own thread because it does not return until the bond is made.
        FutureTask<Bundle> volume = new FutureTask<Bundle>(() -> client.getVolume());
        new Thread(volume).start();
        SoundBarStandIn.await(() -> {
            while (shadowOf(device).getPairingConfirmation() == null) Thread.sleep(10);
            return null;
        });
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // The shadow's bond state and the broadcast are both set, so the service sees BOND_BONDED
        // whichever one it checks.
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        assertEquals(10, SoundBarStandIn.await(volume::get).getInt("result"));
        // An answer within 30 seconds shows the call went on from the bond broadcast.
        assertTrue("answered after the bond, not after a reconnect", System.currentTimeMillis() - began < 30000);
    }

    @Test
    public void withNoAddressKeptTheBarIsTakenFromTheA2dpDevicesThoughOneHasNoNameYet() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        // The first device has no name set, so the service must pass over it and pick the bar by
        // the stored name.
        shadowOf(a2dp).addDevice(adapter.getRemoteDevice("00:11:22:33:44:55"), BluetoothProfile.STATE_CONNECTED); // listed first
        shadowOf(a2dp).addDevice(adapter.getRemoteDevice(SoundBarStandIn.ADDRESS), BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        // An empty address makes the service look among the A2DP devices instead of linking by
        // address.
        SoundBarORM.addSetting(context, SoundBarORM.addressName, "");
        SoundBarORM.addSetting(context, SoundBarORM.Mibar_identify_name, SoundBarStandIn.NAME);
        try {
            assertEquals(10, call(() -> client.getVolume()).getInt("result"));
        } finally {
            // Closing the profile in finally drops the A2DP proxy state even when the assertion
            // fails.
            A2dpProfile.close();
        }
    }
}
