/*
 * Downloads a JSON array of entries with id and rate, picks one rate for this install, stores it
 * in PromoTracker.rateRandom, PromoTracker.randomRate and the randomRateKey pref, then calls
 * PromoTracker.evaluateRandomRate. When channelPrefix is set, an entry matching it wins, then
 * fallbackRateId, then gmRateId. When it is empty, fallbackRateId wins over gmRateId, or gmRateId
 * alone is used when no fallback id is set. A failed download sets randomRate to 1.0 and returns
 * without evaluating; finding no entry also uses 1.0 but does evaluate.
 */
package app.config;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RunningRateFetcher implements Runnable {
    @Override
    public void run() {
        JSONArray rateEntries;
        try {
            URL webUrl = new URL("https://oss.example/runningRateTT/runningRateNative.json");
            HttpURLConnection connection = (HttpURLConnection) webUrl.openConnection();
            // Only the connect timeout is set; reading the body has no timeout here.
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            // Codes 200 through 399 count as success; anything else leaves rateEntries null.
            if (responseCode < 200 || responseCode >= 400) {
                rateEntries = null;
            } else {
                InputStream inputStream = connection.getInputStream();
                rateEntries = HttpHelper.readJsonArray(inputStream);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            rateEntries = null;
        } catch (ProtocolException e2) {
            e2.printStackTrace();
            rateEntries = null;
        } catch (IOException e3) {
            e3.printStackTrace();
            rateEntries = null;
        }

        if (rateEntries == null) {
            Log.e("ShieldAndLog", "getRunningRate result = null.");

            // 设置成100%的概率
            PromoTracker.randomRate = 1.0f;
            return;
        }

        boolean isFind = false;
        String fallbackRate = "";
        String subChannelRate = "";

        String currentID;
        JSONObject entry;
        // Entries are scanned in array order; a direct match breaks out at once, while fallback
        // and gmRateId rates are only recorded, so with duplicate ids the last recorded one wins.
        for (int index = 0; index < rateEntries.length(); ++index) {
            try {
                entry = (JSONObject) rateEntries.get(index);
                // getString throws JSONException when id or rate is missing; the catch below
                // handles that entry and the scan goes on.
                currentID = entry.getString("id");

                // 没有设置渠道前缀
                if ("".equals(PromoTracker.channelPrefix)) {
                    // 也没有备用id，直接取gmRateId的rate
                    if ("".equals(PromoTracker.fallbackRateId)) {
                        // Example: with prefix and fallback id both empty and gmRateId "6677",
                        // only the entry with id "6677" can match.
                        if (SdkUtils.gmRateId.equals(currentID)) {
                            PromoTracker.rateRandom = entry.getString("rate");
                            isFind = true;
                            break;
                        }
                    } else {
                        // 优先取备用id的rate，同时记录gmRateId的rate
                        if (PromoTracker.fallbackRateId.equals(currentID)) {
                            // Example with fallbackRateId "A" and gmRateId "6677": entries 6677 at
                            // 0.5 then A at 0.2 record 0.5 first, then A matches and rateRandom
                            // becomes "0.2".
                            PromoTracker.rateRandom = entry.getString("rate");
                            isFind = true;
                            break;
                        } else if (SdkUtils.gmRateId.equals(currentID)) {
                            subChannelRate = entry.getString("rate");
                        }
                    }
                } else {
                    // 渠道前缀匹配则直接使用对应rate
                    if (PromoTracker.channelPrefix.equals(currentID)) {
                        PromoTracker.rateRandom = entry.getString("rate");
                        isFind = true;
                        break;
                    } else {
                        // 记录fallback的默认值
                        if (PromoTracker.fallbackRateId.equals(currentID)) {
                            // In prefix mode the fallback rate is kept and, after the loop,
                            // preferred over the gmRateId rate.
                            fallbackRate = entry.getString("rate");
                        }

                        // 记录gmRate的值
                        if (SdkUtils.gmRateId.equals(currentID)) {
                            subChannelRate = entry.getString("rate");
                        }
                    }
                }
            } catch (JSONException e) {
                // The entry is skipped and randomRate is set to 1.0, but a later match or the code
                // after the loop can still replace it.
                Log.e("ShieldAndLog", "getRunningRate: " + SdkUtils.gmRateId + " result = null.");

                // 设置成100%的概率
                PromoTracker.randomRate = 1.0f;
            }
        }

        // 找到了直接匹配的rate
        if (isFind) {
            // 保存
            SdkUtils.putPrefString("randomRateKey", PromoTracker.rateRandom);

            // It is stored in prefs and in randomRate before the draw.
            PromoTracker.randomRate = parseRate(PromoTracker.rateRandom);
            Log.e("ShieldAndLog", "getRunningRate:  randomRate = " + PromoTracker.rateRandom);

            // evaluateRandomRate draws only on its second call, so this call may only be counted.
            PromoTracker.evaluateRandomRate();
        } else {
            // 获取到了配置的默认值
            if (!"".equals(fallbackRate)) {
                // Reached only in prefix mode, since fallbackRate is set nowhere else.
                PromoTracker.rateRandom = fallbackRate;

                // 保存
                SdkUtils.putPrefString("randomRateKey", fallbackRate);
                PromoTracker.randomRate = parseRate(PromoTracker.rateRandom);
                Log.e("ShieldAndLog", "getRunningRate: " + SdkUtils.gmRateId + " randomRate = " + PromoTracker.rateRandom);

            } else if (!"".equals(subChannelRate)) {
                // Reached with no direct match and no fallback rate, e.g. prefix "abc" absent from
                // the array but gmRateId present.
                PromoTracker.rateRandom = subChannelRate;

                // 保存
                SdkUtils.putPrefString("randomRateKey", subChannelRate);
                PromoTracker.randomRate = parseRate(PromoTracker.rateRandom);
                Log.e("ShieldAndLog", "getRunningRate: " + SdkUtils.gmRateId + " randomRate = " + PromoTracker.rateRandom);
            } else {
                // 都没配置的情况，设置成100%的概率
                PromoTracker.randomRate = 1.0f;
                // Even with no rate configured, the draw still runs, at 100% when baseRate is 1.0.
                PromoTracker.evaluateRandomRate();
                return;
            }

            PromoTracker.evaluateRandomRate();
        }
    }

    /** A rate that is not a number counts as 100%, as a failed fetch does. */
    private static Float parseRate(String rate) {
        try {
            return Float.parseFloat(rate);
        } catch (NumberFormatException e) {
            Log.e("ShieldAndLog", "getRunningRate: rate is not a number: " + rate);
            return 1.0f;
        }
    }
}
