/*
 * Stand-in for the LayaAir engine's Java bridge, which no registry serves and which is not rebuilt here.
 * It has only the member that the app calls, and logs each callback that the game's script would receive
 * under one tag: "<class>.<method>: <value>".
 */
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static final String TAG = "ExportJavaFunction";

    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i(TAG, cls.getSimpleName() + "." + method + ": " + value);
    }
}
