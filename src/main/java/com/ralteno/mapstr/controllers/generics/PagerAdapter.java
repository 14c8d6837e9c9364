/*
 * Supplies ViewPager pages from a list of views, image views or text views. In circular mode it
 * reports 100000 pages and maps each position onto the list by modulo, and mCircularStart gives a
 * starting page near the middle that shows the first item. When several lists are filled,
 * instantiateItem takes text views over image views over plain views, while mListCount comes from
 * whichever setter ran last.
 */
package com.ralteno.mapstr.controllers.generics;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralteno.mapstr.utils.helpers.Tools;

import java.util.List;

/**
 * Simple adapter for ViewPagers, with endless or fix list
 */
public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    /**
     * The number of pages reported in circular mode, so swiping seldom reaches either end.
     */
    private static final int CIRCULAR_COUNT = 100000;

    public int mCircularStart = 0;
    private int mListCount;
    private List<View> mViews;
    private List<TextView> mTextViews;
    private List<ImageView> mImagesViews;
    private boolean mIsCircular;

    public PagerAdapter(){
    }

    public PagerAdapter(boolean isCircular ){
        this.mIsCircular = isCircular;
    }

    public int getCircularStart() {
        return mCircularStart;
    }

    public void setViews(List<View> viewList ){
        this.mViews = viewList;
        this.mListCount = viewList.size();
        if (this.mIsCircular){
            setCircularStart();
        }

    }

    public void setImageViews(List<ImageView> viewList ){
        this.mImagesViews = viewList;
        this.mListCount = viewList.size();
        if (this.mIsCircular){
            setCircularStart();
        }
    }

    public void setTextView(List<TextView> textViewsList ){
        this.mTextViews = textViewsList;
        this.mListCount = textViewsList.size();
        if (this.mIsCircular){
            setCircularStart();
        }
    }

    @Override
    public int getCount() {
        // if it is infinity list return high value
        if (mIsCircular) {
            return CIRCULAR_COUNT;
        } else {
            return this.mListCount;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
            // Casting any extends of views
            View viewOb  = null;
            // In circular mode positions 0 and 1 add no view and return null.
            if (this.mIsCircular && position < 2) return null;

            if (!Tools.isNullOrEmpty(this.mViews)) {
                // Example: 3 views at position 50003 give index 50003 % 3 = 2.
                viewOb = mViews.get(position%mListCount);
            }
            if (!Tools.isNullOrEmpty(this.mImagesViews)) {
                viewOb = mImagesViews.get(position%mListCount);
            }
            if (!Tools.isNullOrEmpty(this.mTextViews)) {
                viewOb = mTextViews.get(position%mListCount);
            }
            if (viewOb!=null) {
                // In circular mode several positions map to the same View instance, and a view can
                // have only one parent, so it is detached before it is added.
                if (viewOb.getParent() instanceof ViewGroup) {
                    ((ViewGroup) viewOb.getParent()).removeView(viewOb);
                }
                container.addView(viewOb);
            }

        return viewOb;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key object is the view itself.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved.
        return null;
    }

    private void setCircularStart() {
        // With an empty list the start stays unchanged, which also avoids a modulo by zero.
        if (mListCount != 0) {
            int middleIndex = (int) Math.floor(CIRCULAR_COUNT / 2);
            // Example: the middle is 50000; with 3 items 50000 % 3 = 2, so the start is 49998, a
            // multiple of 3 that shows item 0.
            this.mCircularStart = middleIndex - (middleIndex % mListCount);
        }
    }

}
