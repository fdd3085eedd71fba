/*
 * Downloads whatever URL is typed into the text field and saves the response body as a file in the
 * app's external "download" folder. The click handler reads the URL on the UI thread and runs
 * download on a new thread, because OkHttp's execute blocks. It then posts the returned message to
 * the status TextView through runOnUiThread. download turns success and the failures it catches
 * alike into a status string.
 */
package mobi.alriro.common.activity.test;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test screen: downloads the URL typed in into the app's download folder.
 */
public class testDownloadActivity extends Activity {

    EditText urlText;
    TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        urlText = new EditText(this);
        urlText.setHint("URL");
        Button button = new Button(this);
        button.setText("Download");
        status = new TextView(this);
        layout.addView(urlText);
        layout.addView(button);
        layout.addView(status);
        setContentView(layout);
        button.setOnClickListener(v -> {
            String url = urlText.getText().toString();
            status.setText("Downloading…");
            // Each tap starts its own thread, so taps in quick succession can run several
            // downloads at once.
            new Thread(() -> {
                String result = download(url);
                runOnUiThread(() -> status.setText(result));
            }).start();
        });
    }

    /** Saves the body under the URL's last path segment and says where, or why it failed. */
    String download(String url) {
        // The last path segment names the file, so ".../files/report.pdf" is saved as report.pdf;
        // a URL with no path segment gives null and the fallback name "download".
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(getExternalFilesDir("download"), name == null ? "download" : name);
        // The response and the file stream are both closed when the block exits, whichever return
        // is taken.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
             FileOutputStream out = new FileOutputStream(file)) {
            if (!response.isSuccessful()) {
                return "Failed: " + response.code();
            }
            // bytes() loads the whole body into memory before it is written.
            out.write(response.body().bytes());
            return "Saved " + file.getPath();
        } catch (IOException | IllegalArgumentException e) {
            return "Failed: " + e.getMessage();
        }
    }
}
