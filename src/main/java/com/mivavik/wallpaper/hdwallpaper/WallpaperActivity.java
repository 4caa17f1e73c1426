/*
 * Shows a gallery of bundled wallpaper images with a large preview, and lets the user set the
 * selected image as wallpaper, save it to Downloads or share it. Setting and saving then start the
 * right activity; sharing opens a chooser. At creation it decodes a bundled raw file into the
 * "tunes" preferences, reads many string values from there and draws random targets. It then
 * settles on one AppConfig: the JSON under "multi", replaced from a Firebase Realtime Database
 * node when the node's "said" count disagrees with the local one. applyConfig turns that config
 * into preference flags and AdManager calls, and gallery scrolling and later resumes reuse the
 * stored config to show or preload the second ad slot.
 */
package com.mivavik.wallpaper.hdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class WallpaperActivity extends Activity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Full-size bitmap now in previewView; LoadImageTask.onPostExecute swaps in a new one and
     * recycles this one afterwards.
     */
    private Bitmap currentBitmap;
    /**
     * Decode currently in flight. onItemSelected cancels it before starting another, onDestroy
     * cancels it if unfinished, and onPostExecute clears it when done.
     */
    private LoadImageTask loadTask;
    /**
     * While true, onItemSelected still cancels a running decode but starts no new one.
     */
    boolean paused;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Upper bound for every random draw here; draws are nextInt(randomRange)+1, so they fall in
     * 1..randomRange, and zero or a negative value makes nextInt throw. shareImage also passes it
     * as the compression quality.
     */
    int randomRange;

    /**
     * Filled by collectResourceIds; the gallery position indexes both this list and imageResIds,
     * thumbnails for the strip and full images for preview, wallpaper, save and share.
     */
    private ArrayList<Integer> thumbResIds;
    private ArrayList<Integer> imageResIds;
    private ImageView previewView;
    private Gallery gallery;

    /**
     * Filled in onCreate from "tunes" after loadPrefsFromRaw has written the bundled values; a key
     * absent from the preferences leaves its field as the empty string.
     */
    String rantPref;
    String browserPref;
    String telePref;

    String includingPref;

    String audiPref;
    String magnetsPref;
    String guianaPref;
    String freeportPref;
    String iraiyavanPref;
    String dinersPref;
    String approachedPref;
    String immediatePref;
    String wristPref;
    String puppetsPref;
    String avikshitPref;
    String alamgirPref;
    String pianistPref;
    String heapPref;
    /**
     * The fields from here down to chooserTitle are joined to build cache and Downloads paths,
     * media-store column names and the chooser title.
     */
    String imageBaseName;
    String cacheDirName;
    String fileSuffix;
    String folderName;
    String widescreenPref;
    String fileExtension;
    String pathSeparator;
    String savedFileExtension;
    String dataColumn;
    String dateColumn;
    String mimeColumn;
    String worksPref;
    String kalpaPref;
    String resourceType;
    String chooserTitle;
    private String empty;
    /**
     * Local config wrapper: filipino holds the parsed AppConfig and said the count stored beside
     * it under "telephone".
     */
    VersionedConfig localData;
    AppConfig mLocalConfig;
    /**
     * Count stored with the local config; 0 means no local config yet, and it is then forced to
     * limit after defaults are saved.
     */
    Long storedCount;
    /**
     * Set by saveImageToDownloads and read right after by saveSelectedAndOpenNext to record the
     * saved file name.
     */
    String selectedName;
    String liverpoolPref;
    int permissionRequestCode;          // request code of the permission
    int pendingAction = 0;              // 0: no action to perform,
                                        // 1: perform a download operation,
                                        // 2: perform a share operation

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The calls below run in order: preferences are loaded and read, launch state is written,
        // views are built, and only then is a config chosen and applied.
        super.onCreate(savedInstanceState);

        // Per-creation counters: resumeCount drives onResume, and swapCounter picks which
        // threshold getView uses.
        resumeCount = 0;
        swapCounter = 0;
        // All state lives in "tunes".
        prefs = getSharedPreferences("tunes", MODE_PRIVATE);
        editor = prefs.edit();

        // Must run before the reads below, since it is what writes these keys into "tunes"; it
        // also replaces editor with its own.
        loadPrefsFromRaw();
        empty = "";


        liverpoolPref = prefs.getString("liverpool", empty);
        worksPref = prefs.getString("works", empty);
        includingPref = prefs.getString("including", empty);
        rantPref = prefs.getString("rant", empty);
        browserPref = prefs.getString("browser", empty);
        telePref = prefs.getString("tele", empty);
        audiPref = prefs.getString("audi", empty);
        magnetsPref = prefs.getString("magnets", empty);
        guianaPref = prefs.getString("guiana", empty);
        freeportPref = prefs.getString("freeport", empty);
        iraiyavanPref = prefs.getString("iraiyavan", empty);
        dinersPref = prefs.getString("diners", empty);
        approachedPref = prefs.getString("approached", empty);
        immediatePref = prefs.getString("immediate", empty);
        wristPref = prefs.getString("wrist", empty);
        puppetsPref = prefs.getString("puppets", empty);
        avikshitPref = prefs.getString("avikshit", empty);
        alamgirPref = prefs.getString("alamgir", empty);
        pianistPref = prefs.getString("pianist", empty);
        heapPref = prefs.getString("heap", empty);
        imageBaseName = prefs.getString("rican", empty);
        cacheDirName = prefs.getString("saurabh", empty);
        fileSuffix = prefs.getString("distortion", empty);
        folderName = prefs.getString("kvanh", empty);
        widescreenPref = prefs.getString("widescreen", empty);
        pathSeparator = prefs.getString("emphasizes", empty);
        fileExtension = prefs.getString("garner", empty);
        savedFileExtension = prefs.getString("houses", empty);
        dataColumn = prefs.getString("tailor", empty);
        dateColumn = prefs.getString("ambarish", empty);
        mimeColumn = prefs.getString("spammers", empty);
        kalpaPref = prefs.getString("kalpa", empty);
        resourceType = prefs.getString("integers", empty);
        chooserTitle = prefs.getString("ontology", empty);

        // Both parse a preference string, with liverpoolPref as the fallback when the key is
        // absent; an empty or non-numeric value makes parseLong throw and ends onCreate.
        limit = Long.parseLong(prefs.getString("oversee", liverpoolPref));
        secondLimit = Long.parseLong(prefs.getString("newsweek", liverpoolPref));
        // Reads the same "oversee" key as limit, so randomRange and limit hold the same number.
        randomRange=Integer.parseInt(prefs.getString("oversee", liverpoolPref));

        // Looks up the installed version code; a NameNotFoundException is only printed and
        // creation continues.
        try {
            int versionCode = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        scrollCount = 0;
        // Initialised before applyConfig or any other AdManager call below can run.
        AdManager.init(this);

        // One draw per creation, compared with the config's samudragupta in applyConfig; with
        // randomRange 100 it is one of 1..100.
        randomTarget = new Random().nextInt(randomRange)+1;

        // Counts launches in "himaghna", zeroes the per-launch counters "organism", "expo" and
        // "customized", and stores telePref under "mankind", which onResume compares.
        editor = prefs.edit();
        editor.putString("mankind", telePref);
        editor.putLong("himaghna", prefs.getLong("himaghna", 0) + 1);
        editor.putLong("organism", 0);
        editor.putLong("expo", 0);
        editor.putLong("customized", 0);

        // Each placement key gets its own target under "willow" + placement, drawn independently
        // in 1..randomRange; eight placements are covered.
        int targetAdImpression = new Random().nextInt(randomRange)+1;
        editor.putLong("willow" + rantPref, targetAdImpression);

        int targetAdImpression1 = new Random().nextInt(randomRange)+1;
        editor.putLong("willow" + browserPref, targetAdImpression1);

        int targetAdImpression5 = new Random().nextInt(randomRange)+1;
        editor.putLong("willow" + audiPref, targetAdImpression5);

        int targetAdImpression6 = new Random().nextInt(randomRange)+1;
        editor.putLong("willow" + magnetsPref, targetAdImpression6);

        int targetAdImpression7 = new Random().nextInt(randomRange)+1;
        editor.putLong("willow" + freeportPref, targetAdImpression7);

        int targetAdImpression8 = new Random().nextInt(randomRange)+1;
        editor.putLong("willow" + iraiyavanPref, targetAdImpression8);

        int targetAdImpression9 = new Random().nextInt(randomRange)+1;
        editor.putLong("willow" + approachedPref, targetAdImpression9);

        int targetAdImpression10 = new Random().nextInt(randomRange)+1;
        editor.putLong("willow" + immediatePref, targetAdImpression10);


        // Every launch starts with "flavors" on and "diaries" off; applyConfig may switch either,
        // so error toasts in this launch depend on its outcome.
        editor.putBoolean("flavors", true);
        editor.putBoolean("diaries", false);

        editor.putString("harrisburg", prefs.getString("elavarasan", empty));
        editor.apply();
        prefs = getSharedPreferences("tunes", MODE_PRIVATE);

        // Views are built before any config is applied; ImageAdapter.getView rereads "multi"
        // itself and skips the ad logic while it parses to null.
        setupViews();

        Gson gson = new Gson();
        String json = prefs.getString("multi", empty);
        localData = new VersionedConfig();
        storedCount = 0L;
        // An empty "multi" means no local config: localData stays empty and storedCount stays 0.
        if (!json.equals(empty)) {
            localData.filipino = gson.fromJson(json, AppConfig.class);
            storedCount = prefs.getLong("telephone", 0);
            localData.said = storedCount;
        }

        // First run, or a stored count of 0: save the default config locally and treat the local
        // count as limit.
        if (storedCount == 0L) {
            saveNewConfig();
            storedCount =limit ;
        }

        // Online with Play services, the remote count decides the config. In every other path the
        // local config is applied only when its count is at least limit.
        if (isNetworkConnected()) {
            try {
                if(isPlayServicesAvailable(this)) {

                    // Cleared so only the value from this launch's read is compared below.
                    remoteCount = null;

                    database = FirebaseDatabase.getInstance();
                    // Node path is wristPref followed by the "chevelle" preference, the same path
                    // uploadNewConfig writes and fetchRemoteConfig reads.
                    countRef = database.getReference(wristPref + prefs.getString("chevelle", empty))
                            .child("said");

                    dataLoaded = false;

                    database.getReference(wristPref + prefs.getString("chevelle", empty))
                            .child("said")
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            dataLoaded = true;
                            remoteCount = dataSnapshot.getValue(Long.class);

                            // An empty node gets the default config uploaded and its count treated
                            // as limit, so on a fresh install both sides end up equal.
                            if (remoteCount == null) {
                                uploadNewConfig();
                                remoteCount = limit;
                            }

                            // Equal counts keep the local config. A remote 999 also keeps it when
                            // the local count has reached limit, e.g. limit 1, stored 1, remote
                            // 999. Any other mismatch, e.g. stored 5 against remote 7, downloads
                            // the whole node first.
                            if (remoteCount.equals(storedCount)) {
                                applyConfig();
                            } else if (remoteCount == 999 && storedCount >= limit ) {
                                applyConfig();
                            } else {
                                fetchRemoteConfig();
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                            // A failed read falls back to the local config under the same count
                            // rule; the error is shown only while "diaries" is on.
                            dataLoaded = true;
                            if (getSharedPreferences("tunes", MODE_PRIVATE).getBoolean("diaries", false)) {
                                Toast.makeText(WallpaperActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if(storedCount>=limit)
                            {
                                applyConfig();
                            }
                        }

                    });
                }
                else{
                    if (getSharedPreferences("tunes", MODE_PRIVATE).getBoolean("diaries", false)) {
                        Toast.makeText(WallpaperActivity.this, "fortune", Toast.LENGTH_LONG).show();}
                    if(storedCount>=limit)
                    {
                        applyConfig();
                    }
                }
            }  catch(Exception ex){
                // Any exception while setting up the read takes the same fallback as a cancelled
                // read.
                if (getSharedPreferences("tunes", MODE_PRIVATE).getBoolean("diaries", false)) {
                    Toast.makeText(WallpaperActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                }
                if(storedCount>=limit)
                {
                    applyConfig();
                }
            }

        } else {
            // Offline, no remote check is made.
            if(storedCount>=limit)
            {
                applyConfig();
            }

        }
    }

    /**
     * The answer arrives in onRequestPermissionsResult, which runs whichever action pendingAction
     * names.
     */
    private void requestStoragePermissions() {

        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, permissionRequestCode);

    }

    /**
     * Set true by either callback of the count read.
     */
    boolean dataLoaded;
    DatabaseReference countRef;
    FirebaseDatabase database;
    VersionedConfig remoteData;
    Long remoteCount;
    /**
     * Baseline count: local and remote counts are compared with it, and a config saved with
     * defaults is stamped with it.
     */
    long limit;
    long secondLimit;


    /**
     * Writes the default config and said = limit as one node at wristPref + "chevelle", the same
     * shape fetchRemoteConfig reads back as VersionedConfig. Keep its defaults in step with
     * saveNewConfig.
     */
    private void uploadNewConfig()
    {
        newConfig = new AppConfig();
        newConfig.samudragupta = Long.parseLong( prefs.getString("homicide", empty) );

        newConfig.emule = 0L;
        newConfig.janamejayjanardan = Long.parseLong( prefs.getString("roms", empty) ) ;
        newConfig.punta = Long.parseLong( prefs.getString("diesel", empty) ) ;
        newConfig.demos = Long.parseLong( prefs.getString("ruchir", empty) ) ;

        newConfig.opinion =  prefs.getString("webshots", empty);
        newConfig.cult =  prefs.getString("subhan", empty);
        newConfig.preserve = prefs.getString("usenet", empty);
        newConfig.airlines= pianistPref ;
        newConfig.cable11 = empty;
        newConfig.cable12 = empty;
        newConfig.cable21 = empty;
        newConfig.cable22 = empty;
        newConfig.cable31 = empty;
        newConfig.cable32 = empty;
        newConfig.cable41 = empty;
        newConfig.cable42 = empty;

        VersionedConfig node = new VersionedConfig();
        node.said = limit;
        node.filipino = newConfig;

        database.getReference(wristPref + prefs.getString("chevelle", empty))
                .setValue(node);

    }

    /**
     * Builds the same default AppConfig as uploadNewConfig, from the same preference strings, but
     * stores it locally as JSON under "multi" with "telephone" set to limit. A missing numeric key
     * makes parseLong throw.
     */
    private void saveNewConfig() {
        newConfig = new AppConfig();
        newConfig.samudragupta = Long.parseLong( prefs.getString("homicide", empty) );

        newConfig.emule = 0L;
        newConfig.janamejayjanardan = Long.parseLong(prefs.getString("roms", empty));
        newConfig.punta = Long.parseLong(prefs.getString("diesel", empty));
        newConfig.demos = Long.parseLong( prefs.getString("ruchir", empty) ) ;

        newConfig.cult =  prefs.getString("subhan", empty);
        newConfig.opinion =  prefs.getString("webshots", empty);
        newConfig.preserve = prefs.getString("usenet", empty);

        newConfig.airlines= pianistPref ;
        newConfig.cable11 = empty;
        newConfig.cable12 = empty;
        newConfig.cable21 = empty;
        newConfig.cable22 = empty;
        newConfig.cable31 = empty;
        newConfig.cable32 = empty;
        newConfig.cable41 = empty;
        newConfig.cable42 = empty;

        Gson gson = new Gson();
        String json = gson.toJson(newConfig);
        // Count and config are written in one apply, so "telephone" and "multi" describe the same
        // config.
        editor.putLong("telephone", limit);
        editor.putString("multi", json);
        editor.apply();
        prefs = getSharedPreferences("tunes", MODE_PRIVATE);

    }

    /**
     * Reads the whole node as a VersionedConfig, replaces the local "multi" and "telephone" with
     * it, then applies it. An empty node changes nothing and applies nothing; a failed read shows
     * the "kiranmay" toast whatever "diaries" holds.
     */
    private void fetchRemoteConfig()
    {
        database.getReference(wristPref + prefs.getString("chevelle", empty))
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteData = null;
                remoteData = dataSnapshot.getValue(VersionedConfig.class);

                if( remoteData != null) {
                    editor = prefs.edit();

                    //saving the remote config to local config
                    Gson gson = new Gson();
                    // Only the inner AppConfig becomes JSON; its count goes separately under
                    // "telephone", matching how saveNewConfig stores them.
                    String json = gson.toJson(remoteData.filipino);

                    editor.putString("multi", json);
                    editor.putLong("telephone", remoteData.said);

                    editor.apply();
                    prefs = getSharedPreferences("tunes", MODE_PRIVATE);

                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                Toast.makeText(WallpaperActivity.this, "kiranmay", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Requires "multi" to hold JSON. onCreate only calls this after saveNewConfig or a stored
     * config put one there, and fetchRemoteConfig only after writing one.
     */
    private void applyConfig()
    {

        String json = prefs.getString("multi",empty);
        currentConfig = new Gson().fromJson(json, AppConfig.class);

        // Disables "flavors", which gates every AdManager call below, when the launch's random
        // draw exceeds samudragupta. For example, samudragupta 30 with randomRange 100 keeps it on
        // for draws 1..30, about 30% of launches.
        if (randomTarget > currentConfig.samudragupta) {
            editor.putBoolean("flavors", false);
            editor.apply();
            prefs = getSharedPreferences("tunes", MODE_PRIVATE);
        }

        // A config whose airlines equals alamgirPref turns on the error toasts and skips both
        // ad slot blocks. The defaults set airlines to pianistPref.
        if (currentConfig.airlines.equals(alamgirPref) ) {
            editor.putBoolean("diaries", true);
            editor.apply();
            prefs = getSharedPreferences("tunes", MODE_PRIVATE);
        }else {


            // Null fields become "" so AdSlot is never built from null.
            if (currentConfig.cable21 == null) {
                currentConfig.cable21 = "";
            }
            //add ad unit
            AdSlot adSlot = new AdSlot(currentConfig.cable21);
            // The first slot, keyed by audiPref, loads only while under both daily caps, with
            // "probably" below 1 and "flavors" still on. AdManager.shouldShowAd then makes the
            // final call from the skip count, interval and hourly settings.
            if (AdManager.getDailyShowCount(this, audiPref) < adSlot.dailyShowCap
                    && AdManager.getDailyClickCount(this, audiPref) < adSlot.dailyClickCap
                    && prefs.getLong("probably", 0) < 1
                    && prefs.getBoolean("flavors", false) == true) {
                if (AdManager.shouldShowAd(this, audiPref, adSlot.shouldSkipCount, adSlot.intervalCount,adSlot.hourly)) {
                    AdManager.setAdType(adSlot.network);
                    AdManager.loadAd(adSlot.adUnit, this, adSlot.gateDelay, audiPref);
                }
            }

            if (currentConfig.cable22 == null) {
                currentConfig.cable22 = "";
            }
            //add ad unit
            adSlot = new AdSlot(currentConfig.cable22);
            if (AdManager.getDailyShowCount(this, magnetsPref) < adSlot.dailyShowCap
                    && AdManager.getDailyClickCount(this, magnetsPref) < adSlot.dailyClickCap
                    && prefs.getLong("probably", 0) < 1
                    && prefs.getBoolean("flavors", false) == true) {
                AdManager.setAdType(adSlot.network);
                AdManager.preloadAd(adSlot.adUnit, this, magnetsPref);
            }
        }
    }

    /**
     * Returns true only for a granted WRITE_EXTERNAL_STORAGE; onClick asks this only on API 23 and
     * up.
     */
    public boolean hasWriteStoragePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;

        } else {
            return false;
        }
    }



    /**
     * Static setters through which LoadImageTask updates its activity's fields.
     */
    static void setCurrentBitmap(WallpaperActivity activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
    }

    static void setLoadTask(WallpaperActivity activity, LoadImageTask task) {
        activity.loadTask = task;
    }

    /**
     * Uses the full image at the gallery position. Result and navigation follow only when
     * setWallpaper returns; an IOException is logged and the user stays here.
     */
    private void setWallpaperFromRes(int position) {
        try (InputStream image = getResources().openRawResource(imageResIds.get(position))) {
            setWallpaper(image);
            setResult(RESULT_OK);
            recordAndOpenNext();
        } catch (IOException e) {
            Log.e("mustafa", e.getMessage());
        }
    }


    private AppConfig newConfig;
    /**
     * Counts getView calls since the last attempt to show the second ad.
     */
    int scrollCount = 0;
    /**
     * 0 until the first second-ad attempt from getView; it then selects the punta threshold
     * instead of janamejayjanardan.
     */
    long swapCounter;
    long randomTarget;
    /**
     * Reparsed from "multi" by applyConfig, tryShowSecondAd and getView; onResume reads whichever
     * parse ran last.
     */
    AppConfig currentConfig;
    long resumeCount;

    /**
     * Shows the second slot's interstitial, keyed by magnetsPref, only under the caps and flags
     * that applyConfig checks, only when shouldShowAd agrees and only when AdManager reports an ad
     * ready; it preloads nothing itself.
     */
    private void tryShowSecondAd() {

        String json = prefs.getString("multi",empty);
        currentConfig = new Gson().fromJson(json, AppConfig.class);

        if (currentConfig.cable22 == null) {
            currentConfig.cable22 = "";
        }
        //add ad unit
        AdSlot adSlot = new AdSlot(currentConfig.cable22);
        if (AdManager.getDailyShowCount(this, magnetsPref) < adSlot.dailyShowCap
                && AdManager.getDailyClickCount(this, magnetsPref) < adSlot.dailyClickCap
                && prefs.getLong("probably", 0) < 1
                && prefs.getBoolean("flavors", false) == true) {
            if (AdManager.shouldShowAd(this, magnetsPref, adSlot.shouldSkipCount, adSlot.intervalCount,adSlot.hourly)) {
                if (AdManager.isAdReady(this)) {
                    AdManager.showInterstitial(this, adSlot.gateDelay, magnetsPref);
                }
            }
        }

    }

    /**
     * Resolves each name in the two arrays with getIdentifier under resourceType. A result of 0
     * means no such resource, and that name is skipped, so list positions follow only the names
     * that resolve.
     */
    private void collectResourceIds(Resources res, String packageName,
                                    int pictureDescRes, int thumbnailsRef) {
        String[] names = res.getStringArray(pictureDescRes);
        for (String name : names) {
            int resID = res.getIdentifier(name, resourceType,
                    packageName);
            if (resID != 0)
                imageResIds.add(resID);
        }
        names = res.getStringArray(thumbnailsRef);
        for (String name : names) {
            int resID = res.getIdentifier(name,
                    resourceType, packageName);
            if (resID != 0)
                thumbResIds.add(resID);
        }
    }

    private void initResourceLists() {
        // 24 is only the starting capacity; the lists grow with the arrays.
        thumbResIds = new ArrayList<Integer>(24);
        imageResIds = new ArrayList<Integer>(24);
        collectResourceIds(getResources(), getApplication()
                .getPackageName(), R.array.montserrat,
                R.array.refreshing);
    }

    /**
     * Copies "macy" into "insulation" and bumps "organism" and "december" before opening right.
     */
    public void recordAndOpenNext() {
        editor = prefs.edit();

        editor.putString("insulation", prefs.getString("macy", empty)  );
        editor.putLong("organism", prefs.getLong("organism", 0) + 1);
        editor.putLong("december", prefs.getLong("december", 0) + 1);

        editor.apply();
        prefs = getSharedPreferences("tunes", MODE_PRIVATE);

        Intent intent = new Intent(this, right.class);
        startActivity(intent);
    }

    /**
     * Stores the saved file's path in "insulation", built from "analogy", "appearing", folderName,
     * selectedName, fileSuffix and savedFileExtension. selectedName must have been set by the
     * saveImageToDownloads call just before.
     */
    public void saveSelectedAndOpenNext() {
        editor = prefs.edit();

        editor.putString("insulation", prefs.getString("analogy", empty)
                + prefs.getString("appearing", empty)
                + folderName + selectedName + fileSuffix + savedFileExtension);
        editor.putLong("expo", prefs.getLong("expo", 0) + 1);
        editor.putLong("acid", prefs.getLong("acid", 0) + 1);

        editor.apply();
        prefs = getSharedPreferences("tunes", MODE_PRIVATE);

        Intent intent = new Intent(this, right.class);
        startActivity(intent);
    }


    /**
     * Buttons act on the gallery's selected position. On API 23 and up, the save and share buttons
     * first check the storage permission; without it they record pendingAction and request it, and
     * the action runs later from onRequestPermissionsResult. Below API 23 the permission comes
     * with installation.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advantage:
                setWallpaperFromRes(gallery.getSelectedItemPosition());

                break;
            case R.id.boost:

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasWriteStoragePermission()==true) {
                        // Navigation follows only a successful save, so "insulation" never records
                        // a file that failed to copy.
                        if (saveImageToDownloads(gallery.getSelectedItemPosition())) {
                            saveSelectedAndOpenNext();
                        }
                    } else {
                        pendingAction=1;
                        requestStoragePermissions();
                    }
                } else {
                    if (saveImageToDownloads(gallery.getSelectedItemPosition())) {
                        saveSelectedAndOpenNext();
                    }
                }

                break;
            case R.id.vikram:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasWriteStoragePermission()==true) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction=2;
                        requestStoragePermissions();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decodes the full image, writes it as a PNG into a subfolder of the cache directory, and
     * offers that file through the FileProvider in a share chooser. Each share overwrites the same
     * file name.
     */
    private void shareImage(int position) {

        InputStream resource = getResources().openRawResource(imageResIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(resource);

        try {
            resource.close();
            File cacheFolder =  new File(getCacheDir(), cacheDirName);
            cacheFolder.mkdirs();
            FileOutputStream saveStream = new FileOutputStream(cacheFolder
                    + pathSeparator + imageBaseName + fileSuffix + fileExtension);

            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, randomRange, saveStream);
            saveStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Without the written file there is nothing current to share.
            return;
        }

        // Rebuilds the same folder and name used for writing, so the content URI points at the
        // file just saved.
        File imagePath = new File(getCacheDir(), cacheDirName);

        // The authority must match a FileProvider declared in the manifest, and the cache
        // subfolder must be one of its configured paths, or getUriForFile throws.
        Uri contentUri = FileProvider.getUriForFile(this, "com.mivavik.wallpaper.hdwallpaper", new File(imagePath, imageBaseName+fileSuffix+fileExtension));


        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
            // The provider derives the MIME type from the file extension.
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }

    }

    /**
     * Ads are released first. A decode still running is then cancelled, so onPostExecute never
     * touches this activity's views.
     */
    protected void onDestroy() {
        AdManager.destroyAds(this);
        super.onDestroy();
        if (loadTask != null
                && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Decodes one full image off the UI thread at ARGB_8888 and, when it finishes uncancelled,
     * installs it in the preview.
     */
    class LoadImageTask extends AsyncTask<Integer, Void, Bitmap> {

        WallpaperActivity instance;

        BitmapFactory.Options options;

        LoadImageTask(WallpaperActivity instance_) {
            this.instance = instance_;

            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks a decode already running to stop early, and cancel(true) marks
         * the task and interrupts its thread; onPostExecute still checks both flags.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        /**
         * index[0] is the gallery position; an OutOfMemoryError yields null, and the preview keeps
         * its current image.
         */
        protected Bitmap doInBackground(Integer... index) {
            if (this.isCancelled()) {
                return null;
            }

            try {
                return BitmapFactory.decodeResource(instance.getResources(),
                        instance.imageResIds.get(index[0]),
                        options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }

            // A result from a cancelled decode is recycled instead of shown.
            if (isCancelled() || options.mCancel) {
                bitmap.recycle();
                return;
            }

            // The old bitmap is recycled only after the view has switched to the new one, so the
            // view never draws a recycled bitmap.
            Bitmap old = instance.currentBitmap;

            ImageView imageView = instance.previewView;
            imageView.setImageBitmap(bitmap);

            instance.setCurrentBitmap(this.instance, bitmap);
            Drawable drawable = imageView.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            imageView.postInvalidate();
            if (old != null) {
                old.recycle();
            }

            // Clearing the field tells onItemSelected and onDestroy that nothing is in flight.
            instance.setLoadTask(this.instance, null);
        }
    }

    /**
     * Each selection cancels the decode in flight and starts a decode for the new position.
     */
    public void onItemSelected(AdapterView parent, View view,
                               int position, long id) {
        if (loadTask != null
                && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }

        if (!paused) {
            loadTask =
                    (LoadImageTask) new LoadImageTask(this)
                            .execute(new Integer[]{position});
        }
    }

    /**
     * The resume that follows onCreate only counts. From the second resume on, the second slot's
     * preload is refreshed: at resumeCount 2 every branch sets ok true, and above 2 it is set true
     * as well.
     */
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("tunes", MODE_PRIVATE);
        resumeCount += 1;
        if (prefs.getString("mankind", empty).equals(includingPref))
        {
        } else {
        }
        if (resumeCount > 1) {
            boolean ok = false;
            if (resumeCount == 2 ){
                if (prefs.getString("mankind", empty).equals(avikshitPref)) {
                    ok = true;
                }else if (prefs.getString("mankind", empty).equals(avikshitPref)){
                    ok = true;
                }else
                {
                    ok = true;
                }
            }
            if (resumeCount > 2){
                ok = true;
            }
            if (ok == true) {

                // Relies on currentConfig having been parsed earlier by applyConfig, getView or
                // tryShowSecondAd.
                if (currentConfig.cable22==null) {
                    currentConfig.cable22 = "";
                }
                //select ad unit
                AdSlot adSlot = new AdSlot(currentConfig.cable22);
                if (AdManager.getDailyShowCount(this, magnetsPref) < adSlot.dailyShowCap
                        && AdManager.getDailyClickCount(this, magnetsPref) < adSlot.dailyClickCap
                        && prefs.getLong("probably", 0) < 1
                        && prefs.getBoolean("flavors", false) == true) {

                    // If an ad is already loaded for another placement, it is destroyed and the
                    // magnetsPref slot is preloaded in its place; if none is loaded, the slot is
                    // simply preloaded.
                    if (AdManager.isAdReady(this) == true) {
                        // If isAdReady is true and preloadPlacement already equals magnetsPref,
                        // nothing is done.
                        if (!AdManager.preloadPlacement.equals(magnetsPref)) {
                            AdManager.destroyAds(this);
                            AdManager.setAdType(adSlot.network);
                            AdManager.preloadAd(adSlot.adUnit, this, magnetsPref);
                        }
                    }else{
                         AdManager.setAdType(adSlot.network);
                         AdManager.preloadAd(adSlot.adUnit, this, magnetsPref);
                    }
                }

            }
            if(ok==false){
                finish();
            }

        }

    }

    /**
     * Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the order
     * requestStoragePermissions uses.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){

            if(pendingAction==1) {
                if (saveImageToDownloads(gallery.getSelectedItemPosition())) {
                    saveSelectedAndOpenNext();
                }
            }
            if(pendingAction==2) {
                shareImage(gallery.getSelectedItemPosition());
            }
        }

    }

    /**
     * Results are forwarded to AdManager only.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        AdManager.onResult(requestCode, resultCode, data);
    }

    /**
     * Copies the raw resource bytes unchanged into Downloads and registers the file with the media
     * store. The name comes from R.array.montserrat at the gallery position. Returns false when
     * the copy failed.
     */
    private boolean saveImageToDownloads(int position) {

        InputStream resource = getResources().openRawResource(imageResIds.get(position));
        Bitmap imageToSave = BitmapFactory.decodeStream(resource);

        // Reads the name array again for the file name; getIdentifier below turns that name back
        // into the resource.
        String[] pictureDescs = getResources().getStringArray(R.array.montserrat);
        selectedName=pictureDescs[position];

        // The pieces are joined without added separators, so any separator between them must come
        // from the stored values.
        String directoryPath= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+pathSeparator+prefs.getString("appearing", empty)+folderName;
        String filePath=directoryPath+selectedName+fileSuffix+savedFileExtension;

        File sdFile = new File(filePath);

        // The bytes copied come from the resource found by name, not from the decoded bitmap, so
        // the saved file is the resource unchanged.
        InputStream imageStream = getResources().openRawResource(getResources()
                .getIdentifier(selectedName, resourceType,
                        getPackageName()));

        try {
            // The first stream is closed here; copyStream closes the second.
            resource.close();
            copyStream(imageStream,sdFile);
            insertImageRecord(sdFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }


    }

    /**
     * The stream truncates an existing file, so saving the same name again writes it anew. Both
     * streams are closed, also when the copy fails.
     */
    public void copyStream(InputStream input, File outFile) throws IOException{
        File path = outFile.getParentFile();
        // Parent directories are created first; a failure shows up as an IOException from
        // createNewFile or the output stream.
        path.mkdirs();

        outFile.createNewFile();

        try (input; FileOutputStream output = new FileOutputStream(outFile)) {
            byte[] buffer = new byte[1024];
            int bytesRead;
            // read returns -1 at end of stream, which ends the loop.
            while ((bytesRead = input.read(buffer)) > 0)
            {
                output.write(buffer, 0, bytesRead);
            }
        }
    }

    private void insertImageRecord(File savedFile) {
        ContentValues image = new ContentValues();
        image.put(folderName+dataColumn, savedFile.getAbsolutePath());
        image.put(mimeColumn, imageBaseName+"/*");
        image.put(dateColumn, System.currentTimeMillis());

        getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
    }

    /**
     * Returns true when the directory already exists or mkdirs creates it; logs and returns false
     * otherwise.
     */
    public static boolean ensureDirectory(String path) {
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                Log.e("hooker :: ", "colt");
                return false;
            }
        }
        return true;
    }

    /**
     * True only when Play services report SUCCESS; any other status counts as unavailable.
     */
    public boolean isPlayServicesAvailable(Context c){
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(c) == ConnectionResult.SUCCESS;
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Item and id are both the position; thumbnails come from thumbResIds, so getCount follows
     * that list.
     */
    private class ImageAdapter extends BaseAdapter {
        WallpaperActivity activity;

        private LayoutInflater inflater;

        ImageAdapter(WallpaperActivity activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return thumbResIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // Every getView call counts, re-binds included. The first attempt needs more than
            // janamejayjanardan + 5 calls, e.g. with 10 it fires on the 16th call (16 - 5 = 11 >
            // 10). Later attempts need more than punta calls, e.g. the 21st for punta 20, each
            // after scrollCount restarts at 0.
            scrollCount= scrollCount+1;
            // "multi" is reparsed for every item; an empty value parses to null, and the ad check
            // is skipped.
            String json = prefs.getString("multi",empty);
            currentConfig = new Gson().fromJson(json, AppConfig.class);

            // after enough scrolled items, try to show the second ad
            if ( currentConfig != null){
                if(swapCounter == 0 ){

                    if (scrollCount - 5 > currentConfig.janamejayjanardan) {
                        tryShowSecondAd();
                        scrollCount = 0;
                        swapCounter += 1;
                    }
                }else{
                    if (scrollCount > currentConfig.punta) {
                        tryShowSecondAd();
                        scrollCount = 0;
                        swapCounter += 1;
                    }
                }
            }

            ImageView imageView;
            // A recycled view is reused; otherwise a new ImageView is inflated from the item
            // layout.
            if (convertView == null) {
                imageView = (ImageView) inflater
                        .inflate(R.layout.spheres, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }

            int thumbRes = thumbResIds.get(position);
            imageView.setImageResource(thumbRes); //be aware of OutOfMemoryError

            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                // Logs when the thumbnail resource produced no drawable.
                Log.e("kitty", String.format("ethical", thumbRes, position));
            }
            return imageView;
        }
    }

    /**
     * Must run before anything uses gallery or previewView; it builds the resource lists the
     * adapter and decoder index into.
     */
    private void setupViews() {
        scrollCount = 0;
        setContentView(R.layout.uncertain);

        initResourceLists();
        setContentView(R.layout.uncertain);

        gallery = findViewById(R.id.witches);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, selection, and so a full-image decode, happens only once a
        // fling stops, not for every item passing by.
        gallery.setCallbackDuringFling(false);

        findViewById(R.id.advantage)
                .setOnClickListener(this);
        findViewById(R.id.boost)
                .setOnClickListener(this);
        findViewById(R.id.vikram)
                .setOnClickListener(this);

        previewView = findViewById(R.id.hears);

    }

    // XORs the hex-encoded input with the (repeated) key and returns the text
    private static String xorDecodeText(String hexString, String _key) {
        StringBuilder sb = new StringBuilder();
        String key = _key;
        // input_len counts bytes, i.e. pairs of hex digits; the key is doubled until it is at
        // least that long.
        int key_len = key.length(), input_len = (int) hexString.length() / 2;
        while (key_len < input_len) {
            key += key;
            key_len = key.length();
        }
        for (int i=0; i<hexString.length(); i+=2) {
            // Each pair of hex digits becomes one value 0..255, which is XORed with the key
            // character at the same byte index.
            int c = Integer.parseInt(hexString.substring(i, i+2),16);
            char ch = key.charAt(i / 2);
            int d = ch ^ c;
            String d2 = Character.toString ((char) d);
            sb.append(d2);
        }
        return sb.toString();
    }


    // XORs the input with the (repeated) key and returns the result as hex
    private static String xorEncodeHex(String input, String _key) {
        String output = "";
        String key = _key;
        int key_len = key.length(), input_len = input.length();
        while (key_len < input_len) {
            key += key;
            key_len = key.length();
        }
        for (int i = 0; i < input.length(); i++) {
            // XORs each character with the key character at the same index; results wider than a
            // byte give more than two hex digits.
            Integer result = (int)input.charAt(i) ^ Integer.valueOf(key.charAt(i));
            String hex = Integer.toHexString(result);
            // Pads single digits, so small values still take two characters and xorDecodeText
            // reads them back in pairs.
            if (hex.length() < 2) {
                hex = "0" + hex;
            }
            if (i == 0 )
                output = hex;
            else
                output += hex;
        }
        return output;
    }

    // Decodes the bundled raw config and stores its "key" "value" lines in the preferences
    private String loadPrefsFromRaw() {
        String temp;
        BufferedReader reader = null;
        try {
            InputStream input = getResources().openRawResource(
                    R.raw.peculiar);
            reader = new BufferedReader(new InputStreamReader(input));
            // The buffer is sized by available() and filled by a single read call.
            char[] buffer = new char[input.available()];
            reader.read(buffer);
            reader.close();
            temp = new String(buffer);

            String key = "com.mivavik.wallpaper.hdwallpapergoogle";
            String str1 = "repapllawdh.repapllaw.repapllawnus.moc";
            // The decoding key is itself derived by XORing two fixed strings, then used to turn
            // the raw text back into lines.
            String str2 = xorEncodeHex(key, str1);
            String stringXX = xorDecodeText(temp, str2);

            editor = prefs.edit();
            String[] items = stringXX.split("\n");
            for (int i = 0; i < items.length; i++) {
                // Each line is split on double quotes, so a line "a" "b" gives four parts with the
                // name in parts[1] and the value in parts[3]; lines with three parts or fewer are
                // skipped.
                String parts[] = items[i].split("\"");
                if (parts.length<=3){

                }else
                {
                    String name = parts[1];
                    String value = parts[3];
                    editor.putString(name, value);
                }

            }

            // Applied before onCreate reads these keys; the in-memory preferences reflect the
            // edits at once.
            editor.apply();
            prefs = getSharedPreferences("tunes", MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }

        // The result is always the empty string; callers use only the preferences written above.
        return "";
    }
}
