/*
 * Each method reads one device fact when called, with nothing cached: the IMEI through
 * MobileInfoUtil, an IPv4 address, the model name, the Wi-Fi MAC, the version code and ANDROID_ID.
 * The network lookups return an empty string when they fail.
 */
package com.telrirex.xinghuo.util;

import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.telrirex.xinghuo.app.MyApp;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device facts sent on start-up and login; reads the application Context from MyApp.
 */
public class SystemUtil {

    public static String getIMEI() {
        return MobileInfoUtil.getIMEI(MyApp.INSTANCE);
    }

    /** First non-loopback IPv4 address of this device, or "". */
    public static String getIPAddress() {
        try {
            // Walks the interfaces and their addresses in the order the system lists them and
            // returns the first match, skipping loopback and IPv6 addresses.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** Wi-Fi MAC address as aa:bb:..., or "" when the system hides it. */
    public static String MAC() {
        try {
            // Reads only the interface named wlan0; a missing interface or a null hardware address
            // gives an empty string.
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] bytes = ni == null ? null : ni.getHardwareAddress();
            if (bytes == null) return "";
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                if (sb.length() > 0) sb.append(':');
                // Prints each byte as two lowercase hex digits; %02x on a negative byte prints its
                // unsigned value, so byte -1 becomes ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode() {
        try {
            return MyApp.INSTANCE.getPackageManager().getPackageInfo(MyApp.INSTANCE.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 as the version code when the package lookup fails.
            return 0;
        }
    }

    /** ANDROID_ID, used as the device id. */
    public static String ID() {
        return Settings.Secure.getString(MyApp.INSTANCE.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
