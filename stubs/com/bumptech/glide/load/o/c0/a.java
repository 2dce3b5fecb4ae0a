/* Stand-in for Glide's executors: named holders, as nothing is fetched or decoded here. */
package com.bumptech.glide.load.o.c0;

public final class a {
    private final String name;

    private a(String name) {
        this.name = name;
    }

    /** The executor for animations. */
    public static a b() {
        return new a("animation");
    }

    /** The executor for the disk cache. */
    public static a c() {
        return new a("disk-cache");
    }

    /** The executor for fetching from sources. */
    public static a d() {
        return new a("source");
    }

    /** The executor for sources that need no limit. */
    public static a e() {
        return new a("source-unlimited");
    }

    @Override
    public String toString() {
        return name;
    }
}
