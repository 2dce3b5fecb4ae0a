/* Stand-in for Glide's executors: named holders, as nothing is fetched or decoded here. */
package com.bumptech.glide.load.engine.executor;

/**
 * Runs nothing and keeps only a name, unlike Glide's, which is an ExecutorService.
 */
public final class GlideExecutor {
    private final String name;

    private GlideExecutor(String name) {
        this.name = name;
    }

    /** The executor for animations. */
    public static GlideExecutor newAnimationExecutor() {
        return new GlideExecutor("animation");
    }

    /** The executor for the disk cache. */
    public static GlideExecutor newDiskCacheExecutor() {
        return new GlideExecutor("disk-cache");
    }

    /** The executor for fetching from sources. */
    public static GlideExecutor newSourceExecutor() {
        return new GlideExecutor("source");
    }

    /** The executor for sources that need no limit. */
    public static GlideExecutor newUnlimitedSourceExecutor() {
        return new GlideExecutor("source-unlimited");
    }

    @Override
    public String toString() {
        return name;
    }
}
