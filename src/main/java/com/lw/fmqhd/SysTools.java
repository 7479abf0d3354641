/*
 * Static and instance helpers give the game layer device and system facts, clipboard access,
 * vibration, toasts, app launching and a self-update download. init must run first: it stores the
 * Activity in the shared static field app and fetches the clipboard service, and many other
 * methods read app without a null check. Identifier lookups choose a strategy by
 * Build.VERSION.SDK_INT, check a runtime permission before the phone-state ones, and turn failures
 * or nulls into an empty string or a fixed placeholder MAC. The update path starts downloadAPK on
 * a new thread, which streams into a file on external storage and reports percentage progress
 * through ExportJavaFunction.CallBackToJS. At end of stream it calls installAPK, which checks
 * package name and signatures before it starts the system installer.
 */
package com.lw.fmqhd;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lw.fmqhd.service.SDKClass;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import layaair.game.browser.ExportJavaFunction;

public class SysTools extends SDKClass {
    /**
     * Activity stored by init and shared by the static helpers that need a Context or run UI work;
     * it stays null until init runs.
     */
    private static Activity app;

    //更新下载进度框
    public static Dialog mDownloadDialog;
    //进度条
    public static ProgressBar mProgressBar;
    //存放下载的apk的目录名
    public static String mSavePath;
    //记录下载的进度
    public static int mProgress;
    //判断是否取消下载
    public static boolean mIsCancel = false;
    //记录版本名
    public static String mVersion_name = "1.0";

    /**
     * Default download address; downloadAPK takes its own url parameter, which shadows this field
     * inside that method.
     */
    public static String url = "https://download.example/android/app-release.apk";

    public Context mContext;
    public Button button;
    /**
     * Set in init; cpy2clp and getValueFromClp treat null as no clipboard and then do nothing or
     * return an empty string.
     */
    private static ClipboardManager _clipBoardMgr;
    private static String szOAID;

    @Override
    public void init(Context context) {
        // The cast means init must receive an Activity, since any other Context throws
        // ClassCastException; because the field is static, the latest init call wins.
        app = (Activity) context;
        _clipBoardMgr = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Used below Android M: asks WifiManager for the current connection's MAC and upper-cases it,
     * so "ab:cd:ef:01:23:45" becomes "AB:CD:EF:01:23:45". The 02:00:00:00:00:00 placeholder is
     * returned when app, the service or the connection info is missing, while an empty or null MAC
     * is returned unchanged.
     */
    private static String getMacDefault() {
        if (null == app) {
            return "02:00:00:00:00:00";
        }
        WifiManager wifi = (WifiManager) app.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "02:00:00:00:00:00";
        }
        WifiInfo info = null;
        try {
            // Any exception from getConnectionInfo is swallowed, so info stays null and the
            // placeholder is returned.
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return "02:00:00:00:00:00";
        }
        String mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * Used from M up to but not including N: returns the first line of the sysfs address file for
     * wlan0. On IOException the placeholder is returned; an empty file makes readLine return null,
     * and that null is passed on.
     */
    private static String getMacAddress() {
        String strMacAddr = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
            strMacAddr = br.readLine();
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            strMacAddr = "02:00:00:00:00:00";
        }
        return strMacAddr;
    }

