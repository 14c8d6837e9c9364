package com.ralteno.mapstr.core.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * What the device offers: the apps installed on it and a place to write files that other apps
 * may read. init must run once (the Application does it) before writeFile.
 */
public class Env {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The application context that init kept, for settings read outside a screen. */
    public static Context getContext() {
        return sContext;
    }

    /** Every launchable activity of the installed apps. */
    public static List<ResolveInfo> getInstalledApps(Context context) {
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(launcher, 0);
    }

    public static boolean hasAppInstalled(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Writes the bitmap as a PNG under the cache's "shared" folder (the folder the file provider
     * hands out) and returns the file, or null when it could not be written.
     */
    public static File writeFile(Bitmap bitmap) {
        if (sContext == null || bitmap == null) {
            return null;
        }
        File folder = new File(sContext.getCacheDir(), "shared");
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, "mapstr_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
