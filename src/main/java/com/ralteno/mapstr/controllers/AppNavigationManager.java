/*
 * Static entry point for fragment navigation whose public back-stack methods forward to the shared
 * AppNavigation instance, so both classes act on one list. It also sets the status bar colour. It
 * declares the marker interfaces that AppNavigation checks to decide which fragments are tracked,
 * how a back press is handled and which fragments survive landing.
 */
package com.ralteno.mapstr.controllers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.ralteno.mapstr.R;

import java.util.List;

public class AppNavigationManager {

    public static final String ROUTE_ADD_SEARCH = "com.ralteno.com.add.search";
    public static final String ROUTE_ADD_NEARBY = "com.ralteno.com.add.nearby";
    public static final String ROUTE_ADD_FRIEND = "com.ralteno.com.add.friend";
    public static final String ROUTE_OPEN_PLACE = "com.ralteno.com.open";

    private AppNavigationManager() {

    }

    /**
     * Returns false when there was nothing to pop, letting the activity handle the back press
     * itself.
     */
    public static boolean popBackStackIfNeeded() {
        return AppNavigation.getInstance().popBackStackIfNeeded();
    }

    public static boolean removeFragment(final Fragment fragment ) {
        return AppNavigation.getInstance().removeFragment(fragment);
    }

    public static boolean removeFragment(final Fragment fragment, boolean now ) {
        return AppNavigation.getInstance().removeFragment(fragment, now);
    }

    private static void playExitAnimation(View v, Context c, final int duration) {
        Animation anim = AnimationUtils.loadAnimation(c, R.anim.fragment_fade_out);
        anim.setDuration(duration);
        v.startAnimation(anim);
    }

    public static boolean addFragment(final Activity parent, final Fragment fragment, int fragmentEnterAnim, int fragmentExitAnim) {
        return AppNavigation.getInstance().addFragment( parent, fragment, fragmentEnterAnim, fragmentExitAnim );
    }

    public static boolean addFragment( final Activity parent, final Fragment fragment, boolean animate) {
        return AppNavigation.getInstance().addFragment( parent, fragment, animate );
    }

    public static boolean addFragment( final Activity parent, final Fragment fragment ) {
        return AppNavigation.getInstance().addFragment( parent, fragment );
    }

    public static List<Fragment> getBackStack() {
        return AppNavigation.getInstance().getBackStack();
    }

    /**
     * Sets the status bar to the map primary dark colour on API 21 and later, and does nothing on
     * older versions or for a null activity. The translucent flag is cleared and the system bar
     * background flag is set because the window paints a status bar colour only in that mode.
     */
    public static void setToolbarColorSecondary(Activity activity) {
        if ( null != activity ) {
            Window window = activity.getWindow();
            if( Build.VERSION.SDK_INT >= 21 ) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(R.color.map_primary_dark));
            }
        }
    }

    /**
     * Same steps as the method above, but with black.
     */
    public static void setToolbarColorBlack(Activity activity) {
        if ( null != activity ) {
            Window window = activity.getWindow();
            if( Build.VERSION.SDK_INT >= 21 ) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.BLACK);
            }
        }
    }

    public static boolean land() {
        return AppNavigation.getInstance().land();

    }

    public static void clear() {
        AppNavigation.getInstance().clear();
    }

    //
    // Interfaces
    //

    /* Tag fragments that are kept when landing */
    public interface LandingFragment {
        void onLand();
    }

    /* Tag fragments that are never added to the back stack */
    public interface NonBackableFragment { }

    /* Tag fragments that dismiss themselves on back press */
    public interface BackableFragment {
        /**
         * Its result is returned directly as the outcome of the back press.
         */
        boolean dismiss();
    }

    /* Tag fragments that handle back press themselves; returns true when consumed */
    public interface BackPressHandler {
        /**
         * When this returns false, the fragment is dismissed if it is backable, otherwise it is
         * removed.
         */
        boolean onBackPressed();
    }

}
