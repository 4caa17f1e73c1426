/*
 * Shows a screen of eight promoted entries whose titles, labels and link ids all come from the
 * "tunes" shared preferences, and may request an ad. onCreate reads the preferences into fields,
 * fills the views and wires each icon to openPromoLink. openPromoLink uses the stored prefixes and
 * package to open a link in that package's activity, or else as a web URI. After the views,
 * onCreate parses the "multi" JSON into an AppConfig, builds an AdSlot from its cable41 value and
 * lets AdManager load an ad only when every counter and flag check passes.
 */
package com.mivavik.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class right extends Activity {
    /**
     * Filled once in onCreate; the click handlers reuse it, so they read link ids at click time,
     * not at creation.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String emptyString;
    String dinersValue;
    String storedId;
    /**
     * marketPrefix, webPrefix and appPackage are set in onCreate and read by openPromoLink, so
     * that method needs onCreate to have run first.
     */
    String marketPrefix;
    String webPrefix;
    String stationeryValue;
    String simoneValue;
    String appPackage;
    String fundingValue;
    String kvanhValue;

    /**
     * Public, void and taking one View, so it can be named as a layout onClick handler; it closes
     * the screen just as the close button does.
     */
    public void exits(View view) {
        finish();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subinay);

        Button closeButton = findViewById(R.id.bhadranidhi);
        closeButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View arg) {
                finish();
                return;
            }
        });

        // Every read below uses "" as its default, so a missing key shows as empty text instead of
        // null.
        prefs = getSharedPreferences("tunes", MODE_PRIVATE);
        emptyString = "";
        dinersValue = prefs.getString("diners", emptyString);
        storedId = prefs.getString("approached", emptyString);
        marketPrefix = prefs.getString("playa", emptyString);
        webPrefix = prefs.getString("specifics", emptyString);
        stationeryValue = prefs.getString("stationery", emptyString);
        simoneValue = prefs.getString("simone", emptyString);
        appPackage = prefs.getString("toolbox", emptyString);
        fundingValue = prefs.getString("funding", emptyString);
        kvanhValue = prefs.getString("kvanh", emptyString);
        // This handle points to the same "tunes" file as prefs; apply() saves the copy of "diners"
        // under "mankind" in the background without blocking onCreate.
        SharedPreferences intrinsicPrefs = getSharedPreferences("tunes", MODE_PRIVATE);
        intrinsicPrefs.edit().putString("mankind",dinersValue).apply();

        final TextView titleText = findViewById(R.id.court);
        titleText.setText(prefs.getString("facilitate", emptyString));

        final TextView appName1 = findViewById(R.id.oldies);
        appName1.setText(prefs.getString("pricetool", emptyString));

        // Each of the eight entries takes its name from its own key and its label from the shared
        // "cote" key. Its icon passes a separate key's id to openPromoLink, so changing the layout
        // means keeping the ids and keys paired.
        ImageView appzorbicon1 = findViewById(R.id.mukul);
        TextView appzorbtext1 = findViewById(R.id.francisco);
        appzorbtext1.setText(prefs.getString("cote", emptyString));
        appzorbicon1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                openPromoLink(right.this, prefs.getString("merck", emptyString));
            }
        });

        final TextView appName2 = findViewById(R.id.xemacs);
        appName2.setText(prefs.getString("master", emptyString));

        ImageView appzorbicon2 = findViewById(R.id.ther);
        TextView appzorbtext2 = findViewById(R.id.leica);
        appzorbtext2.setText(prefs.getString("cote", emptyString));

        appzorbicon2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                openPromoLink(right.this, prefs.getString("rover", emptyString));
            }
        });

        final TextView appName3 = findViewById(R.id.dharmendu);
        appName3.setText(prefs.getString("saravanan", emptyString));

        ImageView appzorbicon3 = findViewById(R.id.coarse);
        TextView appzorbtext3 = findViewById(R.id.bergen);
        appzorbtext3.setText(prefs.getString("cote", emptyString));

        appzorbicon3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                openPromoLink(right.this, prefs.getString("punishment", emptyString));
            }
        });

        final TextView appName4 = findViewById(R.id.lighter);
        appName4.setText(prefs.getString("abheek", emptyString));

        ImageView appzorbicon4 = findViewById(R.id.reformed);
        TextView appzorbtext4 = findViewById(R.id.visibility);
        appzorbtext4.setText(prefs.getString("cote", emptyString));

        appzorbicon4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                openPromoLink(right.this, prefs.getString("godfather", emptyString));
            }
        });

        final TextView appName5 = findViewById(R.id.leads);
        appName5.setText(prefs.getString("queries", emptyString));

        ImageView appzorbicon5 = findViewById(R.id.resumes);
        TextView appzorbtext5 = findViewById(R.id.encouraged);
        appzorbtext5.setText(prefs.getString("cote", emptyString));

        appzorbicon5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                openPromoLink(right.this, prefs.getString("murder", emptyString));
            }
        });

        final TextView appName6 = findViewById(R.id.rockin);
        appName6.setText(prefs.getString("unesco", emptyString));

        ImageView appzorbicon6 = findViewById(R.id.embl);
        TextView appzorbtext6 = findViewById(R.id.tenure);
        appzorbtext6.setText(prefs.getString("cote", emptyString));

        appzorbicon6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                openPromoLink(right.this, prefs.getString("lotto", emptyString));
            }
        });

        final TextView appName7 = findViewById(R.id.acclaimed);
        appName7.setText(prefs.getString("chirag", emptyString));

        ImageView appzorbicon7 = findViewById(R.id.morphology);
        TextView appzorbtext7 = findViewById(R.id.lambodar);
        appzorbtext7.setText(prefs.getString("cote", emptyString));

        appzorbicon7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                openPromoLink(right.this, prefs.getString("jasapal", emptyString));
            }
        });

        final TextView appName8 = findViewById(R.id.dominance);
        appName8.setText(prefs.getString("haven", emptyString));

        ImageView appzorbicon8 = findViewById(R.id.streamline);
        TextView appzorbtext8 = findViewById(R.id.basename);
        appzorbtext8.setText(prefs.getString("cote", emptyString));

        appzorbicon8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                openPromoLink(right.this, prefs.getString("headings", emptyString));
            }
        });

        final RelativeLayout mainLayout = findViewById(R.id.mainLL);
        mainLayout.setBackgroundColor(Color.BLACK);

        Gson gson = new Gson();
        String json = prefs.getString("multi", emptyString);
        // Gson fills an AppConfig from the JSON kept under "multi"; fields absent from the JSON
        // stay null or 0. Gson gives null for an empty string, so nothing stored means an empty
        // AppConfig.
        AppConfig config = json.isEmpty() ? new AppConfig() : gson.fromJson(json, AppConfig.class);

        String cable = config.cable41;
        // A missing cable41 becomes an empty string, so AdSlot always gets a non-null value.
        if (cable == null) {
            cable = "";
        }

        // Runs before the counters are queried and the ad is loaded, which both take this activity
        // as context.
        AdManager.init(this);
        AdSlot adSlot = new AdSlot(cable);

        // Show the ad only while the stored counters are below the configured limits
        if (AdManager.getDailyShowCount(this,  storedId) < adSlot.dailyShowCap) {
            if (AdManager.getDailyClickCount(this, storedId) < adSlot.dailyClickCap) {
                // Only a stored "probably" of 0 or less, or no value at all, lets the ad through;
                // 1 or more blocks it.
                if (prefs.getLong("probably", 0L) < 1L){
                    // A missing "flavors" reads as false, so the ad stays off until that flag is
                    // stored as true.
                    if(prefs.getBoolean("flavors", false)) {
                        if (AdManager.shouldShowAd(this, storedId, adSlot.shouldSkipCount, adSlot.intervalCount, adSlot.hourly)) {
                            // The ad type is set before loadAd so the load uses this slot's
                            // network.
                            AdManager.setAdType(adSlot.network);
                            AdManager.loadAd(adSlot.adUnit, this, adSlot.gateDelay,  storedId);
                        };
                    }
                }
            }
        };

    }

        /**
         * onPause and onResume only call the superclass and add no behaviour.
         */
        protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    // Opens the link in the configured store app if it can handle it, otherwise falls back to the web link
    public void openPromoLink(Context context, String appId) {
        // The URI is the stored prefix joined directly to the id; with an empty marketPrefix the
        // id alone is parsed as the URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketPrefix + appId));
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for every activity that can take this VIEW intent, not just the default one.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        boolean launched = false;

        for (ResolveInfo resolveInfo: activities) {
            // Only the first activity whose package equals appPackage is used, thanks to the
            // break; an empty appPackage matches no real package, so the web link is used.
            if (resolveInfo.activityInfo.applicationInfo.packageName.equals(appPackage)) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                ComponentName component = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                // NEW_TASK lets startActivity work when context is not an Activity; the other two
                // flags reuse or clear an existing task of that app.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Naming the component makes the intent explicit, so the chosen package opens it
                // without a chooser.
                intent.setComponent(component);
                context.startActivity(intent);
                launched = true;
                break;
            }
        }
        if (!launched) {
            // The fallback intent is implicit, so the system picks any app that can view the web
            // URI.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webPrefix + appId)));
        }
    }

    /**
     * Every result is passed to AdManager.onResult with its request code, result code and data as
     * received.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdManager.onResult(requestCode, resultCode, data);
    }
}
