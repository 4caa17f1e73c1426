package com.mivavik.wallpaper.hdwallpaper;

/**
 * The Firebase node that WallpaperActivity uploads and reads back: the config and its version.
 */
public class VersionedConfig {
    public AppConfig filipino;
    public long said;
}
