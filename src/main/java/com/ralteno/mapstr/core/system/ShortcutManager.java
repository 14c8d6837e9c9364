/*
 * Runs off the main thread through AsyncTask.execute to render a place's marker icon and publish a
 * launcher shortcut that opens SplashActivity with the place id. This happens only on API 25 and
 * later, with a non-null context. The shortcut becomes the app's only dynamic shortcut.
 */
package com.ralteno.mapstr.core.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import com.ralteno.mapstr.controllers.SplashActivity;
import com.ralteno.mapstr.data.MapPlace;
import com.ralteno.mapstr.utils.graphic.Graphic;
import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.Arrays;

public class ShortcutManager {
    public static void addPlaceShortcut(final MapPlace place, final Context context) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // N_MR1 is API 25, the first level with the platform ShortcutManager; on older
                // devices or with a null context nothing happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && context != null) {
                    String icon = place.getIconName(context);

                    // Uses the "generic" marker icon when the place's icon name is null or empty.
                    Bitmap mIcon = Graphic.getMarkerBitmap(context, Tools.isNullOrEmpty(icon) ? "generic" : icon, place.getColors(), true, 0);
                    android.content.pm.ShortcutManager shortcutManager = context.getSystemService(android.content.pm.ShortcutManager.class);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.ralteno.mapstr");
                    // The explicit class together with the package means only SplashActivity
                    // handles the shortcut; the data URI and the placeId extra carry what it
                    // should open.
                    intent.setClass(context, SplashActivity.class);

                    // Add data argument
                    intent.setData(Uri.parse("com.ralteno.com.open"));
                    intent.putExtra("placeId", place.getObjectId());

                    // Uses a fixed id, and setDynamicShortcuts replaces the whole list, so each
                    // call replaces the previous place's shortcut.
                    ShortcutInfo shortcut = new ShortcutInfo.Builder(context, "id1")
                            .setShortLabel(place.getName())
                            .setLongLabel(place.getAddress())
                            .setIcon(Icon.createWithBitmap(mIcon))
                            .setIntent(intent)
                            .build();

                    shortcutManager.setDynamicShortcuts(Arrays.asList(shortcut));
                }
            }
        });
    }
}
