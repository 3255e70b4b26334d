package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg's statistics: how far into the output a run has got, in milliseconds.
 */
public class Statistics {
    /**
     * Only the time; mobile-ffmpeg's Statistics also has frame, fps, size, bitrate and speed.
     */
    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
