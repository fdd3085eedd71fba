/*
 * Logs a message through android.util.Log at the level chosen by type, cutting it into
 * 4000-character pieces.
 */
package app.log;

import android.util.Log;

/**
 * 长日志分段工具类
 */
public class LogChunker {

    public static void logLong(final int type, final String tag, final String msg) {
        int maxLogSize = 4000;
        int msgLen = msg.length();
        // With 9000 characters, chunkCount is 2, so the pieces are 0–4000 and 4000–8000, followed
        // by a remainder of 8000–9000; at exactly 8000 characters the remainder is an empty
        // string.
        int chunkCount = msgLen / maxLogSize;
        int start = 0;
        if (chunkCount > 0) {
            for (int i = 0; i < chunkCount; i++) {
                int end = start + maxLogSize;
                printLog(type, tag, msg.substring(start, end));
                start = end;
            }
            printLog(type, tag, msg.substring(start, msgLen));
        } else {
            printLog(type, tag, msg);
        }
    }

    // type: 1 verbose, 2 debug, 3 info, 4 warn, 5 error, 6 wtf
    private static void printLog(final int type, final String tag, final String msg) {
        switch (type) {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
            case 6:
                Log.wtf(tag, msg);
                break;
            // A type outside 1 to 6 logs nothing.
            default:
                break;
        }
    }

}
