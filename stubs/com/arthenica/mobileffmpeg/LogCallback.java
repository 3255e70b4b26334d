package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg's log callback: receives each line that ffmpeg prints.
 */
public interface LogCallback {
    void apply(LogMessage message);
}
