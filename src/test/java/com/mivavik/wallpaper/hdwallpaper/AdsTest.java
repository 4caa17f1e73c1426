/*
 * Relaunches with a published server config and checks how the launch slot (cable21) and the
 * scroll slot (cable22) show ads: behind the anthrax gate, straight from the load, turned off by
 * samudragupta, and preloaded again after a scroll uses it. In AdSlot's order,
 * ",unit-21,1500,5,5,0,1,1000" means a 1500 ms gate, 5 shows and 5 clicks a day, no skipped calls,
 * an interval of 1 and an hourly cap of 1000.
 */
package com.mivavik.wallpaper.hdwallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class AdsTest extends Harness {
    /** Relaunches with a server config whose launch slot is given. */
    @Before
    public void firstLaunch() {
        // The first launch stores the defaults in the "tunes" preferences that setting() and
        // limit() read; before it, limit() has no number to parse.
        launch();
    }

    WallpaperActivity launchWith(String cable21, String cable22) {
        // Version limit() + 1 differs from the stored one, so the relaunch replaces the local
        // settings with this config.
        publish(config(cable21, cable22, ""), limit() + 1);
        return launch().get();
    }

    /** The launch slot's AdMob ad waits behind the gate; returns the gate's result. */
    int gate(boolean leave) {
        WallpaperActivity activity = launchWith(setting("haul") + ",unit-21,1500,5,5,0,1,1000", "");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(anthrax.class.getName(), started.intent.getComponent().getClassName());
        // The show is counted for the "audi" placement as soon as the gate opens, before any ad is
        // displayed.
        assertEquals(1, AdManager.getDailyShowCount(activity, setting("audi")));
        Activity gate = Robolectric.buildActivity(anthrax.class, started.intent).setup().get();
        ViewGroup content = gate.findViewById(android.R.id.content);
        assertEquals(setting("elavarasan"), ((TextView) content.getChildAt(0)).getText().toString());
        if (leave) {
            gate.onBackPressed();
        }
        // After 1000 ms of the 1500 ms gate, only a gate left by Back has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(leave, gate.isFinishing());
        // At 1500 ms the gate's timer finishes it; a gate already finishing keeps RESULT_CANCELED
        // because the timer checks isFinishing first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(gate.isFinishing());
        int result = shadowOf(gate).getResultCode();
        assertEquals(Collections.emptyList(), shown("AdMob"));
        // Nothing shows until the gate's result reaches the gallery, which this delivers as
        // Android would.
        shadowOf(activity).receiveResult(started.intent, result, null);
        return result;
    }

    @Test
    public void theLaunchAdShowsWhenItsGateReturnsOk() {
        assertEquals(Activity.RESULT_OK, gate(false));
        assertEquals(Arrays.asList("unit-21"), shown("AdMob"));
    }

    @Test
    public void aCancelledGateShowsNothing() {
        assertEquals(Activity.RESULT_CANCELED, gate(true));
        assertEquals(Collections.emptyList(), shown("AdMob"));
    }

    @Test
    public void aFacebookLaunchAdShowsStraightFromItsLoad() {
        launchWith(setting("clancy") + ",fb-21,0,5,5,0,1,1000", "");
        assertEquals(Arrays.asList("fb-21"), shown("Facebook"));
    }

    @Test
    public void aUnityLaunchAdInitializesShowsOnReadyAndAtOnceWhenReady() {
        WallpaperActivity activity = launchWith(setting("orbit") + ",game#video,0,5,5,0,1,1000", "");
        // The unit is "game#video" but the logged id is "video", the part after the hash.
        assertEquals(Arrays.asList("video"), shown("Unity"));
        AdManager.loadAd("game#video", activity, 0L, setting("audi"));
        assertEquals(Arrays.asList("video", "video"), shown("Unity"));
    }

    @Test
    public void samudraguptaBelowTheLaunchDrawTurnsAdsOff() {
        AppConfig config = config(setting("haul") + ",unit-21,0,5,5,0,1,1000", "", "");
        config.samudragupta = 0;
        publish(config, limit() + 1);
        launch();
        assertFalse(tunes().getBoolean("flavors", true));
        assertEquals(Collections.emptyList(), shown("AdMob"));
    }

    @Test
    public void scrollingShowsThePreloadedAdAndBackOnTheGalleryItIsPreloadedAgain() {
        AppConfig config = config("", setting("haul") + ",unit-22,0,5,5,0,1,1000", "");
        publish(config, limit() + 1);
        ActivityController<WallpaperActivity> controller = launch();
        WallpaperActivity activity = controller.get();
        assertTrue(AdManager.isAdReady(activity));
        Gallery gallery = activity.findViewById(R.id.witches);
        // Each getView call counts as one scroll bind; no ad shows during any bind up to the bound
        // of 2 + 5.
        for (int binds = activity.scrollCount; binds <= 2 + 5; binds++) {
            assertEquals(Collections.emptyList(), shown("AdMob"));
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertEquals(Arrays.asList("unit-22"), shown("AdMob"));
        assertFalse(AdManager.isAdReady(activity));
        // Pausing and resuming the gallery preloads the slot again, ready once idle() runs the
        // load callback.
        controller.pause().resume();
        idle();
        assertTrue(AdManager.isAdReady(activity));
    }
}
