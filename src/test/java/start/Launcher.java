package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.pay.googlepay.PayChannelsTest;

/**
 * The start command: runs the app under Robolectric as Android would (the manifest's Application,
 * then its launcher activity) and takes typed commands on standard input, one a line:
 * views, tap ID [N], hold ID MS, type ID TEXT, back, shot FILE.png, wait MS, quit. A dialog on top is searched
 * before the activity's window. The local server (stubs/server)
 * runs first and the app's base URLs point at it.
 * Not named *Test, so Surefire leaves it alone; README.md gives the command that starts it.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class Launcher {

    private android.widget.Toast lastToast;

    /** Activities on screen, the top last, each with the request code it was started for. */
    private final Deque<Entry> stack = new ArrayDeque<>();

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.out.println("stopped: " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName());
        // Frames come as the clock moves (each command lets 50 ms pass, `wait` more), so a looping
        // animation can't hold the main looper.
        ShadowChoreographer.setPaused(true);
        // The device has a few photos and a video in its media store,
        DeviceMedia.seed();
        // and an app that takes shared photos
        com.nordavik.app.modules.preview.SaveActivityTest.installShareTargets("com.example.chat");
        // and a browser
        PayChannelsTest.installBrowser("com.android.chrome");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("no launcher activity is in the build yet");
        } else {
            open(launch, -1);
            settle();
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            if (words[0].isEmpty()) {
                continue;
            }
            try {
                if (!command(words)) {
                    break;
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            settle();
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && ShadowToast.getLatestToast() != lastToast) {
                lastToast = ShadowToast.getLatestToast();
                System.out.println("toast: " + toast);
            }
            System.out.println("ok");
            System.out.flush();
        }
    }

    private boolean command(String[] words) throws Exception {
        switch (words[0]) {
            case "quit":
                return false;
            case "views":
                if (top() == null) {
                    System.out.println("no activity");
                } else {
                    System.out.println(top().getClass().getName());
                    if (dialog() != null) {
                        System.out.println("  dialog " + dialog().getClass().getSimpleName());
                        print(dialog().getWindow().getDecorView(), "    ");
                    }
                    for (View popup : popups()) {
                        System.out.println("  window " + popup.getClass().getSimpleName());
                        print(popup, "    ");
                    }
                    print(top().getWindow().getDecorView(), "  ");
                }
                break;
            case "tap":
                click(find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1));
                break;
            case "hold": {
                // a finger held on the view's centre for that many ms, then lifted
                View view = find(words[1], 1);
                long down = android.os.SystemClock.uptimeMillis();
                float x = view.getWidth() / 2f;
                float y = view.getHeight() / 2f;
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                for (long left = words.length > 2 ? Long.parseLong(words[2]) : 1000; left > 0; left -= 50) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
                    Thread.sleep(Math.min(50, left));
                }
                view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(),
                        android.view.MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "type":
                ((TextView) find(words[1], 1)).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                java.util.List<View> shown = popups();
                if (!shown.isEmpty()) {
                    View popup = shown.get(0);
                    popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                }
                if (dialog() != null) {
                    dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    break;
                }
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                // real time passes too, so answers from the local server can come in
                for (long left = Long.parseLong(words[1]); left > 0; left -= 50) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
                    settle();
                    Thread.sleep(Math.min(50, left));
                }
                break;
            case "shot":
                View root = top().getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                        Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("wrote " + words[1]);
                break;
            default:
                System.out.println("commands: views, tap ID [N], hold ID MS, type ID TEXT, back, shot FILE.png, wait MS, quit");
        }
        return true;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.peekLast().activity();
    }

    /** Other windows showing over the top activity (popup windows), the top first. */
    @SuppressWarnings("unchecked")
    private java.util.List<View> popups() {
        java.util.List<View> popups = new java.util.ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            View dialogWindow = dialog() != null ? dialog().getWindow().getDecorView() : null;
            for (View root : (java.util.List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
                boolean known = root == dialogWindow;
                for (Entry entry : stack) {
                    known |= root == entry.activity().getWindow().getDecorView();
                }
                if (!known && root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) {
                    popups.add(0, root);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return popups;
    }

    /** The dialog showing over the top activity, or null. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The n-th visible view (from 1) with that id, in the dialog on top first, then the activity. */
    private View find(String idName, int n) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(idName, "id", "android");
        }
        java.util.List<View> found = new java.util.ArrayList<>();
        if (id != 0) {
            for (View popup : popups()) {
                collect(popup, id, found);
            }
            if (dialog() != null) {
                collect(dialog().getWindow().getDecorView(), id, found);
            }
            collect(activity.getWindow().getDecorView(), id, found);
        }
        if (found.size() < n) {
            throw new IllegalArgumentException("no view " + idName + (n > 1 ? " " + n : ""));
        }
        return found.get(n - 1);
    }

    private static void collect(View view, int id, java.util.List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** Clicks the view or its nearest clickable ancestor; a row of a list is clicked as its item. */
    private static void click(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** Runs the main looper, opens what was started and closes what finished, until nothing changes. */
    private void settle() {
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            changed = false;
            Activity activity = top();
            if (activity != null) {
                ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
                if (started != null) {
                    // the same start is queued once more without its request code
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    open(started.intent, started.requestCode);
                    changed = true;
                    continue;
                }
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
                continue;
            }
            Intent other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (other != null) {
                // started with no activity on screen, it is queued once more as a start for result
                if (top() != null) {
                    shadowOf(top()).getNextStartedActivityForResult();
                }
                open(other, -1);
                changed = true;
                continue;
            }
            if (activity != null && activity.isFinishing()) {
                close();
                changed = true;
            }
        }
    }

    private void open(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (component == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && requestCode >= 0) {
            // the system's permission dialog, answered as a user who allows
            String[] names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            int[] results = new int[names.length];
            top().onRequestPermissionsResult(requestCode, names, results);
            System.out.println("permissions allowed: " + String.join(", ", names));
            return;
        }
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            System.out.println("sent out of the app: " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.addLast(new Entry(controller, requestCode));
            controller.setup();
            System.out.println("opened " + component.getShortClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("not in the build: " + component.getClassName());
        }
    }

    private void close() {
        Entry done = stack.pollLast();
        ShadowActivity shadow = shadowOf(done.activity());
        done.controller.pause().stop().destroy();
        System.out.println("closed " + done.activity().getClass().getSimpleName());
        if (!stack.isEmpty()) {
            Entry now = stack.peekLast();
            if (done.requestCode >= 0) {
                shadowOf(now.activity()).receiveResult(new Intent(done.activity().getIntent()),
                        shadow.getResultCode(), shadow.getResultIntent());
            }
            now.controller.resume();
        }
    }

    /** Runs a service the app started, as Android would: created, then handed the start. */
    private void startService(Intent intent) {
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, ++serviceStarts);
            System.out.println("started service " + intent.getComponent().getShortClassName());
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("service not in the build: " + intent);
        }
    }

    private int serviceStarts;

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent);
        if (view.getId() != View.NO_ID) {
            try {
                line.append(view.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (RuntimeException e) {
                line.append('#').append(view.getId()).append(' ');
            }
        }
        line.append(view.getClass().getSimpleName());
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getContentDescription() != null && !(view instanceof TextView)) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
