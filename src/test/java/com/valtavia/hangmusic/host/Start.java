package com.valtavia.hangmusic.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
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

import com.valtavia.hangmusic.AppTest;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The host's part, no more (Robolectric has no launcher): starts the backend stand-in, starts the app
 * as the launcher does, follows every Activity it starts, and after each step prints the screen. Reads
 * commands from standard input, one a line, until its end:
 * {@code click <id>}, {@code type <id> <text>}, {@code item <list-id> <n>} (n from 0), {@code back},
 * {@code wait} (pending work, network replies, and what falls due in the next 2 s).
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
                case "click" -> click(w[1]);
                case "type" -> type(w[1], w.length > 2 ? w[2] : "");
                case "item" -> item(w[1], Integer.parseInt(w[2]));
                case "back" -> back();
                case "wait" -> { follow(); advance(2000); }
                default -> System.out.println("commands: click <id> | type <id> <text> | item <list-id> <n> | back | wait");
            }
        } catch (AssertionError | ArrayIndexOutOfBoundsException | NumberFormatException e) {
            System.out.println("! " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("! the app threw: " + e);
            for (StackTraceElement s : e.getStackTrace()) {
                if (s.getClassName().startsWith("com.valtavia") || s.getClassName().startsWith("com.wt")) { System.out.println("    at " + s); break; }
            }
            follow();
        }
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

    /** Only the ViewPager page in view (and its decor) is shown. */
    private static boolean onPage(ViewPager p, View c) {
        if (((ViewPager.LayoutParams) c.getLayoutParams()).isDecor) return true;
        int x = c.getLeft() - p.getScrollX();
        return x > -p.getWidth() / 2 && x < p.getWidth() / 2 + 1;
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
