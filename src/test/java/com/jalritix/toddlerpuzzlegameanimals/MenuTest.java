/*
 * Robolectric tests of each options-menu item (level selector, restart, sound and more puzzles)
 * and of the on-screen menu button. Items are chosen through the shadow activity. The sound item
 * is the exception: the test builds a RoboMenu and calls the activity's menu callbacks directly,
 * so the item's changed title and icon can be read.
 */
package com.jalritix.toddlerpuzzlegameanimals;

import static com.jalritix.toddlerpuzzlegameanimals.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Walks the view tree depth first, collecting each TextView's text in the order it is met.
     */
    private static void texts(View view, List<String> found) {
        if (view instanceof TextView) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), found);
        }
    }

    @Test
    public void menuButtonOpensTheOptionsMenu() {
        Smuzzle game = launch();
        game.findViewById(R.id.menu).performClick();
        // Runs pending main-thread work so the menu's window is in place before the windows are
        // read.
        ShadowLooper.idleMainLooper();
        List<String> shown = new ArrayList<>();
        // Searches every window the shadow window manager holds, not just the activity's own
        // views.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) texts(window, shown);
        assertTrue(shown.containsAll(List.of("Level selector", "Restart this Level", "Sound On", "Instructions",
                "More Puzzles", "Quit Game")));
    }

    @Test
    public void levelSelectorStartsAnUnlockedLevelRefusesALockedOneAndBackKeepsThePuzzle() {
        // Plays level 1 with 39 unlocked, so levels up to 40 can be chosen.
        save(1, 39);
        Smuzzle game = launch();
        shadowOf(game).clickMenuItem(Smuzzle.MENU_LEVEL);
        Intent request = shadowOf(game).getNextStartedActivityForResult().intent;
        WallpaperSelector selector = Robolectric.buildActivity(WallpaperSelector.class, request).setup().get();
        // List position 41 is level 42, which is past 40, so the selector stays open and shows a
        // toast.
        selector.getListView().performItemClick(null, 41, 41);
        assertFalse(selector.isFinishing());
        assertEquals("Solve level 40 to unlock this level", ShadowToast.getTextOfLatestToast());
        View firstPiece = slot(game, 0);
        // Backing out returns no level; the first slot still holding the same view shows the
        // puzzle was not rebuilt.
        selector.onBackPressed();
        shadowOf(game).receiveResult(request, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        assertSame(firstPiece, slot(game, 0));
        selector = Robolectric.buildActivity(WallpaperSelector.class, request).setup().get();
        // Position 39 is level 40, the one level past the unlocked ones that may still be chosen.
        selector.getListView().performItemClick(null, 39, 39);
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        shadowOf(game).receiveResult(request, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        assertEquals("   Level: 40 of 75", text(game, R.id.guilevel));
        // Level 40 uses a grid of six slots.
        assertEquals(6, rows(game).size() * rows(game).get(0).size());
    }

    @Test
    public void soundItemTurnsSoundOffAndOn() {
        Smuzzle game = launch();
        RoboMenu menu = new RoboMenu(game);
        game.onCreateOptionsMenu(menu);
        MenuItem sound = menu.findItem(Smuzzle.MENU_SOUND);
        // The first selection mutes the sound: the title, icon and toast all change to Sound Off.
        game.onOptionsItemSelected(sound);
        assertEquals("Sound Off", sound.getTitle());
        assertEquals(R.drawable.soundoff, shadowOf(sound.getIcon()).getCreatedFromResId());
        assertEquals("Sound Off", ShadowToast.getTextOfLatestToast());
        game.findViewById(R.id.menu).performClick();
        // The menu button plays no button sound while muted.
        assertFalse(played(R.raw.button));
        game.onOptionsItemSelected(sound);
        assertEquals("Sound On", sound.getTitle());
        assertEquals("Sound On", ShadowToast.getTextOfLatestToast());
        // After sound is turned back on, the button sound has been played.
        assertTrue(played(R.raw.button));
    }

    @Test
    public void restartLevelAsksAndReshufflesOnlyOnYes() {
        Smuzzle game = launch();
        drag(game, 0, 1);
        shadowOf(game).clickMenuItem(Smuzzle.MENU_RESHUFFLE);
        assertEquals("Restart this Level", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // No keeps the one move already made; Yes reshuffles, resets the moves to 0 and keeps the
        // level.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("   Moves: 1", text(game, R.id.guimoves));
        shadowOf(game).clickMenuItem(Smuzzle.MENU_RESHUFFLE);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("   Moves: 0", text(game, R.id.guimoves));
        assertEquals("   Level: 1 of 75", text(game, R.id.guilevel));
    }

    @Test
    public void morePuzzlesOpensTheMarketSearch() {
        Smuzzle game = launch();
        shadowOf(game).clickMenuItem(Smuzzle.MENU_MORE);
        Intent more = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:ExampleStudio", more.getDataString());
    }
}
