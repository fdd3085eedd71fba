/*
 * Robolectric tests for the settings hub and its three screens: language, feedback and save
 * folder. Screens.next checks which activity was started next, and tapRow taps the name view of a
 * hub row by its index in setting_list. The language test clears HomeActivity's static info and
 * localeinfo to act like a new process, so the chosen language must come back from state kept
 * outside those statics.
 */
package com.example.module_setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Locale;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.PreferenceUtil;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import xyz.miviren.collagemaker.CollageHomeActivity;
import xyz.miviren.collagemaker.Screens;

/** Settings: the hub, language, feedback, save folder. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh, fully set-up hub; tests call this again once an earlier hub has finished.
     */
    private SettingActivity hub() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private void tapRow(SettingActivity hub, int row) {
        // Row indices follow the list order, as the first test shows: 0 is language, 1 is feedback
        // and 2 is the save folder.
        Screens.tap(((ViewGroup) hub.findViewById(R.id.setting_list)).getChildAt(row).findViewById(R.id.item_name));
    }

    @Test
    public void hubRowsOpenTheirScreensAndLeavingStartsHome() {
        SettingActivity hub = hub();
        tapRow(hub, 0);
        Screens.next(LanguageActivity.class);
        // Opening the language screen finishes the hub, so a new hub is built for the remaining
        // rows.
        assertTrue(hub.isFinishing());

        hub = hub();
        tapRow(hub, 1);
        Screens.next(FeedbackActivity.class);
        tapRow(hub, 2);
        Screens.next(SavePathActvity.class);
        // The feedback and save-folder screens open on top of the hub, which stays alive.
        assertFalse(hub.isFinishing());

        // Back on the hub starts home explicitly and finishes the hub.
        hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.next(CollageHomeActivity.class);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void chosenLanguageIsAppliedAndKeptAfterARestart() {
        HomeActivity.info = null;
        HomeActivity.localeinfo = null;
        LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = languages.findViewById(R.id.language_list);
        Screens.tap(list.findViewHolderForAdapterPosition(6).itemView);   // Deutsch
        // Choosing a language starts a new hub. Its configuration already carries de-DE, and its
        // first row shows the German language name.
        SettingActivity hub = Screens.next(SettingActivity.class);
        assertEquals(new Locale("de", "DE"), hub.getResources().getConfiguration().locale);
        TextView value = ((ViewGroup) hub.findViewById(R.id.setting_list)).getChildAt(0).findViewById(R.id.item_value);
        assertEquals(app.getString(R.string.language_de), value.getText().toString());

        // A new process: the statics start again and the system language is English.
        HomeActivity.info = null;
        HomeActivity.localeinfo = null;
        // Resetting the app's own configuration to US English means only stored state can bring
        // German back.
        Configuration config = app.getResources().getConfiguration();
        config.setLocale(Locale.US);
        app.getResources().updateConfiguration(config, app.getResources().getDisplayMetrics());
        CollageHomeActivity home = Robolectric.buildActivity(CollageHomeActivity.class).setup().get();
        // Home reapplies the saved language when it starts.
        assertEquals(new Locale("de", "DE"), home.getResources().getConfiguration().locale);
        languages = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        list = languages.findViewById(R.id.language_list);
        // The language screen marks row 6 as chosen again, without any tap in this session.
        assertTrue(list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.language_selected).isShown());
    }

    @Test
    public void feedbackSendsOnlyTextToAMailApp() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        TextView edit = feedback.findViewById(R.id.feedback_edit);
        // Send starts disabled while the text is empty.
        assertFalse(feedback.findViewById(R.id.feedback_send).isEnabled());
        edit.setText("  Nice app  ");
        assertTrue(feedback.findViewById(R.id.feedback_send).isEnabled());
        Screens.tap(feedback.findViewById(R.id.feedback_send));
        Intent mail = shadowOf(app).getNextStartedActivity();
        // ACTION_SENDTO is the action the mail intent must carry.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Leading and trailing spaces are trimmed from the mailed text.
        assertEquals("Nice app", mail.getStringExtra(Intent.EXTRA_TEXT));
        edit.setText("");
        // Clearing the text disables send again.
        assertFalse(feedback.findViewById(R.id.feedback_send).isEnabled());
    }

    @Test
    public void chosenFolderIsStored() {
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // Creates a Pictures folder under external storage so the folder list has a first row.
        // mkdirs returning true also shows the folder did not exist before.
        assertTrue(pictures.mkdirs());
        SavePathActvity savePath = Robolectric.buildActivity(SavePathActvity.class).setup().get();
        RecyclerView folders = savePath.findViewById(R.id.folder_list);
        // Tapping row 0 picks Pictures, and the save button below stores it.
        Screens.tap(folders.findViewHolderForAdapterPosition(0).itemView);
        Screens.tap(savePath.findViewById(R.id.save_path));
        assertEquals(pictures.getAbsolutePath(),
                PreferenceUtil.get(app, AppState.prefsName, AppState.savePathKey, ""));
        assertTrue(savePath.isFinishing());
    }

    @Test
    public void backOnAnEmptyStorageRootCloses() {
        SavePathActvity savePath = Robolectric.buildActivity(SavePathActvity.class).setup().get();
        // On an empty storage root there is no folder to step back out of, so back finishes the
        // screen.
        savePath.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(savePath.isFinishing());
    }
}
