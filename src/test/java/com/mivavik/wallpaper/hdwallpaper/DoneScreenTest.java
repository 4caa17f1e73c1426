/*
 * Checks the right screen opened after a wallpaper is set or saved: its title, the eight promoted
 * apps with their labels, how a promo tap chooses between a store app and a web link, the two ways
 * to close it, and its own ad slot (cable41) under the daily show cap. The texts are compared
 * against the settings the first launch stores.
 */
package com.mivavik.wallpaper.hdwallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class DoneScreenTest extends Harness {
    @Before
    public void firstLaunch() {
        launch();
    }

    right open() {
        right done = Robolectric.buildActivity(right.class).setup().get();
        // Running the main looper lets work the screen posted during setup finish, such as showing
        // its ad.
        idle();
        return done;
    }

    String text(right done, int id) {
        return ((TextView) done.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheTitleTheEightPromotedAppsAndABlackBackground() {
        right done = open();
        assertEquals(setting("facilitate"), text(done, R.id.court));
        int[] names = {R.id.oldies, R.id.xemacs, R.id.dharmendu, R.id.lighter, R.id.leads, R.id.rockin, R.id.acclaimed, R.id.dominance};
        String[] keys = {"pricetool", "master", "saravanan", "abheek", "queries", "unesco", "chirag", "haven"};
        int[] labels = {R.id.francisco, R.id.leica, R.id.bergen, R.id.visibility, R.id.encouraged, R.id.tenure, R.id.lambodar, R.id.basename};
        // Name views, setting keys and label views line up by index, so the i-th name view shows
        // the setting under keys[i]; every label shows the "cote" text.
        for (int i = 0; i < 8; i++) {
            assertEquals(setting(keys[i]), text(done, names[i]));
            assertEquals(setting("cote"), text(done, labels[i]));
        }
        assertEquals(Color.BLACK, ((ColorDrawable) done.findViewById(R.id.mainLL).getBackground()).getColor());
    }

    @Test
    public void withNoConfigStoredItOpensWithoutAnAd() {
        // Removing "multi", where the stored config is kept as JSON, leaves the screen with no
        // config; it must still open, and show no ad.
        tunes().edit().remove("multi").commit();
        right done = open();
        assertEquals(setting("facilitate"), text(done, R.id.court));
        assertEquals(Collections.emptyList(), shown("AdMob"));
    }

    @Test
    public void aPromoTapOpensTheStoreAppElseTheWebLink() {
        right done = open();
        // No installed app resolves the store link, so the tap falls back to the web URL, an
        // implicit intent with no component.
        done.findViewById(R.id.mukul).performClick();
        Intent web = shadowOf(done).getNextStartedActivity();
        assertEquals(Uri.parse(setting("specifics") + setting("merck")), web.getData());
        assertNull(web.getComponent());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(setting("playa") + setting("rover")));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("toolbox");
        // Once an app resolves the store intent, the next tap opens that app explicitly, by its
        // package and class name.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        done.findViewById(R.id.ther).performClick();
        Intent opened = shadowOf(done).getNextStartedActivity();
        assertEquals(market.getData(), opened.getData());
        assertEquals(setting("toolbox"), opened.getComponent().getPackageName());
        assertEquals("StoreActivity", opened.getComponent().getClassName());
    }

    @Test
    public void closeAndTheExitsViewFinishTheScreen() {
        right done = open();
        done.findViewById(R.id.bhadranidhi).performClick();
        assertTrue(done.isFinishing());
        done = open();
        ArrayList<View> exit = new ArrayList<>();
        // The exit view is found by its text "Exit" under mainLL rather than by id.
        done.findViewById(R.id.mainLL).findViewsWithText(exit, "Exit", View.FIND_VIEWS_WITH_TEXT);
        exit.get(0).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void itsAdSlotShowsUnderTheDailyLimit() {
        // This cable41 allows one show a day, so the second open logs nothing new.
        publish(config("", "", setting("haul") + ",unit-41,0,1,5,0,1,1000"), limit() + 1);
        launch();
        open();
        assertEquals(Arrays.asList("unit-41"), shown("AdMob"));
        open();
        assertEquals(Collections.singletonList("unit-41"), shown("AdMob"));
    }
}
