package com.jalritix.toddlerpuzzlegameanimals;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Plays Smuzzle the way a player does: launching it, dragging pieces and reading the screen. */
class Game {

    static Smuzzle launch() {
        return Robolectric.buildActivity(Smuzzle.class).setup().get();
    }

    /** A save such as an earlier run leaves: the current level and the levels unlocked. */
    static void save(int level, int unlockedlevels) {
        savegame().edit().putInt("currentphotogui", level).putString("currentimagename", "image_" + level)
                .putInt("unlockedlevels", unlockedlevels).putBoolean("firstgame", true).commit();
    }

    static SharedPreferences savegame() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("savegame", 0);
    }

    static String text(Smuzzle game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    /** The grid's rows, each with its slots. */
    static List<List<ImageView>> rows(Smuzzle game) {
        TableLayout playfield = game.findViewById(R.id.playfield);
        List<List<ImageView>> rows = new ArrayList<>();
        for (int r = 0; r < playfield.getChildCount(); r++) {
            TableRow row = (TableRow) playfield.getChildAt(r);
            List<ImageView> slots = new ArrayList<>();
            for (int c = 0; c < row.getChildCount(); c++) slots.add((ImageView) row.getChildAt(c));
            rows.add(slots);
        }
        return rows;
    }

    static ImageView slot(Smuzzle game, int slot) {
        List<List<ImageView>> rows = rows(game);
        return rows.get(slot / rows.get(0).size()).get(slot % rows.get(0).size());
    }

    /** Sends a touch to the slot's view, at a point given in pieces from the slot's own corner. */
    static boolean touch(Smuzzle game, int slot, int action, float across, float down) {
        ImageView view = slot(game, slot);
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                across * view.getDrawable().getIntrinsicWidth(), down * view.getDrawable().getIntrinsicHeight(), 0));
    }

    /** Presses the piece in slot from and lets it go over the middle of slot to. */
    static void drag(Smuzzle game, int from, int to) {
        int columns = rows(game).get(0).size();
        touch(game, from, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        touch(game, from, MotionEvent.ACTION_UP, to % columns - from % columns + 0.5f, to / columns - from / columns + 0.5f);
    }

    /** Drags each piece to its place, reading the saved grid to find where the pieces are. */
    static void solve(Smuzzle game) {
        int slots = rows(game).size() * rows(game).get(0).size();
        for (int place = 0; place < slots; place++) {
            for (int slot = place + 1; slot < slots; slot++) {
                if (savegame().getInt("fieldsquare" + slot, -1) == place) drag(game, slot, place);
            }
        }
    }

    static boolean played(int sound) {
        return org.robolectric.Shadows.shadowOf(SoundManager.soundPool).wasResourcePlayed(sound);
    }

    /** Presses a button of the alert dialog on screen and lets its click arrive. */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static boolean visible(Smuzzle game, int id) {
        return game.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
