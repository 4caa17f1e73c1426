package com.mivavik.wallpaper.hdwallpaper;

/**
 * One ad slot read from a soho cable field: "type,unit,delay,clickCap,impressionCap,skip,interval,hourly",
 * for example "admob,unit-1,1500,5,5,0,1,1000". A string without all eight parts leaves empty
 * strings and zeros, so the caps stop any ad.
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
