/*
 * The start driver: stands in for the Android device and its launcher (the host of the program).
 * Not a test: main() boots the app in Robolectric from its manifest (Application, whose runtime base
 * starts the backend stand-in, then the launcher activity) through JUnitCore, and reads typed commands
 * from standard input: screen, tap ID|TEXT, touch ID X Y, type ID TEXT, item LISTID N, drag ID up|down|left|right, back, shot FILE.png,
 * call ALIAS METHOD [ARG...], crash, restart, quit (./start lists them all). Run it with ./start at the repository root.
 */
package com.huawei.stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Choreographer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsSeekBar;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.huawei.stub.backend.Backend;
import com.huawei.stub.push.PushServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartHost {

    /** The terminal; the app's own logging goes to stderr. */
    private static final PrintStream OUT = System.out;

    public static void main(String[] args) {
        // As a device does: a bound service is created and its onBind binder handed to the caller.
        System.setProperty("robolectric.bindRealServices", "true");
        // The device's picture store is the stand-in of the manifest (stubs/device/PictureStoreProvider), not Robolectric's.
        System.setProperty("robolectric.installFakeMediaProvider", "false");
        org.junit.runner.Result r = new JUnitCore().run(org.junit.runner.Request.method(StartHost.class, "run"));
        r.getFailures().forEach(f -> OUT.println("host failed: " + f.getTrace()));
        // ./start runs the host again on exit code 3 (restart): the device and the server keep their files.
        System.exit(Boolean.getBoolean(RESTART) ? 3 : r.wasSuccessful() ? 0 : 1);
    }

    private static final String RESTART = "host.restart";

    /** The checkout that ./start runs from (a relative `shot` file and settings file are taken from it). */
    private static final String CHECKOUT = System.getProperty("host.checkout", ".");

    /** One started activity and the request it was started with. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        /** Results of the screens it started that finished while it was hidden, handed over when it comes back. */
        final List<Runnable> results = new ArrayList<Runnable>();

        Screen(ActivityController<? extends Activity> c, Intent i, int requestCode) {
            this.controller = c;
            this.intent = i;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Screen> stack = new ArrayDeque<Screen>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    private int toastsSeen;
    /** The notifications numbered so far: `notification N` opens the N-th. */
    private final List<Notification> notificationsSeen = new ArrayList<Notification>();
    private int startId;

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON) // the device's files are in place before the app starts
    public void run() throws Exception {
        if (!boot()) {
            return;
        }
        String line;
        OUT.print("> ");
        OUT.flush();
        while ((line = readLine()) != null) {
            line = line.trim();
            if (line.equals("quit")) {
                break;
            }
            if (line.equals("restart")) {
                restart();
                return;
            }
            if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                OUT.println("(the app is not running: restart | quit)");
            } else if (!line.isEmpty()) {
                typed(line);
            }
            OUT.print("> ");
            OUT.flush();
        }
        OUT.println();
    }

    /** The device starts and the launcher opens the app (false: the manifest has no launcher activity). */
    boolean boot() throws Exception {
        // The process works in "/", as on a phone (./start); a stand-in's settings file named by a relative path
        // (e.g. JAVA_OPTS="-Dlocation.properties=stubs/location-london.properties") is the checkout's.
        for (String p : new String[] {"location.properties", "backend.properties", "accounts.properties"}) {
            File f = new File(System.getProperty(p, "stubs/" + p));
            System.setProperty(p, (f.isAbsolute() ? f : new File(CHECKOUT, f.getPath())).getPath());
        }
        // The device's clock keeps the zone of the place it stands in (the location settings' timezone).
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(
                com.amap.api.location.LocationSettings.load().getProperty("timezone", "GMT")));
        // The device plays any sound or video the app hands its player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // the device's storage
        // The display asks for a frame as time passes (every frame delay), as a phone's does, not at once after the last
        // one: a view that asks for a new layout on every frame is drawn on while the app's own work goes on.
        ShadowChoreographer.setPaused(true);
        // The system's last handler of an uncaught exception (after the app's own, e.g. its crash log): the process ends.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            OUT.println("app error: " + e + " (the app stopped; `restart` opens it again)");
            e.printStackTrace();
            android.os.Process.killProcess(android.os.Process.myPid());
        });
        String device = System.getProperty("device.dir");
        if (device != null && new File(device, "server").isDirectory()) { // a restart: the files kept before it
            System.setProperty("backend.records", new File(device, "server").getPath());
            copyTree(new File(device, "files").toPath(), tempRoot());
        }
        app = RuntimeEnvironment.getApplication();
        // The runtime stand-in (MCloudRunTime.onCreate) started the backend stand-in before the app read its URL.
        OUT.println("backend: " + System.getProperty(Backend.PROXY_PROPERTY));
        grantPermissions();
        if (Boolean.getBoolean("device.wifi")) { // JAVA_OPTS="-Ddevice.wifi=true" ./start: the device is on Wi-Fi
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(wifi);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        }
        webViewReady();
        shadowOf(app).checkActivities(true); // a start that no activity answers throws, as on a device
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            OUT.println("no launcher activity in the manifest");
            return false;
        }
        open(launch, -1);
        settle();
        OUT.println("started: " + top());
        return true;
    }

    /** One typed command; then the device settles and shows what the app posted. */
    void typed(String line) throws InterruptedException {
        try {
            command(line);
        } catch (Throwable t) {
            while (t instanceof java.lang.reflect.InvocationTargetException && t.getCause() != null) {
                t = t.getCause();
            }
            OUT.println("error: " + t);
            t.printStackTrace();
        }
        settle();
        for (View root : windows()) { // the screen draws on: what settles as it draws (a pager's page) settles, as on a device
            frame(root);
        }
        reportToasts();
        reportNotifications();
    }

    private void command(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "screen":
                screen();
                break;
            case "tap":
                tap(line.substring(3).trim());
                break;
            case "type":
                type(w);
                break;
            case "item":
                item(w);
                break;
            case "back":
                back();
                break;
            case "shot":
                shot(w.length > 1 ? line.substring(4).trim() : "screen.png");
                break;
            case "call":
                call(line.substring(4).trim().split("\\s+"));
                break;
            case "set":
                set(w);
                break;
            case "start":
                start(w);
                break;
            case "drag":
                drag(w);
                break;
            case "touch":
                touch(w);
                break;
            case "server":
                server(line.substring(6).trim());
                break;
            case "crash": // as `adb shell am crash PACKAGE`: the system makes the app's main thread throw
                new android.os.Handler(Looper.getMainLooper()).post(() -> {
                    throw new IllegalStateException("crash requested from the shell (am crash)");
                });
                break;
            case "wait": // two seconds pass (screens that ignore a second tap within a moment; the app's own threads)
                idleFor(2000);
                Thread.sleep(2000);
                break;
            case "push": // the push server sends the app a message: push [KEY] {JSON} (KEY: the api key of another app in the manifest)
                if (w[1].startsWith("{")) {
                    PushServer.send(app, line.substring(4).trim());
                } else {
                    PushServer.send(app, w[1], w[2]);
                }
                break;
            case "notification": // the notification printed as N is tapped: notification N
                openNotification(Integer.parseInt(w[1]));
                break;
            default:
                OUT.println("commands: screen | tap ID|TEXT[#N] | touch ID X Y | type ID TEXT | item LISTID N | set ID VALUE"
                        + " | drag ID up|down|left|right"
                        + " | back | shot FILE.png | call ALIAS METHOD [ARG...] | start ACTIVITY [intent:k=v,...]"
                        + " | server TABLE KEYFIELD {JSON} | push [KEY] {JSON} | notification N | wait | crash | restart | quit");
        }
    }

    // ---- the device: permissions, activities, services, time ----

    private void grantPermissions() {
        List<String> perms = new ArrayList<String>();
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (pi.requestedPermissions != null) {
                for (String p : pi.requestedPermissions) {
                    perms.add(p);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // none declared
        }
        // What the user allows when the app asks at start (WelcomeActivity's runtime request).
        for (String p : new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.CAMERA",
                "android.permission.CALL_PHONE", "com.android.launcher.permission.INSTALL_SHORTCUT"}) {
            perms.add(p);
        }
        shadowOf(app).grantPermissions(perms.toArray(new String[0]));
    }

    /**
     * On a device, loading the WebView provider lets CookieSyncManager.getInstance() be used; the stand-in
     * device's WebView loads no provider, so the host creates the cookie sync manager.
     */
    private void webViewReady() {
        android.webkit.CookieSyncManager.createInstance(app);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null) {
                OUT.println("(no activity for " + intent + ")");
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
        } catch (ClassNotFoundException e) {
            OUT.println("(activity class not built: " + cn.getClassName() + ")");
            return;
        }
        Intent i = copied(intent);
        i.setComponent(cn);
        if (toRunningTask(cls, cn, i)) {
            return;
        }
        show(Robolectric.buildActivity(cls, i), intent, requestCode, null);
    }

    /** On a phone an intent crosses a process: the screen gets a copy of it and its extras, through a Parcel. */
    private static Intent copied(Intent intent) {
        if (intent == null) {
            return null;
        }
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /**
     * A singleTask activity that is already open gets the intent instead of a new screen: the screens above it
     * close, then onNewIntent and the resume, as on a device.
     */
    private boolean toRunningTask(Class<? extends Activity> cls, ComponentName cn, Intent intent) {
        try {
            if (app.getPackageManager().getActivityInfo(cn, 0).launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        for (Screen s : stack) {
            if (s.activity().getClass() == cls && !s.activity().isFinishing()) {
                boolean top = s == stack.peek();
                while (stack.peek() != s) {
                    stack.pop().controller.pause().stop().destroy();
                }
                if (top) {
                    s.controller.pause().newIntent(intent).resume();
                } else {
                    s.controller.newIntent(intent).restart().resume();
                }
                return true;
            }
        }
        return false;
    }

    /** Puts a screen on top (then the fragment in it, if any) and stops the one below. */
    private void show(ActivityController<? extends Activity> c, Intent intent, int requestCode, Fragment f) {
        Screen below = stack.peek();
        Screen screen = new Screen(c, intent, requestCode);
        stack.push(screen);
        try {
            c.setup();
            if (f != null) {
                ((FragmentActivity) c.get()).getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, f).commitNow();
            }
        } catch (RuntimeException e) {
            // The app crashed while the screen opened: report it and keep the screen below.
            appError(e);
            stack.remove(screen);
            return;
        }
        if (below != null && !below.activity().isFinishing()) {
            below.controller.pause().stop();
        }
    }

    String top() {
        Screen s = stack.peek();
        return s == null ? "(no activity)" : s.activity().getClass().getName();
    }

    /** Starts what the app asked for, closes finished screens, and lets time and threads run. */
    private void settle() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 12 && System.currentTimeMillis() < end) {
            boolean busy = !main.isIdle() || animating(); // a frame wanted only to lay out or draw again is no work
            try {
                idleFor(100);
                busy |= launchPending();
                busy |= closeFinished();
            } catch (RuntimeException e) {
                appError(e);
                busy = true;
            }
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(25);
        }
    }

    /** Time passes on the main thread: its messages run when due, and a frame is drawn every 16 ms that one is wanted. */
    private static void idleFor(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
        }
    }

    /** A frame is wanted for more than drawing the screen again: an animation's step, input, or a frame's commit. */
    private static boolean animating() {
        Object[] queues = ReflectionHelpers.getField(Choreographer.getInstance(), "mCallbackQueues");
        for (int type = 0; type < queues.length; type++) {
            if (type == Choreographer.CALLBACK_TRAVERSAL) {
                continue; // laying out and drawing the screen again
            }
            for (Object c = ReflectionHelpers.getField(queues[type], "mHead"); c != null; c = ReflectionHelpers.getField(c, "next")) {
                Object action = ReflectionHelpers.getField(c, "action"); // a view's redraw on the next frame is drawing too
                if (action == null || !action.getClass().getName().endsWith("$InvalidateOnAnimationRunnable")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An exception thrown out of the app's code on the main thread goes, as on a device, to the uncaught-exception
     * handler (the app's, if it set one, then the system's, which ends the process).
     */
    private static void appError(Throwable e) {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(), e);
    }

    /** Standard input without a buffer (System.in reads ahead). */
    private static final java.io.InputStream STDIN = new java.io.FileInputStream(java.io.FileDescriptor.in);

    /** Reads one line of standard input, no further, so that a restarted host reads the rest. */
    private static String readLine() throws IOException {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        int c;
        while ((c = STDIN.read()) != -1 && c != '\n') {
            b.write(c);
        }
        return c == -1 && b.size() == 0 ? null : new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The folder that holds this device's data and storage folders (the app's data dir, external storage). */
    private static Path tempRoot() {
        return RuntimeEnvironment.getTempDirectory().createIfNotExists("external-cache").getParent();
    }

    /**
     * The app's process ends (no callbacks, as when the system kills it) and the host starts again (./start runs
     * it on exit code 3): the device's files and the server's records are kept in -Ddevice.dir for it.
     */
    private void restart() throws IOException {
        String dir = System.getProperty("device.dir");
        if (dir == null || Backend.get() == null) {
            OUT.println("(no -Ddevice.dir to keep the device's files in: start with ./start)");
            return;
        }
        File device = new File(dir);
        Path files = new File(device, "files").toPath();
        deleteTree(files);
        copyTree(tempRoot(), files);
        Backend.get().saveRecords(new File(device, "server"));
        System.setProperty(RESTART, "true");
        OUT.println("(restarting)");
    }

    private static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) {
            return;
        }
        try (Stream<Path> all = Files.walk(from)) {
            for (Path p : (Iterable<Path>) all::iterator) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(q);
                } else {
                    Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> all = Files.walk(dir)) {
                all.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    private boolean launchPending() {
        boolean any = false;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            open(next.intent, next.requestCode);
            any = true;
        }
        Intent s;
        while ((s = shadowOf(app).getNextStartedService()) != null) {
            startService(s);
            any = true;
        }
        return any;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
            if (ri == null || ri.serviceInfo == null) {
                System.err.println("host: no service for " + intent);
                return;
            }
            cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
        }
        try {
            ServiceController<? extends Service> c = services.get(cn.getClassName());
            if (c == null) {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
                c = Robolectric.buildService(cls, intent).create();
                services.put(cn.getClassName(), c);
            }
            c.withIntent(intent).startCommand(0, ++startId);
        } catch (Throwable t) {
            System.err.println("host: service " + cn.getClassName() + " failed: " + t);
        }
    }

    private boolean closeFinished() {
        boolean any = false;
        while (!stack.isEmpty() && stack.peek().activity().isFinishing()) {
            Screen done = stack.pop();
            ShadowActivity sa = shadowOf(done.activity());
            done.controller.pause().stop().destroy();
            Screen under = stack.peek();
            if (under != null) {
                if (done.requestCode >= 0) {
                    shadowOf(under.activity()).receiveResult(done.intent, sa.getResultCode(), copied(sa.getResultIntent()));
                }
                for (Runnable r : under.results) {
                    r.run();
                }
                under.results.clear();
                if (!under.activity().isFinishing()) {
                    under.controller.restart().resume();
                }
            }
            any = true;
        }
        // A screen below the top that finished itself (e.g. the welcome screen after login); its result waits for
        // the screen that started it (the one below) to come back, as on a device.
        List<Screen> screens = new ArrayList<Screen>(stack);
        for (int i = 1; i < screens.size(); i++) {
            Screen s = screens.get(i);
            if (s.activity().isFinishing()) {
                ShadowActivity sa = shadowOf(s.activity());
                Screen caller = i + 1 < screens.size() ? screens.get(i + 1) : null;
                if (s.requestCode >= 0 && caller != null) {
                    int code = sa.getResultCode();
                    Intent data = copied(sa.getResultIntent());
                    caller.results.add(() -> shadowOf(caller.activity()).receiveResult(s.intent, code, data));
                }
                stack.remove(s);
                s.controller.destroy();
            }
        }
        return any;
    }

    private void reportToasts() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < shown.size(); i++) {
            View v = shown.get(i).getView();
            String text = v instanceof TextView ? String.valueOf(((TextView) v).getText())
                    : ShadowToast.getTextOfLatestToast();
            OUT.println("toast: " + text);
        }
        toastsSeen = shown.size();
    }

    /** Each notification the app posted since the last command, as the status bar shows it. */
    private void reportNotifications() {
        StatusBarNotification[] shade = notifications().getActiveNotifications();
        for (int i = 0; i < shade.length; i++) { // numbered as `notification N` takes them
            if (!notificationsSeen.contains(shade[i].getNotification())) {
                notificationsSeen.add(shade[i].getNotification());
                android.os.Bundle e = shade[i].getNotification().extras;
                OUT.println("notification " + notificationsSeen.size() + ": "
                        + e.getCharSequence(Notification.EXTRA_TITLE) + " | " + e.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** Taps a notification: its content intent is sent, and an auto-cancel one leaves the shade. */
    private void openNotification(int n) throws Exception {
        for (StatusBarNotification sbn : notifications().getActiveNotifications()) {
            if (n >= 1 && n <= notificationsSeen.size() && sbn.getNotification() == notificationsSeen.get(n - 1)) {
                sbn.getNotification().contentIntent.send();
                if ((sbn.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notifications().cancel(sbn.getTag(), sbn.getId());
                }
                return;
            }
        }
        OUT.println("(notification " + n + " is not in the shade)");
    }

    // ---- the commands ----

    /**
     * The last shown dialog that is still open (one opened before a later, closed one stays on the screen) of the top
     * screen (a covered screen's dialog stays behind the screen that covers it), or of no screen.
     */
    Dialog openDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && onTop(shown.get(i).getContext())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A window of the top screen, or of no screen: a covered screen's windows stay behind the screen that covers it. */
    private boolean onTop(android.content.Context owner) {
        while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        return !(owner instanceof Activity) || !stack.isEmpty() && owner == stack.peek().activity();
    }

    /** A shown PopupWindow (e.g. a pick list) of the top screen (its window has the pop-up's context); it lies above the dialog. */
    private PopupWindow openPopup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView() != null
                && onTop(p.getContentView().getRootView().getContext()) ? p : null;
    }

    /** The windows that a finger reaches: a dialog takes the touch until it is answered or closed. */
    private List<View> roots() {
        List<View> r = windows();
        Dialog d = openDialog();
        return d == null ? r : r.subList(0, r.indexOf(d.getWindow().getDecorView()) + 1);
    }

    /**
     * A view under the dialog: the finger lands outside the dialog, which takes the touch and, if it is cancelable on a
     * touch outside, closes. False: no dialog is open or no view KEY lies under it.
     */
    private boolean outside(String key) {
        Dialog d = openDialog();
        if (d == null || find(windows(), key) == null) {
            return false;
        }
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0);
        d.dispatchTouchEvent(e);
        e.recycle();
        OUT.println(key + " is under the dialog, which takes the touch" + (d.isShowing() ? "" : " and closes"));
        return true;
    }

    /** The shown windows, the top first: a pop-up, the top screen's dialog, the top screen. */
    private List<View> windows() {
        List<View> r = new ArrayList<View>();
        PopupWindow p = openPopup();
        if (p != null) {
            r.add(p.getContentView().getRootView());
        }
        Dialog d = openDialog();
        if (d != null) {
            r.add(d.getWindow().getDecorView());
        }
        if (!stack.isEmpty()) {
            r.add(stack.peek().activity().getWindow().getDecorView());
        }
        return r;
    }

    private void screen() {
        OUT.println("activity: " + top());
        PopupWindow p = openPopup();
        if (p != null) {
            OUT.println("pop-up: " + p.getClass().getName());
            list(p.getContentView().getRootView(), 1);
            OUT.println("under the pop-up:");
        }
        Dialog d = openDialog();
        if (d != null) {
            OUT.println("dialog: " + d.getClass().getName());
            list(d.getWindow().getDecorView(), 1);
            OUT.println("under the dialog:");
        }
        if (!stack.isEmpty()) {
            list(stack.peek().activity().getWindow().getDecorView(), 1);
        }
    }

    private void list(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        String text = text(v);
        if (id != null || text != null || v.isClickable() && !(v instanceof ViewGroup) || v instanceof AdapterView) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                sb.append("  ");
            }
            sb.append(id == null ? "-" : id).append("  ").append(v.getClass().getSimpleName());
            if (text != null) {
                sb.append("  \"").append(text.replace("\n", "\\n")).append('"');
            }
            if (v instanceof Checkable && ((Checkable) v).isChecked()) {
                sb.append("  [checked]");
            }
            if (v instanceof AdapterView) {
                sb.append("  [").append(((AdapterView<?>) v).getCount()).append(" items]");
            }
            OUT.println(sb);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                list(g.getChildAt(i), depth + 1);
            }
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                return v instanceof EditText && ((TextView) v).getTransformationMethod() != null
                        && ((TextView) v).getTransformationMethod().getClass().getSimpleName().startsWith("Password")
                        ? t.toString().replaceAll(".", "*") : t.toString();
            }
            CharSequence h = ((TextView) v).getHint();
            return h == null || h.length() == 0 ? null : "(" + h + ")";
        }
        CharSequence cd = v.getContentDescription();
        return cd == null || cd.length() == 0 ? null : "[" + cd + "]";
    }

    /**
     * A shown view by id name, else by its text (exact, then contained), else by its class (a view built in code
     * with no id, e.g. WheelView#2); enabled views first.
     * KEY#N picks the N-th (from 1) of the views that match, e.g. the second of two "Submit" buttons.
     */
    View find(String key) {
        return find(roots(), key);
    }

    private View find(List<View> windows, String key) {
        int n = 1;
        int hash = key.lastIndexOf('#');
        if (hash > 0 && key.substring(hash + 1).matches("\\d+")) {
            n = Integer.parseInt(key.substring(hash + 1));
            key = key.substring(0, hash);
        }
        for (int pass = 0; pass < 4; pass++) {
            List<View> found = new ArrayList<View>();
            for (View root : windows) {
                find(root, key, pass, found);
            }
            List<View> enabled = new ArrayList<View>();
            for (View v : found) {
                if (v.isEnabled()) {
                    enabled.add(v);
                }
            }
            List<View> pick = enabled.isEmpty() ? found : enabled;
            if (!pick.isEmpty()) {
                return n <= pick.size() ? pick.get(n - 1) : null;
            }
        }
        return null;
    }

    private void find(View v, String key, int pass, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String t = v instanceof TextView ? String.valueOf(((TextView) v).getText()).trim() : null;
        if (pass == 0 && key.equals(idName(v)) || pass == 1 && key.equals(t)
                || pass == 2 && t != null && !t.isEmpty() && t.contains(key)
                || pass == 3 && key.equals(v.getClass().getSimpleName())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                find(g.getChildAt(i), key, pass, found);
            }
        }
    }

    private void tap(String key) {
        View v = find(key);
        if (v == null) {
            if (!outside(key)) {
                OUT.println("no shown view " + key);
            }
            return;
        }
        // The click goes to the view, or to the nearest clickable view around it, as a finger would.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int x = at[0] + v.getWidth() / 2;
        int y = at[1] + v.getHeight() / 2;
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            ViewParent p = target.getParent();
            if (p instanceof AdapterView) {
                View in = clickableAt(target, x, y);
                if (in != null) { // a control in the row under the finger takes it, e.g. one under a word
                    target = in;
                    break;
                }
                AdapterView<?> list = (AdapterView<?>) p;
                int pos = list.getPositionForView(target);
                list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
                return;
            }
            target = (View) p;
        }
        if (!target.isClickable()) { // the finger lands on the view that takes clicks at that spot, e.g. one drawn over it
            View under = clickableAt(v.getRootView(), x, y);
            target = under != null ? under : target;
        }
        if (!target.isClickable() || !target.isEnabled()) { // a finger's tap does nothing there
            OUT.println(key + " is " + (target.isClickable() ? "disabled" : "not clickable"));
            return;
        }
        target.performClick();
    }

    /** The topmost shown view at window point (x, y) that takes clicks, as touch dispatch finds it. */
    private static View clickableAt(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View c = clickableAt(((ViewGroup) v).getChildAt(i), x, y);
            if (c != null) {
                return c;
            }
        }
        return v.isClickable() ? v : null;
    }

    private void type(String[] w) {
        if (w.length < 2) {
            OUT.println("type ID TEXT");
            return;
        }
        View v = find(w[1]);
        if (!(v instanceof TextView)) {
            v = field(w[1]); // an app id may share its name with a frame's id (e.g. "content")
        }
        if (!(v instanceof TextView)) {
            if (!outside(w[1])) {
                OUT.println("no text field " + w[1]);
            }
            return;
        }
        v.requestFocus();
        ((TextView) v).setText(w.length > 2 ? w[2] : "");
        if ((((TextView) v).getImeOptions() & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_SEARCH) {
            ((TextView) v).onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key after typing
        }
    }

    /** A shown text view whose id has this name. */
    private View field(String key) {
        for (View root : roots()) {
            View v = field(root, key);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private View field(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && key.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = field(((ViewGroup) v).getChildAt(i), key);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private void item(String[] w) {
        View v = w.length > 2 ? find(w[1]) : null;
        // A pull-to-refresh wrapper holds its list (with no id of its own) inside.
        while (v instanceof ViewGroup && !(v instanceof AdapterView) && ((ViewGroup) v).getChildCount() > 0) {
            View in = null;
            for (int i = 0; i < ((ViewGroup) v).getChildCount() && in == null; i++) {
                in = ((ViewGroup) v).getChildAt(i) instanceof AdapterView ? ((ViewGroup) v).getChildAt(i) : null;
            }
            v = in != null ? in : ((ViewGroup) v).getChildAt(((ViewGroup) v).getChildCount() - 1);
        }
        if (!(v instanceof AdapterView)) {
            if (w.length < 3 || !outside(w[1])) {
                OUT.println("no list " + (w.length > 1 ? w[1] : ""));
            }
            return;
        }
        AdapterView<?> list = (AdapterView<?>) v;
        int n = Integer.parseInt(w[2].trim());
        Adapter a = list.getAdapter();
        if (a == null || n < 0 || n >= a.getCount()) {
            OUT.println("no item " + n);
            return;
        }
        View child = null;
        int first = list.getFirstVisiblePosition();
        if (n - first >= 0 && n - first < list.getChildCount()) {
            child = list.getChildAt(n - first);
        }
        if (child == null) {
            child = a.getView(n, null, list);
        }
        list.performItemClick(child, n, a.getItemId(n));
    }

    /**
     * Moves a control as a finger would: a rating bar or seek bar to VALUE, a date picker to YYYY-MM-DD, a time
     * picker to HH:MM, a wheel, pager or spinner to item VALUE (from 0).
     */
    private void set(String[] w) throws Exception {
        View v = w.length > 2 ? find(w[1]) : null;
        if (v == null) {
            OUT.println("set ID VALUE: no shown view " + (w.length > 1 ? w[1] : ""));
            return;
        }
        String value = w[2].trim();
        if (v instanceof RatingBar) {
            RatingBar r = (RatingBar) v;
            progressByUser(r, Math.round(Float.parseFloat(value) * r.getMax() / r.getNumStars()));
        } else if (v instanceof SeekBar) {
            progressByUser((AbsSeekBar) v, Integer.parseInt(value));
        } else if (v instanceof DatePicker) {
            String[] d = value.split("-");
            ((DatePicker) v).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
        } else if (v instanceof TimePicker) {
            String[] t = value.split(":");
            ((TimePicker) v).setHour(Integer.parseInt(t[0]));
            ((TimePicker) v).setMinute(Integer.parseInt(t[1]));
        } else if (v instanceof AdapterView) {
            ((AdapterView<?>) v).setSelection(Integer.parseInt(value));
        } else if (has(v, "setCurrentItem")) { // a pager or a wheel that tells its listeners
            v.getClass().getMethod("setCurrentItem", int.class).invoke(v, Integer.parseInt(value));
        } else if (has(v, "getItemHeight")) { // a wheel that picks the row where a scroll stops
            int h = (Integer) v.getClass().getMethod("getItemHeight").invoke(v);
            v.scrollTo(0, Integer.parseInt(value) * h);
            long now = android.os.SystemClock.uptimeMillis();
            MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0);
            v.dispatchTouchEvent(up);
            up.recycle();
        } else {
            OUT.println("set: " + w[1] + " is a " + v.getClass().getSimpleName() + ", not a control with values");
        }
    }

    private static boolean has(View v, String name) {
        for (Method m : v.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Sets progress as the user's drag does, so listeners hear fromUser = true. */
    private static void progressByUser(AbsSeekBar bar, int progress) throws Exception {
        Method m = ProgressBar.class.getDeclaredMethod("setProgressInternal", int.class, boolean.class, boolean.class);
        m.setAccessible(true);
        Method start = AbsSeekBar.class.getDeclaredMethod("onStartTrackingTouch");
        Method stop = AbsSeekBar.class.getDeclaredMethod("onStopTrackingTouch");
        start.setAccessible(true);
        stop.setAccessible(true);
        start.invoke(bar); // a rating bar tells its listener when the finger lifts
        m.invoke(bar, progress, true, false);
        stop.invoke(bar);
    }

    /** Opens an activity by its class, as a launcher icon or `am start` does: start ACTIVITY [intent:k=v,...]. */
    private void start(String[] w) {
        if (w.length < 2) {
            OUT.println("start ACTIVITY [intent:k=v,...]");
            return;
        }
        Intent in = w.length > 2 && w[2].startsWith("intent:") ? intent(w[2])
                : new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        in.setComponent(new ComponentName(app.getPackageName(), w[1]));
        open(in, -1);
    }

    private static Intent intent(String arg) {
        Intent in = new Intent();
        if (arg.startsWith("intent:{")) { // intent:{"k":"v","flag":true,"obj":{...}} (true/false as flags, the rest as text)
            try {
                org.json.JSONObject o = new org.json.JSONObject(arg.substring(7));
                for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
                    String k = it.next();
                    Object v = o.get(k);
                    if (v instanceof Boolean) {
                        in.putExtra(k, (Boolean) v);
                    } else {
                        in.putExtra(k, String.valueOf(v));
                    }
                }
            } catch (org.json.JSONException e) {
                OUT.println("not a JSON object: " + arg.substring(7));
            }
            return in;
        }
        return in.putExtras(texts(arg.substring(7)));
    }

    /** key=value,key=value as text values. */
    private static android.os.Bundle texts(String pairs) {
        android.os.Bundle b = new android.os.Bundle();
        for (String kv : pairs.split(",")) {
            b.putString(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
        }
        return b;
    }

    private void back() {
        PopupWindow p = openPopup();
        if (p != null) { // a focusable pop-up takes the back key and closes
            p.dismiss();
            return;
        }
        Dialog d = openDialog();
        if (d != null) {
            backKey(d::dispatchKeyEvent);
            return;
        }
        if (!stack.isEmpty()) {
            backKey(stack.peek().activity()::dispatchKeyEvent);
        }
    }

    /** The back key pressed and let go, as a phone sends it: the screen's own onKeyDown/onKeyUp, then onBackPressed. */
    private static void backKey(java.util.function.Predicate<KeyEvent> screen) {
        screen.test(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.test(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void shot(String name) throws Exception {
        File file = new File(name).isAbsolute() ? new File(name) : new File(CHECKOUT, name);
        if (stack.isEmpty()) {
            OUT.println("nothing to draw");
            return;
        }
        View root = stack.peek().activity().getWindow().getDecorView();
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        c.drawColor(Color.WHITE);
        root.draw(c);
        float alpha = stack.peek().activity().getWindow().getAttributes().alpha; // a screen the app dims (before a pop-up)
        c.drawColor(Color.argb(Math.round((1 - alpha) * 255), 0, 0, 0));
        Dialog d = openDialog();
        if (d != null) {
            c.drawColor(0x80000000);
            drawWindow(c, d.getWindow().getDecorView(), w, h);
        }
        PopupWindow p = openPopup();
        if (p != null) {
            drawWindow(c, p.getContentView().getRootView(), w, h);
        }
        try (OutputStream os = new FileOutputStream(file)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        OUT.println("saved " + file.getAbsolutePath() + " (" + w + "x" + h + ")");
    }

    /** Draws a window where the window manager puts it: its gravity (a dialog's centre unless it sets one) and offsets. */
    private static void drawWindow(Canvas c, View window, int w, int h) {
        android.view.WindowManager.LayoutParams lp = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
        android.graphics.Rect at = new android.graphics.Rect();
        android.view.Gravity.apply(lp.gravity == 0 ? android.view.Gravity.CENTER : lp.gravity, window.getWidth(),
                window.getHeight(), new android.graphics.Rect(0, 0, w, h), lp.x, lp.y, at);
        c.save();
        c.translate(Math.max(0, at.left), Math.max(0, at.top));
        window.draw(c);
        c.restore();
    }

    /** Calls a bundle service through the bus, as any caller in the runtime may. */
    private void call(String[] w) throws Exception {
        if (w.length < 2) {
            OUT.println("call ALIAS METHOD [ARG...]  (ARG: ctx = the current screen, intent = an empty Intent, intent:k=v,k=v,"
                    + " bundle:k=v,k=v, a number, text:DIGITS, or text)");
            return;
        }
        Object[] args = new Object[w.length - 2];
        for (int i = 2; i < w.length; i++) {
            String a = w[i];
            if (a.equals("ctx")) {
                args[i - 2] = stack.isEmpty() ? app : stack.peek().activity();
            } else if (a.equals("intent")) {
                args[i - 2] = new Intent();
            } else if (a.startsWith("intent:")) { // intent:key=value,key=value (text extras)
                args[i - 2] = intent(a);
            } else if (a.startsWith("text:")) { // text:501 passes digits as text
                args[i - 2] = a.substring(5);
            } else if (a.startsWith("bundle:")) { // bundle:key=value,key=value (text values)
                args[i - 2] = texts(a.substring(7));
            } else if (a.matches("-?\\d+")) {
                args[i - 2] = Integer.valueOf(a);
            } else {
                args[i - 2] = a;
            }
        }
        Class<?> bus = Class.forName("com.huawei.hae.mcloud.rt.mbus.access.MBusAccess");
        Object access = bus.getMethod("getInstance").invoke(null);
        Method sync = null;
        for (Method m : bus.getMethods()) {
            if (m.getName().equals("callServiceSync") && m.getParameterCount() == 3 && m.isVarArgs()) {
                sync = m;
            }
        }
        if (sync == null) {
            OUT.println("the bus has no callServiceSync(alias, method, args...)");
            return;
        }
        Object result = sync.invoke(access, w[0], w[1], args);
        OUT.println("result: " + result);
        if (result instanceof Fragment) {
            host((Fragment) result);
        }
    }

    /** Shows a fragment that a bundle hands out in a plain screen, as the runtime's host does with a bundle's page. */
    private void host(Fragment f) {
        show(Robolectric.buildActivity(FragmentActivity.class, new Intent()), new Intent(), -1, f);
    }

    /**
     * Changes the server's data as its operators would (a new app version published, a guide edited):
     * server TABLE KEYFIELD {JSON} merges the fields into the record with that key, or adds it.
     */
    private void server(String args) {
        String[] w = args.split("\\s+", 3);
        if (w.length < 3 || !w[2].startsWith("{")) {
            OUT.println("server TABLE KEYFIELD {JSON}");
            return;
        }
        com.huawei.stub.backend.Store store = Backend.get().getStore();
        com.google.gson.JsonObject change = com.google.gson.JsonParser.parseString(w[2]).getAsJsonObject();
        com.google.gson.JsonObject r = store.first(w[0], w[1], com.huawei.stub.backend.Store.text(change, w[1]));
        if (r == null) {
            r = change;
        } else {
            for (String k : change.keySet()) {
                r.add(k, change.get(k));
            }
        }
        OUT.println("server " + w[0] + ": " + store.put(w[0], w[1], r));
    }

    /**
     * A finger drag over the view: down pulls a list to refresh, up scrolls it towards its end; left and right
     * swipe sideways from the view's centre across half the screen (e.g. a list row that shows its delete button).
     */
    private void drag(String[] w) {
        View v = w.length > 2 ? find(w[1]) : null;
        if (v == null || stack.isEmpty()) {
            OUT.println("drag ID up|down|left|right: no shown view " + (w.length > 1 ? w[1] : ""));
            return;
        }
        String way = w[2].trim();
        boolean sideways = way.equals("left") || way.equals("right");
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View root = v.getRootView();
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / (way.equals("down") ? 4f : sideways ? 2f : 1.25f);
        float dx = !sideways ? 0 : way.equals("right") ? Math.min(root.getWidth() / 2f, root.getWidth() - 1 - x)
                : -Math.min(root.getWidth() / 2f, x - 1);
        float dy = sideways ? 0 : (way.equals("down") ? 1 : -1) * v.getHeight() / 2f;
        long start = android.os.SystemClock.uptimeMillis();
        touch(root, start, start, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(root, start, start + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        touch(root, start, start + 220, MotionEvent.ACTION_UP, x + dx, y + dy);
        for (int i = 0; i < 40; i++) { // the device draws a frame every 16 ms while the view settles (a pager's page)
            idleFor(16);
            frame(root);
        }
    }

    /**
     * A finger touches the view at a point and lifts (a view that handles touches, e.g. a calendar that picks the
     * day under the finger): touch ID X Y, X and Y in percent of the view's width and height from its top left.
     */
    private void touch(String[] w) {
        String[] xy = w.length > 2 ? w[2].trim().split("\\s+") : new String[0];
        View v = w.length > 2 ? find(w[1]) : null;
        if (v == null || xy.length != 2) {
            OUT.println("touch ID X Y (X, Y in percent of the view): no shown view " + (w.length > 1 ? w[1] : ""));
            return;
        }
        View root = v.getRootView();
        frame(root);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() * Float.parseFloat(xy[0]) / 100f;
        float y = at[1] + v.getHeight() * Float.parseFloat(xy[1]) / 100f;
        long start = android.os.SystemClock.uptimeMillis();
        touch(root, start, start, MotionEvent.ACTION_DOWN, x, y);
        touch(root, start, start + 100, MotionEvent.ACTION_UP, x, y);
        frame(root);
    }

    /**
     * The device draws the window before the finger touches it and again after (a view that lays out its content
     * as it draws, e.g. the calendar, reads the touch from what it drew and keeps what the touch changed as it draws).
     */
    private static void frame(View root) {
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888)));
    }

    private static void touch(View root, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }
}
