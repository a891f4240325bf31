package app.ads;

import android.app.Activity;
import android.util.Log;

import com.anythink.interstitial.api.ATInterstitial;

/**
 * Static state shared with InterstitialAdListener.
 */
public class InterstitialManager {
    public static boolean rewardDone;

    public static void doCallbackReward(Integer rewardNumber) {
        // Once rewardDone is true, results are dropped without logging.
        if(rewardDone){
            return;
        }
        Log.i("FullInterstitialAd","doCallbackReward: " + rewardNumber);
    }
    public static ATInterstitial interstitialAd; // used in callback
    public static Activity activity;
    public static boolean videoEnded = false; // set when the video played to its end


}
