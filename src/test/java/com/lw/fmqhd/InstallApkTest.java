package com.lw.fmqhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import layaair.game.browser.ExportJavaFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallApkTest {
    @Test
    public void installapkDownloadsReportsProgressAndOpensInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        byte[] apk = new byte[5000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        Intent started = null;
        try {
            JSBridge.installapk("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
            for (int i = 0; i < 200 && started == null; i++) {
                Thread.sleep(50);
                started = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop(0);
        }

        assertNotNull("no install intent", started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        assertTrue(started.getData().toString(), started.getData().toString().startsWith("content://com.lw.fmqhd.fileprovider/"));
        File saved = new File(Environment.getExternalStorageDirectory(), "jikedownload/" + SysTools.mVersion_name);
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));

        List<Integer> progress = new ArrayList<>();
        boolean installBack = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExportJavaFunction.TAG)) {
            if (item.msg.startsWith("JSBridge.installapk: ")) {
                progress.add(Integer.parseInt(item.msg.substring("JSBridge.installapk: ".length())));
            }
            installBack |= item.msg.equals("JSBridge.installBack: ");
        }
        assertEquals(100, (int) progress.get(progress.size() - 1));
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), progress.get(i) >= progress.get(i - 1));
        }
        assertTrue(installBack);
    }
}
