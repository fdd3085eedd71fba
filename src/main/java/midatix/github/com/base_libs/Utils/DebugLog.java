package midatix.github.com.base_libs.Utils;

import android.util.Log;

/**
 * The app's one debug logger: every DebugLog, LogUtil and Logger import of the code points here.
 */
public final class DebugLog {

    private static final String TAG = "CollageMaker";

    private DebugLog() {
    }

    public static void log(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /** Logs the caller's class, method and line. */
    public static void trace() {
        StackTraceElement e = new Throwable().getStackTrace()[1];
        log(e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber());
    }

    public static void logClose() {
        log("close");
    }

    public static void logRevealState(boolean opening) {
        log("reveal " + (opening ? "opening" : "closing"));
    }

    public static void printBorder(String tag, boolean top) {
        Log.d(tag, top ? "╔═══════════════════════════════════════"
                : "╚═══════════════════════════════════════");
    }
}
