/*
 * Robolectric tests of the game's dialogs, driven through Game's helpers: they launch Smuzzle,
 * solve puzzles, press buttons and read the dialog shown last. Tests that need an earlier run call
 * save before launch, since the game reads that save when it starts.
 */
package com.jalritix.toddlerpuzzlegameanimals;

import static com.jalritix.toddlerpuzzlegameanimals.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static void nextFromWinDialog(Smuzzle game) {
        solve(game);
        latest().findViewById(R.id.next).performClick();
    }

    @Test
    public void peekShowsThePictureThreeTimesALevel() {
        Smuzzle game = launch();
        // Each press shows the preview and counts down: 2, then 1, then 0.
        for (int left = 2; left >= 0; left--) {
            game.findViewById(R.id.preview).performClick();
            assertTrue(latest() instanceof previewDialog);
            assertEquals("Peek: " + left, text(game, R.id.preview));
        }
        // After the third peek the Peek button is hidden, and a nopreview button answers with a
        // toast instead.
        assertFalse(visible(game, R.id.preview));
        game.findViewById(R.id.nopreview).performClick();
        assertEquals("No more peeking left", ShadowToast.getTextOfLatestToast());
        nextFromWinDialog(game);
        assertTrue(visible(game, R.id.preview));
        assertEquals("Peek: 3", text(game, R.id.preview));
    }

    @Test
    public void winDialogNamesTheAnimalAndNextGoesOnThroughTheAdTurn() {
        Smuzzle game = launch();
        solve(game);
        assertEquals(ClubName.NAME_CLUB[0], ((TextView) latest().findViewById(R.id.name)).getText());
        assertNotNull(((ImageView) latest().findViewById(R.id.picture)).getDrawable());
        // Solving level 1 and pressing Next, then twice more solving and pressing Next, leaves the
        // game on level 4.
        latest().findViewById(R.id.next).performClick();
        nextFromWinDialog(game);
        nextFromWinDialog(game);
        assertEquals("   Level: 4 of 75", text(game, R.id.guilevel));
    }

    @Test
    public void solvingALevelUnlockedBeforeIsAReplay() {
        // Level 2 with 5 levels already unlocked: solving it must neither show the new-level
        // message nor change the unlocked count.
        save(2, 5);
        Smuzzle game = launch();
        solve(game);
        assertEquals(ClubName.NAME_CLUB[1], ((TextView) latest().findViewById(R.id.name)).getText());
        assertEquals("You solved this level again!", ((TextView) latest().findViewById(R.id.message)).getText());
        assertEquals(5, savegame().getInt("unlockedlevels", 0));
    }

    @Test
    public void goingOnFromTheLastLevelEndsTheGameOnIt() {
        // Plays level 75 with 74 unlocked. Pressing Next after solving it shows the end dialog and
        // plays the end sound, and both the screen and the save stay on level 75.
        save(75, 74);
        Smuzzle game = launch();
        nextFromWinDialog(game);
        assertTrue(latest() instanceof endDialog);
        assertTrue(played(R.raw.end));
        assertEquals("   Level: 75 of 75", text(game, R.id.guilevel));
        assertEquals(75, savegame().getInt("currentphotogui", 0));
    }

    @Test
    public void quitDialogRatesShowsMoreAppsAndQuits() {
        Smuzzle game = launch();
        // Back opens the quit alert, whose neutral button opens the rating page. The menu's quit
        // item opens the same alert, where the negative button opens the market search without
        // finishing and the positive button finishes the activity.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals("market://details?id=com.jalritix.toddlerpuzzlegameanimals", shadowOf(game).getNextStartedActivity().getDataString());
        shadowOf(game).clickMenuItem(Smuzzle.MENU_QUIT);
        press(AlertDialog.BUTTON_NEGATIVE);
        Intent more = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:ExampleStudio", more.getDataString());
        assertFalse(game.isFinishing());
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
    }

    @Test
    public void rateDialogOpensOnTheFourthAndNinthStart() {
        // setup counts as the first start, and each later pass stops and restarts the activity.
        // The rate dialog is dismissed whenever it shows, so the next start begins clean.
        ActivityController<Smuzzle> controller = Robolectric.buildActivity(Smuzzle.class).setup();
        List<Integer> rated = new ArrayList<>();
        for (int start = 1; start <= 9; start++) {
            if (start > 1) controller.pause().stop().restart().resume();
            if (latest() instanceof RateDialog && latest().isShowing()) {
                rated.add(start);
                latest().dismiss();
            }
        }
        assertEquals(List.of(4, 9), rated);
    }

    @Test
    public void rateOpensTheGamesMarketPage() {
        Smuzzle game = launch();
        // Opens the rate dialog directly instead of waiting for the fourth start.
        game.creatRateDialog();
        latest().findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=com.jalritix.toddlerpuzzlegameanimals", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void instructionsOpenFromTheMenu() {
        Smuzzle game = launch();
        // The first launch opens the instructions itself, so that dialog is closed first to show
        // that the menu item opens a new one.
        latest().dismiss();
        shadowOf(game).clickMenuItem(Smuzzle.MENU_INSTRUCTIONS);
        assertTrue(latest() instanceof instructionsDialog);
        assertTrue(latest().isShowing());
    }
}
