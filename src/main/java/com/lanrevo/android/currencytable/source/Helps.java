/*
 * Keeps comma-separated lists in SharedPreferences: the active sources, and per source a list
 * stored under "fromtos_" plus its abbreviation, which writeFromtosToPrefs joins and
 * readFromtosFromPrefs splits. Alongside are helpers that return new String arrays with one
 * element removed or added, resolve resource ids by name through reflection, sum the digits of a
 * string, and create and load a banner ad into the activity's container.
 */
package com.lanrevo.android.currencytable.source;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.widget.FrameLayout;

import com.lanrevo.android.currencytable.Config;
import com.lanrevo.android.currencytable.R;
import com.google.android.libraries.ads.mobile.sdk.banner.AdSize;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;
import java.util.Locale;

public class Helps {

    private static final String TAG = "Currency Table";

    public static FirebaseDatabase DATABASE;

    public static String readActiveSourcesFromPrefs(SharedPreferences prefs, Resources res) {
        String mainSource = prefs.getString("source","yf");
        String sources = prefs.getString("active_sources", Config.getDefaultSources(res));

        // if the current source is not among the active ones -> add it
        if (!sources.contains(mainSource)) {
            // contains is a substring match on the whole list, so a main source found inside
            // another entry counts as present. Example: list "a,b" with main source "c" becomes
            // "a,b,c" and is saved, so the next read does not append it again.
            sources += "," + mainSource;
            writeActiveSourcesToPrefs(prefs, sources);
        }

        return sources;
    }

    public static void writeActiveSourcesToPrefs(SharedPreferences prefs, String sources) {
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putString("active_sources", sources);
        edit.apply();
    }

    /**
     * Yields an empty array for an abbreviation without a Source object, or for a trimmed string
     * of six characters or fewer; otherwise splits on commas without trimming the parts.
     */
    public static String[] readFromtosFromPrefs(SharedPreferences prefs, String sourceAbbr) {
        String[] ret = new String[]{};

        final Source src = Config.getSourceObj(sourceAbbr);
        if (src != null) {
            final String defaultFromtos = src.getDefaultFromto();
            final String fromtosKey = "fromtos_"+sourceAbbr;
            String allFromtos = prefs.getString(fromtosKey, defaultFromtos).trim();

            if (allFromtos.length() > 6) { // we must have at least one currency inside
                ret = allFromtos.split(",");
            }
        }
        return ret;
    }

    /**
     * An empty array stores an empty string, which readFromtosFromPrefs turns back into an empty
     * array.
     */
    public static void writeFromtosToPrefs(SharedPreferences prefs, String sourceAbbr, String[] fromtos) {
        final SharedPreferences.Editor edit =  prefs.edit();
        final StringBuilder sb = new StringBuilder();
        boolean firstEntry = true;
        for (String s : fromtos) {
            if (! firstEntry) {
                sb.append(",");
            }
            firstEntry = false;
            sb.append(s);
        }
        edit.putString("fromtos_"+sourceAbbr, sb.toString());
        edit.apply();
    }

    /**
     * Example: ["a","b","c"] with index 1: slot 0 takes arr[0] and slot 1 skips to arr[2], giving
     * ["a","c"]. An index past the end drops the last element, and an empty input fails on a
     * negative length.
     */
    public static String[] removeFromArray(String[] arr, int index) {
        final String[] newArr = new String[arr.length-1];
        for (int i=0; i<newArr.length; i++) {
            newArr[i] = arr[i < index ? i : i+1];
        }
        return newArr;
    }

    public static String[] addToArray(String[] arr, String element) {
        String[] newArr = new String[arr.length+1];
        System.arraycopy(arr, 0, newArr, 0, arr.length);
        newArr[arr.length] = element; // add new element
        return newArr;
    }

    /**
     * Returns 0 when nothing matches, the same result as a match at index 0.
     */
    public static int getPositionInArray(String[] arr, String element) {
        for (int i=0; i<arr.length; i++) {
            if (arr[i].equals(element)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Lower-cases with Locale.ENGLISH so the field name does not depend on the device language;
     * any lookup failure, such as no field of that name, gives the placeholder drawable.
     */
    public static int getImageId(String item) {
        String field = item.toLowerCase(Locale.ENGLISH);
        try {
            Field imageField = R.drawable.class.getField(field);
            return imageField.getInt(null);
        } catch (Exception e) {
            return R.drawable.empty;
        }
    }

    /**
     * Returns 0 on any failure, which is never a valid resource id.
     */
    public static int getStringId(String item) {
        String field = item.toLowerCase(Locale.ENGLISH);
        try {
            Field stringField = R.string.class.getField(field);
            return stringField.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Adds up the digits 0 to 9 and ignores every other character. Example: "12.5a" gives 1+2+5 =
     * 8.
     */
    public static long computeControlSum(String result) {
        int ret = 0;
        int c;
        for (int i=0; i<result.length(); i++) {
            c = (int)result.charAt(i);
            if (c >= 48 && c <= 57) {
                c = c - 48;    // 0..9
                ret += c;
            }
        }
        return ret;
    }

    /**
     * Returns null without an activity or without the container; otherwise the AdView is attached
     * and its load is started before it is returned.
     */
    public static AdView buildAdContainerView(Activity activity) {
        if (activity == null) {
            return null;
        }
        FrameLayout adContainerView = activity.findViewById(R.id.ad_view_container);
        if (adContainerView != null) {
            AdView adView = new AdView(activity);
            adContainerView.addView(adView);
            Helps.loadBannerAd(activity, adView);
            return adView;
        } else {
            return null;
        }
    }

    /**
     * Requests an anchored adaptive banner for the current orientation at the fixed width from
     * getAdWidth, with the ad unit id from the admob string resource. Both callbacks only log.
     */
    public static void loadBannerAd(final Activity activity, final AdView adView) {
        final AdSize adSize =
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        activity, getAdWidth());
        BannerAdRequest adRequest =
                new BannerAdRequest.Builder(activity.getString(R.string.admob), adSize)
                        .build();

        adView.loadAd(
                adRequest,
                new AdLoadCallback<BannerAd>() {
                    @Override
                    public void onAdLoaded(BannerAd ad) {
                        ad.setAdEventCallback(new BannerAdEventCallback() {
                            @Override
                            public void onAdImpression() {
                                Log.d(TAG, "Banner ad recorded an impression.");
                            }
                            @Override
                            public void onAdClicked() {
                                Log.d(TAG, "Banner ad clicked.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.e(TAG, "Banner ad failed to load: " + error);
                    }
                });
    }

    private static int getAdWidth() {
        return 360;
    }
}
