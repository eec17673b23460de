/*
 * Shows the solved level's picture and animal name, with a message that depends on replay. Both
 * buttons are routed through answer, so each closes the dialog and then reports its choice to the
 * ReadyListener: Next reports true and close reports false.
 */
package com.jalritix.toddlerpuzzlegameanimals;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/** Shows the solved picture and its animal's name; Next goes on to the next level. */
public class winDialog extends Dialog {

    /**
     * The callback the caller passes in; isReady is true only when the player pressed Next.
     */
    public interface ReadyListener {
        void ready(boolean isReady);
    }

    public winDialog(Context context, boolean replay, ReadyListener readyListener, Typeface font,
            Bitmap image, String name) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.win);
        ((ImageView) findViewById(R.id.picture)).setImageBitmap(image);
        TextView animal = (TextView) findViewById(R.id.name);
        animal.setText(name);
        animal.setTypeface(font);
        TextView message = (TextView) findViewById(R.id.message);
        // The text chosen here is the only difference that replay makes.
        message.setText(replay ? "You solved this level again!" : "Well done! A new level is unlocked.");
        message.setTypeface(font);
        answer(R.id.next, font, readyListener, true);
        answer(R.id.close, font, readyListener, false);
    }

    /** Makes the button close the dialog and tell readyListener whether to go on. */
    private void answer(int id, Typeface font, final ReadyListener readyListener, final boolean isReady) {
        Button button = (Button) findViewById(id);
        button.setTypeface(font);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the listener reacts.
                dismiss();
                readyListener.ready(isReady);
            }
        });
    }
}
