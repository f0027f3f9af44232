/*
 * get() hands out one shared instance that owns an OkHttpClient and the last downloaded file.
 * download streams the response to disk and reports percent progress while writing. Only after a
 * full write does it store the file in mApkFile. installAPK then hands that file to the package
 * installer, so it does something only after a successful download. getAppVersionCode is a
 * separate static helper that reads the installed version code.
 */
package com.telrirex.xinghuo.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.telrirex.xinghuo.app.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the update APK into the app's external files (dir given by the caller) on OkHttp's
 * worker thread, then installs it. Listener callbacks come from that worker thread.
 */
public class DownloadUtil {

    /**
     * Created lazily by get(), which is synchronized so two threads cannot each build an instance.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    /**
     * Written only after the whole body is saved, so it stays null until the first successful
     * download.
     */
    private File mApkFile;

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package manager cannot find this app's own package.
            return 0;
        }
    }

    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        // enqueue returns at once, and both callbacks below run later on OkHttp's thread.
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // Needs MyApp.onCreate to have run. getExternalFilesDir returns null when external
                // storage is unavailable, and that is treated as a failure below.
                File dir = MyApp.INSTANCE.getExternalFilesDir(saveDir);
                if (!response.isSuccessful() || body == null || dir == null) {
                    // Closed here because this early return skips the finally block that would
                    // otherwise release it.
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                // The name comes from the URL path, not the query. ".../files/app-2.apk" keeps
                // "app-2.apk", while ".../get?id=7" gives "get" and falls back to "update.apk". An
                // existing file of the same name is overwritten.
                String name = Uri.parse(url).getLastPathSegment();
                File file = new File(dir, name == null || !name.endsWith(".apk") ? "update.apk" : name);
                byte[] buf = new byte[8192];
                // This is -1 when the server sends no length, and then no progress is reported at
                // all.
                long total = body.contentLength();
                long sum = 0;
                try (InputStream is = body.byteStream(); OutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // The product is computed in long before dividing, so large files do not
                        // overflow; 4096 of 8192 bytes reports 50. The same percent may be
                        // reported many times.
                        if (total > 0) listener.onDownloading((int) (sum * 100 / total));
                    }
                } catch (IOException e) {
                    // Removes the partial file so it is never offered for install.
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                } finally {
                    response.close();
                }
                // Reached only after the streams closed without error.
                mApkFile = file;
                listener.onDownloadSuccess();
            }
        });
    }

    /** Opens the system installer for the last downloaded APK. */
    public void installAPK(Activity activity) {
        // Returns silently without an activity or without a downloaded file that still exists.
        if (activity == null || mApkFile == null || !mApkFile.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, "com.telrirex.xinghuo.fileProvider", mApkFile);
            // Lets the installer read the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mApkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
