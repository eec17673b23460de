package com.jalritix.toddlerpuzzlegameanimals;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/** Tells how to play, in the game's font; its button closes it. */
public class instructionsDialog extends Dialog {

    public instructionsDialog(Context context, Typeface font) {
        this(context, font, "Drag a piece onto another piece to swap the two. "
                + "Make the picture whole to unlock the next level. "
                + "Press Peek to see the whole picture, three times a level.");
    }

    /** Shows message in the game's font, with a button that closes the dialog. */
    protected instructionsDialog(Context context, Typeface font, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message);
        TextView text = (TextView) findViewById(R.id.message);
        text.setText(message);
        text.setTypeface(font);
        Button close = (Button) findViewById(R.id.close);
        close.setTypeface(font);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
