package com.mivavik.wallpaper.hdwallpaper;

/**
 * One ad slot read from an AppConfig cable field, eight comma-separated parts: network, unit, gate
 * delay (ms), daily show cap, daily click cap, skipped calls, interval, hourly cap. A string
 * without all eight leaves empty strings and zeros, so the caps stop any ad.
 */
public class AdSlot {
    public String network = "";
    public String adUnit = "";
    public long gateDelay;
    public long dailyShowCap;
    public long dailyClickCap;
    public long shouldSkipCount;
    public long intervalCount;
    public long hourly;

    public AdSlot(String cable) {
        String[] parts = cable.split(",");
        if (parts.length == 8) {
            network = parts[0];
            adUnit = parts[1];
            gateDelay = Long.parseLong(parts[2]);
            dailyShowCap = Long.parseLong(parts[3]);
            dailyClickCap = Long.parseLong(parts[4]);
            shouldSkipCount = Long.parseLong(parts[5]);
            intervalCount = Long.parseLong(parts[6]);
            hourly = Long.parseLong(parts[7]);
        }
    }
}
