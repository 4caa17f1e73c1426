/*
 * Exercises AdManager's static API on a launched WallpaperActivity: the skip-then-interval pattern
 * of shouldShowAd under its hourly cap, the daily show and click tallies per placement and in
 * total, and when isAdReady reports a loaded ad. Each test relies on Harness resetting AdManager's
 * static fields, so ads preloaded here do not carry into the next test.
 */
package com.mivavik.wallpaper.hdwallpaper;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdManagerTest extends Harness {
    @Test
    public void shouldShowAdSkipsThenAllowsEveryIntervalUnderTheHourlyCap() {
        WallpaperActivity activity = launch().get();
        List<Boolean> answers = new ArrayList<>();
        for (int call = 1; call <= 8; call++) {
            // With 2, 3 and 10, the first two calls are refused and then every third call passes,
            // so calls 3 and 6 return true.
            answers.add(AdManager.shouldShowAd(activity, "tag", 2L, 3L, 10L));
        }
        assertEquals(Arrays.asList(false, false, true, false, false, true, false, false), answers);
        // Call 9 would pass by the pattern, but a stored count of 10 under "willow" plus the tag
        // reaches the cap of 10, so it is refused.
        tunes().edit().putLong("willowtag", 10).commit();
        assertFalse(AdManager.shouldShowAd(activity, "tag", 2L, 3L, 10L));
    }

    @Test
    public void dailyCountersCountShowsPerPlacementAndCreditPreloadedAdsToTheirPlacement() {
        WallpaperActivity activity = launch().get();
        // The placement named by the "panic" setting receives every show and click too, so its
        // counts are the sums over slot-a and slot-b.
        String total = setting("panic");
        AdManager.setAdType(setting("orbit"));
        AdManager.preloadAd("game#video-b", activity, "slot-b");
        AdManager.setAdType(setting("haul"));
        AdManager.preloadAd("unit-22", activity, "slot-b");
        AdManager.loadAd("unit-21", activity, 0L, "slot-a");
        idle();
        assertEquals(Arrays.asList("unit-21"), shown("AdMob"));
        // Fires a click on the interstitial now held in adMobInterstitial; the expected counts
        // give slot-a, whose ad was just shown, no click.
        AdManager.adMobInterstitial.getAdListener().onAdLeftApplication();
        AdManager.showInterstitial(activity, 0, "slot-b");
        AdManager.setAdType(setting("orbit"));
        AdManager.showInterstitial(activity, 0, "slot-b");
        assertEquals(Arrays.asList("unit-21", "unit-22"), shown("AdMob"));
        assertEquals(Arrays.asList("video-b"), shown("Unity"));
        assertEquals(1, AdManager.getDailyShowCount(activity, "slot-a"));
        assertEquals(2, AdManager.getDailyShowCount(activity, "slot-b"));
        assertEquals(3, AdManager.getDailyShowCount(activity, total));
        assertEquals(0, AdManager.getDailyClickCount(activity, "slot-a"));
        assertEquals(2, AdManager.getDailyClickCount(activity, "slot-b"));
        assertEquals(2, AdManager.getDailyClickCount(activity, total));
    }

    @Test
    public void isAdReadyOnlyForALoadedAdOfTheSameScreenUntilDestroyed() {
        WallpaperActivity activity = launch().get();
        assertFalse(AdManager.isAdReady(activity));
        AdManager.setAdType(setting("clancy"));
        AdManager.preloadAd("fb-22", activity, "slot-b");
        assertFalse(AdManager.isAdReady(activity));
        // The load reports back through a post to the main looper, so the ad is ready only after
        // idle() runs that callback.
        idle();
        assertTrue(AdManager.isAdReady(activity));
        assertFalse(AdManager.isAdReady(Robolectric.buildActivity(right.class).get()));
        AdManager.destroyAds(activity);
        assertFalse(AdManager.isAdReady(activity));
    }
}
