/*
 * Shows the contents of the app log file, AppState.Logger.FILE, as scrollable text. The file is
 * read once, when the screen is created, and "No log" is shown if it can't be read.
 */
package mobi.alriro.common.activity.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;

import midatix.github.com.base_libs.Utils.AppState;

/**
 * Test screen: shows the app log file.
 */
public class testLogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        try {
            // The whole file is read into memory and decoded with the platform's default charset.
            text.setText(new String(Files.readAllBytes(AppState.Logger.FILE.toPath())));
        } catch (IOException e) {
            text.setText("No log");
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
