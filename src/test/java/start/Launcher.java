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

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * The start command: runs the app under Robolectric as Android would (the manifest's Application,
 * then its launcher activity) and takes typed commands on standard input, one a line:
 * views, tap ID [N], tap "TEXT" [N], tap CLASS [N], hold ID MS, tap/hold LIST-ID ROW [MS], drag LIST-ID FROM TO,
 * tap notification, swipe ID left|right|up|down, type ID TEXT, back, shot FILE.png, wait MS, quit. A
 * dialog of the top activity is searched before its window; a finger reaches a view only where it
 * is the top-most one. The local server (stubs/server) runs first and the app's base URLs point at
 * it. The application is made when the run asks for it, after the kept storage
 * (AppTestLifecycle.KEPT_STORAGE) is put in place.
 * Not named *Test, so Surefire leaves it alone; README.md gives the command that starts it.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp", shadows = DeviceMedia.Scanner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Launcher {

    private android.widget.Toast lastToast;

    /** Activities on screen, the top last, each with the request code it was started for. */
    private final Deque<Entry> stack = new ArrayDeque<>();

    private static final class Entry {
        /** Null for another app's screen. */
        final ActivityController<? extends Activity> controller;
        /** What started it. */
        final Intent intent;
        final int requestCode;
        /** Covered by a full-screen activity: paused and stopped. */
        boolean stopped;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller == null ? null : controller.get();
        }
    }

    /** The notifications seen in the shade, the newest last. */
    private final java.util.Set<android.app.Notification> posted = new java.util.LinkedHashSet<>();

    public static void main(String[] args) throws java.io.IOException {
        // the server keeps the port that the kept storage names
        String kept = System.getProperty(AppTestLifecycle.KEPT_STORAGE);
        if (kept != null && java.nio.file.Files.isRegularFile(java.nio.file.Path.of(kept, "server.port"))) {
            System.setProperty("nordavik.server.port", java.nio.file.Files.readString(java.nio.file.Path.of(kept, "server.port")).trim());
        }
        // and its orders
        if (kept != null) {
            System.setProperty(server.PaymentRoutes.ORDERS_PROPERTY, java.nio.file.Path.of(kept, "server-orders.tsv").toString());
        }
        org.junit.runner.Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.out.println("stopped: " + failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppTestLifecycle.restoreStorage();
        // The device's clock tells the time of day, as a phone's does (the kept files' times are read against it)
        android.os.SystemClock.setCurrentTimeMillis(java.time.Instant.now().toEpochMilli());
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName());
        // Frames come as the clock moves (each command lets 50 ms pass, `wait` more), so a looping
        // animation can't hold the main looper.
        ShadowChoreographer.setPaused(true);
        drawFrames();
        // The device has a few photos and a video in its media store,
        DeviceMedia.seed();
        // and its apps
        installApps();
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
                if (!command(line.trim(), words)) {
                    break;
                }
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            if (!words[0].equals("wait")) {
                tick(50);
            }
            settle();
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && ShadowToast.getLatestToast() != lastToast) {
                lastToast = ShadowToast.getLatestToast();
                System.out.println("toast: " + toast);
            }
            for (android.service.notification.StatusBarNotification shown : notifications().getActiveNotifications()) {
                if (posted.add(shown.getNotification())) {
                    System.out.println("notification: " + shown.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                            + ": " + shown.getNotification().extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
                }
            }
            System.out.println("ok");
            System.out.flush();
        }
        // the user leaves: the top activity is paused and stopped, and the device keeps its storage
        if (!stack.isEmpty() && !stack.peekLast().stopped && stack.peekLast().controller != null) {
            stack.peekLast().controller.pause().stop();
        }
        AppTestLifecycle.keepStorage();
    }

    /**
     * The device's other apps, each only a package with the activities that take what it opens: a
     * browser (web pages), the Play Store (no billing service), the pay app (payapp: links), a
     * video player, apps that take a shared photo and the system's permission dialog. An intent that none of them
     * (nor this app) takes fails as on a phone: ActivityNotFoundException.
     */
    private static void installApps() throws Exception {
        com.nordavik.app.modules.preview.SaveActivityTest.installShareTargets("com.example.chat",
                "com.example.mail", "com.example.notes", "com.example.blog", "com.example.drive");
        // the package manager gives this app's icon from its manifest, as a launcher shows it
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(app.getApplicationInfo().icon));
        addApp("com.example.browser", Intent.ACTION_VIEW, "http", "https");
        addApp("com.android.vending", Intent.ACTION_VIEW, "market");
        addApp("com.example.payapp", Intent.ACTION_VIEW, "payapp");
        addApp("com.example.player", Intent.ACTION_VIEW, "content", "video/*");
        addApp(RuntimeEnvironment.getApplication().getPackageManager().getPermissionControllerPackageName(),
                "android.content.pm.action.REQUEST_PERMISSIONS");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // no app offers a service to bind: Google Play services (the advertising id) is not on the device
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** An app whose activity takes that action on data of those schemes (and types: "video/*"). */
    private static void addApp(String pkg, String action, String... schemes) throws Exception {
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".ViewActivity");
        pm.addActivityIfNotPresent(component);
        android.content.IntentFilter filter = new android.content.IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        for (String scheme : schemes) {
            if (scheme.contains("/")) {
                filter.addDataType(scheme);
            } else {
                filter.addDataScheme(scheme);
            }
        }
        pm.addIntentFilterForActivity(component, filter);
    }

    private boolean command(String line, String[] words) throws Exception {
        // after the view: a text in quotes, then numbers; or an id, then numbers (a row of a list)
        String[] args = words.length > 2 ? words[2].split("\\s+") : new String[0];
        if (words.length > 1 && words[1].startsWith("\"")) {
            String rest = line.substring(line.lastIndexOf('"') + 1).trim();
            args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        }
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
            case "tap": {
                if (words[1].equals("notification")) {
                    tapNotification();
                    break;
                }
                View view = find(line, words[1], args.length > 0 && !isList(line, words[1]) ? Integer.parseInt(args[0]) : 1);
                if (args.length > 0 && view instanceof RecyclerView) {
                    // a finger put down on the row's centre and lifted
                    View row = row((RecyclerView) view, Integer.parseInt(args[0]));
                    reach(row);
                    float[] at = centre(view, row);
                    long down = touch(view, android.view.MotionEvent.ACTION_DOWN, 0, at[0], at[1]);
                    touch(view, android.view.MotionEvent.ACTION_UP, down, at[0], at[1]);
                } else {
                    reach(view);
                    click(view);
                }
                break;
            }
            case "hold": {
                // a finger held on the view's (or the list row's) centre for that many ms, then lifted
                View view = find(line, words[1], 1);
                View target = args.length > 1 && view instanceof RecyclerView ? row((RecyclerView) view, Integer.parseInt(args[0])) : view;
                reach(target);
                float[] at = centre(view, target);
                long down = touch(view, android.view.MotionEvent.ACTION_DOWN, 0, at[0], at[1]);
                pass(args.length > 0 ? Long.parseLong(args[args.length - 1]) : 1000);
                touch(view, android.view.MotionEvent.ACTION_UP, down, at[0], at[1]);
                break;
            }
            case "drag": {
                // a long press on a row, then the finger moves over the rows up to another and lifts
                RecyclerView list = (RecyclerView) find(line, words[1], 1);
                int from = Integer.parseInt(args[0]);
                int to = Integer.parseInt(args[1]);
                float[] at = centre(list, row(list, from));
                long down = touch(list, android.view.MotionEvent.ACTION_DOWN, 0, at[0], at[1]);
                pass(android.view.ViewConfiguration.getLongPressTimeout() + 100);
                // the finger trembles where it pressed, then moves
                touch(list, android.view.MotionEvent.ACTION_MOVE, down, at[0], at[1] + 1);
                for (int n = from; n != to; ) {
                    n += to > from ? 1 : -1;
                    at = centre(list, row(list, n));
                    touch(list, android.view.MotionEvent.ACTION_MOVE, down, at[0], at[1]);
                    pass(50);
                }
                touch(list, android.view.MotionEvent.ACTION_UP, down, at[0], at[1]);
                break;
            }
            case "swipe": {
                // a finger drawn across the view: to the left for a pager's next page, up to scroll
                // a list or scrolling view down
                View view = find(line, words[1], 1);
                int dx = "left".equals(args[0]) ? -1 : "right".equals(args[0]) ? 1 : 0;
                int dy = "up".equals(args[0]) ? -1 : "down".equals(args[0]) ? 1 : 0;
                float y = view.getHeight() * (0.5f - 0.3f * dy);
                float x = view.getWidth() * (0.5f - 0.3f * dx);
                long down = touch(view, android.view.MotionEvent.ACTION_DOWN, 0, x, y);
                for (int step = 0; step < 6; step++) {
                    x += view.getWidth() * 0.1f * dx;
                    y += view.getHeight() * 0.1f * dy;
                    pass(16);
                    touch(view, android.view.MotionEvent.ACTION_MOVE, down, x, y);
                }
                touch(view, android.view.MotionEvent.ACTION_UP, down, x, y);
                break;
            }
            case "type":
                ((TextView) find(line, words[1], 1)).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                if (!stack.isEmpty() && stack.peekLast().controller == null) {
                    close(stack.peekLast());
                    break;
                }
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
                top().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "wait":
                // real time passes too, so answers from the local server can come in
                for (long left = Long.parseLong(words[1]); left > 0; left -= 50) {
                    tick(Math.min(50, left));
                    settle();
                    Thread.sleep(Math.min(50, left));
                }
                break;
            case "shot":
                View root = top().getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                root.draw(canvas);
                // what is over the window: its dialog, then its popup windows, the top last
                java.util.List<View> over = new java.util.ArrayList<>(popups());
                java.util.Collections.reverse(over);
                if (dialog() != null) {
                    over.add(0, dialog().getWindow().getDecorView());
                }
                for (View window : over) {
                    drawWindow(canvas, window, root.getWidth(), root.getHeight());
                }
                try (OutputStream out = new FileOutputStream(words[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("wrote " + words[1]);
                break;
            default:
                System.out.println("commands: views, tap ID [N], tap \"TEXT\" [N], tap CLASS [N], tap LIST-ID ROW, tap notification, hold ID MS,"
                        + " hold LIST-ID ROW MS, drag LIST-ID FROM TO, swipe ID left|right|up|down, type ID TEXT, back, shot FILE.png, wait MS, quit");
        }
        return true;
    }

    /**
     * Draws a dialog's or popup's window where the window manager puts it on the screen (its
     * gravity and offsets), over the screen dimmed as its flags ask.
     */
    private static void drawWindow(Canvas canvas, View window, int width, int height) {
        android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
        if ((params.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
            canvas.drawColor(android.graphics.Color.argb(Math.round(255 * params.dimAmount), 0, 0, 0));
        }
        android.graphics.Rect place = place(window, width, height);
        canvas.save();
        canvas.translate(place.left, place.top);
        window.draw(canvas);
        canvas.restore();
    }

    /** Where the window manager puts a window on a screen of that size: by its gravity and offsets. */
    private static android.graphics.Rect place(View window, int width, int height) {
        android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
        android.graphics.Rect place = new android.graphics.Rect();
        android.view.Gravity.apply(params.gravity == 0 ? android.view.Gravity.TOP | android.view.Gravity.START : params.gravity,
                window.getWidth(), window.getHeight(), new android.graphics.Rect(0, 0, width, height), params.x, params.y, place);
        return place;
    }

    /** Lets that long pass on the main looper's clock and in real time, 50 ms at a time. */
    private static void pass(long ms) throws InterruptedException {
        for (long left = ms; left > 0; left -= 50) {
            tick(Math.min(50, left));
            Thread.sleep(Math.min(50, left));
        }
    }

    /**
     * Lets that long pass on the main looper's clock, a frame at a time: each frame comes when
     * the clock reaches it, as on a phone (Robolectric's paused Choreographer runs one frame for
     * each advance of the clock).
     */
    private static void tick(long ms) {
        long frame = ShadowChoreographer.getFrameDelay().toMillis();
        for (long left = ms; left > 0; left -= frame) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(frame, left)));
        }
    }

    private static Bitmap scratch;

    /**
     * At each frame of the clock, after its animation callbacks, draws each window on screen into
     * a scratch bitmap at the frame's time, as the display would: what moves only as it is drawn
     * (view animations such as a fragment's, a scroller's fling) moves on.
     */
    private static void drawFrames() {
        android.view.Choreographer.getInstance().postCallback(android.view.Choreographer.CALLBACK_TRAVERSAL, new Runnable() {
            @Override
            public void run() {
                if (scratch == null) {
                    android.util.DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
                    scratch = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
                }
                for (View root : roots()) {
                    if (root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) {
                        org.robolectric.util.ReflectionHelpers.setField(org.robolectric.util.ReflectionHelpers.getField(root, "mAttachInfo"),
                                "mDrawingTime", android.view.Choreographer.getInstance().getFrameTime());
                        root.draw(new Canvas(scratch));
                    }
                }
                android.view.Choreographer.getInstance().postCallback(android.view.Choreographer.CALLBACK_TRAVERSAL, this, null);
            }
        }, null);
    }

    /** A touch event at (x, y) in the view, of the gesture that went down at that time (0: this one). */
    private static long touch(View view, int action, long down, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent event = android.view.MotionEvent.obtain(down == 0 ? now : down, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        return down == 0 ? now : down;
    }

    /** The centre of the target in the coordinates of the view that holds it. */
    private static float[] centre(View view, View target) {
        android.graphics.Rect rect = new android.graphics.Rect(0, 0, target.getWidth(), target.getHeight());
        if (target != view) {
            ((ViewGroup) view).offsetDescendantRectToMyCoords(target, rect);
        }
        return new float[]{rect.exactCenterX(), rect.exactCenterY()};
    }

    /** The n-th (from 1) row of the list that is on screen, once the rows have stopped moving. */
    private static View row(RecyclerView list, int n) throws InterruptedException {
        for (int waited = 0; list.isAnimating() && waited < 2000; waited += 50) {
            pass(50);
        }
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (onScreen(list.getChildAt(i))) {
                rows.add(list.getChildAt(i));
            }
        }
        if (rows.size() < n) {
            throw new IllegalArgumentException("no row " + n + " (" + rows.size() + " on screen)");
        }
        return rows.get(n - 1);
    }

    private boolean isList(String line, String name) {
        return !name.startsWith("\"") && find(line, name, 1) instanceof RecyclerView;
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The top activity, or null; while another app's screen is over it, none can be looked at. */
    private Activity top() {
        if (!stack.isEmpty() && stack.peekLast().controller == null) {
            throw new IllegalStateException(app(stack.peekLast().intent) + " is on top: back returns");
        }
        return stack.isEmpty() ? null : stack.peekLast().activity();
    }

    /** The package of the app that takes the intent. */
    private static String app(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.packageName;
    }

    /** The top activity of this app, under another app's screen if one is over it, or null. */
    private Activity ownTop() {
        for (java.util.Iterator<Entry> entries = stack.descendingIterator(); entries.hasNext(); ) {
            Activity activity = entries.next().activity();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    /** The windows on the device, the bottom one first. */
    @SuppressWarnings("unchecked")
    private static java.util.List<View> roots() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            java.lang.reflect.Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            return new java.util.ArrayList<>((java.util.List<View>) views.get(global.getMethod("getInstance").invoke(null)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Other windows of the top activity (popup windows), the top first. */
    private java.util.List<View> popups() {
        java.util.List<View> popups = new java.util.ArrayList<>();
        for (View root : roots()) {
            boolean known = owner(root.getContext()) != top();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                known |= dialog.getWindow() != null && root == dialog.getWindow().peekDecorView();
            }
            for (Entry entry : stack) {
                known |= entry.controller != null && root == entry.activity().getWindow().getDecorView();
            }
            if (!known && root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE) {
                popups.add(0, root);
            }
        }
        return popups;
    }

    /**
     * Throws unless a finger on the view's centre lands on it: no window over its own takes the
     * touch there (a touch-modal one takes every touch), and in its window the top-most view there
     * that takes touches (a clickable one, a list or something that scrolls) is it, holds it or is
     * in it.
     */
    private void reach(View view) {
        View root = view.getRootView();
        View screen = top().getWindow().getDecorView();
        java.util.List<View> windows = roots();
        java.util.List<View> mine = popups();
        if (dialog() != null) {
            mine.add(dialog().getWindow().getDecorView());
        }
        windows.retainAll(mine);
        // the activity's own window lies under its dialogs and popups, whenever they were added
        windows.add(0, screen);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        android.graphics.Rect place = place(root, screen.getWidth(), screen.getHeight());
        for (View window : windows.subList(windows.indexOf(root) + 1, windows.size())) {
            int flags = ((android.view.WindowManager.LayoutParams) window.getLayoutParams()).flags;
            boolean modal = (flags & (android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0;
            if ((flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                    && (modal || place(window, screen.getWidth(), screen.getHeight()).contains((int) (x + place.left), (int) (y + place.top)))) {
                throw new IllegalStateException(label(view) + " is under the window " + label(window));
            }
        }
        View hit = hit(root, x, y, view);
        if (hit != null && !holds(hit, view) && !holds(view, hit)) {
            throw new IllegalStateException(label(view) + " is under " + label(hit));
        }
    }

    /** The top-most view at (x, y) in the view that takes touches (the target always does), or null. */
    private static View hit(View view, float x, float y, View target) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            java.util.List<View> children = new java.util.ArrayList<>();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                children.add(group.getChildAt(i));
            }
            // the top-most first: the highest, then the last drawn
            children.sort(java.util.Comparator.comparingDouble(child -> -child.getZ()));
            for (View child : children) {
                float[] point = {x + group.getScrollX() - child.getLeft(), y + group.getScrollY() - child.getTop()};
                android.graphics.Matrix inverse = new android.graphics.Matrix();
                child.getMatrix().invert(inverse);
                inverse.mapPoints(point);
                View found = child.getVisibility() == View.VISIBLE && point[0] >= 0 && point[1] >= 0
                        && point[0] < child.getWidth() && point[1] < child.getHeight() ? hit(child, point[0], point[1], target) : null;
                if (found != null) {
                    return found;
                }
            }
        }
        boolean scrolls = view.canScrollVertically(1) || view.canScrollVertically(-1)
                || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1);
        return view == target || view.isClickable() || view.isLongClickable() || scrolls
                || view instanceof AdapterView || view instanceof RecyclerView ? view : null;
    }

    private static boolean holds(View outer, View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }

    /** A view's id name, or else its class. */
    private static String label(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    /** The last shown dialog of the top activity that still shows, or null: another screen's is not in front. */
    private Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && owner(shown.get(i).getContext()) == top()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The activity a context belongs to, or null. */
    private static Activity owner(android.content.Context context) {
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * The n-th view (from 1) on screen with that id, or with that "text" (a text or a content
     * description), or else of that class (as views prints it), in the top activity's popups and
     * dialog first, then in its window.
     */
    private View find(String line, String idName, int n) {
        Activity activity = top();
        String text = idName.startsWith("\"") ? line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')) : null;
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(idName, "id", "android");
        }
        final int viewId = id;
        java.util.function.Predicate<View> wanted = text != null
                ? view -> text.contentEquals(view instanceof TextView ? ((TextView) view).getText() : "")
                        || text.contentEquals(view.getContentDescription() != null ? view.getContentDescription() : "")
                : id != 0 ? view -> view.getId() == viewId : view -> view.getClass().getSimpleName().equals(idName);
        java.util.List<View> found = new java.util.ArrayList<>();
        Dialog dialog = dialog();
        for (View popup : popups()) {
            collect(popup, wanted, found);
        }
        if (dialog != null) {
            collect(dialog.getWindow().getDecorView(), wanted, found);
        }
        collect(activity.getWindow().getDecorView(), wanted, found);
        if (found.size() < n) {
            throw new IllegalArgumentException("no view " + (text != null ? '"' + text + '"' : idName) + (n > 1 ? " " + n : ""));
        }
        return found.get(n - 1);
    }

    private static void collect(View view, java.util.function.Predicate<View> wanted, java.util.List<View> found) {
        if (!onScreen(view)) {
            return;
        }
        if (wanted.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wanted, found);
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

    /**
     * Runs what is due on the main looper (its clock stays), opens what was started and closes
     * what finished, until nothing changes.
     */
    private void settle() {
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = false;
            Activity activity = ownTop();
            if (activity != null) {
                ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
                if (started != null) {
                    // the same start is queued once more without its request code
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    open(started.intent, started.requestCode);
                    enterTransition(started.options);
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
                if (ownTop() != null) {
                    shadowOf(ownTop()).getNextStartedActivityForResult();
                }
                open(other, -1);
                changed = true;
                continue;
            }
            for (Entry entry : stack) {
                if (entry.controller != null && entry.activity().isFinishing()) {
                    close(entry);
                    changed = true;
                    break;
                }
            }
        }
    }

    /**
     * A screen started with a scene transition (ActivityOptions.makeSceneTransitionAnimation) runs
     * its shared elements' enter transition as a phone does: in the frame after it stops
     * postponing it, to its end (nothing comes from the screen below, so nothing moves).
     */
    private void enterTransition(android.os.Bundle options) {
        if (options == null || options.getInt(android.app.ActivityOptions.KEY_ANIM_TYPE) != android.app.ActivityOptions.ANIM_SCENE_TRANSITION) {
            return;
        }
        Activity activity = top();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                Object state = org.robolectric.util.ReflectionHelpers.getField(activity, "mActivityTransitionState");
                if ((Boolean) org.robolectric.util.ReflectionHelpers.getField(state, "mIsEnterPostponed")) {
                    decor.postOnAnimation(this);
                } else {
                    android.transition.TransitionManager.beginDelayedTransition(decor, activity.getWindow().getSharedElementEnterTransition());
                    // the frame it runs in
                    decor.requestLayout();
                }
            }
        });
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
            // another app's screen opens over the top activity, which is paused and stopped
            System.out.println("sent out of the app: " + intent + (intent.getData() != null ? " " + intent.getData() : "")
                    + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            Entry below = stack.peekLast();
            if (below != null && below.controller != null && !below.stopped) {
                below.controller.pause().stop();
                below.stopped = true;
            }
            stack.addLast(new Entry(null, intent, requestCode));
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            Entry below = stack.peekLast();
            if (below != null) {
                below.controller.pause();
            }
            stack.addLast(new Entry(controller, intent, requestCode));
            controller.setup();
            System.out.println("opened " + component.getShortClassName());
            // a full-screen activity covers the one below, which stops; a dialog or translucent one doesn't
            android.content.res.TypedArray window = controller.get().getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent});
            if (below != null && !window.getBoolean(0, false) && !window.getBoolean(1, false)) {
                below.controller.stop();
                below.stopped = true;
            }
            window.recycle();
        } catch (ClassNotFoundException e) {
            System.out.println("not in the build: " + component.getClassName());
        }
    }

    /**
     * Closes a finished activity, or another app's screen left by back, as Android would: the top
     * one is paused, the one below it (if stopped) restarts, gets the result (RESULT_CANCELED from
     * another app) and resumes, then the finished one stops and goes; one below the top goes at
     * once, its result waiting for the one under it.
     */
    private void close(Entry done) {
        boolean wasTop = done == stack.peekLast();
        java.util.List<Entry> entries = new java.util.ArrayList<>(stack);
        Entry under = entries.indexOf(done) > 0 ? entries.get(entries.indexOf(done) - 1) : null;
        stack.remove(done);
        ShadowActivity shadow = done.controller == null ? null : shadowOf(done.activity());
        if (wasTop && shadow != null) {
            done.controller.pause();
        }
        if (under != null && under.controller != null) {
            if (wasTop && under.stopped) {
                under.controller.restart();
                under.stopped = false;
            }
            if (done.requestCode >= 0) {
                shadowOf(under.activity()).receiveResult(done.intent, shadow == null ? Activity.RESULT_CANCELED : shadow.getResultCode(),
                        shadow == null ? null : shadow.getResultIntent());
            }
            if (wasTop) {
                under.controller.resume();
            }
        }
        if (shadow == null) {
            System.out.println("back from " + app(done.intent));
            return;
        }
        if (!done.stopped) {
            done.controller.stop();
        }
        done.controller.destroy();
        System.out.println("closed " + done.activity().getClass().getSimpleName());
    }

    private static android.app.NotificationManager notifications() {
        return (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /**
     * A finger on the newest notification in the shade: its content intent is sent, and it goes
     * from the shade if it cancels itself.
     */
    private void tapNotification() throws android.app.PendingIntent.CanceledException {
        android.service.notification.StatusBarNotification newest = null;
        java.util.List<android.app.Notification> order = new java.util.ArrayList<>(posted);
        for (android.service.notification.StatusBarNotification shown : notifications().getActiveNotifications()) {
            if (newest == null || order.indexOf(shown.getNotification()) > order.indexOf(newest.getNotification())) {
                newest = shown;
            }
        }
        if (newest == null) {
            throw new IllegalArgumentException("no notification");
        }
        newest.getNotification().contentIntent.send();
        if ((newest.getNotification().flags & android.app.Notification.FLAG_AUTO_CANCEL) != 0) {
            notifications().cancel(newest.getTag(), newest.getId());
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
