/*
 * Keeps one ad banner for the whole process in static fields and moves it between holders.
 * initAdManager builds the banner inside its own wrapper layout and starts loading it. addtoParent
 * then places that wrapper in a holder and takes it out of the holder recorded before, so the
 * banner is never attached to two parents.
 */
package com.jalritix.toddlerpuzzlegameanimals;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** Builds the banner once and keeps it in the holder that the game hands in. */
public class AdIDManager {

    private static AdIDManager instance;
    public static LinearLayout adviewLayout;
    private static LinearLayout adview;

    public static synchronized AdIDManager getInstance() {
        if (instance == null) instance = new AdIDManager();
        return instance;
    }

    public static void initAdManager(Activity activity, AdSize adSize, String adUnitId) {
        AdView banner = new AdView(activity);
        banner.setAdSize(adSize);
        banner.setAdUnitId(adUnitId);
        adviewLayout = new LinearLayout(activity);
        adviewLayout.addView(banner);
        banner.loadAd(new AdRequest.Builder().build());
    }

    public static void setAdview(LinearLayout holder) {
        adview = holder;
    }

    /** Moves the banner into holder, unless it is there already. */
    public static void addtoParent(LinearLayout holder) {
        // Returning here means repeated calls with the same holder still leave it with exactly one
        // child.
        if (adviewLayout.getParent() == holder) return;
        if (adview != null) adview.removeView(adviewLayout);
        holder.addView(adviewLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        adview = holder;
    }
}
