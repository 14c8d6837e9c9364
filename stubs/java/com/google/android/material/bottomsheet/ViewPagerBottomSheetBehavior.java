// Stand-in for ViewPagerBottomSheetBehavior (exists in no Material version; the class the app
// names lived in a third-party copy): not that library. A real BottomSheetBehavior (Material
// 1.4.0) whose nested-scrolling child is looked up inside the page a ViewPager2 (or ViewPager)
// currently shows, instead of the first scrollable view found; updateScrollingChild() looks it up
// again after the page changed. Declare it on the sheet with
// app:layout_behavior="com.google.android.material.bottomsheet.ViewPagerBottomSheetBehavior"
// (the sheet must be a direct child of a CoordinatorLayout, as for any BottomSheetBehavior).
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;

public class ViewPagerBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    public ViewPagerBottomSheetBehavior() {
        super();
    }

    public ViewPagerBottomSheetBehavior(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ViewPagerBottomSheetBehavior of a direct child of a CoordinatorLayout, as
     * BottomSheetBehavior.from does.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public static <V extends View> ViewPagerBottomSheetBehavior<V> from(@NonNull V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof ViewPagerBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with ViewPagerBottomSheetBehavior");
        }
        return (ViewPagerBottomSheetBehavior<V>) behavior;
    }

    /** Looks the nested-scrolling child up again, in the page now shown. */
    public final void updateScrollingChild() {
        V sheet = viewRef != null ? viewRef.get() : null;
        if (sheet == null) {
            return;
        }
        View scrollingChild = findScrollingChild(sheet);
        nestedScrollingChildRef = new WeakReference<>(scrollingChild);
    }

    /** Overrides BottomSheetBehavior's lookup (package-private there), which onLayoutChild uses. */
    @Nullable
    @Override
    View findScrollingChild(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewPager2) {
            View page = currentPage((ViewPager2) view);
            return page == null ? null : findScrollingChild(page);
        }
        if (view instanceof ViewPager) {
            View page = currentPage((ViewPager) view);
            return page == null ? null : findScrollingChild(page);
        }
        if (ViewCompat.isNestedScrollingEnabled(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                View found = findScrollingChild(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page view a ViewPager2 shows: its inner RecyclerView's item at the current position. */
    @Nullable
    private static View currentPage(ViewPager2 pager) {
        if (pager.getChildCount() == 0 || !(pager.getChildAt(0) instanceof RecyclerView)) {
            return null;
        }
        RecyclerView recyclerView = (RecyclerView) pager.getChildAt(0);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return layoutManager == null ? null : layoutManager.findViewByPosition(pager.getCurrentItem());
    }

    /** The page view a ViewPager shows: the non-decor child whose left edge is at the scroll position. */
    @Nullable
    private static View currentPage(ViewPager pager) {
        int left = pager.getScrollX() + pager.getPaddingLeft();
        View closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (int i = 0, count = pager.getChildCount(); i < count; i++) {
            View child = pager.getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof ViewPager.LayoutParams && ((ViewPager.LayoutParams) params).isDecor) {
                continue;
            }
            int distance = Math.abs(child.getLeft() - left);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest;
    }
}
