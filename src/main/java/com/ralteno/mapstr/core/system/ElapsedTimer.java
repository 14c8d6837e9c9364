/*
 * Adds up elapsed milliseconds over one or more start/stop pairs, using the elapsedRealtime clock,
 * which includes time spent asleep.
 */
package com.ralteno.mapstr.core.system;

import android.os.SystemClock;

public class ElapsedTimer {
    private static final String TAG = "ElapsedTimer";

    /**
     * Running total; start() does not reset it, so start at 1000, stop at 1500, start at 2000 and
     * stop at 2300 gives 800.
     */
    private long mValue = 0;
    private long mStartTime;

    public ElapsedTimer()
    {
        super();
    }

    public long getValue()
    {
        return mValue;
    }

    public void start()
    {
        mStartTime = SystemClock.elapsedRealtime();
    }

    public long stop()
    {
        mValue += SystemClock.elapsedRealtime() - mStartTime;
        return mValue;
    }
}
