/*
 * Stand-in for the bundled download library's progress setting (shortened names kept): progress
 * is reported at most once per interval.
 */
package com.GarveVo;

public class f {

    private final long intervalMillis;
    private long lastReport = -1;

    public f(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * @return whether to report the given progress now
     */
    public synchronized boolean a(float progress) {
        long now = System.currentTimeMillis();
        if (lastReport >= 0 && now - lastReport < intervalMillis) {
            return false;
        }
        lastReport = now;
        return true;
    }
}
