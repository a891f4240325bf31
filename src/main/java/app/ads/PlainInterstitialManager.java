package app.ads;

import android.app.Activity;
import android.util.Log;

import com.anythink.interstitial.api.ATInterstitial;

/**
 * Static state shared with InterstitialListener.
 */
public class PlainInterstitialManager {
    public static boolean callbackBlocked;

    public static void doCallbackReward(Integer rewardNumber) {
        // Once callbackBlocked is true, results are dropped without logging.
        if (callbackBlocked) {
            return;
        }
        Log.i("InterstitialAd", "doCallbackReward: " + rewardNumber);
    }
    public static ATInterstitial interstitial;
    public static Activity activity;
    public static boolean videoEnded = false;
}
