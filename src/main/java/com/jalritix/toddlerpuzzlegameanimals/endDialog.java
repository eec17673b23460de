package com.jalritix.toddlerpuzzlegameanimals;

import android.content.Context;
import android.graphics.Typeface;

/** Shown after the last level: every puzzle is solved. */
public class endDialog extends instructionsDialog {

    public endDialog(Context context, Typeface font) {
        super(context, font, "Well done! You solved all 75 puzzles.");
    }
}
