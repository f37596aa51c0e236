package com.valtavia.hangmusic.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.valtavia.hangmusic.AppTest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, no more (Robolectric has no launcher): starts the backend stand-in, starts the app
 * as the launcher does, follows every Activity it starts, and after each step prints the screen. Reads
 * commands from standard input, one a line, until its end:
 * {@code click <id>}, {@code type <id> <text>}, {@code item <list-id> <n> [<id>]} (n from 0; the view with that
 * id inside the item), {@code tab <id> <n>}, {@code key <id>} (the keyboard's action key), {@code pick <n>} (the
 * gallery hands back n pictures), {@code back}, {@code wait} (pending work, network replies, and what falls due
 * in the next 2 s). As the device's user, it allows each permission asked for; the player reads any media.
 * Not a test: {@link #main} runs {@link #drive} under Robolectric through JUnit.
 */
public class Start extends AppTest {

    public static void main(String[] args) {
        Result r = new JUnitCore().run(Start.class);
        for (Failure f : r.getFailures()) {
            System.out.println("driver stopped: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private Toast lastToast;

    @Test
    public void drive() throws Exception {
        System.out.println("server: " + SERVER);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        launch();
        screen();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (top() != null && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            command(line);
            screen();
        }
        if (top() == null) System.out.println("(the app has closed)");
    }

    /** Runs one command line. */
    protected void command(String line) {
        String[] w = line.split("\\s+", 3);
        try {
            switch (w[0]) {
                case "click" -> click(arg(w, 1));
                case "type" -> type(arg(w, 1), w.length > 2 ? w[2] : "");
                case "item" -> {
                    String[] a = arg(w, 2).split("\\s+");
                    if (a.length > 1) item(w[1], number(a[0]), a[1]); else item(w[1], number(a[0]));
                }
                case "tab" -> tab(arg(w, 1), number(arg(w, 2)));
                case "key" -> key(arg(w, 1));
                case "pick" -> pick(number(arg(w, 1)));
                case "back" -> back();
                case "wait" -> { follow(); advance(2000); }
                default -> System.out.println("commands: click <id> | type <id> <text> | item <list-id> <n> [<id>] | tab <id> <n> | key <id> | pick <n> | back | wait");
            }
        } catch (AssertionError e) {
            System.out.println("! " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("! the app threw: " + e);
            for (StackTraceElement s : e.getStackTrace()) {
                if (s.getClassName().startsWith("com.valtavia") || s.getClassName().startsWith("com.wt")) { System.out.println("    at " + s); break; }
            }
            follow();
        } catch (Exception e) {
            System.out.println("! " + e);
        }
    }

    /** The command's i-th word. */
    private static String arg(String[] w, int i) {
        if (i >= w.length) throw new AssertionError(w[0] + " wants " + (i == 1 ? "an id" : "a number"));
        return w[i];
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new AssertionError("not a number: " + s);
        }
    }

    /** Taps the view with id {@code child} inside item n of a list. */
    private void item(String listId, int n, String child) {
        View v = need(listId);
        if (v instanceof RecyclerView rv) { tap(rv, n, child); return; }
        if (!(v instanceof AdapterView<?> av)) throw new AssertionError(listId + " is not a list: " + v.getClass().getName());
        if (av.getAdapter() == null || n >= av.getAdapter().getCount()) throw new AssertionError(listId + " has no item " + n);
        View row = av.getChildAt(n - av.getFirstVisiblePosition());
        if (row == null) row = av.getAdapter().getView(n, null, av);
        View c = own(row, id(child));
        if (c == null) c = row.findViewById(id(child));
        if (c == null) throw new AssertionError("item " + n + " of " + listId + " has no " + child);
        if (row.getParent() != null) visible(c, child + " in item " + n);
        c.performClick();
        follow();
    }

    /** Selects tab n of a TabLayout or XTabLayout, as a tap on it does. */
    private void tab(String idName, int n) {
        View v = need(idName);
        if (v instanceof XTabLayout x && x.getTabAt(n) != null) x.getTabAt(n).select();
        else if (v instanceof TabLayout t && t.getTabAt(n) != null) t.getTabAt(n).select();
        else throw new AssertionError(idName + " has no tab " + n);
        advance(500); // a pager it drives turns to the tab's page
        for (View root : roots()) scrolled(root);
        follow();
    }

    /** Runs each view's scroll to its end, as the frames drawn meanwhile would (nothing draws here). */
    private static void scrolled(View v) {
        v.computeScroll();
        v.computeScroll(); // a pager settles on the frame after its scroll ends
        if (v instanceof ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) scrolled(g.getChildAt(i));
    }

    /** The keyboard's action key on a field: the action its IME options name (Done when they name none). */
    private void key(String idName) {
        TextView t = (TextView) need(idName);
        int action = t.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        t.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        follow();
    }

    /** The gallery open on top (PictureSelector) hands back n pictures, as {@link #photo()} makes them; no more than it lets a user choose. */
    private void pick(int n) throws Exception {
        Activity g = top();
        if (g == null || !g.getClass().getName().startsWith("com.luck.picture.lib")) throw new AssertionError("no gallery open");
        PictureSelectionConfig c = PictureSelectionConfig.getInstance();
        int most = c.selectionMode == PictureConfig.SINGLE ? 1 : c.maxSelectNum;
        if (n > most) throw new AssertionError("the gallery lets a user choose " + most + " at most");
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < n; i++) picked.add(photo());
        g.setResult(Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        g.finish();
        follow();
    }

    /** Also answers each permission request as a user who taps allow: granted, the result delivered as Android does. */
    @Override
    protected void follow() {
        super.follow();
        for (String[] p; (p = allow()) != null; super.follow()) System.out.println("(the user allows " + String.join(", ", p) + ")");
    }

    /** Prints the top Activity, its dialogs and popups, and the latest toast, each shown view on a line. */
    protected void screen() {
        Activity a = top();
        if (a == null) return;
        System.out.println("== " + a.getClass().getName());
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t != lastToast) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            lastToast = t;
        }
        boolean first = true;
        for (View root : roots()) {
            if (!first) {
                Dialog d = dialogOf(root);
                System.out.println("== " + (d != null ? "dialog " + d.getClass().getName() : "window " + root.getClass().getSimpleName()));
            }
            first = false;
            print(root, 1, "");
        }
        System.out.println();
    }

    private void print(View v, int depth, String pos) {
        if (v.getVisibility() != View.VISIBLE) return;
        String name = idName(v);
        String text = textOf(v);
        boolean line = name != null || !text.isEmpty() || !pos.isEmpty() || v instanceof RecyclerView || v instanceof AdapterView;
        if (line) {
            StringBuilder s = new StringBuilder("  ".repeat(depth)).append(pos);
            s.append(name != null ? name : "-").append(' ').append(v.getClass().getSimpleName());
            if (v instanceof RecyclerView rv) s.append(" (").append(rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount()).append(" items)");
            if (v instanceof AdapterView<?> av) s.append(" (").append(av.getAdapter() == null ? 0 : av.getAdapter().getCount()).append(" items)");
            if (v instanceof Checkable c && c.isChecked()) s.append(" [x]");
            if (!text.isEmpty()) s.append(' ').append(text);
            System.out.println(s);
            depth++;
        }
        if (!(v instanceof ViewGroup g)) return;
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (v instanceof ViewPager p && !onPage(p, c)) continue;
            String p = "";
            if (v instanceof RecyclerView rv) p = "#" + rv.getChildAdapterPosition(c) + " ";
            else if (v instanceof AdapterView<?> av) p = "#" + (av.getFirstVisiblePosition() + i) + " ";
            print(c, depth, p);
        }
    }

    /** The view with this id as the screen shows it (on a pager's page in view), topmost window first; else a hidden one, on a pager's page in view too. */
    @Override
    protected View view(String idName) {
        int id = id(idName);
        List<View> roots = roots();
        for (int hidden = 0; hidden < 2; hidden++) {
            for (int i = roots.size() - 1; i >= 0 && id != 0; i--) {
                View v = shown(roots.get(i), id, hidden == 1);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static View shown(View v, int id, boolean hidden) {
        if (!hidden && v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() == id) return v;
        if (!(v instanceof ViewGroup g)) return null;
        for (int i = 0; i < g.getChildCount(); i++) {
            if (v instanceof ViewPager p && !onPage(p, g.getChildAt(i))) continue;
            View f = shown(g.getChildAt(i), id, hidden);
            if (f != null) return f;
        }
        return null;
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String textOf(View v) {
        String s = "";
        if (v instanceof TextView tv) {
            s = String.valueOf(tv.getText());
            if (s.isEmpty() && v instanceof EditText && tv.getHint() != null) return "hint=\"" + clip(String.valueOf(tv.getHint())) + "\"";
        } else if (v instanceof WebView w) {
            var data = shadowOf(w).getLastLoadDataWithBaseURL();
            s = data != null ? data.data : shadowOf(w).getLastLoadedUrl();
            if (s == null) s = "";
        }
        return s.isEmpty() ? "" : "\"" + clip(s) + "\"";
    }

    private static String clip(String s) {
        s = s.replace('\n', ' ');
        return s.length() > 100 ? s.substring(0, 100) + "…" : s;
    }
}
