package com.valtavia.hangmusic;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.entity.LocalMedia;
import com.valtavia.hangmusic.base.Share;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Base of the app's tests (and of the host driver): the backend stand-in runs in-process (see
 * {@link AppRunner}); helpers start screens by Intent, follow the Activities the app starts and
 * finishes, find views by id name (in the top screen, its dialogs and popups), click, type, and wait
 * for the main looper and the network to settle.
 */
@RunWith(AppRunner.class)
@Config(sdk = 35, instrumentedPackages = "com.weibo.ssosdk", shadows = {AppTest.NoWeiboNative.class, AppTest.FramedWebView.class})
public abstract class AppTest {
    /** The served Weibo SDK loads a native library when a screen registers with it; none loads on the JVM. */
    @Implements(className = "com.weibo.ssosdk.WeiboSsoSdk", isInAndroidSdk = false)
    public static class NoWeiboNative {
        @Implementation
        protected static void __staticInitializer__() { }
    }

    /** Robolectric's WebView hands its frame to a provider that keeps none, so a page stays 0x0; a device's WebView takes the frame its parent lays out. */
    @Implements(WebView.class)
    public static class FramedWebView extends ShadowWebView {
        @RealObject private WebView real;

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return reflector(ViewFrame.class, real).setFrame(left, top, right, bottom);
        }
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct boolean setFrame(int left, int top, int right, int bottom);
    }

    /** The backend's base URL ({@code Config.IP_IMG}); the app's {@code Config.IP} is this + "/app". */
    protected static final String SERVER = System.getProperty("app.server"); // set by AppRunner outside the sandbox (read here, AppRunner would load again inside it and start a second server)

    /** The Activities the app has open, bottom first; each with the request code it was started for (-1 none). */
    protected final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    private final java.util.Set<ShadowActivity.PermissionsRequest> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    protected Application app() { return RuntimeEnvironment.getApplication(); }

    /**
     * The device is in touch mode, as its user's taps keep it (the first on the launcher's icon): a view only keys
     * would focus (a tab bar) takes no focus, nor so the back key, which it would spend moving the focus.
     */
    @Before
    public void touchMode() { androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); }

    /** Starts the Activity an Intent names (by component, else as the package manager resolves it) and settles. */
    protected Activity start(Intent intent) {
        open(intent, -1);
        follow();
        return top();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        start(new Intent(app(), cls));
        return cls.cast(top());
    }

    /** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER Activity. */
    protected Activity launch() {
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo ri = app().getPackageManager().resolveActivity(i, 0);
        if (ri == null) throw new IllegalStateException("no launcher Activity in the manifest");
        i.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(i);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (cls == null) {
            ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
            if (ri == null || !ri.activityInfo.packageName.equals(app().getPackageName())) {
                System.out.println("(the app starts an outside Activity: " + intent + ")");
                return;
            }
            cls = ri.activityInfo.name;
        }
        Class<? extends Activity> c;
        try {
            c = (Class<? extends Activity>) Class.forName(cls, true, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no class " + cls, e);
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, intent);
        stack.add(ac);
        requestCodes.add(requestCode);
        try {
            ac.setup();
        } catch (RuntimeException e) { // it never opened: the one below stays on top
            stack.remove(stack.size() - 1);
            requestCodes.remove(requestCodes.size() - 1);
            throw e;
        }
        if (below != null && !below.get().isFinishing()) { below.pause().stop(); stopped.add(below); }
    }

    /** Makes the top Activity again from its saved state, as a rotation does. */
    protected void recreate() {
        stack.get(stack.size() - 1).recreate();
        follow();
    }

    /** The top Activity (null when the app has closed). */
    protected Activity top() { return stack.isEmpty() ? null : stack.get(stack.size() - 1).get(); }

    /**
     * Settles, then opens each Activity the app has started and closes each one that finished
     * (delivering results to the one below), until nothing changes.
     */
    protected void follow() {
        for (int round = 0; round < 50; round++) {
            settle();
            boolean changed = false;
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) {
                int rc = -1;
                if (top() != null) {
                    ShadowActivity.IntentForResult ifr = shadowOf(top()).peekNextStartedActivityForResult();
                    if (ifr != null && ifr.intent.filterEquals(next)) { shadowOf(top()).getNextStartedActivityForResult(); rc = ifr.requestCode; }
                }
                open(next, rc);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> ac = stack.get(i);
                if (!ac.get().isFinishing()) continue;
                boolean wasTop = i == stack.size() - 1;
                int rc = requestCodes.get(i);
                Activity done = ac.get();
                close(ac);
                stack.remove(i);
                requestCodes.remove(i);
                if (rc >= 0 && i > 0) {
                    shadowOf(stack.get(i - 1).get()).callOnActivityResult(rc, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    ActivityController<? extends Activity> now = stack.get(stack.size() - 1);
                    if (stopped.remove(now)) now.restart().resume(); else now.resume();
                }
                changed = true;
            }
            if (!changed) return;
        }
    }

    private void close(ActivityController<? extends Activity> ac) {
        try {
            if (stopped.remove(ac)) ac.destroy(); else ac.pause().stop().destroy();
        } catch (RuntimeException e) {
            System.out.println("(closing " + ac.get().getClass().getName() + ": " + e + ")");
        }
    }

    /** Runs the main looper's pending work and waits (bounded) until the backend has no request in flight. */
    protected void settle() {
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 3; i++) { // at most ~12 s
            shadowOf(Looper.getMainLooper()).idle();
            String[] b = busy();
            boolean q = calls() == 0 && b[0].equals("0") && Long.parseLong(b[1]) > 120 && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = q ? quiet + 1 : 0;
            try { Thread.sleep(30); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (onScreen()) shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps each shown dialog on the screen, as a window manager does: a dialog the app places past the
     * screen's edge (e.g. y = the screen's height, for a sheet at the bottom) moves back to that edge.
     * Robolectric leaves such a window off the screen, its content 0 wide.
     */
    private static boolean onScreen() {
        boolean moved = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing() || d.getWindow() == null) continue;
            View decor = d.getWindow().getDecorView();
            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
            Rect screen = new Rect(0, 0, decor.getResources().getDisplayMetrics().widthPixels, decor.getResources().getDisplayMetrics().heightPixels);
            Rect at = new Rect(), fit = new Rect();
            Gravity.apply(lp.gravity, decor.getWidth(), decor.getHeight(), screen, lp.x, lp.y, at);
            fit.set(at);
            Gravity.applyDisplay(lp.gravity, screen, fit);
            if (decor.getHeight() == 0 || fit.top == at.top) continue;
            lp.y += (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? at.top - fit.top : fit.top - at.top;
            d.getWindow().setAttributes(lp);
            moved = true;
        }
        return moved;
    }

    /** Also runs what falls due in the next {@code ms} milliseconds of the app's clock. */
    protected void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        follow();
    }

    /** The app's HTTP calls queued or running (one may not have reached the backend yet). */
    private static int calls() {
        List<okhttp3.OkHttpClient> clients = new ArrayList<>();
        clients.add(com.lzy.okgo.OkGo.getInstance().getOkHttpClient());
        try {
            java.lang.reflect.Field f = com.wt.weiutils.utils.HttpUtil.class.getDeclaredField("client");
            f.setAccessible(true);
            clients.add((okhttp3.OkHttpClient) f.get(com.wt.weiutils.utils.HttpUtil.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        int n = 0;
        for (okhttp3.OkHttpClient c : clients) n += c.dispatcher().runningCallsCount() + c.dispatcher().queuedCallsCount();
        return n;
    }

    private static String[] busy() {
        try {
            return get(SERVER + "/__busy").trim().split(" ");
        } catch (Exception e) {
            return new String[] {"0", "1000"};
        }
    }

    // ---- views ----

    /** The window roots on screen: the top Activity first, then its dialogs and popups (topmost last). */
    protected List<View> roots() {
        List<View> out = new ArrayList<>();
        if (top() != null) out.add(top().getWindow().getDecorView());
        for (View v : windowViews()) if (!out.contains(v) && v.isShown() && !isActivityDecor(v) && ofTop(v)) out.add(v);
        return out;
    }

    /** A screen's dialogs and popups show over that screen only: not over later screens, nor once it has finished. */
    private boolean ofTop(View window) {
        Context c = window.getContext();
        while (c instanceof ContextWrapper w && !(c instanceof Activity)) c = w.getBaseContext();
        return !(c instanceof Activity) || c == top();
    }

    private boolean isActivityDecor(View v) {
        for (ActivityController<? extends Activity> ac : stack) if (ac.get().getWindow().getDecorView() == v) return true;
        return false;
    }

    @SuppressWarnings("unchecked")
    protected static List<View> windowViews() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object inst = g.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            return new ArrayList<>((List<View>) f.get(inst));
        } catch (ReflectiveOperationException e) {
            return new ArrayList<>();
        }
    }

    /** The dialog whose window a root is, or null. */
    protected static Dialog dialogOf(View root) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.getWindow() != null && d.getWindow().getDecorView() == root) return d;
        return null;
    }

    /** The resource id of an id name ("text_title"), in the app or in android; 0 when unknown. */
    protected int id(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        if (id == 0) id = app().getResources().getIdentifier(name, "id", "android");
        return id;
    }

    /** The view with this id name: shown ones first, topmost window first; null when none. */
    protected View view(String idName) {
        int id = id(idName);
        if (id == 0) return null;
        List<View> roots = roots();
        View hidden = null;
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            collect(roots.get(i), id, found);
            for (View v : found) if (v.isShown()) return v;
            if (hidden == null && !found.isEmpty()) hidden = found.get(0);
        }
        return hidden;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
    }

    protected View need(String idName) {
        View v = view(idName);
        if (v == null) throw new AssertionError("no view " + idName + " on " + (top() == null ? "(closed)" : top().getClass().getName()));
        return v;
    }

    /** The text of a TextView (or EditText, Button...). */
    protected String text(String idName) { return String.valueOf(((TextView) need(idName)).getText()); }

    /** Clicks a view a user can see; a view that takes no clicks passes the tap to the nearest ancestor that does, as a touch would. */
    protected void click(String idName) {
        View v = need(idName), t = v;
        visible(v, idName);
        while (!t.hasOnClickListeners() && !t.isClickable() && t.getParent() instanceof View p) t = p;
        (t.hasOnClickListeners() || t.isClickable() ? t : v).performClick();
        follow();
    }

    /** Refuses a control a user can't see: not shown with a size, or showing neither a word, a picture nor a background, itself or through a shown child. */
    protected static void visible(View v, String what) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0)
            throw new AssertionError(what + " can't be seen: " + (v.isShown() ? v.getWidth() + "x" + v.getHeight() : "not shown"));
        if (!shows(v)) throw new AssertionError(what + " shows no word, picture or background");
    }

    private static boolean shows(View v) {
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0 || v.getHeight() == 0) return false;
        if (seen(v.getBackground())) return true;
        if (v instanceof TextView t) {
            if (t.getText().length() > 0) return true;
            for (Drawable d : t.getCompoundDrawables()) if (seen(d)) return true;
        }
        if (v instanceof ImageView i && seen(i.getDrawable())) return true;
        if (v instanceof ViewGroup g) for (int k = 0; k < g.getChildCount(); k++) if (shows(g.getChildAt(k))) return true;
        return false;
    }

    private static boolean seen(Drawable d) {
        if (d == null) return false;
        if (d instanceof ColorDrawable cd) return Color.alpha(cd.getColor()) > 0;
        if (d instanceof GradientDrawable gd) return gd.getColor() != null || gd.getIntrinsicWidth() > 0;
        return d.getIntrinsicWidth() != 0;
    }

    protected void type(String idName, String text) {
        ((TextView) need(idName)).setText(text);
        follow();
    }

    /** Clicks the n-th item (from 0) of a RecyclerView, ListView or GridView. */
    protected void item(String listId, int n) {
        View v = need(listId);
        visible(v, listId);
        if (v instanceof RecyclerView rv) {
            rv.scrollToPosition(n);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            if (h == null) {
                rv.measure(View.MeasureSpec.makeMeasureSpec(Math.max(rv.getWidth(), 480), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(Math.max(rv.getHeight(), 800), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + rv.getMeasuredWidth(), rv.getTop() + rv.getMeasuredHeight());
                h = rv.findViewHolderForAdapterPosition(n);
            }
            if (h == null) throw new AssertionError(listId + " has no item " + n);
            visible(h.itemView, listId + " item " + n);
            h.itemView.performClick();
        } else if (v instanceof AdapterView<?> av) {
            if (av.getAdapter() == null || n >= av.getAdapter().getCount()) throw new AssertionError(listId + " has no item " + n);
            View child = av.getChildAt(n - av.getFirstVisiblePosition());
            if (child == null) child = av.getAdapter().getView(n, null, av);
            if (child.getParent() != null) visible(child, listId + " item " + n);
            av.performItemClick(child, n, av.getAdapter().getItemId(n));
        } else if (v instanceof ViewGroup g && g.getChildCount() > 0 && g.getChildAt(0) instanceof ViewPager p) { // a banner: swiped to page n, then tapped
            if (p.getAdapter() == null || n >= p.getAdapter().getCount()) throw new AssertionError(listId + " has no page " + n);
            try { // page n in view in one go, also where auto play made it current and its turn there never ran (nothing draws here)
                java.lang.reflect.Method m = ViewPager.class.getDeclaredMethod("setCurrentItemInternal", int.class, boolean.class, boolean.class);
                m.setAccessible(true);
                m.invoke(p, n, false, true);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            p.measure(View.MeasureSpec.makeMeasureSpec(p.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(p.getHeight(), View.MeasureSpec.EXACTLY));
            p.layout(p.getLeft(), p.getTop(), p.getRight(), p.getBottom());
            View page = null;
            for (int i = 0; i < p.getChildCount(); i++) if (!((ViewPager.LayoutParams) p.getChildAt(i).getLayoutParams()).isDecor && onPage(p, p.getChildAt(i))) page = p.getChildAt(i);
            if (page == null) throw new AssertionError(listId + " shows no page " + n);
            visible(page, listId + " page " + n);
            page.performClick();
        } else {
            throw new AssertionError(listId + " is not a list: " + v.getClass().getName());
        }
        follow();
    }

    /**
     * Clicks the view with id {@code child} in item n of a list (itemView itself when child is null); where
     * views nested in the item share the id, the one that takes clicks.
     */
    protected void tap(RecyclerView rv, int n, String child) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
        if (h == null) { // further down: scrolled to
            rv.scrollToPosition(n);
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 1600);
            h = rv.findViewHolderForAdapterPosition(n);
        }
        if (h == null) throw new AssertionError("no item " + n);
        View v = child == null ? h.itemView : own(h.itemView, id(child));
        if (v == null) v = h.itemView.findViewById(id(child));
        if (v == null) throw new AssertionError("item " + n + " has no " + child);
        visible(v, (child == null ? "" : child + " in ") + "item " + n);
        v.performClick();
        follow();
    }

    /** Whether a pager's child is on the page in view (or is its decor). */
    protected static boolean onPage(ViewPager p, View c) {
        if (((ViewPager.LayoutParams) c.getLayoutParams()).isDecor) return true;
        int x = c.getLeft() - p.getScrollX();
        return x > -p.getWidth() / 2 && x < p.getWidth() / 2 + 1;
    }

    /** The view with this id in an item that takes clicks (an order row also nests goods lines with the same ids). */
    protected static View own(View v, int id) {
        if (v.getId() == id && v.hasOnClickListeners()) return v;
        if (v instanceof android.view.ViewGroup g)
            for (int i = 0; i < g.getChildCount(); i++) { View f = own(g.getChildAt(i), id); if (f != null) return f; }
        return null;
    }

    /** What the gallery hands back for a picked picture: a small PNG file (one colour), compressed to itself. */
    protected static LocalMedia photo() throws Exception {
        File f = File.createTempFile("photo", ".png");
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, 0x3F7FBF);
        ImageIO.write(img, "png", f);
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setCompressPath(f.getPath());
        m.setCompressed(true);
        return m;
    }

    /** Back: the device's back key, pressed and let go on the window in front that takes keys (a dialog or popup on top, else the top Activity). */
    protected void back() {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).getLayoutParams() instanceof WindowManager.LayoutParams lp && (lp.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
            long t = SystemClock.uptimeMillis();
            roots.get(i).dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            roots.get(i).dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
            break;
        }
        follow();
    }

    /**
     * Answers the latest permission request not yet answered as a user who taps allow: granted, and the answer handed
     * back as Android does (the result of its request for permissions, which ends the request in progress). Returns
     * the permissions allowed, null when no request is open; {@link #follow()} then runs what the app does next.
     */
    protected String[] allow() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
            if (r == null || !answered.add(r)) continue;
            shadowOf(app()).grantPermissions(r.requestedPermissions);
            Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, r.requestedPermissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[r.requestedPermissions.length]); // all PERMISSION_GRANTED (0)
            shadowOf(a).receiveResult(app().getPackageManager().buildRequestPermissionsIntent(r.requestedPermissions), Activity.RESULT_OK, answer);
            return r.requestedPermissions;
        }
        return null;
    }

    @After
    public void closeAll() {
        for (int i = stack.size() - 1; i >= 0; i--) close(stack.get(i));
        stack.clear();
        requestCodes.clear();
    }

    // ---- the backend, straight ----

    /** The last verification code the backend's SMS stand-in sent to a mobile (what a user reads in its log). */
    @SuppressWarnings("unchecked")
    protected static String smsCode(String mobile) {
        return ((java.util.function.Function<String, String>) System.getProperties().get("server.sms")).apply(mobile);
    }

    /**
     * Signs in through the backend's SMS login (registering with password 123456 when the number is new)
     * and keeps uid, token and user type where the app's login screen keeps them. Returns the login's data.
     */
    protected JSONObject signIn(String mobile) throws Exception {
        post("/Account/yzm", "{\"mobile\":\"" + mobile + "\",\"type\":\"1\"}");
        JSONObject r = new JSONObject(post("/Account/yzm_login", "{\"mobile\":\"" + mobile + "\",\"yzm\":\"" + smsCode(mobile) + "\"}"));
        if (r.getInt("code") == 202)
            r = new JSONObject(post("/Account/register", "{\"mobile\":\"" + mobile + "\",\"password\":\"123456\",\"repassword\":\"123456\"}"));
        if (r.getInt("code") != 200) throw new AssertionError("sign-in failed: " + r);
        JSONObject d = r.getJSONObject("data");
        Share.Companion.saveUid(app(), d.getInt("uid"));
        Share.Companion.saveToken(app(), d.getString("token"));
        Share.Companion.saveUserType(app(), d.getInt("user_type"));
        Share.Companion.saveNickName(app(), d.getString("username"));
        Share.Companion.saveInviteCode(app(), d.getString("codeid"));
        return d;
    }

    /** POSTs a JSON body to {@code SERVER/app<path>} and returns the answer (e.g. to prepare state). */
    protected static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "/app" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream o = c.getOutputStream()) { o.write(json.getBytes(StandardCharsets.UTF_8)); }
        return read(c);
    }

    protected static String get(String url) throws Exception {
        return read((HttpURLConnection) new URL(url).openConnection());
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            if (in != null) in.transferTo(o);
            return o.toString(StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
