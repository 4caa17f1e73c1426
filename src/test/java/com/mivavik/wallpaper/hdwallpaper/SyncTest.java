/*
 * Tests how a launch syncs settings between the "tunes" preferences and the server node: seeding
 * an empty server, taking a config of another version, ignoring an equal version or 999, and
 * keeping local settings without Play services or a network. "telephone" holds the version in use,
 * "multi" the config as JSON, and "diaries" whether error toasts show.
 */
package com.mivavik.wallpaper.hdwallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SyncTest extends Harness {
    AppConfig debugConfig() {
        AppConfig debug = config("", "", setting("orbit") + ",no-placement,0,5,5,0,1,1000");
        // Setting airlines to the "alamgir" value makes this a debug config, which turns "diaries"
        // on once applied.
        debug.airlines = setting("alamgir");
        return debug;
    }

    @Test
    public void firstLaunchSavesTheDefaultsAndUploadsThemToAnEmptyServer() {
        launch();
        assertEquals(limit(), tunes().getLong("telephone", 0));
        assertEquals(setting("pianist"), new Gson().fromJson(setting("multi"), AppConfig.class).airlines);
        VersionedConfig uploaded = server();
        assertEquals(limit(), uploaded.said);
        assertEquals(setting("pianist"), uploaded.filipino.airlines);
        // The uploaded samudragupta comes from the "homicide" setting, not from limit().
        assertEquals(Long.parseLong(setting("homicide")), uploaded.filipino.samudragupta);
        assertFalse(tunes().getBoolean("diaries", true));
    }

    @Test
    public void anotherVersionReplacesTheLocalSettingsAndADebugOneTurnsOnTheErrorToasts() {
        launch();
        publish(debugConfig(), limit() + 1);
        launch();
        assertEquals(limit() + 1, tunes().getLong("telephone", 0));
        assertEquals(setting("alamgir"), new Gson().fromJson(setting("multi"), AppConfig.class).airlines);
        assertTrue(tunes().getBoolean("diaries", false));
        Robolectric.buildActivity(right.class).setup();
        // With diaries on, opening the right screen shows the "terms" text as a toast.
        assertEquals(setting("terms"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEqualVersionOr999KeepsTheLocalSettings() {
        launch();
        publish(debugConfig(), limit());
        launch();
        assertFalse(tunes().getBoolean("diaries", true));
        // 999 also differs from limit() but is still not taken.
        publish(debugConfig(), 999);
        launch();
        assertFalse(tunes().getBoolean("diaries", true));
        assertEquals(limit(), tunes().getLong("telephone", 0));
    }

    @Test
    public void withoutPlayServicesOrOfflineTheLocalSettingsApply() {
        launch();
        // The debug config goes straight into "multi", so only the local settings can turn diaries
        // on; the server holds a newer non-debug config.
        tunes().edit().putString("multi", new Gson().toJson(debugConfig())).commit();
        publish(config("", "", ""), limit() + 1);
        shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
        launch();
        assertTrue(tunes().getBoolean("diaries", false));
        // A null active network means offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertTrue(tunes().getBoolean("diaries", false));
        assertEquals(limit(), tunes().getLong("telephone", 0));
    }
}
