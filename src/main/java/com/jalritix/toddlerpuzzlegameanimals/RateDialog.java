/*
 * Wires the rate layout's two buttons in the constructor, so the caller only needs to show the
 * dialog. The context passed in starts the market activity, which is why it is declared final.
 */
package com.jalritix.toddlerpuzzlegameanimals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Asks for a rating: Rate opens the game's page in the market, Later closes the dialog. */
public class RateDialog extends Dialog {

    public RateDialog(final Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.rate);
        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already gone when the market page opens.
                dismiss();
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.jalritix.toddlerpuzzlegameanimals")));
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
