/*
 * Holds one row of a drawer list: a display name, a count that can be set or incremented, a
 * selection flag, and an optional attached object of type T. Callers outside subclasses build
 * items through the static create methods, because both constructors that set fields are private.
 */
package com.ralteno.mapstr.controllers.drawer;

public class LeftDrawerListItem<T> {

    private static final String TAG = "LeftDrawerListItem";
    private String mName;
    private int mCount;
    private boolean mSelected;
    private T mObject;

    /**
     * Leaves every field at its default: null name and object, count zero, not selected.
     */
    protected LeftDrawerListItem() {
    }

    private LeftDrawerListItem(String name, int count, boolean selected) {
        mName = name;
        mCount = count;
        mSelected = selected;
    }

    private LeftDrawerListItem(String name, int count, boolean selected, T object) {
        mName = name;
        mCount = count;
        mSelected = selected;
        mObject = object;
    }

    /**
     * Items made here carry no object, so getObject returns null for them.
     */
    public static <T> LeftDrawerListItem<T> create(String name, int count, boolean selected) {
        return new LeftDrawerListItem<>(name, count, selected);
    }

    public static <T> LeftDrawerListItem<T> create(String name, int count, boolean selected, T object) {
        return new LeftDrawerListItem<>(name, count, selected, object);
    }

    /**
     * Adds one with no upper bound check; at Integer.MAX_VALUE the count wraps to
     * Integer.MIN_VALUE.
     */
    public void inc() {
        ++mCount;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public void toggleSelected() {
        mSelected = !mSelected;
    }

    public T getObject() {
        return mObject;
    }
}
