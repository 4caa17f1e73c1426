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
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String emptyString;
    String dinersValue;
    String storedId;
    String marketPrefix;
    String webPrefix;
    String stationeryValue;
    String simoneValue;
    String appPackage;
    String fundingValue;
    String kvanhValue;

    /**
     * Public with a single View parameter, the signature an android:onClick attribute in a layout
     * needs to call it.
     */
    public void exits(View thisSettlement) {
        finish();
    }

    public void onCreate(Bundle vamanaDeva) {
        super.onCreate(vamanaDeva);
        setContentView(R.layout.subinay);

        Button prayagButton = (Button) findViewById(R.id.bhadranidhi);
        prayagButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View arg) {
                finish();
                return;
            }
        });

        // Every stored value below comes from the private "tunes" file; any missing key reads as
        // an empty string rather than null.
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
        // The same file name and mode as prefs, so this handle reads and writes the same data. The
        // copy of "diners" into "mankind" repeats on every create, and apply() writes it in the
        // background.
        SharedPreferences intrinsicPrefs = getSharedPreferences("tunes", MODE_PRIVATE);
        intrinsicPrefs.edit().putString("mankind",dinersValue).apply();

        final TextView derivedInput = (TextView) findViewById(R.id.court);
        String realGame = prefs.getString("facilitate", emptyString);
        derivedInput.setText(realGame);

        final TextView denguePattern = (TextView) findViewById(R.id.oldies);
        String debitSales = prefs.getString("pricetool", emptyString);
        denguePattern.setText(debitSales);

        ImageView appzorbicon1 = (ImageView) findViewById(R.id.mukul);
        TextView appzorbtext1 = (TextView) findViewById(R.id.francisco);
        // All eight labels read the same "cote" key, so they always show the same text.
        String celmart = prefs.getString("cote", emptyString);
        appzorbtext1.setText(celmart);
        appzorbicon1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                // The link key is read when the icon is tapped, not when the screen is built, so a
                // value changed later is still used.
                threesomes(right.this, prefs.getString("merck", emptyString));
            }
        });

        final TextView derivedTexts = (TextView) findViewById(R.id.xemacs);
        String syproumi = prefs.getString("master", emptyString);
        derivedTexts.setText(syproumi);

        ImageView appzorbicon2 = (ImageView) findViewById(R.id.ther);
        TextView appzorbtext2 = (TextView) findViewById(R.id.leica);
        String provent = prefs.getString("cote", emptyString);
        appzorbtext2.setText(provent);

        appzorbicon2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                threesomes(right.this,  prefs.getString("rover", emptyString));
            }
        });

        final TextView derivedText = (TextView) findViewById(R.id.dharmendu);
        String seetArt = prefs.getString("saravanan", emptyString);
        derivedText.setText(seetArt);

        ImageView appzorbicon3 = (ImageView) findViewById(R.id.coarse);
        TextView appzorbtext3 = (TextView) findViewById(R.id.bergen);
        String bebop = prefs.getString("cote", emptyString);
        appzorbtext3.setText(bebop);

        appzorbicon3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                threesomes(right.this,  prefs.getString("punishment", emptyString));
            }
        });

        final TextView derivedFacts = (TextView) findViewById(R.id.lighter);
        String banzoni = prefs.getString("abheek", emptyString);
        derivedFacts.setText(banzoni);

        ImageView appzorbicon4 = (ImageView) findViewById(R.id.reformed);
        TextView appzorbtext4 = (TextView) findViewById(R.id.visibility);
        String whatsThat = prefs.getString("cote", emptyString);
        appzorbtext4.setText(whatsThat);

        appzorbicon4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                threesomes(right.this,  prefs.getString("godfather", emptyString));
            }
        });

        final TextView derivedUSage = (TextView) findViewById(R.id.leads);
        String frankling = prefs.getString("queries", emptyString);
        derivedUSage.setText(frankling);

        ImageView appzorbicon5 = (ImageView) findViewById(R.id.resumes);
        TextView appzorbtext5 = (TextView) findViewById(R.id.encouraged);
        String easeCal = prefs.getString("cote", emptyString);
        appzorbtext5.setText(easeCal);

        appzorbicon5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                threesomes(right.this,  prefs.getString("murder", emptyString));
            }
        });

        final TextView derivedBoys = (TextView) findViewById(R.id.rockin);
        String lollipop = prefs.getString("unesco", emptyString);
        derivedBoys.setText(lollipop);

        ImageView appzorbicon6 = (ImageView) findViewById(R.id.embl);
        TextView appzorbtext6 = (TextView) findViewById(R.id.tenure);
        String peregrin = prefs.getString("cote", emptyString);
        appzorbtext6.setText(peregrin);

        appzorbicon6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                threesomes(right.this,  prefs.getString("lotto", emptyString));
            }
        });

        final TextView derivedPair = (TextView) findViewById(R.id.acclaimed);
        String planaria = prefs.getString("chirag", emptyString);
        derivedPair.setText(planaria);

        ImageView appzorbicon7 = (ImageView) findViewById(R.id.morphology);
        TextView appzorbtext7 = (TextView) findViewById(R.id.lambodar);
        String melodiss = prefs.getString("cote", emptyString);
        appzorbtext7.setText(melodiss);

        appzorbicon7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                threesomes(right.this,  prefs.getString("jasapal", emptyString));
            }
        });

        final TextView derivedAha = (TextView) findViewById(R.id.dominance);
        String disapeared = prefs.getString("haven", emptyString);
        derivedAha.setText(disapeared);

        ImageView appzorbicon8 = (ImageView) findViewById(R.id.streamline);
        TextView appzorbtext8 = (TextView) findViewById(R.id.basename);
        String ultravlt = prefs.getString("cote", emptyString);
        appzorbtext8.setText(ultravlt);

        appzorbicon8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View targetView) {
                threesomes(right.this,  prefs.getString("headings", emptyString));
            }
        });

        final RelativeLayout gamePlate = (RelativeLayout) findViewById(R.id.mainLL);
        // Color.rgb gives full opacity, so this background is solid black.
        int fakePalpo = Color.rgb(0, 0, 0);
        gamePlate.setBackgroundColor(fakePalpo);

        Gson rakasrini = new Gson();
        String foliate = prefs.getString("multi", emptyString);
        // Gson fills an AppConfig from the JSON kept under "multi"; fields absent from the JSON
        // stay null or 0. Gson gives null for an empty string, so nothing stored means an empty
        // AppConfig.
        AppConfig andreafrica = foliate.isEmpty() ? new AppConfig() : rakasrini.fromJson(foliate, AppConfig.class);

        String mutterHosting = andreafrica.cable41;
        // A missing cable41 becomes an empty string, so AdSlot always gets a non-null value.
        if (mutterHosting == null) {
            mutterHosting = "";
        }

        // This call runs on every create, whether or not the checks below pass.
        AdManager.init(this);
        AdSlot adSlot = new AdSlot(mutterHosting);

        // Show the ad only while the stored counters are below the configured limits
        if (AdManager.getDailyShowCount(this,  storedId) < adSlot.dailyShowCap) {
            if (AdManager.getDailyClickCount(this, storedId) < adSlot.dailyClickCap) {
                // A missing "probably" reads as 0, which passes; any stored value of 1 or more
                // blocks the ad.
                if (prefs.getLong("probably", 0L) < 1L){
                    // A missing "flavors" reads as false, so nothing runs until it is stored as
                    // true.
                    boolean microacuous = prefs.getBoolean("flavors", false);
                    if(microacuous) {
                        if (AdManager.shouldShowAd(this, storedId, adSlot.shouldSkipCount, adSlot.intervalCount, adSlot.hourly)) {
                            AdManager.setAdType(adSlot.network);
                            AdManager.loadAd(adSlot.adUnit, this, adSlot.gateDelay,  storedId);
                        };
                    }
                }
            }
        };

    }

        protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    // Opens the link in the configured store app if it can handle it, otherwise falls back to the web link
    public void threesomes(Context sugunodaya, String wheresRipley) {
        Intent appmiyagi = new Intent(Intent.ACTION_VIEW, Uri.parse(marketPrefix + wheresRipley));
        PackageManager ammapirai = sugunodaya.getPackageManager();
        // With flags 0, every matching activity is returned. An empty list skips the loop and goes
        // to the web link.
        List<ResolveInfo> daughtersdaugh = ammapirai.queryIntentActivities(appmiyagi, 0);
        boolean robert = false;

        for (ResolveInfo solubright: daughtersdaugh) {
            // Only the first activity from appPackage is used, because the loop breaks once it has
            // launched.
            if (solubright.activityInfo.applicationInfo.packageName.equals(appPackage)) {
                ActivityInfo stringnumba = solubright.activityInfo;
                ComponentName grammar = new ComponentName(stringnumba.applicationInfo.packageName, stringnumba.name);
                // NEW_TASK lets this start from a Context that is not an Activity, since the
                // method accepts any Context.
                appmiyagi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appmiyagi.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                appmiyagi.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Naming the exact component sends the intent straight to that activity, with no
                // app chooser.
                appmiyagi.setComponent(grammar);
                sugunodaya.startActivity(appmiyagi);
                robert = true;
                break;
            }
        }
        // Both links are plain concatenation: prefix "a/" with id "b" gives "a/b". startActivity
        // throws ActivityNotFoundException if nothing can open the web link.
        if (!robert) {
            sugunodaya.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webPrefix + wheresRipley)));
        }
    }

    /**
     * Every result is passed to AdManager.onResult with its request code, result code and data as
     * received.
     */
    protected void onActivityResult(int yoga, int yogaException, Intent zero) {
        AdManager.onResult(yoga, yogaException, zero);
    }
}
