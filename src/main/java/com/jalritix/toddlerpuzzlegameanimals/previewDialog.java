package com.jalritix.toddlerpuzzlegameanimals;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Shows the whole picture of the current level; its button closes it. SoundManager already holds
 * the mute state, so mute is not read here.
 */
public class previewDialog extends Dialog {

    public previewDialog(Context context, Bitmap image, Typeface font, boolean mute) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.preview);
        ((ImageView) findViewById(R.id.picture)).setImageBitmap(image);
        Button close = (Button) findViewById(R.id.close);
        close.setTypeface(font);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundManager.playSound(2);
                dismiss();
            }
        });
    }
}
