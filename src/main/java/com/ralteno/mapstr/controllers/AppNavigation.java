/*
 * Keeps one app-wide ordered list of the fragments added over the activity content through the
 * support fragment manager, and uses it to drive back navigation. A single instance, created
 * eagerly, owns the list. Adding appends to it. Removing fades the fragment's view out and only
 * then drops the fragment from the list and from the fragment manager. A back press first prunes
 * stale entries, then lets the top fragment handle the press itself before it is removed, while
 * landing removes every fragment not tagged as a landing one, at once and without animation.
 */
package com.ralteno.mapstr.controllers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralteno.mapstr.Callback;
import com.ralteno.mapstr.R;
import com.ralteno.mapstr.utils.helpers.Log;

import java.util.ArrayList;
import java.util.List;

public class AppNavigation {

    private static final String TAG = "AppNavigationManager";
    /**
     * Fragments in the order they were added, so the last element is the top that a back press
     * acts on; fragments tagged non-backable are never put here.
     */
    private List<Fragment> mBackStack;

    /**
     * Created when the class loads, so every caller shares the same list.
     */
    private static AppNavigation ourInstance = new AppNavigation();

    public static AppNavigation getInstance() {
        return ourInstance;
    }

    private AppNavigation() {
        this.mBackStack = new ArrayList<>();
    }

