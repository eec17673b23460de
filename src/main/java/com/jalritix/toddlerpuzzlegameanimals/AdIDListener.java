package com.jalritix.toddlerpuzzlegameanimals;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/** The ad listener that the game's own listeners extend. */
public class AdIDListener extends AdListener {

    public AdIDListener(Context context) {
    }
}
