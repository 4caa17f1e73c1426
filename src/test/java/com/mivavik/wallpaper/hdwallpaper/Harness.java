/*
 * Base class of every test here: under Robolectric it puts the app back into a fresh-process state
 * before each test, resetting the static fields of AdManager and UnityAds, emptying the in-memory
 * Firebase tree, routing AsyncTasks to a paused executor and installing a Play services package.
 * Its helpers launch the gallery through the launcher intent, read the "tunes" preferences,
 * publish or read the server config node, and collect what each ad network logged on show.
 */
package com.mivavik.wallpaper.hdwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Launches the app as Android does, on a device with a network and Play services, with the
 * static state of AdManager, the ad and Firebase stand-ins as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * Initial value of each static non-final field, recorded the first time the field is seen and
     * restored before every later test.
     */
    private static final Map<Field, Object> FRESH = new HashMap<>();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * AsyncTasks queue here and run only when a test calls runNext().
     */
    final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void freshProcess() throws Exception {
        for (Class<?> type : new Class<?>[] {AdManager.class, UnityAds.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    if (FRESH.containsKey(field)) {
                        field.set(null, FRESH.get(field));
                    } else {
                        FRESH.put(field, field.get(null));
                    }
                }
            }
        }
        // FirebaseDatabase keeps its whole tree in a JsonObject field named root; clearing its
        // keys empties the server before each test.
        Field root = FirebaseDatabase.class.getDeclaredField("root");
        root.setAccessible(true);
        ((JsonObject) root.get(FirebaseDatabase.getInstance())).keySet().clear();
        ShadowPausedAsyncTask.overrideExecutor(background);
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // An installed "com.google.android.gms" package counts as Play services present; SyncTest
        // removes it to test the local-only path.
        shadowOf(app.getPackageManager()).installPackage(playServices);
    }

    ActivityController<WallpaperActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<WallpaperActivity> controller =
                Robolectric.buildActivity(WallpaperActivity.class, launcher).setup();
        // setup() runs create, start and resume; idle() then runs what those posted, such as
        // Firebase callbacks.
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    SharedPreferences tunes() {
        return app.getSharedPreferences("tunes", 0);
    }

    String setting(String name) {
        // A missing key gives an empty string, so a lookup never returns null.
        return tunes().getString(name, "");
    }

    long limit() {
        // Throws NumberFormatException until a launch has stored "oversee".
        return Long.parseLong(setting("oversee"));
    }

    /** The node at which the app keeps its settings on the server. */
    DatabaseReference node() {
        return FirebaseDatabase.getInstance().getReference(setting("wrist") + setting("chevelle"));
    }

    /** A server config as the app's owner writes it: ads on for every launch, no debug. */
    AppConfig config(String cable21, String cable22, String cable41) {
        AppConfig config = new AppConfig();
        config.samudragupta = limit();
        config.janamejayjanardan = 2;
        config.punta = 3;
        config.airlines = setting("pianist");
        config.cable21 = cable21;
        config.cable22 = cable22;
        config.cable41 = cable41;
        return config;
    }

    void publish(AppConfig config, long said) {
        VersionedConfig node = new VersionedConfig();
        node.filipino = config;
        node.said = said;
        node().setValue(node);
    }

    VersionedConfig server() {
        // A one-element array lets the anonymous listener hand its value back out.
        final VersionedConfig[] read = new VersionedConfig[1];
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot.getValue(VersionedConfig.class);
            }

            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The snapshot arrives on the main looper, so idle() must run before reading; an empty
        // node gives null.
        idle();
        return read[0];
    }

    /** What each show of the ad network's stand-in logged: the units shown, in order. */
    static List<String> shown(String network) {
        List<String> units = new ArrayList<>();
        // Each log line under the network tag holds the unit id one show wrote, in show order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(network)) {
            units.add(item.msg);
        }
        return units;
    }
}
