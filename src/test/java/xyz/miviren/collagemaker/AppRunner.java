package xyz.miviren.collagemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import dalvik.system.CloseGuard;

import app.download.MaterialServer;
import app.download.OkHttpHelper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * The start command (README, "Start"); not a suite test. It plays the host's part: starts the
 * manifest's launcher as Android would, lets the splash pass and prints each screen that opens
 * (activity, then its views with id names and texts). Then it handles -Dclicks in order and prints
 * the screen after each: "name" taps the shown view of that id name ("name#2" the second one),
 * "name=text" types text into it, "name@x:y" touches that point of it, "name>n" scrolls it,
 * "@class;key:1" starts a screen from outside the app, ":back" presses back. As a device does, it
 * draws every 16 ms frame, waits for the app's background work, answers permission requests Allow,
 * installs the app signed and has an H.264 encoder; -Dphotos=FOLDER serves that folder's images as
 * the device's photos, and -Dstorage=FOLDER is copied in as its shared storage. An image pick shows
 * the device's photo picker: "pick#2" answers with the second photo, ":back" cancels.
 * Its music decoder plays every track the app opens; the folder's .wav files are the device's music.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FolderMediaProvider.DeviceExtractor.class)
public class AppRunner {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    private final Map<Activity, Object[]> callers = new HashMap<>();
    private Object answeredRequest;
    private Toast shownToast;
    private int shownLogs;
    private final Set<String> loggedLines = new HashSet<>();
    /** The screen and request code waiting for the device's photo picker, while it shows. */
    private Object[] picking;