    /**
     * Fades the view out with the shared fade-out resource set to the given duration, then calls
     * the callback with null when the animation ends; the callback may be null. Callers put their
     * real removal in the callback so the view stays visible until the fade finishes.
     */
    private static void playExitAnimation(View v, Context c, final int duration, final Callback<Void> endCallback) {
        Animation anim = AnimationUtils.loadAnimation(c, R.anim.fragment_fade_out);
        anim.setDuration(duration);
        anim.setAnimationListener( new Animation.AnimationListener()  {
            @Override
            public void onAnimationEnd(Animation animation) {
                if( null != endCallback )
                    endCallback.success(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

        });
        v.startAnimation(anim);
    }

    /**
     * Handles one back press against the top of the list. Returns false only when the list is
     * empty after pruning, so the caller can fall back to default back behaviour. A handler
     * fragment is asked first; if it declines and is also backable, its dismiss result is
     * returned, otherwise it is removed with animation. Example: with [A, B], where B implements
     * only the handler interface and returns false, B fades out, index 1 is dropped and true is
     * returned.
     */
    public boolean popBackStackIfNeeded() {
        // Drops null entries and fragments no longer added, so the top examined below is still
        // attached.
        cleanBackStack();
        if( null != this.mBackStack && !this.mBackStack.isEmpty() ) {
            int lastIndex = this.mBackStack.size() - 1;
            Fragment f = this.mBackStack.get( lastIndex );
            if( f instanceof AppNavigationManager.BackPressHandler ) {
                if( ((AppNavigationManager.BackPressHandler) f).onBackPressed() )
                    return true;
                if( f instanceof AppNavigationManager.BackableFragment )
                    return ((AppNavigationManager.BackableFragment) f).dismiss();
                // The result is ignored, so the press counts as consumed even if the fragment
                // could not be removed.
                removeFragment(f, lastIndex );
                return true;
            } else if( f instanceof AppNavigationManager.BackableFragment ) {
                return ((AppNavigationManager.BackableFragment) f).dismiss();
            } else {
                removeFragment(f, lastIndex );
                return true;
            }
        }
        return false;
    }

    public boolean removeFragment(final Fragment fragment ) {
        return removeFragment(fragment, false);
    }

    /**
     * With now false, the list entry and the fragment are removed only after the fade-out ends;
     * with now true both happen straight away. Returns false for a null or unattached fragment, or
     * if anything throws, such as a parent that is not a FragmentActivity. When the fragment has
     * no view, neither the list nor the fragment manager is touched, yet true is still returned.
     */
    public boolean removeFragment(final Fragment fragment, boolean now ) {
        if( null != fragment && fragment.isAdded() ) {
            try {
                final Activity activity = fragment.getActivity();
                final int duration = activity.getResources().getInteger(R.integer.default_transition_duration);
                if (fragment.getView() != null) {
                    if( !now ) {
                        playExitAnimation(fragment.getView(), activity, duration, new Callback<Void>() {
                            @Override
                            public void success(Void aVoid) {
                                AppNavigation.this.removeFromBackStack(fragment);
                                // The fade ends later, possibly after the activity saved its
                                // state, when commit throws IllegalStateException; the
                                // fragment-manager removal is then skipped while the list entry is
                                // already gone.
                                try {
                                    FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                                    fm.beginTransaction().remove(fragment).commit();
                                } catch( IllegalStateException e ) {
                                }
                            }
                        });
                    } else {
                        AppNavigation.this.removeFromBackStack(fragment);
                        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                        fm.beginTransaction().remove(fragment).commit();
                    }
                }
                Log.CrashlyticsLog("AppNavigationManager removed fragment " + fragment.toString() );
                return true;
            }
            catch( Exception e ) { }
        }
        return false;
    }

    /**
     * Back-press variant that removes by the index captured before the fade starts, rather than by
     * identity.
     */
    private boolean removeFragment(final Fragment fragment, final int positionInBackStack ) {
        if( null != fragment && fragment.isAdded() ) {
            try {
                final Activity activity = fragment.getActivity();
                final int duration = activity.getResources().getInteger(R.integer.default_transition_duration);
                if (fragment.getView() != null) {
                    playExitAnimation(fragment.getView(), activity, duration, new Callback<Void>() {
                        @Override
                        public void success(Void aVoid) {
                            // The list may have shrunk during the fade, so the index is checked
                            // against the current size before removing; whether the same fragment
                            // still sits there is not checked.
                            if( null != mBackStack && !mBackStack.isEmpty() && positionInBackStack < mBackStack.size() )
                                mBackStack.remove( positionInBackStack );
                            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                            // Allows state loss so that this delayed commit does not throw after
                            // the activity has saved its state.
                            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
                            Log.CrashlyticsLog("AppNavigationManager removed fragment " + fragment.toString() );
                        }
                    });
                }
                return true;
            }
            catch( Exception e ) { }
        }
        return false;
    }

    /**
     * Adds the fragment over the whole activity content, using the enter and exit animations both
     * for the add and for any later pop of this transaction. Any exception, such as a parent that
     * is not a FragmentActivity, yields false.
     */
    public boolean addFragment(final Activity parent, final Fragment fragment, int fragmentEnterAnim, int fragmentExitAnim) {
        try {
            FragmentManager fm = ((FragmentActivity) parent).getSupportFragmentManager();
            fm.beginTransaction()
                    .setCustomAnimations(fragmentEnterAnim, fragmentExitAnim, fragmentEnterAnim, fragmentExitAnim)
                    .add(android.R.id.content, fragment)
                    .commit();
            if( !(fragment instanceof AppNavigationManager.NonBackableFragment) )
                this.mBackStack.add(fragment);
            return true;
        } catch( Exception e ) { }
        return false;
    }

    /**
     * Uses the fade animators when animate is true, otherwise adds with no custom animations.
     */
    public boolean addFragment( final Activity parent, final Fragment fragment, boolean animate) {
        Log.CrashlyticsLog("AppNavigationManager addFragment " + fragment );
        if( animate )
            return this.addFragment(parent, fragment, R.animator.fragment_fade_in, R.animator.fragment_fade_out);
        else
            return this.addFragment(parent, fragment);
    }

    public boolean addFragment( final Activity parent, final Fragment fragment ) {
        Log.CrashlyticsLog("AppNavigationManager addFragment " + fragment );
        try {
            FragmentManager fm = ((FragmentActivity) parent).getSupportFragmentManager();
            fm.beginTransaction()
              .add(android.R.id.content, fragment)
              .commit();
            if( !(fragment instanceof AppNavigationManager.NonBackableFragment) )
                this.mBackStack.add(fragment);
            return true;
        } catch( Exception e ) { }
        return false;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers alter navigation state.
     */
    public List<Fragment> getBackStack() {
        return this.mBackStack;
    }

    private void removeFromBackStack(Fragment fragment) {
        if( null != this.mBackStack && !this.mBackStack.isEmpty() ) {
            // Walks backward so removing an index does not shift entries still to be checked;
            // every equal entry and every null is removed.
            for( int i = this.mBackStack.size() - 1 ; i >= 0 ; --i ) {
                if( null == this.mBackStack.get(i) || this.mBackStack.get(i).equals(fragment) )
                    this.mBackStack.remove(i);
            }
        }
    }

    /**
     * Prunes nulls and fragments whose isAdded is false, walking backward for the same index
     * reason.
     */
    private void cleanBackStack() {
        if( null != this.mBackStack && !this.mBackStack.isEmpty() ) {
            for( int i = this.mBackStack.size() - 1 ; i >= 0 ; --i ) {
                if( null == this.mBackStack.get(i) || !this.mBackStack.get(i).isAdded() )
                    this.mBackStack.remove(i);
            }
        }
    }

    /**
     * Does not prune first, so stale entries still count as present.
     */
    public boolean isEmpty() {
        return this.mBackStack.isEmpty();
    }

    /* Index of the first fragment of exactly the same class, or the back stack size if none */
    private int indexOf(Fragment fragment) {
        for( int i = 0 ; i < this.mBackStack.size() ; ++i ) {
            if( null != this.mBackStack.get(i) && this.mBackStack.get(i).getClass().equals( fragment.getClass() ) ) {
                return i;
            }
        }
        return this.mBackStack.size();
    }

    /**
     * Removes every fragment not tagged as a landing fragment, at once and without animation. The
     * targets are gathered first because each removal edits the list being iterated. Returns true
     * whenever the list exists, whether or not each removal succeeded.
     */
    public boolean land() {
        if( null != this.mBackStack ) {
            List<Fragment> toRemove = new ArrayList<Fragment>();
            for( Fragment f : this.mBackStack ) {
                if( !(f instanceof AppNavigationManager.LandingFragment ) ) {
                    toRemove.add(f);
                }
            }
            for( Fragment f : toRemove ) {
                removeFragment(f, true);
            }
            return true;
        }
        return false;
    }

    /**
     * Starts a new empty list without removing anything from the fragment manager; lists handed
     * out earlier by getBackStack keep the old entries.
     */
    public void clear() {
        this.mBackStack = new ArrayList<>();
    }

}
