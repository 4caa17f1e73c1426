// Stand-in for the Unity Ads SDK (ad services are not rebuilt here): once initialized with a
// non-empty game id, every non-empty placement is ready; initialize reports, later on the main
// looper, the placements already asked about; show() logs the placement and plays it to the end.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { COMPLETED, SKIPPED, ERROR }

    public enum UnityAdsError { SHOW_ERROR }

    private static String gameId = "";
    private static IUnityAdsListener listener;
    private static final Set<String> asked = new LinkedHashSet<String>();

    public static void initialize(Activity activity, String newGameId, IUnityAdsListener newListener, boolean testMode) {
        gameId = newGameId;
        listener = newListener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (String placementId : asked.toArray(new String[0])) {
                    if (isReady(placementId)) {
                        listener.onUnityAdsReady(placementId);
                    }
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return !gameId.isEmpty() && !placementId.isEmpty();
    }

    public static void show(Activity activity, String placementId) {
        if (listener == null) {
            return;
        }
        if (isReady(placementId)) {
            Log.i("Unity", placementId);
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        } else {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement " + placementId + " is not ready");
        }
    }
}
