/*
 * Each vendor method reaches hidden window flags by reflection and reports success as a boolean.
 * It returns false when the window is null or the ROM lacks the class or field, which lets a
 * caller fall back from one method to the next. compat separately paints the bar white on 5.0 and
 * up and does not change the icon colour itself.
 */
package com.telrirex.xinghuo.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Light status bar (dark icons) on MIUI, Flyme and Android 6.0+.
 */
public class StatusBarChangeColorUtil {

    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            // Throws ClassNotFoundException on ROMs without this class, which is caught below and
            // returned as false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The flag is always the second argument; the first is the flag when dark is true and
            // 0 otherwise.
            setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            // Neither field is public, so access must be opened before reading or writing them.
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only this bit and leaves the other bits intact: with value 0b0101 and
            // bit 0b0010, dark gives 0b0111 and light gives 0b0101.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            // The attributes object was changed in place, and setAttributes pushes it back so the
            // window applies it.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Takes no dark argument, so it can only turn dark icons on, and only on API 23 and later; on
     * older versions it does nothing.
     */
    public static void android6_SetStatusBarLightMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Replaces the whole system UI visibility value, so any other flags set earlier on
            // this decor view are dropped.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * A white status bar behind the dark icons.
     */
    public static void compat(Activity activity) {
        // setStatusBarColor exists only from Lollipop, so below it the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A translucent status bar would be drawn over instead of showing the colour, and the
            // bar colour is only used while the window draws system bar backgrounds.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
    }
}
