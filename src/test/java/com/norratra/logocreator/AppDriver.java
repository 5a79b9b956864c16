/*
 * Drives the packaged app inside Robolectric the way a device and a user would. start registers
 * device-like activities, grants permissions, launches the launcher activity and idles. After
 * that, each step runs through act and ends with idle. idle advances the main looper and calls
 * follow, which turns started intents into activities on this driver's own back stack and sweeps
 * finished ones, handing their results back to their parents. Queries such as roots, shown and
 * find read the live window list, so they reflect whatever the last idle left on screen.
 */
package com.norratra.logocreator;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.*;
import java.nio.file.Path;
import java.time.Duration;
import java.util.*;

/** The device and the user for the app under Robolectric: launches it, follows its activities, performs steps. */
public class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<Intent> intents = new ArrayList<>(); // started intents no app activity answers
    public final List<String> toasts = new ArrayList<>();
    public boolean grantAtStart = true; // grant the requested permissions at start (prompts are granted anyway)
    /**
     * Back stack of the activities this driver built, bottom first; top() is the last element.
     * Entries are removed only in sweep, or all at once when an exit is caught in step.
     */
    private final List<Rec> stack = new ArrayList<>();
    /**
     * The activity that receives pendIntent's answer; recreate re-points it to the new instance.
     */
    private Activity pendOwner;
    private Intent pendIntent; // a started picker or camera, answered by pick or back

    /**
     * parent, req and code let sweep deliver a result with the original request; the first launch
     * uses code -1, so its result goes nowhere.
     */
    private static class Rec {
        ActivityController<? extends Activity> controller;
        Activity parent;
        Intent req;
        int code, state; // 0 resumed, 2 stopped
    }

    /** A test rule: the API stand-in on LOGOCREATOR_API_BASE's port for the length of each test. */
    public static ExternalResource apiStandIn() {
        return new ExternalResource() {
            apistandin.ApiServer server;

            @Override
            protected void before() throws Throwable {
                server = apistandin.ApiServer.start(java.net.URI.create(System.getenv("LOGOCREATOR_API_BASE")).getPort());
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    public void out(String s) {
        System.out.println(s);
    }

    /** The app called System.exit: on a device its process ends. */
    public static class Exit extends SecurityException {
        Exit(int status) {
            super("System.exit(" + status + ")");
        }
    }

    /**
     * Order matters: the device apps are registered before the launch so the app's first intents
     * resolve, and permissions are granted before onCreate can check them. With grantAtStart
     * false, permissions come only through the prompt activity, which grants whatever is asked.
     */
    public void start() throws Exception {
        PackageManager pm = app.getPackageManager();
        device(pm);
        String[] p = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (grantAtStart && p != null) shadowOf(app).grantPermissions(p);
        Intent i = pm.getLaunchIntentForPackage(app.getPackageName());
        if (i == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        launch(i, -1);
        idle(300, 3000);
    }

    // A phone's usual apps answer these (their intents are recorded); an intent nothing answers (an absent app) throws.
    private void device(PackageManager pm) throws Exception {
        ShadowPackageManager s = shadowOf(pm);
        s.addActivityIfNotPresent(new ComponentName(app, "com.karumi.dexter.DexterActivity")); // a library manifest's
        // Each entry is "package/.Class" followed by tokens. A token with '/' is a MIME type, an
        // all-lowercase one is a URI scheme, and anything else is an action, prefixed with
        // android.intent.action. unless it already has a dot. For example, "device.apps/.Mail
        // SENDTO VIEW mailto" yields the actions android.intent.action.SENDTO and
        // android.intent.action.VIEW and the scheme mailto.
        for (String d : new String[]{"device.apps/.Browser VIEW http https market", "device.apps/.Mail SENDTO VIEW mailto",
                "device.apps/.Share SEND */*", "device.apps/.Chooser CHOOSER", "device.apps/.Gallery GET_CONTENT PICK image/*",
                "device.apps/.Camera android.media.action.IMAGE_CAPTURE", "device.apps/.Settings android.settings.APPLICATION_DETAILS_SETTINGS package",
                pm.getPermissionControllerPackageName() + "/.Grant " + PackageManager.ACTION_REQUEST_PERMISSIONS}) {
            String[] w = d.split(" ");
            ComponentName cn = ComponentName.unflattenFromString(w[0]);
            IntentFilter f = new IntentFilter();
            // startActivity treats implicit intents as carrying CATEGORY_DEFAULT, so every filter
            // declares it in order to match.
            f.addCategory(Intent.CATEGORY_DEFAULT);
            for (String t : Arrays.asList(w).subList(1, w.length))
                if (t.contains("/")) f.addDataType(t);
                else if (t.equals(t.toLowerCase())) f.addDataScheme(t);
                else f.addAction(t.contains(".") ? t : "android.intent.action." + t);
            s.addActivityIfNotPresent(cn);
            s.addIntentFilterForActivity(cn, f);
        }
        shadowOf(app).checkActivities(true);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    private void launch(Intent i, int code) {
        Activity p = top();
        // Permission prompts never become activities. The names asked for are granted, and an OK
        // result goes back with a results array of zeros, zero being PERMISSION_GRANTED.
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
            String[] n = i.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(app).grantPermissions(n);
            out("permissions granted: " + Arrays.toString(n));
            deliver(p, i, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, n)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[n.length]));
            return;
        }
        // null means the intent leaves the app, so it is recorded and printed. Only a picker or
        // camera started for a result (looked at inside any chooser) becomes the single pending
        // answer, replacing an earlier one.
        Class<? extends Activity> cls = activityClass(i);
        if (cls == null) {
            intents.add(i);
            out("intent: " + desc(i));
            String a = inner(i).getAction();
            if (code >= 0 && (Intent.ACTION_GET_CONTENT.equals(a) || Intent.ACTION_PICK.equals(a) || MediaStore.ACTION_IMAGE_CAPTURE.equals(a))) {
                pendOwner = p;
                pendIntent = i;
            }
            return;
        }
        boolean single = (i.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        int k = stack.size() - 1;
        while (k >= 0 && stack.get(k).controller.get().getClass() != cls) k--;
        // CLEAR_TOP finishes everything from the newest instance of the class upward, and a fresh
        // instance is pushed below. SINGLE_TOP starts finishing one above that instance and hands
        // it the intent through newIntent. For example, with stack A,B,C, CLEAR_TOP for B finishes
        // B and C and pushes a new B; CLEAR_TOP with SINGLE_TOP finishes only C.
        if (k >= 0 && ((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || single && k == stack.size() - 1)) {
            Rec e = stack.get(k);
            for (int j = k + (single ? 1 : 0); j < stack.size(); j++) stack.get(j).controller.get().finish();
            sweep();
            if (single) {
                e.controller.newIntent(i);
                return;
            }
        }
        Rec b = stack.isEmpty() ? null : stack.get(stack.size() - 1), r = new Rec();
        // The old top is paused before the new activity is created and stopped after it, as on a
        // device. State 2 tells sweep to restart it later, not merely resume it.
        if (b != null && b.state == 0) b.controller.pause();
        r.parent = p;
        r.req = i;
        r.code = code;
        // setup() runs create, start, postCreate, resume and visible. An intent without a
        // component is given this class, so the activity sees itself as the target.
        r.controller = Robolectric.buildActivity(cls, i.getComponent() == null ? new Intent(i).setClass(app, cls) : i).setup();
        stack.add(r);
        out("activity: " + cls.getName());
        if (b != null && b.state == 0) b.controller.stop();
        if (b != null) b.state = 2;
    }

    /**
     * Only activities of this app's package are built. An explicit component is taken as it is,
     * and an implicit intent is resolved first. A class that is not found, or is not an Activity,
     * counts as outside the app.
     */
    private Class<? extends Activity> activityClass(Intent i) {
        ComponentName cn = i.getComponent();
        ResolveInfo ri = cn == null ? app.getPackageManager().resolveActivity(i, 0) : null;
        if (ri != null && ri.activityInfo != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        if (cn == null || !cn.getPackageName().equals(app.getPackageName())) return null;
        try {
            Class<?> c = Class.forName(cn.getClassName(), false, app.getClassLoader());
            return Activity.class.isAssignableFrom(c) ? c.asSubclass(Activity.class) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    // Ends finishing activities; a finished top hands back its result and the one below resumes.
    private void sweep() {
        // Walks from the top down, so removing index j leaves the lower indexes valid. Only a
        // finished top has an activity below (b) to bring back, so a finished activity lower down
        // is simply destroyed.
        for (int j = stack.size() - 1; j >= 0; j--) {
            Rec r = stack.get(j), b = null;
            Activity a = r.controller.get();
            if (!a.isFinishing()) continue;
            if (j == stack.size() - 1 && j > 0) b = stack.get(j - 1);
            boolean wasTop = j == stack.size() - 1;
            stack.remove(j);
            if (r.state == 0) r.controller.pause();
            // The order mirrors a device: the activity below restarts, receives the result and
            // resumes, and only then is the finished one stopped and destroyed.
            if (b != null) b.controller.restart();
            // code -1 means no result was asked for; a parent that was already destroyed also gets
            // nothing.
            if (r.code >= 0 && !r.parent.isDestroyed()) deliver(r.parent, r.req, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            if (b != null) b.controller.resume();
            if (b != null) b.state = 0;
            if (r.state == 0) r.controller.stop();
            r.controller.destroy();
            if (wasTop) out(b == null ? "app ended" : "activity: " + top().getClass().getName());
        }
    }

    /**
     * onActivityResult runs while an activity is paused, so a resumed top is paused around
     * receiveResult and resumed afterwards; any other activity receives the result as it is.
     */
    private void deliver(Activity to, Intent req, int code, Intent data) {
        boolean resumed = to == top() && stack.get(stack.size() - 1).state == 0;
        if (resumed) stack.get(stack.size() - 1).controller.pause();
        shadowOf(to).receiveResult(req, code, data);
        if (resumed) stack.get(stack.size() - 1).controller.resume();
    }

    /** Takes what the app started (follows app activities, prints the rest) and shows new toasts. */
    public void follow() {
        ShadowApplication sa = shadowOf(app);
        ShadowActivity.IntentForResult r;
        // getNextStartedActivity discards the same start from the plain queue, so both queues
        // advance together.
        while ((r = sa.getNextStartedActivityForResult()) != null) {
            sa.getNextStartedActivity();
            launch(r.intent, r.requestCode);
        }
        // Sweeping after launching removes, in the same pass, activities that finished themselves
        // in onCreate or on receiving a result.
        sweep();
        // Compares the count with the toasts already recorded; when several toasts appeared since
        // the last call, each new entry takes the latest toast's text.
        while (ShadowToast.shownToastCount() > toasts.size()) {
            toasts.add(ShadowToast.getTextOfLatestToast());
            out("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Unwraps a chooser to the intent it offers, so picker detection and pick see the real action;
     * other intents come back unchanged.
     */
    private static Intent inner(Intent i) {
        Intent in = Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : null;
        return in != null ? in : i;
    }

    /**
     * Extras are listed in sorted key order, so the printed line stays stable between runs. Nested
     * intents print in brackets and arrays print element by element, e.g.
     * "android.intent.action.SEND type=text/plain android.intent.extra.TEXT=hi".
     */
    public static String desc(Intent i) {
        StringBuilder b = new StringBuilder(String.valueOf(i.getAction()));
        if (i.getData() != null) b.append(" data=").append(i.getData());
        if (i.getType() != null) b.append(" type=").append(i.getType());
        Bundle e = i.getExtras();
        for (String k : e == null ? new TreeSet<String>() : new TreeSet<>(e.keySet())) {
            Object v = e.get(k);
            b.append(' ').append(k).append('=').append(v instanceof Intent ? "[" + desc((Intent) v) + "]"
                    : v instanceof Object[] ? Arrays.toString((Object[]) v) : v);
        }
        return b.toString();
    }

    /** Runs the app (main looper at 5x real time, its threads freely) until the screen is unchanged for quietMs. */
    public void idle(long quietMs, long maxMs) {
        // since marks the last change of the signature. The loop ends after quietMs of wall time
        // without change, or gives up at maxMs. sleep passes equal values, so reaching maxMs is
        // its normal end and prints nothing.
        long now = System.currentTimeMillis(), end = now + maxMs, since = now;
        for (String sig = null; now - since < quietMs; ) {
            if (now > end) {
                if (quietMs < maxMs) out("(still busy after " + maxMs + " ms)");
                return;
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Each pass sleeps 40 ms of real time and advances the looper 200 ms, which is the
            // fivefold speed; background threads meanwhile run in real time.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(200));
            follow();
            // The signature joins the screen text, both counters, and each shown view's size and
            // drawable (or the view itself), so a loaded image or a layout pass counts as a
            // change.
            StringBuilder b = new StringBuilder(screen()).append(toasts.size()).append(intents.size());
            for (View v : shown()) b.append(v.getWidth()).append(v.getHeight()).append(v instanceof ImageView ? ((ImageView) v).getDrawable() : v);
            now = System.currentTimeMillis();
            if (!b.toString().equals(sig)) since = now;
            sig = b.toString();
        }
    }

    public void idle() {
        idle(1500, 20000);
    }

    /** The shown windows of the top activity (its own, its dialogs and popups), bottom to top. */
    public List<View> roots() {
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews(), res = new ArrayList<>();
        Activity a = top();
        if (a == null) return res; // the app has ended: its windows are gone
        // k is the position of the activity's decor view. A window that no activity owns counts as
        // this activity's only if it was added after it, such as a popup made with an application
        // context.
        int k = all.indexOf(a.getWindow().peekDecorView());
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            Activity o = owner(v);
            if (v.getVisibility() == View.VISIBLE && (o == a || o == null && i > k)) res.add(v);
        }
        if (k >= 0 && res.remove(all.get(k))) res.add(0, all.get(k)); // a dialog shown in onCreate is added first, yet lies above
        return res;
    }

    /**
     * Matches the decor views of every stacked activity first, then unwraps ContextWrapper layers,
     * which is how a dialog's themed context leads back to its activity.
     */
    private Activity owner(View root) {
        for (Rec r : stack) if (r.controller.get().getWindow().peekDecorView() == root) return r.controller.get();
        Context c = root.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * Depth-first, parent before children; a subtree whose root is not shown is skipped entirely.
     */
    private static List<View> views(View v) {
        List<View> l = new ArrayList<>();
        if (v.isShown()) l.add(v);
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) l.addAll(views(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    private List<View> shown() { // topmost window first
        List<View> l = new ArrayList<>(), rs = roots();
        for (int i = rs.size() - 1; i >= 0; i--) l.addAll(views(rs.get(i)));
        return l;
    }

    /**
     * App ids print bare ("iv_close") and others with their package ("android:id/content"); an id
     * with no resource name yields null.
     */
    public String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            Resources r = app.getResources();
            String p = r.getResourcePackageName(v.getId());
            return (p.equals(app.getPackageName()) ? "" : p + ":id/") + r.getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The shown view with that id name ("name", "android:id/name"; "name#K": the K-th such), topmost window first. */
    public View find(String name) {
        String[] a = name.split("#");
        // K counts matches from 0 in shown() order, so "name#1" is the second match in the
        // topmost-first walk.
        int k = a.length > 1 ? Integer.parseInt(a[1]) : 0;
        Resources r = app.getResources();
        int id = a[0].contains(":") ? r.getIdentifier(a[0], null, null) : r.getIdentifier(a[0], "id", app.getPackageName());
        if (id == 0) id = r.getIdentifier(a[0], "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id named " + a[0]);
        for (View v : shown()) if (v.getId() == id && k-- == 0) return v;
        throw new IllegalStateException("no shown view " + name + " on " + top());
    }

    public void tap(View v) {
        // A clickable, enabled view is clicked directly. Anything else, including a disabled view,
        // gets a real touch at its centre, so the app's own touch handling decides what happens.
        if (v.hasOnClickListeners() && v.isEnabled()) v.performClick();
        else touch(v, 0, 0);
    }

    public void tapText(String text) {
        for (View v : shown())
            if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
                tap(v);
                return;
            }
        throw new IllegalStateException("no shown text \"" + text + "\" on " + top());
    }

    /** Taps the item at adapter position n of the RecyclerView with that id (scrolled to if needed) at its centre. */
    public void tapIdx(String id, int n) {
        RecyclerView list = (RecyclerView) find(id);
        // Scrolls only when the item has no holder yet, then idles so layout binds it before the
        // second lookup.
        if (list.findViewHolderForAdapterPosition(n) == null) list.scrollToPosition(n);
        idle(200, 2000);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(n);
        if (h == null) throw new IllegalStateException("no item " + n + " in " + id);
        touch(h.itemView, 0, 0);
    }

    /** A finger down at the view's centre, moved by dx,dy in steps and lifted, sent to its window as a device does. */
    public void touch(View v, int dx, int dy) {
        int[] p = new int[2];
        // The window coordinates of the view's top-left plus half its size give the centre. The
        // events go to the root view so that parents can intercept them as on a device.
        v.getLocationInWindow(p);
        finger(v.getRootView(), p[0] + v.getWidth() / 2f, p[1] + v.getHeight() / 2f, dx, dy);
    }

    /** As touch, at x,y of the screenshot: sent to the topmost window that holds the point or takes every touch (a dialog). */
    public void touchAt(int x, int y, int dx, int dy) {
        List<View> rs = roots();
        for (int i = rs.size() - 1; i >= 0; i--) {
            View v = rs.get(i);
            // Every window is placed on the bottom window's size, and the point is made
            // window-local before dispatch. A window without FLAG_NOT_TOUCH_MODAL takes the touch
            // even outside its bounds, so a dialog blocks what lies below it.
            Rect r = place(v, rs.get(0).getWidth(), rs.get(0).getHeight());
            boolean modal = !(v.getLayoutParams() instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) v.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0;
            if (r.contains(x, y) || modal) {
                finger(v, x - r.left, y - r.top, dx, dy);
                return;
            }
        }
    }

    /** A finger down at x,y of the view, moved by dx,dy in steps and lifted. */
    void finger(View root, float x, float y, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        // A tap (no movement) is just a down and an up; a drag has 8 moves, 10 ms apart. For
        // example, with dx 80 the moves fall at x+10 through x+80, and the up stays at x+80
        // because f is clamped to 1.
        int n = dx == 0 && dy == 0 ? 0 : 8;
        for (int s = 0; s <= n + 1; s++) {
            float f = Math.min(s, n) / (float) Math.max(n, 1);
            MotionEvent e = MotionEvent.obtain(t, t + 10L * s, s == 0 ? MotionEvent.ACTION_DOWN : s > n ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE, x + dx * f, y + dy * f, 0);
            e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The top activity is recreated, as when the device turns or ends its process while the camera is shown; a waiting answer goes to the new one. */
    public void recreate() {
        // The Rec keeps its place on the stack while the controller swaps in the new instance;
        // pendOwner is the one reference re-pointed here.
        Rec r = stack.get(stack.size() - 1);
        Activity old = r.controller.get();
        r.controller.recreate();
        if (pendOwner == old) pendOwner = r.controller.get();
    }

    /** Back: cancels a waiting picker, else goes to the topmost dialog/popup, else to the top activity. */
    public void back() {
        List<View> rs = roots();
        View w = rs.isEmpty() ? null : rs.get(rs.size() - 1);
        // A pending picker is answered first, as cancelled, before any window sees the key.
        if (pendIntent != null) answer(Activity.RESULT_CANCELED, null);
        else if (top() == null) throw new IllegalStateException("the app has ended");
        else if (w != null && w != top().getWindow().peekDecorView()) {
            // Both the down and the up are sent, because windows act on an up that follows a
            // matching down.
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else top().onBackPressed();
    }

    /** Answers the waiting picker (a copy of the file) or camera (the file written to EXTRA_OUTPUT); "" answers OK with no picture (a picker: an Intent without data). */
    public void pick(String file) throws Exception {
        if (pendIntent == null) throw new IllegalStateException("no picker or camera is waiting");
        Intent in = inner(pendIntent), data = null;
        Path src = Paths.get(file);
        if (file.isEmpty()) {
            out("(no file)");
            if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(in.getAction())) data = new Intent();
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(in.getAction()))
            try (OutputStream o = app.getContentResolver().openOutputStream(in.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                Files.copy(src, o);
            }
        else {
            // The file is copied into the public Pictures directory under its own name, replacing
            // an earlier copy, and returned as a file uri.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), copy = new File(dir, src.getFileName().toString());
            dir.mkdirs();
            Files.copy(src, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            data = new Intent().setData(Uri.fromFile(copy));
        }
        answer(Activity.RESULT_OK, data);
    }

    private void answer(int code, Intent data) {
        Intent i = pendIntent;
        pendIntent = null;
        out("picker answered: " + code + (data == null ? "" : " " + data.getData()));
        deliver(pendOwner, i, code, data);
    }

    /** Draws the top activity's windows in z-order (each placed by its gravity, dimmed behind if asked) into a PNG. */
    public void screenshot(String path) throws Exception {
        List<View> rs = roots();
        int w = rs.get(0).getWidth(), h = rs.get(0).getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        for (View v : rs) {
            Rect r = place(v, w, h);
            if (v.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
                // dimAmount, from 0 to 1, becomes the alpha of black drawn over what is already
                // there; e.g. 0.6 gives alpha 153.
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor((int) (lp.dimAmount * 255) << 24);
            }
            c.save();
            c.translate(r.left, r.top);
            v.draw(c);
            c.restore();
        }
        File f = new File(path).getAbsoluteFile();
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out("screenshot: " + f + " (" + w + "x" + h + ")");
    }

    // Where a window lies on a w x h screen: placed by its gravity.
    private static Rect place(View v, int w, int h) {
        Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
        if (v.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
            // Gravity.apply fits the window into the screen rect with its x,y offsets; e.g. a
            // 600x400 dialog centred on a 1080x1920 screen lands at 240,760. Windows without
            // WindowManager params stay at 0,0.
            Gravity.apply(lp.gravity, v.getWidth(), v.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, r);
        }
        return r;
    }

    /** The top activity and, per window, each shown view with an id or text: id Class "text". */
    public String screen() {
        // Each view line reads id, simple class name and quoted text, e.g. "iv_close ImageView",
        // or "- TextView "Pro"" for a text view without an id.
        StringBuilder b = new StringBuilder("screen: ").append(top() == null ? "(app ended)" : top().getClass().getName());
        for (View r : roots()) {
            b.append("\n window: ").append(((WindowManager.LayoutParams) r.getLayoutParams()).getTitle());
            for (View v : views(r)) {
                String id = idName(v);
                CharSequence t = v instanceof TextView ? ((TextView) v).getText() : "";
                if (id != null || t.length() > 0)
                    b.append("\n  ").append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName()).append(t.length() > 0 ? " \"" + t + "\"" : "");
            }
        }
        return b.toString();
    }

    /** Runs steps separated by ';' or new lines; see step. */
    public void run(String steps) throws Exception {
        // Blank pieces and pieces starting with '#' are skipped, so scripts may hold comments. A
        // ';' inside a text argument splits the step there.
        for (String s : steps.split("[;\n]"))
            if (!s.trim().isEmpty() && !s.trim().startsWith("#")) {
                out("> " + s.trim());
                step(s.trim());
            }
    }

    /** tap:ID, tapidx:ID:N, tapText:TEXT, type:ID:TEXT, back, drag:ID:DX:DY, touchAt:X:Y, dragAt:X:Y:DX:DY, pick:FILE, screenshot:PATH, print, wait, sleep:MS. */
    public void step(String s) throws Exception {
        System.setSecurityManager(new SecurityManager() { // during a step the app's System.exit ends the app, not the JVM
            @Override
            public void checkPermission(java.security.Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            act(s);
        } catch (Exit e) {
            out("app ended: " + e.getMessage());
            // The stack is dropped without destroying its activities, so top() becomes null and
            // later steps see an ended app.
            stack.clear();
            pendIntent = null;
        } finally {
            System.setSecurityManager(null);
        }
    }

    private void act(String s) throws Exception {
        String[] a = s.split(":", 2);
        String arg = a.length > 1 ? a[1] : "";
        // c is the last ':' and b the one before it. For example, "drag:iv_logo:50:-30" gives arg
        // "iv_logo:50:-30", b=7 and c=10, so the id is iv_logo, dx is 50 and dy is -30.
        int c = arg.lastIndexOf(':'), b = c < 1 ? -1 : arg.lastIndexOf(':', c - 1);
        switch (a[0]) {
            case "tap": tap(find(arg)); break;
            case "tapidx": tapIdx(arg.substring(0, c), Integer.parseInt(arg.substring(c + 1))); break;
            case "tapText": tapText(arg); break;
            // Splits at the first ':' so the typed text itself may contain colons.
            case "type": ((TextView) find(arg.substring(0, arg.indexOf(':')))).setText(arg.substring(arg.indexOf(':') + 1)); break;
            case "back": back(); break;
            case "drag": touch(find(arg.substring(0, b)), Integer.parseInt(arg.substring(b + 1, c)), Integer.parseInt(arg.substring(c + 1))); break;
            case "touchAt": touchAt(Integer.parseInt(arg.substring(0, c)), Integer.parseInt(arg.substring(c + 1)), 0, 0); break;
            case "dragAt": {
                String[] n = arg.split(":");
                touchAt(Integer.parseInt(n[0]), Integer.parseInt(n[1]), Integer.parseInt(n[2]), Integer.parseInt(n[3]));
                break;
            }
            case "pick": pick(arg); break;
            case "screenshot": screenshot(arg); break;
            case "print": out(screen()); break;
            // wait and sleep return before the closing idle, because they idle already.
            case "wait": idle(); return;
            case "sleep": idle(Long.parseLong(arg), Long.parseLong(arg)); return;
            default: throw new IllegalArgumentException("unknown step " + s);
        }
        // Every other step ends with a short settle: 300 ms of quiet, at most 3 s.
        idle(300, 3000);
    }
}
