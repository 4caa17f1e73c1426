package com.mivavik.wallpaper.hdwallpaper;

/**
 * One ad slot read from a soho cable field, eight comma-separated parts: network, unit, gate delay
 * (ms), daily click cap, daily impression cap, skipped calls, interval, hourly cap. A string
 * without all eight leaves empty strings and zeros, so the caps stop any ad.
 */
public class advertiser {
    public String fayette = "";
    public String classical = "";
    public long adjusted;
    public long appetite;
    public long xtreme;
    public long indicative;
    public long fiddle;
    public long strangers;

    public advertiser(String cable) {
        String[] parts = cable.split(",");
        if (parts.length == 8) {
            fayette = parts[0];
            classical = parts[1];
            adjusted = Long.parseLong(parts[2]);
            appetite = Long.parseLong(parts[3]);
            xtreme = Long.parseLong(parts[4]);
            indicative = Long.parseLong(parts[5]);
            fiddle = Long.parseLong(parts[6]);
            strangers = Long.parseLong(parts[7]);
        }
    }
}