    /**
     * The device's H.264 encoder, a plain stand-in: it writes each frame's input size in 4 bytes
     * (nothing for the empty end-of-stream buffer), so a written video counts its frames.
     */
    public static void addVideoEncoder() {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1080 * 1920 * 3 / 2, 4,
                (in, out) -> { if (in.hasRemaining()) out.putInt(in.remaining()); }));
    }

    @Test
    public void run() throws Exception {
        // Frames come every 16 ms of the clock, as on a device, so an endless animation (the pro
        // page's carousel) runs while time passes instead of spinning the looper.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        String photos = System.getProperty("photos", "");
        if (!photos.isEmpty()) {
            FolderMediaProvider.serve(new File(photos));
        }
        // -Dmaterials=FOLDER: that folder's files are the material server's (the stand-in in stubs/).
        String materials = System.getProperty("materials", "");
        if (!materials.isEmpty()) {
            OkHttpHelper.host = MaterialServer.start(new File(materials));
        }
        String storage = System.getProperty("storage", "");
        if (!storage.isEmpty()) {
            copyTree(new File(storage).toPath(), Environment.getExternalStorageDirectory().toPath());
        }
        addVideoEncoder();
        FolderMediaProvider.addMusicDecoder();
        // As on a device, where ActivityThread turns it off: no leak reports in the log.
        CloseGuard.setEnabled(false);
        try (java.io.InputStream cert = getClass().getResourceAsStream("app-cert.der")) {
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new Signature[]{new Signature(cert.readAllBytes())};
        }
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        print(top());
        frames(2200);
        follow();
        for (String step : System.getProperty("clicks", "").split(",")) {
            if (step.isEmpty()) {
                continue;
            }
            if (top() == null) {
                System.out.println("== The app has closed.");
                return;
            }
            // A user's taps are a second apart.
            frames(1000);
            System.out.println("\n>> " + step);
            if (!act(step)) {
                return;
            }
            follow();
        }
    }

    private boolean act(String step) throws Exception {
        if (picking != null) {
            return pick(step);
        }
        if (step.startsWith("@")) {
            // An intent from outside the app: the class, then int extras "key:value".
            String[] parts = step.substring(1).split(";");
            Intent intent = new Intent().setClassName(app, parts[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            for (int i = 1; i < parts.length; i++) {
                String[] extra = parts[i].split(":");
                intent.putExtra(extra[0], Integer.parseInt(extra[1]));
            }
            open(intent, -1);
            return true;
        }
        Dialog dialog = shownDialog();
        boolean dialogShown = dialog != null;
        if (step.equals(":back")) {
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                if (dialogShown) {
                    dialog.dispatchKeyEvent(key);
                } else {
                    top().dispatchKeyEvent(key);
                }
            }
            return true;
        }
        String[] nameText = step.split("=", 2);
        String[] nameAt = nameText[0].split("@");
        String[] nameScroll = nameAt[0].split(">");
        String[] nameIndex = nameScroll[0].split("#");
        List<View> found = new ArrayList<>();
        if (dialogShown) {
            find(dialog.getWindow().getDecorView(), nameIndex[0], found);
        }
        find(top().getWindow().getDecorView(), nameIndex[0], found);
        int index = nameIndex.length > 1 ? Integer.parseInt(nameIndex[1]) - 1 : 0;
        if (index >= found.size()) {
            System.out.println("== No shown view named " + nameText[0] + " on this screen.");
            return false;
        }
        if (nameText.length > 1) {
            ((TextView) found.get(index)).setText(nameText[1]);
        } else if (nameAt.length > 1) {
            // A finger down on that point of the view (x:y in px), and up a tenth of a second later.
            View view = found.get(index);
            String[] xy = nameAt[1].split(":");
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + Float.parseFloat(xy[0]), y = at[1] + Float.parseFloat(xy[1]);
            long down = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
                if (dialogShown && view.getRootView() == dialog.getWindow().getDecorView()) {
                    dialog.dispatchTouchEvent(event);
                } else {
                    top().dispatchTouchEvent(event);
                }
                event.recycle();
                frames(100);
            }
        } else if (nameScroll.length > 1) {
            // A list to that adapter position, any other view by that many px (across when it scrolls so).
            View view = found.get(index);
            int by = Integer.parseInt(nameScroll[1]);
            if (view instanceof RecyclerView) {
                ((RecyclerView) view).scrollToPosition(by);
            } else if (view.canScrollHorizontally(1) || view.canScrollHorizontally(-1)) {
                view.scrollBy(by, 0);
            } else {
                view.scrollBy(0, by);
            }
        } else {
            // As a finger does, the tap goes to the view or its nearest clickable parent.
            View view = found.get(index);
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (disabled(view)) {
                System.out.println("== " + nameText[0] + " is disabled: the tap does nothing.");
            } else {
                view.performClick();
            }
        }
        return true;
    }

    /** A view that is disabled or under a disabled parent, which a finger's tap does not reach. */
    private static boolean disabled(View view) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (!((View) v).isEnabled()) {
                return true;
            }
        }
        return false;
    }

    private void find(View view, String name, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (name.equals(idName(view))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), name, found);
            }
        }
    }

    /**
     * Lets this much of the clock pass as on a device: a frame every 16 ms, each drawn once laid out
     * (a text view whose font just changed has no layout to draw until then).
     */
    private void frames(int ms) {
        for (int frame = 0; frame < ms; frame += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Dialog dialog = shownDialog();
            for (View window : new View[]{top() == null ? null : top().getWindow().getDecorView(),
                    dialog != null ? dialog.getWindow().getDecorView() : null}) {
                if (window != null && window.getWidth() > 0 && window.getHeight() > 0 && !window.isLayoutRequested()) {
                    // The renderer stamps each frame's time, by which view animations advance.
                    ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                    Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                    window.draw(new Canvas(screen));
                    screen.recycle();
                }
            }
        }
    }

    /**
     * Waits in real time for the app's other threads to hand work to the main thread: true as
     * soon as a message is due (also one held behind a pending frame's barrier), false once there
     * was none for 300 ms.
     */
    private static boolean workArrives() throws InterruptedException {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        for (long quiet = System.currentTimeMillis() + 300; System.currentTimeMillis() < quiet; ) {
            Thread.sleep(10);
            synchronized (queue) {
                for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                    if (m.getTarget() != null && m.getWhen() <= SystemClock.uptimeMillis()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Runs the app until it waits for the user (20 s at most), starting the screens it opens. */
    private void follow() throws Exception {
        List<Activity> opened = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 20_000;
        while (top() != null) {
            // Twenty frames: the screen is laid out and its short animations (a panel's slide, a fade)
            // have ended, as the user sees it.
            frames(320);
            answerPermission();
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                started.add(0, next);
            }
            for (ShadowActivity.IntentForResult next : started) {
                Activity activity = open(next.intent, next.requestCode);
                if (activity != null) {
                    opened.add(activity);
                }
            }
            boolean closed = closeFinished();
            if (started.isEmpty() && !closed && (System.currentTimeMillis() > deadline || !workArrives())) {
                break;
            }
        }
        opened.removeIf(Activity::isDestroyed);
        for (Activity activity : opened) {
            print(activity);
        }
        if (opened.isEmpty()) {
            // Also when every screen the step opened has closed again: the user sees the one below.
            print(top());
        }
        if (picking != null) {
            printPicker();
        }
    }

    /** The device's photos as its picker lists them: the gallery's query, so the same order and URIs. */
    private List<Uri> pickerPhotos(List<String> names) {
        List<Uri> photos = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                photos.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                names.add(cursor.getString(1));
            }
        }
        return photos;
    }

    private void printPicker() {
        System.out.println("\n== Screen: the device's photo picker (pick#N answers with the Nth photo, :back cancels)");
        List<String> names = new ArrayList<>();
        List<Uri> photos = pickerPhotos(names);
        for (int i = 0; i < photos.size(); i++) {
            System.out.println("  pick#" + (i + 1) + " \"" + names.get(i) + "\" " + photos.get(i));
        }
    }

    /** Answers the photo picker as the user's tap does: RESULT_OK with the Nth photo, or RESULT_CANCELED. */
    private boolean pick(String step) {
        List<Uri> photos = pickerPhotos(new ArrayList<>());
        int n = step.startsWith("pick#") ? Integer.parseInt(step.substring(5)) : 0;
        if (!step.equals(":back") && (n < 1 || n > photos.size())) {
            System.out.println("== The photo picker shows " + photos.size() + " photos: pick#1 to pick#" + photos.size() + ", or :back.");
            return false;
        }
        shadowOf((Activity) picking[0]).callOnActivityResult((int) picking[1], n == 0 ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                n == 0 ? null : new Intent().setData(photos.get(n - 1)));
        picking = null;
        return true;
    }

    /** Copies a folder's files and subfolders into another (the device's shared storage). */
    private static void copyTree(Path from, Path to) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private Activity open(Intent intent, int requestCode) throws Exception {
        ComponentName component = intent.getComponent();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return null;   // the system's permission prompt, answered by answerPermission
        }
        if (Intent.ACTION_PICK.equals(intent.getAction()) && intent.getType() != null && intent.getType().startsWith("image/")) {
            picking = new Object[]{top(), requestCode};   // the device's photo picker, answered by pick
            return null;
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("== Intent for another app: " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            return null;
        }
        if (app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            System.out.println("== Not in the manifest: " + component.getClassName());
            return null;
        }
        Class<? extends Activity> screen = Class.forName(component.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        boolean pause = below != null && !stopped.contains(below);
        if (pause) {
            below.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        if (pause) {
            below.stop();
            stopped.add(below);
        }
        stack.add(controller);
        callers.put(controller.get(), new Object[]{below == null ? null : below.get(), requestCode});
        return controller.get();
    }

    /** Ends the finished screens, hands their results back and resumes the new top. */
    private boolean closeFinished() {
        boolean closed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            if (!stopped.remove(controller)) {
                controller.pause().stop();
            }
            controller.destroy();
            stack.remove(i);
            closed = true;
            Object[] caller = callers.remove(activity);
            if ((int) caller[1] >= 0 && caller[0] != null && !((Activity) caller[0]).isDestroyed()) {
                shadowOf((Activity) caller[0]).callOnActivityResult((int) caller[1],
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
        }
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && stopped.remove(top)) {
            top.restart().resume();
        }
        return closed;
    }

    private void answerPermission() {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null || request == answeredRequest) {
            return;
        }
        answeredRequest = request;
        System.out.println("== Permission request answered Allow: " + Arrays.toString(request.requestedPermissions));
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /** The latest dialog, while it shows over the top screen. */
    private Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return dialog != null && dialog.isShowing() && owner == top() ? dialog : null;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void print(Activity activity) {
        if (activity == null) {
            System.out.println("== The app has closed.");
            return;
        }
        System.out.println("\n== Screen: " + activity.getClass().getName() + (activity.getIntent().getData() != null
                ? " on " + activity.getIntent().getData() : "") + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.findViewById(android.R.id.content), 1);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            System.out.println("== Dialog:");
            print(dialog.getWindow().getDecorView().findViewById(android.R.id.content), 1);
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CollageMaker");
        for (; shownLogs < logs.size(); shownLogs++) {
            // Each line once: a screen that retries a download offline logs it on every frame.
            if (loggedLines.add(logs.get(shownLogs).msg)) {
                System.out.println("== Log: " + logs.get(shownLogs).msg);
            }
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != shownToast) {
            shownToast = ShadowToast.getLatestToast();
            System.out.println("== Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void print(View view, int depth) {
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
        String id = idName(view);
        if (id != null) {
            line.append(" #").append(id);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        line.append(view.getVisibility() == View.GONE ? " (gone)" : view.getVisibility() == View.INVISIBLE ? " (invisible)" : "");
        line.append(view.isEnabled() ? "" : " (disabled)").append(view.isSelected() ? " (selected)" : "");
        System.out.println(line);
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
