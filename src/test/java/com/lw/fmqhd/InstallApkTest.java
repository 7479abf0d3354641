/*
 * Drives the script-side installapk call through JSBridge against a local HTTP server, then checks
 * the saved file, the progress and completion callbacks logged under ExportJavaFunction.TAG, and
 * the install intent. The download helper mounts storage, starts MainActivity, serves the given
 * bytes, polls installBack until the completion callback appears or the wait runs out, and returns
 * the next activity started. The single test runs the helper twice in order: first with an HTML
 * page the package manager does not know as this app, then with bytes it reports as this package
 * signed with the app's own key.
 */
package com.lw.fmqhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import layaair.game.browser.ExportJavaFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallApkTest {
    /**
     * Where the download is expected to land: the jikedownload folder under external storage,
     * named after SysTools.mVersion_name; both runs write to and read this same path.
     */
    private static File saved() {
        return new File(Environment.getExternalStorageDirectory() + "/jikedownload", SysTools.mVersion_name);
    }

    /** Starts the app, has the script call installapk on a local server serving body, returns the install intent or null. */
    private Intent download(byte[] body) throws Exception {
        // Mounted state is set first because the saved file lives on external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Setting up the activity runs onCreate, which gives SysTools this activity; the install
        // intent is later read from this same activity.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Port 0 lets the system pick a free port, read back from getAddress to build the URL; a
        // backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            // A positive length fixes Content-Length to the body size; a length of 0 here would
            // instead mean a chunked response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            JSBridge.installapk("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
            // Checks every 50 ms up to 200 times, so about 10 seconds, leaving early once the
            // completion callback is logged; the page run never logs it, so that run waits the
            // full time.
            for (int i = 0; i < 200 && !installBack(); i++) {
                Thread.sleep(50);
            }
        } finally {
            // Stopped in finally with no delay, so a failing call still frees the port.
            server.stop(0);
        }
        // Null when nothing was started, as expected for the page that is not this app.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * True once the completion callback has been logged with an empty value, in the bridge's
     * "class.method: value" form.
     */
    private static boolean installBack() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExportJavaFunction.TAG)) {
            if (item.msg.equals("JSBridge.installBack: ")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void installapkDownloadsReportsProgressAndOpensInstallerOnlyForThisApp() throws Exception {
        // a page that is not this app is saved but not handed to the installer
        byte[] page = "<html><body>Service unavailable</body></html>".getBytes(StandardCharsets.UTF_8);
        assertNull(download(page));
        assertFalse(installBack());
        assertArrayEquals(page, Files.readAllBytes(saved().toPath()));
        // Clearing the log keeps the first run's lines out of the second run's completion and
        // progress checks.
        ShadowLog.clear();

        // Each byte is i * 31 cut to 8 bits, e.g. index 9 gives 279, stored as 23, so the content
        // varies and a misplaced or dropped byte would fail the later comparison.
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        // the device's package parser reads the saved file as this app, signed with its key
        Signature key = new Signature("0123456789abcdef");
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.lw.fmqhd";
        archive.signatures = new Signature[]{key};
        // The archive info is keyed by the saved file's exact path, so the download must land at
        // saved() to be recognised.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(saved().getPath(), archive);
        // Gives the installed app the same signature, so the archive matches this app by both
        // package name and key.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.lw.fmqhd").signatures = new Signature[]{key};

        Intent started = download(apk);
        assertNotNull("no install intent", started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertTrue(started.getData().toString(), started.getData().toString().startsWith("content://com.lw.fmqhd.fileprovider/"));
        assertArrayEquals(apk, Files.readAllBytes(saved().toPath()));

        assertTrue(installBack());
        List<Integer> progress = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExportJavaFunction.TAG)) {
            if (item.msg.startsWith("JSBridge.installapk: ")) {
                progress.add(Integer.parseInt(item.msg.substring("JSBridge.installapk: ".length())));
            }
        }
        // Values are parsed from the text after the prefix; the last must be 100 and none may
        // fall, e.g. 12, 48, 100 passes while 48, 12, 100 fails; with no progress lines the get
        // throws.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), progress.get(i) >= progress.get(i - 1));
        }
    }
}
