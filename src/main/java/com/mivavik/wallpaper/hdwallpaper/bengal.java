package com.mivavik.wallpaper.hdwallpaper;

/**
 * The Firebase node that WallpaperActivity uploads and reads back: the config and its version.
 */
public class bengal {
    public soho filipino;
    public long said;
}
