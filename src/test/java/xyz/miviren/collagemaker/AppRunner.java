package xyz.miviren.collagemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start command (README, "Start"); not a suite test. It plays the host's part: starts the
 * manifest's launcher as Android would, lets the splash pass and prints each screen that opens
 * (activity, then its views with id names and texts). Then it handles -Dclicks in order and prints
 * the screen after each: "name" taps the shown view of that id name ("name#2" the second one),
 * "name=text" types text into it, ":back" presses back. Permission requests are answered Allow;
 * -Dphotos=FOLDER serves that folder's images as the device's photos.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    private final Map<Activity, Object[]> callers = new HashMap<>();
    private Object answeredRequest;
    private Toast shownToast;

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
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        print(top());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2200));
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
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("\n>> " + step);
            if (!act(step)) {
                return;
            }
            follow();
        }
    }

    private boolean act(String step) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean dialogShown = dialog != null && dialog.isShowing();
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
        String[] nameIndex = nameText[0].split("#");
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
        } else {
            // As a finger does, the tap goes to the view or its nearest clickable parent.
            View view = found.get(index);
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        return true;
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

    /** Runs the app until it waits for the user, starting the screens it opens. */
    private void follow() throws Exception {
        List<Activity> opened = new ArrayList<>();
        while (top() != null) {
            // Two frames, so the screen is laid out as the user sees it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(32));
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
            if (started.isEmpty() && !closed) {
                break;
            }
        }
        for (Activity activity : opened) {
            if (!activity.isDestroyed()) {
                print(activity);
            }
        }
        if (opened.isEmpty()) {
            print(top());
        }
    }

    private Activity open(Intent intent, int requestCode) throws Exception {
        ComponentName component = intent.getComponent();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return null;   // the system's permission prompt, answered by answerPermission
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

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void print(Activity activity) {
        if (activity == null) {
            System.out.println("== The app has closed.");
            return;
        }
        System.out.println("\n== Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.findViewById(android.R.id.content), 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== Dialog:");
            print(dialog.getWindow().getDecorView().findViewById(android.R.id.content), 1);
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