    /**
     * Used on N and later: scans the network interfaces for one named wlan0 in any letter case and
     * formats its hardware address. It returns an empty string when that interface has no hardware
     * address, and the placeholder when no wlan0 exists or enumeration throws.
     */
    private static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // For a byte argument, %X prints the unsigned value, so the bytes 0x0A and -1
                    // append "0A:FF:".
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    // Drops the trailing colon left by the loop, so "0A:FF:" becomes "0A:FF"; a
                    // zero-length address skips this and yields an empty string.
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    public static String getMAC() {
        String mac;
        // The three ranges cover every SDK_INT, so the final else only keeps mac definitely
        // assigned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mac = getMacDefault();
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
            mac = getMacAddress();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mac = getMacFromHardware();
        } else {
            mac = "02:00:00:00:00:00";
        }
        return mac;
    }

    public static String getAndroidId() {
        // A null from the settings provider becomes an empty string, so callers never receive
        // null.
        String strSsaid = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (strSsaid == null) {
            strSsaid = "";
        }
        return strSsaid;
    }

    /**
     * Reports whether the device has more than one SIM slot. On M and later it trusts
     * getPhoneCount, so a count of 2 means true. Below M it reflectively calls the vendor method
     * getSimStateGemini for slots 0 and 1, and true needs both calls to succeed.
     */
    public static boolean checkIsDoubleTelephone() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        boolean bIsDoubleTelephone = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int nSimCnt = tm.getPhoneCount();
            if (nSimCnt <= 1)
                bIsDoubleTelephone = false;
            else
                bIsDoubleTelephone = true;
        } else {
            try {
                Method method = TelephonyManager.class.getMethod("getSimStateGemini", int.class);
                method.invoke(tm, 0);
                method.invoke(tm, 1); // 获取卡2状态， 如果不抛异常，则说明是双卡设备
                bIsDoubleTelephone = true;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                bIsDoubleTelephone = false;
            } catch (SecurityException e) {
                e.printStackTrace();
                bIsDoubleTelephone = false;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                bIsDoubleTelephone = false;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                bIsDoubleTelephone = false;
            } catch (Exception e) {
                e.printStackTrace();
                bIsDoubleTelephone = false;
            }
        }
        Log.d("checkIsDoubleTelephone", bIsDoubleTelephone ? "YES" : "NO");
        return bIsDoubleTelephone;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOSBrand() {
        return Build.MODEL;
    }

    public static String getUserAgent() {
        // Reads the http.agent system property and turns an unset value into an empty string.
        String sUserAgent = System.getProperty("http.agent");
        if (null == sUserAgent) {
            sUserAgent = "";
        }
        Log.d("getUserAgent: ", sUserAgent);
        return sUserAgent;
    }

    public static String getMeId() {
        Log.d("getOSVersion: ", getOSVersion());
        Log.d("getOSBrand: ", getOSBrand());
        // The permission gate comes before any TelephonyManager call, so a missing grant returns
        // an empty string at once. After it the lookup depends on level: getDeviceId below M, the
        // ril.cdma.meid system property from M to before O, and a reflective getMeid call from O
        // on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(app, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                // API level 28 及以下需要 READ_PHONE_STATE 权限
                return "";
            }
        } else {
            if (ActivityCompat.checkSelfPermission(app, "android.permission.READ_PRIVILEGED_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                // API level 28 以上需要系统级权限 READ_PRIVILEGED_PHONE_STATE
                return "";
            }
        }
        String m_strMeid = "";
        try {
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                m_strMeid = tm.getDeviceId();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                try {
                    Class<?> clazz = Class.forName("android.os.SystemProperties");
                    Method method_get = clazz.getMethod("get", String.class, String.class);
                    // SystemProperties.get is static, so invoke gets a null receiver; the empty
                    // second argument is the value returned when the property is unset.
                    m_strMeid = (String) method_get.invoke(null, "ril.cdma.meid", "");
                } catch (Exception e) {
                    e.printStackTrace();
                    m_strMeid = "";
                }
            } else {
                // Resolved reflectively at run time; any failure lands in the outer catch and
                // leaves the empty default.
                Method method_getMeid = tm.getClass().getMethod("getMeid");
                m_strMeid = (String) method_getMeid.invoke(tm);
            }
            Log.d("getMeId", m_strMeid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Normalises a null result to an empty string, so callers only ever see a string.
        return m_strMeid == null ? "" : m_strMeid;
    }

    /**
     * Returns the primary IMEI or an empty string, behind the same permission gate as getMeId. It
     * uses getDeviceId below LOLLIPOP and otherwise a reflective no-argument getImei; exceptions
     * are logged and null becomes empty.
     */
    public static String getDeviceId() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(app, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                // API level 28 及以下需要 READ_PHONE_STATE 权限
                Log.d("yndr", "m_strImei  如果权限不允许1");
                return "";
            }
        } else {
            if (ActivityCompat.checkSelfPermission(app, "android.permission.READ_PRIVILEGED_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                // API level 28 以上需要系统级权限 READ_PRIVILEGED_PHONE_STATE
                Log.d("yndr", "m_strImei  如果权限不允许2");
                return "";
            }
        }

        String m_strImei = "";
        try {
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                m_strImei = tm.getDeviceId();
            } else {
                Method method_getImei = tm.getClass().getMethod("getImei");
                m_strImei = (String) method_getImei.invoke(tm);
            }
            Log.d("getDeviceId", "m_strImei:" + m_strImei);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m_strImei == null ? "" : m_strImei;
    }

    /**
     * Slot-specific variant: nSIMCards is passed to getImei(int) as the slot index, so 1 asks for
     * the second slot. Below LOLLIPOP the index is ignored and the single getDeviceId value is
     * returned. A null from getImei keeps the empty default.
     */
    public static String getDeviceId(int nSIMCards) {
        Log.d("getDeviceId", nSIMCards + "===>");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ActivityCompat.checkSelfPermission(app, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                // API level 28 及以下需要 READ_PHONE_STATE 权限
                return "";
            }
        } else {
            if (ActivityCompat.checkSelfPermission(app, "android.permission.READ_PRIVILEGED_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                // API level 28 以上需要系统级权限 READ_PRIVILEGED_PHONE_STATE
                return "";
            }
        }

        String m_strImei = "";
        try {
            TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                m_strImei = tm.getDeviceId();
            } else {
                Method method_getImei = tm.getClass().getMethod("getImei" , int.class);
                String strImei = (String) method_getImei.invoke(tm, nSIMCards);
                if (strImei != null) {
                    m_strImei = strImei;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("getDeviceId",  nSIMCards + " -> " + m_strImei);

        return m_strImei;
    }

    // nSIMCards 为要查询的卡槽索引
    public static int getSimState(int nSIMCards) {
        // On O and later the slot index selects the card; earlier versions ignore it and report
        // the default SIM. The switch only logs; the raw TelephonyManager SIM_STATE_* value is
        // returned, including states with no case here.
        Log.d("getSimState", "entry double" + nSIMCards);
        int simState;
        TelephonyManager telManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            simState = telManager.getSimState(nSIMCards);
        } else {
            simState = telManager.getSimState();
        }
        switch (simState) {
            case TelephonyManager.SIM_STATE_READY:
                Log.d("getSimState", "simState:良好");
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                Log.d("getSimState", "simState:需要PIN解锁");
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                Log.d("getSimState", "simState:需要PUK解锁");
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                Log.d("getSimState", "simState:需要NetworkPIN解锁");
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                Log.d("getSimState", "simState:未知状态");
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                Log.d("getSimState", "simState:无卡");
                break;
        }
        Log.d("getSimState", "simState:" + simState);
        return simState;
    }

    public static void cpy2clp(String str) {
        // Puts str on the clipboard as a plain-text clip labelled "simple text"; before init has
        // fetched the clipboard service, the clip is built but not set.
        ClipData clipData = ClipData.newPlainText("simple text", str);
        if (_clipBoardMgr != null) {
            _clipBoardMgr.setPrimaryClip(clipData);
        }
    }

    /**
     * Concatenates the text form of every item in the primary clip, so items "ab" and "cd" give
     * "abcd"; coerceToText also turns URI or intent items into text. The result is an empty string
     * when the service or a primary clip is missing.
     */
    public static String getValueFromClp() {
        if (_clipBoardMgr == null) {
            return "";
        }
        if (!_clipBoardMgr.hasPrimaryClip()) {
            return "";
        }
        ClipData clipData = _clipBoardMgr.getPrimaryClip();
        String szStrText = "";
        int nClpItems = clipData.getItemCount();
        for (int i = 0; i < nClpItems; i++) {
            ClipData.Item currItem = clipData.getItemAt(i);
            szStrText += currItem.coerceToText(app);
        }
        return szStrText;
    }

    public static void vibrate(int ms) {
        Vibrator vib = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for ms milliseconds only when the device has a vibrator; the int is widened to
        // long for Vibrator.vibrate.
        if (vib.hasVibrator()) {
            vib.vibrate(ms);
        }
    }

    public static void showToast(final String content) {
        // Toasts must be shown on the UI thread, so the call is posted there and callers on any
        // thread can use this method.
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, content, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Starts the background download; installation follows on its own once the stream ends and
     * installAPK's checks pass.
     */
    public void installapk(String downloadurl) {
        downloadAPK(downloadurl);
    }

    /**
     * A package counts as installed when PackageManager returns info for it. Null or empty names
     * return false at once, and NameNotFoundException leaves packageInfo null, which also gives
     * false.
     */
    public boolean checkAppInstalled(String pkgName) {
        Log.d("systoolds", "checkAppInstalled " + pkgName);

        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = app.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            Log.d("systoolds", "checkAppInstalled true");
            return true;
        }
    }

    /**
     * Shows a short toast and returns when the package is not installed; otherwise it starts the
     * launch intent, and does nothing when the package has no launchable activity.
     */
    public void startApp(String pkgName) {
        if (!checkAppInstalled(pkgName)) {
            Toast.makeText(app, "应用未安装", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("startApp", pkgName);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            app.startActivity(intent);
        }
    }

    public static String getDownloadCacheDirectory() {
        return Environment.getDownloadCacheDirectory().getAbsolutePath();
    }

    /**
     * Returns the absolute path of the public directory for type, such as
     * Environment.DIRECTORY_DOWNLOADS. The result is an empty string when external storage is not
     * mounted or the platform returns no directory.
     */
    public static String getExternalStoragePublicDirectory(String type) {
        String szFilePath = "";
        boolean sdcardExist = Environment.getExternalStorageState().
                equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdcardExist) {
            File savePath = Environment.getExternalStoragePublicDirectory(type);
            if (savePath != null) {
                szFilePath = savePath.getAbsolutePath();
            }
        } else {
            Log.w("DragonSky", "getExternalStoragePublicDirectory: no sdcard");
        }
        return szFilePath;
    }

    public static String getOAID() {
        return szOAID;
    }

    public static String getAndroidVer() {
        // API level as a decimal string, so 28 becomes "28".
        String osAPILevel = "" + Build.VERSION.SDK_INT;
        Log.w("SysTools", osAPILevel);
        return osAPILevel;
    }

    /**
     * Does the whole download on a new thread so the caller returns at once. The download only
     * starts when external storage is mounted, otherwise the thread ends without any callback. The
     * file is written to the jikedownload folder under external storage, named by mVersion_name,
     * and replaces any earlier file of that name.
     */
    public void downloadAPK(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String sdPath = Environment.getExternalStorageDirectory() + "/";
                        mSavePath = sdPath + "jikedownload";
                        File dir = new File(mSavePath);
                        if (!dir.exists()) {
                            // mkdir creates only the last path segment; if it fails, opening the
                            // output file throws and the catch below ends the download.
                            dir.mkdir();
                        }
                        URL downloadurl = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) downloadurl.openConnection();
                        conn.connect();
                        is = conn.getInputStream();
                        // getContentLength returns -1 when the server sends no length, and
                        // progress then stays 0.
                        int length = conn.getContentLength();
                        File apkfile = new File(mSavePath, mVersion_name);
                        fos = new FileOutputStream(apkfile);
                        int mCount = 0;
                        byte[] buf = new byte[1024];
                        // mIsCancel is a shared static flag checked before each read; setting it
                        // ends the loop without installing and leaves a partial file.
                        while (!mIsCancel) {
                            int numRead = is.read(buf);
                            // End of stream starts the install step on this worker thread.
                            if (numRead < 0) {
                                installAPK();
                                break;
                            }
                            mCount += numRead;
                            // Percentage of bytes so far: 512000 of 2048000 bytes gives 0.25 × 100
                            // = 25. The float cast avoids integer division, which would give 0
                            // until the last byte.
                            mProgress = length > 0 ? (int) (((float) mCount / length) * 100) : 0;
                            // Each chunk sends the current percentage to the JavaScript side under
                            // the name installapk, so the same value may arrive several times.
                            ExportJavaFunction.CallBackToJS(JSBridge.class, "installapk", mProgress);
                            fos.write(buf, 0, numRead);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes both streams whatever the outcome of the download.
                    try {
                        if (fos != null) fos.close();
                        if (is != null) is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Reads the downloaded archive's package info with signatures and returns silently unless its
     * package name equals this app's and its signature array matches the installed app's element
     * by element. An archive that cannot be parsed yields null and is rejected as well.
     */
    protected void installAPK() {
        //只安装包名和签名都与本应用相同的安装包
        PackageManager pm = app.getPackageManager();
        PackageInfo apkInfo = pm.getPackageArchiveInfo(new File(mSavePath, mVersion_name).getPath(), PackageManager.GET_SIGNATURES);
        try {
            if (apkInfo == null || !app.getPackageName().equals(apkInfo.packageName)
                    || !Arrays.equals(pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES).signatures, apkInfo.signatures)) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File apkfile = new File(mSavePath, mVersion_name);
            if (!apkfile.exists()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String packageName = app.getApplicationInfo().packageName;
            Uri apkUri = FileProvider.getUriForFile(app, packageName + ".fileprovider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            app.startActivity(intent);
            // installBack is sent as soon as the installer activity is started, not when
            // installation completes.
            ExportJavaFunction.CallBackToJS(JSBridge.class, "installBack", "");
        } else{
            File apkfile = new File(mSavePath, mVersion_name);
            if (!apkfile.exists()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Before N a plain file URI is accepted, so no URI permission grant is needed.
            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
            app.startActivity(intent);
            ExportJavaFunction.CallBackToJS(JSBridge.class, "installBack", "");
        }
    }
}
