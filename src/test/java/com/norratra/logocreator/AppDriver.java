package com.norratra.logocreator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** Plays the device and the user for the app under Robolectric: launches it, follows its activities, performs steps. */
public class AppDriver {
    public final Application app = RuntimeEnvironment.getApplication();
    /** Started intents that no app activity answers, in order. */
    public final List<Intent> intents = new ArrayList<>();
    public final List<String> toasts = new ArrayList<>();
    /** Grant the app's requested permissions at start (prompts are granted either way). */
    public boolean grantAtStart = true;
    private final List<Rec> stack = new ArrayList<>();
    private Activity pendOwner;
    private Intent pendIntent;

    private static class Rec {
        ActivityController<? extends Activity> c;
        Activity parent;
        Intent req;
        int code, st; // st: 0 resumed, 1 paused, 2 stopped
    }

    public void out(String s) {
        System.out.println(s);
    }

    public void start() {
        String pkg = app.getPackageName();
        PackageManager pm = app.getPackageManager();
        if (grantAtStart) {
            String[] p = null;
            try {
                p = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS).requestedPermissions;
            } catch (Exception e) {
                out("no permission list: " + e);
            }
            if (p != null) shadowOf(app).grantPermissions(p);
        }
        Intent i = pm.getLaunchIntentForPackage(pkg);
        if (i == null) {
            List<ResolveInfo> l = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), 0);
            if (l.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest of " + pkg);
            i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(pkg, l.get(0).activityInfo.name);
        }
        launch(i, -1);
        idle(300, 3000);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).c.get();
    }

    private Rec rec(Activity a) {
        for (Rec r : stack) if (r.c.get() == a) return r;
        return null;
    }

    // ---- activities ----

    private void launch(Intent i, int code) {
        Activity p = top();
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction())) {
            String[] n = i.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(app).grantPermissions(n);
            out("permissions granted: " + Arrays.toString(n));
            deliver(p, i, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, n)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[n.length]));
            return;
        }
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
        int f = i.getFlags();
        boolean single = (f & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if ((f & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (f & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Rec r : stack) r.c.get().finish();
            sweep();
        } else if ((f & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || single && p != null && p.getClass() == cls) {
            int k = stack.size() - 1;
            while (k >= 0 && stack.get(k).c.get().getClass() != cls) k--;
            if (k >= 0) {
                for (int j = k + 1; j < stack.size(); j++) stack.get(j).c.get().finish();
                if (!single) stack.get(k).c.get().finish();
                sweep();
                if (single) {
                    stack.get(k).c.newIntent(i);
                    return;
                }
            }
        }
        Rec below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.st == 0) {
            below.c.pause();
            below.st = 1;
        }
        Rec r = new Rec();
        r.parent = p;
        r.req = i;
        r.code = code;
        r.c = Robolectric.buildActivity(cls, i.getComponent() == null ? new Intent(i).setClass(app, cls) : i).setup();
        stack.add(r);
        out("activity: " + cls.getName());
        if (below != null && below.st == 1) {
            below.c.stop();
            below.st = 2;
        }
    }

    private Class<? extends Activity> activityClass(Intent i) {
        ComponentName cn = i.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(i, 0);
            if (ri == null || ri.activityInfo == null) return null;
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        if (!cn.getPackageName().equals(app.getPackageName())) return null;
        try {
            Class<?> c = Class.forName(cn.getClassName(), false, app.getClassLoader());
            return Activity.class.isAssignableFrom(c) ? c.asSubclass(Activity.class) : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Ends finishing activities; a finished top hands its result back and the one below resumes. */
    private void sweep() {
        for (int j = stack.size() - 1; j >= 0; j--) {
            Rec r = stack.get(j);
            Activity a = r.c.get();
            if (!a.isFinishing()) continue;
            boolean wasTop = j == stack.size() - 1;
            stack.remove(j);
            if (r.st == 0) r.c.pause();
            Rec b = wasTop && !stack.isEmpty() ? stack.get(stack.size() - 1) : null;
            if (b != null && b.st == 2) {
                b.c.restart();
                b.st = 1;
            }
            if (r.code >= 0 && r.parent != null && !r.parent.isDestroyed())
                deliver(r.parent, r.req, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            if (b != null && b.st == 1) {
                b.c.resume();
                b.st = 0;
            }
            if (r.st < 2) r.c.stop();
            r.c.destroy();
            out(stack.isEmpty() ? "app ended" : "activity: " + top().getClass().getName());
        }
    }

    private void deliver(Activity to, Intent req, int code, Intent data) {
        Rec r = rec(to);
        boolean resumed = r != null && r.st == 0;
        if (resumed) r.c.pause();
        shadowOf(to).receiveResult(req, code, data);
        if (resumed) r.c.resume();
    }

    /** Takes what the app started since the last call: follows app activities, prints the rest. */
    public void follow() {
        ShadowApplication sa = shadowOf(app);
        IntentForResult r;
        while ((r = sa.getNextStartedActivityForResult()) != null) {
            sa.getNextStartedActivity();
            launch(r.intent, r.requestCode);
        }
        sweep();
        while (ShadowToast.shownToastCount() > toasts.size()) {
            toasts.add(ShadowToast.getTextOfLatestToast());
            out("toast: " + toasts.get(toasts.size() - 1));
        }
    }

    private static Intent inner(Intent i) {
        Intent in = Intent.ACTION_CHOOSER.equals(i.getAction()) ? i.getParcelableExtra(Intent.EXTRA_INTENT) : null;
        return in != null ? in : i;
    }

    public static String desc(Intent i) {
        StringBuilder b = new StringBuilder(String.valueOf(i.getAction()));
        if (i.getData() != null) b.append(" data=").append(i.getData());
        if (i.getType() != null) b.append(" type=").append(i.getType());
        if (i.getComponent() != null) b.append(" component=").append(i.getComponent().flattenToShortString());
        Bundle e = i.getExtras();
        if (e != null) for (String k : new TreeSet<>(e.keySet())) {
            Object v = e.get(k);
            b.append(' ').append(k).append('=').append(v instanceof Intent ? "[" + desc((Intent) v) + "]"
                    : v instanceof Object[] ? Arrays.toString((Object[]) v) : v);
        }
        return b.toString();
    }

    // ---- waiting ----

    /** Runs the app (main looper at 5x real time, other threads freely) until the screen is unchanged for quietMs. */
    public void idle(long quietMs, long maxMs) {
        long end = System.currentTimeMillis() + maxMs, since = System.currentTimeMillis();
        String sig = null;
        while (true) {
            if (ShadowLooper.looperMode() == LooperMode.Mode.LEGACY) Robolectric.flushBackgroundThreadScheduler();
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(200));
            follow();
            String s = signature();
            long now = System.currentTimeMillis();
            if (!s.equals(sig)) {
                sig = s;
                since = now;
            }
            if (now - since >= quietMs) return;
            if (now > end) {
                out("(still busy after " + maxMs + " ms)");
                return;
            }
            sleep(40);
        }
    }

    public void idle() {
        idle(1500, 20000);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private String signature() {
        StringBuilder b = new StringBuilder().append(stack.size()).append(top()).append(toasts.size()).append(intents.size());
        for (View r : roots())
            for (View v : views(r)) {
                b.append(v.getClass().getName()).append(v.getId()).append(v.getWidth()).append('x').append(v.getHeight());
                if (v instanceof TextView) b.append(((TextView) v).getText());
                if (v instanceof ImageView) b.append(System.identityHashCode(((ImageView) v).getDrawable()));
                if (v instanceof ViewGroup) b.append('/').append(((ViewGroup) v).getChildCount());
            }
        return b.toString();
    }

    // ---- windows and views ----

    /** The visible windows of the top activity (its own, its dialogs and popups), bottom to top. */
    public List<View> roots() {
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews(), res = new ArrayList<>();
        Activity a = top();
        View decor = a == null ? null : a.getWindow().peekDecorView();
        int k = all.indexOf(decor);
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            Activity o = owner(v);
            if (v.getVisibility() == View.VISIBLE && (a != null && o == a || o == null && i > k)) res.add(v);
        }
        return res;
    }

    private Activity owner(View root) {
        for (Rec r : stack) if (r.c.get().getWindow().peekDecorView() == root) return r.c.get();
        Context c = root.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    private static List<View> views(View root) {
        List<View> l = new ArrayList<>();
        add(root, l);
        return l;
    }

    private static void add(View v, List<View> l) {
        if (!v.isShown()) return;
        l.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) add(((ViewGroup) v).getChildAt(i), l);
    }

    public String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            String p = app.getResources().getResourcePackageName(v.getId());
            String n = app.getResources().getResourceEntryName(v.getId());
            return p.equals(app.getPackageName()) ? n : p + ":id/" + n;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The shown view with that id name ("name", "android:id/name"; "name#K" = K-th match), topmost window first. */
    public View find(String name) {
        int h = name.indexOf('#'), k = h < 0 ? 0 : Integer.parseInt(name.substring(h + 1));
        String n = h < 0 ? name : name.substring(0, h);
        int id = n.contains(":") ? app.getResources().getIdentifier(n, null, null) : app.getResources().getIdentifier(n, "id", app.getPackageName());
        if (id == 0) id = app.getResources().getIdentifier(n, "id", "android");
        if (id == 0) throw new IllegalArgumentException("no id named " + n);
        List<View> rs = roots();
        for (int i = rs.size() - 1; i >= 0; i--)
            for (View v : views(rs.get(i))) if (v.getId() == id && k-- == 0) return v;
        throw new IllegalStateException("no visible view " + name + " on " + top());
    }

    // ---- user actions ----

    public void tap(View v) {
        if (v.hasOnClickListeners()) v.performClick();
        else touch(v, 0, 0);
    }

    public void tap(String id) {
        tap(find(id));
    }

    public void tapText(String text) {
        List<View> rs = roots();
        for (int i = rs.size() - 1; i >= 0; i--)
            for (View v : views(rs.get(i)))
                if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
                    tap(v);
                    return;
                }
        throw new IllegalStateException("no visible text \"" + text + "\" on " + top());
    }

    /** Taps the item at adapter position n of the RecyclerView/AdapterView with that id. */
    public void tapIdx(String id, int n) {
        View list = find(id), item = null;
        for (int t = 0; t < 2 && item == null; t++) {
            if (list instanceof RecyclerView) {
                RecyclerView.ViewHolder h = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
                if (h != null) item = h.itemView;
                else ((RecyclerView) list).scrollToPosition(n);
            } else if (list instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) list;
                item = av.getChildAt(n - av.getFirstVisiblePosition());
                if (item == null) av.setSelection(n);
                else if (av.getOnItemClickListener() != null) {
                    av.performItemClick(item, n, av.getItemIdAtPosition(n));
                    return;
                }
            } else throw new IllegalArgumentException(id + " is no list: " + list);
            if (item == null) idle(200, 2000);
        }
        if (item == null) throw new IllegalStateException("no item " + n + " in " + id);
        View c = clickable(item);
        if (c != null) c.performClick();
        else touch(item, 0, 0);
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c != null) return c;
        }
        return null;
    }

    /** A finger down at the view's centre, moved by dx/dy in steps, lifted: dispatched to its window as a device does. */
    public void touch(View v, int dx, int dy) {
        int[] p = new int[2];
        v.getLocationInWindow(p);
        float x = p[0] + v.getWidth() / 2f, y = p[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        int steps = dx == 0 && dy == 0 ? 0 : 8;
        for (int s = -1; s <= steps + 1; s++) {
            int act = s < 0 ? MotionEvent.ACTION_DOWN : s > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.max(0, Math.min(steps, s)) / (float) Math.max(1, steps);
            if (act == MotionEvent.ACTION_MOVE && steps == 0) continue;
            MotionEvent e = MotionEvent.obtain(t, t + 10 * (s + 1), act, x + dx * f, y + dy * f, 0);
            e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    public void drag(String id, int dx, int dy) {
        touch(find(id), dx, dy);
    }

    public void type(String id, String text) {
        View v = find(id);
        v.requestFocus();
        ((TextView) v).setText(text);
    }

    /** Back: cancels a waiting picker, else goes to the topmost dialog/popup, else to the top activity. */
    public void back() {
        if (pendIntent != null) {
            answer(Activity.RESULT_CANCELED, null);
            return;
        }
        List<View> rs = roots();
        Activity a = top();
        if (a == null) throw new IllegalStateException("the app has ended");
        View w = rs.isEmpty() ? null : rs.get(rs.size() - 1);
        if (w != null && w != a.getWindow().peekDecorView()) {
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else a.onBackPressed();
    }

    /** Answers the waiting picker (a copy of the file) or camera (the file written to EXTRA_OUTPUT); "" answers OK with no image. */
    public void pick(String file) throws Exception {
        if (pendIntent == null) throw new IllegalStateException("no picker or camera is waiting");
        Intent in = inner(pendIntent), data = null;
        if (!file.isEmpty()) {
            File src = new File(file);
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(in.getAction())) {
                Uri o = in.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (o == null) throw new IllegalStateException("camera intent without EXTRA_OUTPUT");
                try (OutputStream os = app.getContentResolver().openOutputStream(o)) {
                    Files.copy(src.toPath(), os);
                }
            } else {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), copy = new File(dir, src.getName());
                dir.mkdirs();
                Files.copy(src.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                data = new Intent().setData(Uri.fromFile(copy));
            }
        }
        answer(Activity.RESULT_OK, data);
    }

    private void answer(int code, Intent data) {
        Activity a = pendOwner;
        Intent i = pendIntent;
        pendOwner = null;
        pendIntent = null;
        out("picker answered: " + code + (data == null ? "" : " " + data.getData()));
        deliver(a, i, code, data);
    }

    // ---- output ----

    /** Draws the top activity's windows in z-order (dialogs centred/placed by their gravity, dimmed behind) into a PNG. */
    public void screenshot(String path) throws Exception {
        List<View> rs = roots();
        if (rs.isEmpty()) throw new IllegalStateException("no window to draw");
        int w = rs.get(0).getWidth(), h = rs.get(0).getHeight();
        if (w <= 0 || h <= 0) {
            w = app.getResources().getDisplayMetrics().widthPixels;
            h = app.getResources().getDisplayMetrics().heightPixels;
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Rect r = new Rect();
        for (View v : rs) {
            r.set(0, 0, v.getWidth(), v.getHeight());
            if (v.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) v.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor((int) (lp.dimAmount * 255) << 24);
                Gravity.apply(lp.gravity, v.getWidth(), v.getHeight(), new Rect(0, 0, w, h), lp.x, lp.y, r);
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

    /** The top activity and, per window, each shown view with an id or text: "id Class "text"". */
    public String screen() {
        Activity a = top();
        StringBuilder b = new StringBuilder("screen: ").append(a == null ? "(app ended)" : a.getClass().getName()).append('\n');
        for (View r : roots()) {
            b.append(" window: ").append(r.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) r.getLayoutParams()).getTitle() : r.getClass().getSimpleName()).append('\n');
            for (View v : views(r)) {
                String id = idName(v);
                CharSequence t = v instanceof TextView ? ((TextView) v).getText() : null;
                if (id == null && (t == null || t.length() == 0)) continue;
                b.append("  ").append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
                if (t != null && t.length() > 0) b.append(" \"").append(t).append('"');
                b.append('\n');
            }
        }
        return b.toString();
    }

    // ---- steps ----

    /** Runs steps separated by ';' or new lines. */
    public void run(String steps) throws Exception {
        for (String s : steps.split("[;\n]")) {
            s = s.trim();
            if (s.isEmpty() || s.startsWith("#")) continue;
            out("> " + s);
            step(s);
        }
    }

    public void step(String s) throws Exception {
        String[] a = s.split(":", 2);
        String arg = a.length > 1 ? a[1] : "";
        int c = arg.lastIndexOf(':');
        switch (a[0]) {
            case "tap": tap(arg); break;
            case "tapidx": tapIdx(arg.substring(0, c), Integer.parseInt(arg.substring(c + 1))); break;
            case "tapText": tapText(arg); break;
            case "type": c = arg.indexOf(':'); type(arg.substring(0, c), arg.substring(c + 1)); break;
            case "back": back(); break;
            case "drag":
                String[] d = arg.split(":");
                drag(d[0], Integer.parseInt(d[1]), Integer.parseInt(d[2]));
                break;
            case "pick": pick(arg); break;
            case "screenshot": screenshot(arg); break;
            case "print": out(screen()); break;
            case "wait": case "idle": idle(); return;
            case "sleep":
                for (long end = System.currentTimeMillis() + Long.parseLong(arg); System.currentTimeMillis() < end; sleep(40)) {
                    ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(40));
                    follow();
                }
                return;
            default: throw new IllegalArgumentException("unknown step " + s);
        }
        idle(300, 3000);
    }
}
