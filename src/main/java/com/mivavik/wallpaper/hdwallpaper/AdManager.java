/*
 * Coordinates full-screen ads from three networks (AdMob, Facebook Audience Network and Unity Ads)
 * and counts their shows and clicks in the "tunes" SharedPreferences file. The network is picked
 * by comparing adType with three type strings that init reads from that file, so init and
 * setAdType must run before any load or show. loadAd fills one slot and shows as soon as the ad
 * loads, while preloadAd fills a second slot that showInterstitial, or onResult after the gate
 * activity returns, shows later. The static showOnLoad flag tells showLoadedAd which slot to use.
 * Both paths keep daily counters in preferences, keyed by a prefix, the date with dashes removed,
 * and a placement.
 */
package com.mivavik.wallpaper.hdwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Holds all of its state in static fields, so every activity shares one ad session and the latest
 * call overwrites what earlier calls set.
 */
public class AdManager {


    /**
     * loadAd slot for AdMob; despite the suffix it is the ad shown immediately after loading,
     * while adMobInterstitial is the preloaded one.
     */
    private static com.google.android.gms.ads.InterstitialAd adMobInterstitialAlt;
    /**
     * preloadAd slot for AdMob, checked by isAdReady and shown by showLoadedAd when showOnLoad is
     * false.
     */
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;


    /**
     * Activity from the latest loadAd or preloadAd; isAdReady and showInterstitial compare its
     * local class name with the caller's, and Unity shows and the startRewardFlow gate are
     * launched from it.
     */
    private static Activity adActivity;
    private static Context appContext;
    /**
     * Set only by showInterstitial, which also derives appContext from it; both stay null until
     * that method has run once.
     */
    private static Activity currentActivity;
    private static Context toastContext;

    //unity ad parts
    public static String unityGameId = "";
    public static String unityPlacementId = "";

    public static String unityGameIdAlt = "";
    public static String unityPlacementIdAlt = "";

    //fb ad parts
    private static InterstitialAd fbInterstitial;
    private static InterstitialAd fbInterstitialAlt;

    private static AdRequest adRequest;

    /**
     * True after startRewardFlow and false after showInterstitial; showLoadedAd reads it to pick
     * the loadAd slot (true) or the preload slot (false).
     */
    private static boolean showOnLoad;


    /**
     * Parsed once in init from preferences; the same value is passed to startActivityForResult and
     * checked in onResult, so results carrying any other code are ignored.
     */
    private static int requestCode;

    /**
     * placement names the loadAd ad and preloadPlacement the preloaded one, so click listeners
     * from the two slots add to separate counters.
     */
    public static String placement;
    public static String preloadPlacement;

    private static String adType;
    private static String typeFacebook;
    private static String typeAdMob;
    private static String typeUnity;
    /**
     * Shared by every method and reassigned on most calls; the static methods that don't take an
     * activity, showLoadedAd and the listeners, rely on an earlier call having set it.
     */
    private static SharedPreferences prefs;
    private static String empty;
    private static String errorSuffix;
    private static String dash;
    private static String resultFallback;
    /**
     * Counts load requests in this process; isAdReady only checks it against zero.
     */
    private static int loadCount;
    /**
     * The type strings read in init are compared with equals after this lowercasing, so they only
     * match if they are stored in lowercase.
     */
    public static void setAdType(String atype){
        adType = atype.toLowerCase();
    }
    /**
     * shownPlacement is set by both show paths, lastPlacement by both load paths; nothing in this
     * class reads them back.
     */
    public static String shownPlacement, lastPlacement;

