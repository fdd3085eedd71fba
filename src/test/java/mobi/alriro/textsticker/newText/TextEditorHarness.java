/*
 * Base class for the text-editor tests, run under Robolectric. Before each test it registers
 * itself on the default EventBus, and it keeps only maps of type refresh_text_bit, which the
 * editor posts on OK, in results. start sets the background picture and size extras and builds
 * AddTextActivity. Each activity's controller is kept so close can take it through pause, stop and
 * destroy. The click, item, template, key and typing helpers each idle the main looper after
 * acting, so posted work has run before a test asserts.
 */
package mobi.alriro.textsticker.newText;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import midatix.github.com.base_libs.view.NumberSeekBar;
import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.view.AddTextSeekBarView;
import mobi.alriro.textsticker.newText.view.AddTextView;
import mobi.alriro.textsticker.newText.view.StrokeTextView;

/** Starts the text editor as Magic starts it and works its views; collects what OK posts. */
@RunWith(RobolectricTestRunner.class)
public abstract class TextEditorHarness {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity started through start(), so close can end each one in order.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Package-visible so subclasses can read the sticker maps that OK posted, in arrival order.
     */
    final List<Map<String, Object>> results = new ArrayList<>();

    @Subscribe
    public void onEvent(Map<String, Object> map) {
        // Other bus maps, such as the edit_text request a test posts itself, are ignored.
        if ("refresh_text_bit".equals(map.get("type"))) results.add(map);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // Controllers go through pause, stop and destroy in lifecycle order.
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
    }

    /** As MagicActivity's "Text" item: the picture in AddTextView's static field, its size as extras. */
    AddTextActivity start() {
        // The static picture must be set before the activity is built; its 300 × 200 size matches
        // the width and height extras.
        AddTextView.backgroundBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Intent intent = new Intent(app, AddTextActivity.class).putExtra("width", 300).putExtra("height", 200);
        ActivityController<AddTextActivity> controller = Robolectric.buildActivity(AddTextActivity.class, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    static void idle() {
        // Runs every task queued on the main looper, so the clicks' posted work is done.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void clickItem(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolling first makes sure the row is bound; otherwise findViewHolderForAdapterPosition
        // gives null.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The template list listens on its icons. */
    static void clickTemplate(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.ttt_list);
        list.scrollToPosition(position);
        idle();
        // The click goes to the row's icon, because that is what listens.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_ttt_item).performClick();
        idle();
    }

    /** Moves a panel bar as the D-pad does: each press is a user step of a twentieth. */
    static void press(AddTextSeekBarView bar, int keyCode, int times) {
        NumberSeekBar seekBar = bar.findViewById(R.id.text_seekbarview);
        // Key events go straight to onKeyDown, one step per press; for example, ten presses move
        // the bar half its range.
        for (int i = 0; i < times; i++) seekBar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        idle();
    }

    static StrokeTextView type(AddTextActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.addtext_editview)).setText(text);
        idle();
        return sticker(activity);
    }

    static StrokeTextView sticker(AddTextActivity activity) {
        AddTextView view = activity.findViewById(R.id.add_text_view);
        // The editor's selected sticker, which the panels and OK act on.
        return view.getCurrentSelSticker();
    }
}
