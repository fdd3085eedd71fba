/*
 * Logs a message at debug level as a bordered block: text that starts with a brace or bracket is
 * re-serialized as JSON with four-space indents, and the header line is printed first.
 */
package app.log;

import android.util.Log;

import midatix.github.com.base_libs.Utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 格式化日志输出
 */
public class JsonLogger {

    public static void logJson(final String tag, String msg, String headString) {
        try {
            // Only a message whose first character is { or [ is parsed; on a parse error the
            // message is logged unchanged, and a null message throws NullPointerException.
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                msg = jsonObject.toString(4);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                msg = jsonArray.toString(4);
            }
        } catch (JSONException ignore) {
        }
        DebugLog.printBorder(tag, true);
        String lineSeparator = System.lineSeparator();
        msg = headString + lineSeparator + msg;
        // Splitting turns the indented JSON into one log call per line, each given the border
        // prefix.
        String[] lines = msg.split(lineSeparator);
        for (String line : lines) {
            Log.d(tag, "║ " + line);
        }
        DebugLog.printBorder(tag, false);
    }

}
