/*
 * Exercises SysTools' static helpers and two instance methods against Robolectric shadows,
 * starting MainActivity before each test so SysTools has an activity. The tests cover device
 * identifiers and their permission gate, SIM slots, OS and user-agent strings, the clipboard, the
 * vibrator, toasts raised from another thread, checking and launching other packages, and storage
 * paths that depend on mount state. Each test seeds shadow state first, then calls SysTools and
 * compares its result with that state.
 */
package com.lw.fmqhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SysToolsTest {
    private MainActivity activity;

    /**
     * Runs before every test, so each SysTools call below finds a started activity.
     */
    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Shadow of the activity's telephony service, used to seed IMEI, MEID, phone count and SIM
     * states.
     */
    private ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
    }

    @Test
    public void deviceIdentifiersNeedThePhoneStatePermission() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9f3c2a7b41d0e865");
        telephony().setImei("358240051111110");
        // IMEI is seeded for the default and for each slot, since getDeviceId() and
        // getDeviceId(int) are checked separately.
        telephony().setImei(0, "358240051111110");
        telephony().setImei(1, "358240052222227");
        telephony().setMeid("A1000049D6F2C1");

        assertEquals("9f3c2a7b41d0e865", SysTools.getAndroidId());
        assertTrue(SysTools.getMAC(), SysTools.getMAC().matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
        // Without the privileged phone-state permission these identifiers read as empty strings,
        // not null, while the Android ID and the MAC need no grant.
        assertEquals("", SysTools.getDeviceId());
        assertEquals("", SysTools.getDeviceId(1));
        assertEquals("", SysTools.getMeId());

        // Granting the permission on the application makes the same calls return the seeded
        // values; the no-argument call agrees with slot 0.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.READ_PRIVILEGED_PHONE_STATE");
        assertEquals("358240051111110", SysTools.getDeviceId());
        assertEquals("358240051111110", SysTools.getDeviceId(0));
        assertEquals("358240052222227", SysTools.getDeviceId(1));
        assertEquals("A1000049D6F2C1", SysTools.getMeId());
    }

    @Test
    public void simInfoFollowsTheSlots() {
        // Dual SIM is judged by phone count: 1 gives false, 2 gives true.
        telephony().setPhoneCount(1);
        assertFalse(SysTools.checkIsDoubleTelephone());
        telephony().setPhoneCount(2);
        assertTrue(SysTools.checkIsDoubleTelephone());

        // Each slot reports its own state, so slot 0 ready and slot 1 absent come back separately.
        telephony().setSimState(0, TelephonyManager.SIM_STATE_READY);
        telephony().setSimState(1, TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(TelephonyManager.SIM_STATE_READY, SysTools.getSimState(0));
        assertEquals(TelephonyManager.SIM_STATE_ABSENT, SysTools.getSimState(1));
    }

    @Test
    public void osInfo() {
        ShadowBuild.setVersionRelease("15");
        ShadowBuild.setModel("Pixel 9");
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Pixel 9)");
        try {
            assertEquals("15", SysTools.getOSVersion());
            assertEquals("Pixel 9", SysTools.getOSBrand());
            // getAndroidVer is expected as the SDK level string, 35, not the release string 15 set
            // above.
            assertEquals("35", SysTools.getAndroidVer());
            assertEquals("Dalvik/2.1.0 (Linux; U; Android 15; Pixel 9)", SysTools.getUserAgent());
            // With http.agent cleared the user agent comes back as an empty string, not null.
            System.clearProperty("http.agent");
            assertEquals("", SysTools.getUserAgent());
        } finally {
            // Cleared again in finally so a failed assertion does not leave the property set for
            // later tests.
            System.clearProperty("http.agent");
        }
    }

    @Test
    public void emptyClipboardReadsEmpty() {
        assertEquals("", SysTools.getValueFromClp());
    }

    @Test
    public void vibrateRunsTheVibratorForTheGivenTime() {
        // The 300 ms duration is expected to reach the vibrator unchanged.
        SysTools.vibrate(300);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void toastFromTheScriptThreadShowsOnTheUiThread() throws Exception {
        // showToast is called from a plain thread; no toast may appear until the main looper runs,
        // so the toast has to be posted to the UI thread.
        Thread script = new Thread(() -> SysTools.showToast("已复制"));
        script.start();
        script.join();
        assertEquals(0, ShadowToast.shownToastCount());
        // Idling the main looper runs the posted task, which shows the short toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void otherAppsAreCheckedAndStarted() throws Exception {
        SysTools tools = new SysTools();
        // Empty, null and unknown package names all report not installed; starting an unknown
        // package shows the not-installed toast and starts no activity.
        assertFalse(tools.checkAppInstalled(""));
        assertFalse(tools.checkAppInstalled(null));
        assertFalse(tools.checkAppInstalled("com.example.other"));
        tools.startApp("com.example.other");
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The package gets both an install record and a launcher activity with a MAIN and LAUNCHER
        // filter, and startApp is expected to start exactly that component.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.other";
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.installPackage(info);
        ComponentName launcher = new ComponentName("com.example.other", "com.example.other.Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);

        assertTrue(tools.checkAppInstalled("com.example.other"));
        tools.startApp("com.example.other");
        assertEquals(launcher, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void storagePathsNeedMountedExternalStorage() {
        // The download cache path does not depend on mount state, while public directories come
        // back empty when external storage is unmounted.
        assertEquals(Environment.getDownloadCacheDirectory().getAbsolutePath(), SysTools.getDownloadCacheDirectory());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", SysTools.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(),
                SysTools.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        // The directory type passes through, e.g. DIRECTORY_PICTURES gives a path ending in
        // /Pictures.
        assertTrue(SysTools.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).endsWith("/Pictures"));
    }
}
