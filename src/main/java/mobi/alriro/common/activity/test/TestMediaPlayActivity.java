/*
 * A single button toggles playback of the device's default notification sound: one tap creates and
 * starts a MediaPlayer, the next tap releases it, and onDestroy releases any player still held.
 * The player field doubles as the play/stop state, with null meaning nothing is held.
 */
package mobi.alriro.common.activity.test;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

/**
 * Test screen: plays and stops the default notification sound.
 */
public class TestMediaPlayActivity extends Activity {

    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("Play");
        button.setOnClickListener(v -> {
            // A non-null player means a sound was started, so this tap stops it. The label does
            // not change back when the sound ends on its own, so the next tap after that only
            // releases the player.
            if (player != null) {
                release();
                button.setText("Play");
                return;
            }
            player = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // MediaPlayer.create returns null when the URI can't be prepared, such as when there
            // is no default notification sound; player stays null, so the next tap tries again.
            if (player == null) {
                Toast.makeText(this, "No sound to play", Toast.LENGTH_SHORT).show();
                return;
            }
            player.start();
            button.setText("Stop");
        });
        setContentView(button);
    }

    private void release() {
        player.release();
        // Clearing the field lets the next tap create a fresh player and keeps onDestroy from
        // releasing the same one again.
        player = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            release();
        }
    }
}
