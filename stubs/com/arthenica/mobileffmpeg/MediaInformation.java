package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg's media information: a file's container format and its duration in
 * milliseconds, as ffprobe reports them.
 */
public class MediaInformation {
    /**
     * Only these two; mobile-ffmpeg's also holds streams and bitrate.
     */
    private final String format;
    private final Long duration;

    public MediaInformation(String format, Long duration) {
        this.format = format;
        this.duration = duration;
    }

    public String getFormat() {
        return format;
    }

    public Long getDuration() {
        return duration;
    }
}