    /**
     * Runs its body only while typeFacebook is null, so later calls keep the values read the first
     * time; getString returns a non-null default, so one run normally fixes them for the process.
     */
    public static void init(final Activity activity) {
        if (typeFacebook == null) {
            prefs = activity.getSharedPreferences("tunes",Context.MODE_PRIVATE);
            loadCount = 0;
            empty="";
            errorSuffix = prefs.getString("heap","");
            resultFallback =  prefs.getString("liverpool","");
            typeFacebook = prefs.getString("clancy","");
            typeAdMob = prefs.getString("haul","");
            typeUnity = prefs.getString("orbit","");
            // The stored "result" string, or the "liverpool" string when it is absent, must parse
            // as an int, or NumberFormatException leaves init after typeFacebook is already set,
            // so later calls skip this block.
            requestCode = Integer.parseInt(prefs.getString("result",resultFallback));
            // dash and empty are used when building the date keys; until init sets them,
            // String.replace receives null and throws.
            dash = "-";
        }
    }



    /**
     * Reads today's show counter for a placement, the same key that showInterstitial and
     * startRewardFlow increment.
     */
    public static long getDailyShowCount(Activity activity,String placem){
        Date currentTime = new Date(System.currentTimeMillis());
        // java.sql.Date.toString gives yyyy-mm-dd, so removing dashes yields yyyymmdd and the
        // counter resets every calendar day; placement "home" gives "jade" + yyyymmdd + "home".
        String lastButtonPref = "jade"+ currentTime.toString().replace(dash, empty) + placem ;
        prefs = activity.getSharedPreferences("tunes",Context.MODE_PRIVATE);
        return prefs.getLong(lastButtonPref,0);
    }
    /**
     * Reads today's counter under the "prestige" prefix, which the listeners raise on an AdMob
     * leave-application, a Facebook click or a Unity finish.
     */
    public static long getDailyClickCount(Activity activity,String placem){
        Date currentTime = new Date(System.currentTimeMillis());
        String lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + placem ;
        prefs = activity.getSharedPreferences("tunes",Context.MODE_PRIVATE);
        return prefs.getLong(lastButtonPref,0);
    }
    /**
     * Returns true on the first call after shouldSkipCount calls, then every intervalCount-th
     * call, but only while the "willow" counter for the tag is under hourly. Each call adds one to
     * a counter keyed "tomcat" + tag that never resets on its own, and this method doesn't write
     * the "willow" counter. Example with skip 2, interval 3, cap 5: calls 1 and 2 return false,
     * call 3 gives remaining 0 and true, calls 4 and 5 false, call 6 true. An intervalCount of
     * zero makes the long remainder throw ArithmeticException, and null arguments throw on
     * unboxing.
     */
    public static Boolean shouldShowAd(Activity act,String tag,Long shouldSkipCount,Long intervalCount, Long hourly){
        prefs = act.getSharedPreferences("tunes",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String lastButtonPref = "tomcat"+ tag;
        String hourlyButtonPref = "willow"+ tag;
        // The counter is saved with apply before the test, so skipped or refused calls still
        // count.
        Long tempLong =prefs.getLong(lastButtonPref,0);
        tempLong = tempLong +1;
        editor.putLong(lastButtonPref,tempLong);
        editor.apply();
        prefs = act.getSharedPreferences("tunes",Context.MODE_PRIVATE);
        Long secondLong =prefs.getLong(hourlyButtonPref,0);
        // Zero on the first call past the skip count, so that call is the first that can pass.
        Long remaining =tempLong-shouldSkipCount-1;
        // after the skipped calls, allow every intervalCount-th call while under the hourly cap
        if(tempLong>shouldSkipCount){
            if(remaining%intervalCount==0 && secondLong<hourly){
                return true;
            }
        }
        return false;
    }

    /**
     * Loads into the loadAd slot and shows the ad as soon as it is ready. gateDelay is passed
     * on to startRewardFlow, where a non-zero value sends an AdMob show through the anthrax
     * activity first.
     * Facebook and Unity show directly.
     */
    public static void loadAd(final String adUnit, final Activity activity, final Long gateDelay, final String placement) {
        // Preferences are set before the try so the catch block can still read the "diaries" flag.
        prefs = activity.getSharedPreferences("tunes",Context.MODE_PRIVATE);

        try {
            adActivity = activity;
            toastContext = activity;
            AdManager.placement = placement;
            lastPlacement = placement;
            loadCount+=1;
            // AdMob is tested first, then Facebook, then Unity; if two stored type strings are
            // equal, the first match wins. An adType still null throws NullPointerException, which
            // the catch below logs.
            if (adType.equals(typeAdMob)) {


                // A new AdMob object replaces the previous loadAd ad each time; the preloaded
                // adMobInterstitial is left alone.
                adMobInterstitialAlt = new com.google.android.gms.ads.InterstitialAd(activity);

                adMobInterstitialAlt.setAdUnitId(adUnit);

                adRequest = new AdRequest.Builder().build();

                adMobInterstitialAlt.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (adMobInterstitialAlt != null) {
                            // Hands over to startRewardFlow, which sets showOnLoad true and either
                            // shows the ad or starts the gate activity; the gateDelay captured at
                            // the time of the load is the one used.
                            AdManager.startRewardFlow(adActivity, gateDelay,placement);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The logged text is the numeric error code followed by the errorSuffix
                        // string from preferences.
                        System.out.println(errorCode+errorSuffix);
                        // Toasts are shown only when the "diaries" preference is true; otherwise
                        // failures go only to standard output.
                        if (prefs.getBoolean("diaries",false)) {
                            Toast.makeText(toastContext, errorCode+errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {

                        // Counts a click when the user leaves the app from the ad, adding one to
                        // the placement counter and one to a second counter whose suffix is the
                        // stored "panic" string.
                        SharedPreferences.Editor editor = prefs.edit();
                        Date currentTime = new Date(System.currentTimeMillis());
                        // Reads the static placement at callback time, so a later loadAd can
                        // change the key this click goes to.
                        String lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + AdManager.placement ;
                        Long tempLong =prefs.getLong(lastButtonPref,0);
                        tempLong++;
                        editor.putLong(lastButtonPref,tempLong);
                        String panic= prefs.getString("panic", empty);
                        lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + panic ;
                        // This reads committed preferences, not the pending editor, so if
                        // placement equals the "panic" string both puts write the same value and
                        // the key rises by one, not two.
                        tempLong =prefs.getLong(lastButtonPref,0);
                        tempLong++;
                        editor.putLong(lastButtonPref,tempLong);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("tunes",Context.MODE_PRIVATE);
                    }
                });
                adMobInterstitialAlt.loadAd(adRequest);

            } else if (adType.equals(typeFacebook)) {


                // Facebook's loadAd ad goes into fbInterstitial, and its preloaded ad into
                // fbInterstitialAlt, the reverse of the AdMob naming.
                fbInterstitial = new InterstitialAd(activity, adUnit);
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("diaries",false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                        if (fbInterstitial != null) {
                            // Shows as soon as the ad loads, skipping startRewardFlow, so this
                            // path adds no show counter, does not write "mankind" and does not
                            // change showOnLoad.
                            fbInterstitial.show();
                        }

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // A Facebook click adds to the same two "prestige" counters as an AdMob
                        // leave-application.
                        SharedPreferences.Editor editor = prefs.edit();
                        Date currentTime = new Date(System.currentTimeMillis());
                        String lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + AdManager.placement ;
                        Long tempLong =prefs.getLong(lastButtonPref,0);
                        tempLong++;
                        editor.putLong(lastButtonPref,tempLong);
                        String panic= prefs.getString("panic", empty);
                        lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + panic ;
                        tempLong =prefs.getLong(lastButtonPref,0);
                        tempLong++;
                        editor.putLong(lastButtonPref,tempLong);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("tunes",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                fbInterstitial.loadAd();

            } else if (adType.equals(typeUnity)) {


                // adUnit must be "gameId#placementId"; "abc#video" gives game "abc" and placement
                // "video". A trailing "#" or a third part changes the array length and falls
                // through to the error toast.
                String[] gameAndPlacementId = adUnit.split("#");
                // Both ids are cleared first, so a malformed adUnit leaves them empty, not holding
                // the previous load's ids.
                unityGameId ="";
                unityPlacementId ="";

                if (gameAndPlacementId.length == 2) {
                    unityGameId = gameAndPlacementId[0];
                    unityPlacementId = gameAndPlacementId[1];

                    // A ready placement is shown at once. A not-ready placement triggers
                    // initialize, whose ready callback does the show.
                    if (!UnityAds.isReady(unityPlacementId)) {


                        // The last argument passes the "diaries" flag as Unity's test-mode switch.
                        // The listener reads only the static unityPlacementId, so a later loadAd
                        // can change which placement it waits for.
                        UnityAds.initialize(adActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // Ready callbacks for other placements, including the preload
                                // placement, are ignored here.
                                if (s.equals(unityPlacementId)) {
                                    UnityAds.show(adActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                                // Both COMPLETED and ERROR add to the "prestige" counters; SKIPPED
                                // adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    Date currentTime = new Date(System.currentTimeMillis());
                                    String lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + AdManager.placement ;
                                    Long tempLong =prefs.getLong(lastButtonPref,0);
                                    tempLong++;
                                    editor.putLong(lastButtonPref,tempLong);
                                    String panic= prefs.getString("panic", empty);
                                    lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + panic ;
                                    tempLong =prefs.getLong(lastButtonPref,0);
                                    tempLong++;
                                    editor.putLong(lastButtonPref,tempLong);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("tunes",Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {


                                } else if (finishState == UnityAds.FinishState.ERROR) {

                                    SharedPreferences.Editor editor = prefs.edit();
                                    Date currentTime = new Date(System.currentTimeMillis());
                                    String lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + AdManager.placement ;
                                    Long tempLong =prefs.getLong(lastButtonPref,0);
                                    tempLong++;
                                    editor.putLong(lastButtonPref,tempLong);
                                    String panic= prefs.getString("panic", empty);
                                    lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + panic ;
                                    tempLong =prefs.getLong(lastButtonPref,0);
                                    tempLong++;
                                    editor.putLong(lastButtonPref,tempLong);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("tunes",Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                // Unity errors print only the message text; the error enum is not
                                // used.
                                System.out.println(s);
                                if (prefs.getBoolean("diaries",false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }

                        }, prefs.getBoolean("diaries",false));
                    } else {
                        // Shows at once without passing through startRewardFlow, so there is no
                        // gate, no show counter and no "mankind" write on this path.
                        UnityAds.show(adActivity, unityPlacementId);
                    }
                }
                else if (prefs.getBoolean("diaries",false)){
                    // Reached only when the adUnit split does not yield exactly two parts; the
                    // toast text is the stored "terms" string.
                    Toast.makeText(toastContext, prefs.getString("terms", empty), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            // Every exception in this method ends here, including NullPointerException from a
            // missing init or setAdType, and the method returns without rethrowing.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("diaries",false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Caches an ad in the preload slot without showing it. Shown later by showInterstitial, or by
     * onResult after the gate activity returns OK. Clicks are credited to preloadPlacement, which
     * the next preloadAd overwrites.
     */
    public static void preloadAd(final String adUnit, final Activity activity, final String placement) {
        prefs = activity.getSharedPreferences("tunes",Context.MODE_PRIVATE);

        try {
            adActivity = activity;
            toastContext = activity;
            preloadPlacement = placement;
            lastPlacement = placement;
            loadCount+=1;
            // Same network order as loadAd, but no branch shows on load; the ad stays cached until
            // showLoadedAd runs with showOnLoad false.
            if (adType.equals(typeAdMob)) {

                // Replaces any earlier preloaded AdMob ad, so only the latest preload can be
                // shown.
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);

                adMobInterstitial.setAdUnitId(adUnit);

                adRequest = new AdRequest.Builder().build();

                adMobInterstitial.setAdListener(new AdListener() {

                    // Left empty so the ad stays cached; isAdReady then reports it through
                    // isLoaded.
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("cant", errorCode+errorSuffix);
                        if (prefs.getBoolean("diaries",false)) {
                            Toast.makeText(toastContext, errorCode+errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {

                        SharedPreferences.Editor editor = prefs.edit();
                        Date currentTime = new Date(System.currentTimeMillis());
                        // Uses preloadPlacement, not AdManager.placement. This keeps clicks
                        // on a preloaded ad apart from a newer loadAd placement.
                        String lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + preloadPlacement;
                        Long tempLong =prefs.getLong(lastButtonPref,0);
                        tempLong++;
                        editor.putLong(lastButtonPref,tempLong);
                        String panic= prefs.getString("panic", empty);
                        lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + panic ;
                        tempLong =prefs.getLong(lastButtonPref,0);
                        tempLong++;
                        editor.putLong(lastButtonPref,tempLong);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("tunes",Context.MODE_PRIVATE);

                    }
                });
                adMobInterstitial.loadAd(adRequest);

            } else if (adType.equals(typeFacebook)) {


                // The preload slot for Facebook is fbInterstitialAlt, which isAdReady and
                // showLoadedAd read when showOnLoad is false.
                fbInterstitialAlt = new InterstitialAd(activity, adUnit);
                fbInterstitialAlt.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("cant", adError.getErrorMessage()+errorSuffix);
                        if (prefs.getBoolean("diaries",false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    // Empty for the same reason as the AdMob preload listener: the ad waits for
                    // showInterstitial.
                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        Date currentTime = new Date(System.currentTimeMillis());
                        String lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + preloadPlacement ;
                        Long tempLong =prefs.getLong(lastButtonPref,0);
                        tempLong++;
                        editor.putLong(lastButtonPref,tempLong);
                        String panic= prefs.getString("panic", empty);
                        lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + panic ;
                        tempLong =prefs.getLong(lastButtonPref,0);
                        tempLong++;
                        editor.putLong(lastButtonPref,tempLong);
                        editor.apply();
                        prefs = adActivity.getSharedPreferences("tunes",Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                fbInterstitialAlt.loadAd();

            } else if (adType.equals(typeUnity)) {
                // Uses the same "gameId#placementId" format as loadAd but writes the Alt fields,
                // so both Unity slots can hold different placements.
                String[] gameAndPlacementId = adUnit.split("#");

                unityGameIdAlt ="";
                unityPlacementIdAlt ="";
                if (gameAndPlacementId.length == 2) {
                    unityGameIdAlt = gameAndPlacementId[0];
                    unityPlacementIdAlt = gameAndPlacementId[1];

                    // When the placement is already ready nothing more is done; isAdReady checks
                    // readiness later.
                    if (!UnityAds.isReady(unityPlacementIdAlt)) {


                        // Initializing again with a new listener sets which callbacks Unity
                        // delivers, so finishes from either slot may reach this listener or
                        // loadAd's, depending on which ran last.
                        UnityAds.initialize(adActivity, unityGameIdAlt, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {
                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    Date currentTime = new Date(System.currentTimeMillis());
                                    // Like the AdMob and Facebook preload listeners, this Unity
                                    // listener credits preloadPlacement.
                                    String lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + preloadPlacement ;
                                    Long tempLong =prefs.getLong(lastButtonPref,0);
                                    tempLong++;
                                    editor.putLong(lastButtonPref,tempLong);
                                    String panic= prefs.getString("panic", empty);
                                    lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + panic ;
                                    tempLong =prefs.getLong(lastButtonPref,0);
                                    tempLong++;
                                    editor.putLong(lastButtonPref,tempLong);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("tunes",Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {


                                } else if (finishState == UnityAds.FinishState.ERROR) {

                                    // ERROR counts in the preload counters just like COMPLETED.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    Date currentTime = new Date(System.currentTimeMillis());
                                    String lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + preloadPlacement ;
                                    Long tempLong =prefs.getLong(lastButtonPref,0);
                                    tempLong++;
                                    editor.putLong(lastButtonPref,tempLong);
                                    String panic= prefs.getString("panic", empty);
                                    lastButtonPref = "prestige"+ currentTime.toString().replace(dash, empty) + panic ;
                                    tempLong =prefs.getLong(lastButtonPref,0);
                                    tempLong++;
                                    editor.putLong(lastButtonPref,tempLong);
                                    editor.apply();
                                    prefs = adActivity.getSharedPreferences("tunes",Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("diaries",false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }

                        }, prefs.getBoolean("diaries",false));
                    }
                }
            } else {
                // Unlike loadAd, this toast is for an adType that matches none of the three stored
                // types, not for a malformed Unity id.
                if (prefs.getBoolean("diaries",false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("tunes",Context.MODE_PRIVATE).getString("terms", empty), Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception e) {
            // Errors are both printed and logged under the "cant" tag with errorSuffix appended.
            System.out.println(e.getMessage());
            Log.e("cant", e.getMessage()+errorSuffix);
            if (prefs.getBoolean("diaries",false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * check ads ready status
     *
     * @return true if any relevent ad has been cached and loaded already
     */
    public static boolean isAdReady(Activity activity) {
        // No load has run yet, so there is nothing to report.
        if(adActivity==null){
            return false;
        }
        if(activity ==null){
            return false;
        }
        prefs = activity.getSharedPreferences("tunes",Context.MODE_PRIVATE);
        // An ad is reported only to an activity of the same class as the one that preloaded it;
        // another screen gets false even if the ad is loaded.
        if(!adActivity.getLocalClassName().equals(activity.getLocalClassName())){
            return false;
        }
        try {
            // Guards against a process where no load request has been made, even if an earlier ad
            // object is still referenced.
            if (loadCount == 0) return false;
            // Only the preload slot is checked, so an ad held by loadAd never makes this return
            // true.
            if (adType.equals(typeAdMob)) {

                if (adMobInterstitial == null) {
                    return false;
                }
                return adMobInterstitial.isLoaded();
            } else if (adType.equals(typeFacebook)) {

                if (fbInterstitialAlt == null) {
                    return false;
                }
                return fbInterstitialAlt.isAdLoaded();
            } else if (adType.equals(typeUnity)) {
                // Clears the loadAd Unity ids as a side effect of each check, whatever the result.
                unityGameId ="";
                unityPlacementId ="";
                return UnityAds.isReady(unityPlacementIdAlt);
            } else if (prefs.getBoolean("diaries",false)) {
                Toast.makeText(appContext, prefs.getString("terms", empty), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("cant", e.getMessage()+errorSuffix);
            if (prefs.getBoolean("diaries",false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        // Reached for an unknown adType or after an exception, both treated as not ready.
        return false;
    }

    /**
     * Shows the preloaded ad. showOnLoad is set to false before anything else, so showLoadedAd
     * uses the preload slot. A gateDelay of zero shows it at once. Any other value opens the
     * anthrax activity, and the ad appears only after the caller forwards onActivityResult to
     * onResult with RESULT_OK.
     */
    public static void showInterstitial(Activity activity, long gateDelay, String placement) {
        prefs = activity.getSharedPreferences("tunes",Context.MODE_PRIVATE);

        // Cleared before the try, so even an early return leaves showOnLoad false.
        showOnLoad = false;
        try {
            currentActivity = activity;
            appContext = currentActivity.getApplicationContext();

            // Throws NullPointerException if no load has run, which the catch logs; a class
            // mismatch shows the stored "bras" text when "diaries" is true and returns without
            // counting a show.
            if(!adActivity.getLocalClassName().equals(currentActivity.getLocalClassName())){
                if (prefs.getBoolean("diaries",false)) {
                    Toast.makeText(appContext, prefs.getString("bras", empty), Toast.LENGTH_LONG).show();
                }
                return;
            }


            // The show counters below are raised before the ad is shown or the gate opens, so a
            // gate that returns without RESULT_OK still counts as a show.
            AdManager.shownPlacement = placement;
            SharedPreferences.Editor editor = prefs.edit();
            Date currentTime = new Date(System.currentTimeMillis());
            // Same key format that getDailyShowCount reads, raised once for the placement and once
            // under the "panic" suffix.
            String lastButtonPref = "jade"+ currentTime.toString().replace(dash, empty) + placement ;
            Long tempLong =prefs.getLong(lastButtonPref,0);
            tempLong = tempLong +1;
            editor.putLong(lastButtonPref,tempLong);
            String panic= prefs.getString("panic", empty);
            lastButtonPref = "jade"+ currentTime.toString().replace(dash, empty)+ panic ;
            tempLong =prefs.getLong(lastButtonPref,0);
            tempLong++;
            editor.putLong(lastButtonPref,tempLong);
            editor.apply();
            prefs = activity.getSharedPreferences("tunes",Context.MODE_PRIVATE);

            if(gateDelay != 0){
                // The gate gets the delay under "button" and the stored "harrisburg" string; its
                // result must reach onResult with requestCode for the ad to appear.
                Intent intent = new Intent(appContext, anthrax.class);
                intent.putExtra("button", gateDelay);
                intent.putExtra("harrisburg", prefs.getString("harrisburg", empty));
                currentActivity.startActivityForResult(intent, requestCode);
            }else{
                showLoadedAd();
            }

        } catch (Exception e) {
            Log.e("cant", e.getMessage()+errorSuffix);
            if (prefs.getBoolean("diaries",false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

    }



    /**
     * Shows the ad that loadAd just loaded, called from the AdMob onAdLoaded listener. It sets
     * showOnLoad true, raises the same two daily show counters as showInterstitial, then shows at
     * once when gateDelay is zero or opens the anthrax gate. The gate path first copies the stored
     * "lantern" string into "mankind", and showLoadedAd later overwrites that key with "puppets".
     * The intent is built from toastContext and started from adActivity, both taken from the
     * latest load, not from the activity argument.
     */
    public static void startRewardFlow(Activity activity,long gateDelay,String placement) {
        prefs = activity.getSharedPreferences("tunes",Context.MODE_PRIVATE);
        // Must be true before the gate returns, since onResult calls showLoadedAd and that picks
        // the slot from this flag.
        showOnLoad = true;
        try {
            AdManager.shownPlacement = placement;
            SharedPreferences.Editor editor = prefs.edit();
            Date currentTime = new Date(System.currentTimeMillis());
            String lastButtonPref = "jade"+ currentTime.toString().replace(dash, empty) + placement ;
            Long tempLong =prefs.getLong(lastButtonPref,0);
            tempLong = tempLong +1;
            editor.putLong(lastButtonPref,tempLong);
            String panic= prefs.getString("panic", empty);
            lastButtonPref = "jade"+ currentTime.toString().replace(dash, empty)+ panic ;
            tempLong =prefs.getLong(lastButtonPref,0);
            tempLong++;
            editor.putLong(lastButtonPref,tempLong);
            editor.apply();
            prefs = activity.getSharedPreferences("tunes",Context.MODE_PRIVATE);

            if(gateDelay != 0) {
                prefs.edit().putString("mankind",prefs.getString("lantern", empty)).apply();
                Intent intent = new Intent(toastContext, anthrax.class);
                intent.putExtra("button", gateDelay);
                intent.putExtra("harrisburg", prefs.getString("harrisburg", empty));
                // The result goes to adActivity, so that activity must forward onActivityResult to
                // onResult for the ad to appear.
                adActivity.startActivityForResult(intent, requestCode);
            }else{
                showLoadedAd();
            }

        } catch (Exception e) {
            // Unlike the other methods this catch neither prints nor logs, so failures show only
            // as a toast when "diaries" is true.
            if (prefs.getBoolean("diaries",false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the ads of the current adType's network from both slots. AdMob ads only have their
     * references cleared, while Facebook ads get destroy() but keep their references. Unity has
     * nothing to release, and an adType still null skips everything.
     */
    public static void destroyAds(Activity activity)    {
        try {

            if (adType != null) {
                if (adType.equals(typeAdMob)) {

                    // Clearing both fields makes isAdReady and showLoadedAd treat the AdMob slots
                    // as empty afterwards.
                    if (adMobInterstitial != null) {
                        adMobInterstitial = null;
                    }
                    if (adMobInterstitialAlt != null) {
                        adMobInterstitialAlt = null;
                    }
                } else if (adType.equals(typeFacebook)) {

                    if (fbInterstitialAlt != null) {
                        fbInterstitialAlt.destroy();
                    }
                    if (fbInterstitial != null){
                        fbInterstitial.destroy();
                    }
                } else if (adType.equals(typeUnity)) {
                    //do nothing

                } else if (prefs.getBoolean("diaries",false)) {
                    Toast.makeText(activity, prefs.getString("terms", empty), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("cant", e.getMessage());
            if (prefs.getBoolean("diaries",false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Callers pass their onActivityResult values here; only a result matching the stored
     * requestCode with RESULT_OK shows the ad, and any other result leaves it cached.
     */
    static void onResult(int requestCode,int resultCode,Intent data){
        if (requestCode == AdManager.requestCode) {

            if (resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }

    /**
     * Shows the ad in the slot that showOnLoad picks, true for the loadAd slot and false for the
     * preload slot. It uses the shared prefs and adType, so a load or show call must have set them
     * first.
     */
    static void showLoadedAd() {
        try {
            // Read once, then saved as "mankind" just before each show call.
            final String pendingValue = prefs.getString("puppets", empty);
            if (adType.equals(typeAdMob)) {
                // AdMob and Facebook check for a null ad and silently skip if the slot is empty;
                // the Unity branch calls show without checking readiness.
                if (showOnLoad) {
                    if (adMobInterstitialAlt != null) {
                        prefs.edit().putString("mankind",pendingValue).apply();
                        adMobInterstitialAlt.show();
                    }
                } else {
                    if (adMobInterstitial != null) {
                        prefs.edit().putString("mankind",pendingValue).apply();
                        adMobInterstitial.show();
                    }
                }

            } else if (adType.equals(typeFacebook)) {
                if (showOnLoad){

                    if (fbInterstitial!=null){
                        prefs.edit().putString("mankind",pendingValue).apply();
                        fbInterstitial.show();
                    }

                }else{


                    if (fbInterstitialAlt != null) {
                        prefs.edit().putString("mankind",pendingValue).apply();
                        fbInterstitialAlt.show();
                    }
                }
            }else if (adType.equals(typeUnity)){

                if (showOnLoad){
                    prefs.edit().putString("mankind",pendingValue).apply();
                    // Uses the loadAd Unity placement, which isAdReady clears, so a readiness
                    // check between load and show changes what is shown here.
                    UnityAds.show(adActivity, unityPlacementId);

                }else{
                    prefs.edit().putString("mankind",pendingValue).apply();
                    UnityAds.show(adActivity, unityPlacementIdAlt);
                }
            }else if (prefs.getBoolean("diaries",false)) {
                Toast.makeText(appContext, prefs.getString("terms", empty), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            Log.e("cant", e.getMessage());
            if (prefs.getBoolean("diaries",false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
