package com.telrirex.xinghuo.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrirex.xinghuo.AppHost;
import com.telrirex.xinghuo.R;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A user's gestures on lists, and what a part of the screen shows. */
public final class Gestures {
    private Gestures() {
    }

    /** The view with this id name that is on the screen (not a pager page beside it), topmost window first. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T onScreen(AppHost host, String id) {
        int res = RuntimeEnvironment.getApplication().getResources().getIdentifier(id, "id", "com.telrirex.xinghuo");
        List<View> windows = host.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View found = find(windows.get(i), res);
            if (found != null) {
                return (T) found;
            }
        }
        throw new AssertionError("nothing on screen as " + id);
    }

    private static View find(View v, int id) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets a second pass and draws the screen, as the phone does, so running animations (a pager's page scroll) end. */
    public static void frames(AppHost host) {
        for (int i = 0; i < 2; i++) {
            host.waitSeconds(1);
            for (View w : host.windows()) {
                w.draw(new Canvas(Bitmap.createBitmap(Math.max(1, w.getWidth()), Math.max(1, w.getHeight()), Bitmap.Config.ARGB_8888)));
            }
        }
        host.settle();
    }

    /** Taps a pager tab by its title (a tab strip's tab takes the tap itself) and waits for its page. */
    public static void tab(AppHost host, String title) {
        View v = host.find(title);
        (v.hasOnClickListeners() ? v : (View) v.getParent()).performClick();
        frames(host);
    }

    /** Shows a fragment the first commit gives no host in MainActivity's tab container, over the tabs' pages. */
    public static void hostInMain(AppHost host, Fragment fragment) {
        FragmentManager fm = ((AppCompatActivity) host.top()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            ft.hide(f);
        }
        ft.add(R.id.fragment_container, fragment).commit();
        host.settle();
    }

    /** The texts shown inside a view. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.isShown() && v instanceof TextView && ((TextView) v).length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v.isShown() && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Drags the list in the refresh layout down from its top and lets go. */
    public static void pullDown(AppHost host, View refreshLayout) {
        drag(host, refreshLayout, 10, 40, 400, 400);
    }

    /** Drags the content in the refresh layout up from its bottom and lets go (loads more, also on an empty list). */
    public static void pullUp(AppHost host, View refreshLayout) {
        drag(host, refreshLayout, 400, 370, 10, 10);
    }

    /** Touches down at the first height, moves through the next two and lets go at the last. */
    private static void drag(AppHost host, View refreshLayout, float... ys) {
        long t = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], x, ys[i], 0);
            refreshLayout.dispatchTouchEvent(e);
            e.recycle();
        }
        host.settle();
    }

    /** The row of the list that holds the view. */
    public static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Flings the list to its end (where more is loaded) and waits. */
    public static void scrollToEnd(AppHost host, RecyclerView list) {
        list.scrollBy(0, 1000000);
        host.settle();
    }

    /** Scrolls the list down until a row shows the text. */
    public static void scrollTo(AppHost host, RecyclerView list, String text) {
        for (int i = 0; i < 50 && !texts(list).contains(text); i++) {
            list.scrollBy(0, 100);
            host.settle();
        }
    }

    /** Scrolls the list down until a row shows the text, and taps it. */
    public static void scrollAndTap(AppHost host, RecyclerView list, String text) {
        scrollTo(host, list, text);
        host.tap(text);
    }

    /** Scrolls the list back to its top. */
    public static void scrollToTop(AppHost host, RecyclerView list) {
        list.scrollBy(0, -1000000);
        host.settle();
    }
}
