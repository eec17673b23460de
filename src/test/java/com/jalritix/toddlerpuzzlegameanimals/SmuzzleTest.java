/*
 * Robolectric tests of the puzzle screen: first and later launches, dragging pieces, solving,
 * moving on, grid size per level, the banner and the sounds. Piece positions are read from the
 * save, where fieldsquare followed by a slot number holds the piece in that slot, so in a solved
 * grid each slot's entry equals its own number.
 */
package com.jalritix.toddlerpuzzlegameanimals;

import static com.jalritix.toddlerpuzzlegameanimals.Game.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmuzzleTest {

    @Test
    public void firstLaunchShowsLevelOneInstructionsAndOneBanner() {
        ActivityController<Smuzzle> controller = Robolectric.buildActivity(Smuzzle.class).setup();
        Smuzzle game = controller.get();
        assertEquals("   Level: 1 of 75", text(game, R.id.guilevel));
        assertEquals("   Moves: 0", text(game, R.id.guimoves));
        assertEquals("Peek: 3", text(game, R.id.preview));
        assertEquals(2, rows(game).size());
        assertEquals(2, rows(game).get(0).size());
        int inPlace = 0;
        // Counts the slots whose saved piece matches the slot; fewer than 4 means the first puzzle
        // starts shuffled.
        for (int slot = 0; slot < 4; slot++) if (savegame().getInt("fieldsquare" + slot, -1) == slot) inPlace++;
        assertTrue(inPlace < 4);
        assertTrue(ShadowDialog.getLatestDialog() instanceof instructionsDialog);
        // A pause and resume must still leave exactly one banner in the ad holder: the shared
        // wrapper from AdIDManager.
        controller.pause().resume();
        LinearLayout ad = game.findViewById(R.id.ad);
        assertEquals(1, ad.getChildCount());
        assertSame(AdIDManager.adviewLayout, ad.getChildAt(0));
    }

    @Test
    public void laterLaunchRestoresLevelUnlocksAndMuteWithoutInstructions() {
        Smuzzle first = launch();
        solve(first);
        shadowOf(first).clickMenuItem(Smuzzle.MENU_SOUND);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Mute lives in a static field, so it is reset here to make the second launch take its
        // mute state from the save alone.
        SoundManager.setMute(false); // as in a new process
        Smuzzle later = launch();
        assertEquals("   Level: 1 of 75", text(later, R.id.guilevel));
        // Level 1 was solved in the first run, so Next is already offered. The shown-dialog count
        // staying the same means no instructions appeared.
        assertTrue(visible(later, R.id.next));
        // played reads the pool SoundManager holds now; no new-puzzle sound is heard because the
        // saved mute is applied.
        assertFalse(played(R.raw.newpuzzle));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void droppingAPieceOnAnotherSwapsThemAndCountsAMove() {
        Smuzzle game = launch();
        Drawable first = slot(game, 0).getDrawable(), second = slot(game, 1).getDrawable();
        int firstPiece = savegame().getInt("fieldsquare0", -1), secondPiece = savegame().getInt("fieldsquare1", -1);
        FrameLayout frame = game.findViewById(R.id.frame);
        // The press is consumed: the frame gains the dragged copy as a second child, and the
        // pressed slot hides.
        assertTrue(touch(game, 0, MotionEvent.ACTION_DOWN, 0.5f, 0.5f));
        assertEquals(2, frame.getChildCount());
        assertEquals(View.INVISIBLE, slot(game, 0).getVisibility());
        // In a two-column grid, 1.5 pieces across and 0.5 down from slot 0's corner is the middle
        // of slot 1.
        touch(game, 0, MotionEvent.ACTION_UP, 1.5f, 0.5f);
        assertEquals(1, frame.getChildCount());
        assertTrue(slot(game, 0).isShown());
        assertSame(second, slot(game, 0).getDrawable());
        assertSame(first, slot(game, 1).getDrawable());
        // The swap shows in both the drawables and the saved fieldsquare values, and the move
        // count is saved too.
        assertEquals(secondPiece, savegame().getInt("fieldsquare0", -1));
        assertEquals(firstPiece, savegame().getInt("fieldsquare1", -1));
        assertEquals("   Moves: 1", text(game, R.id.guimoves));
        assertEquals(1, savegame().getInt("moves", 0));
    }

    @Test
    public void droppingAPieceOnItsOwnSlotOrBelowTheGridMovesNothing() {
        Smuzzle game = launch();
        Drawable first = slot(game, 0).getDrawable();
        drag(game, 0, 0);
        touch(game, 0, MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
        // A point 2.5 pieces down lies below the two-row grid, so the drop lands on no slot.
        touch(game, 0, MotionEvent.ACTION_UP, 0.5f, 2.5f);
        assertSame(first, slot(game, 0).getDrawable());
        assertTrue(slot(game, 0).isShown());
        assertEquals("   Moves: 0", text(game, R.id.guimoves));
    }

    @Test
    public void solvingUnlocksTheLevelShowsNextAndIgnoresTouches() {
        Smuzzle game = launch();
        solve(game);
        assertTrue(played(R.raw.win));
        assertEquals(1, savegame().getInt("unlockedlevels", 0));
        assertTrue(visible(game, R.id.next));
        assertFalse(visible(game, R.id.nonext));
        assertTrue(ShadowDialog.getLatestDialog() instanceof winDialog);
        // Once the puzzle is solved, the grid no longer takes a press.
        assertFalse(touch(game, 0, MotionEvent.ACTION_DOWN, 0.5f, 0.5f));
    }

    @Test
    public void nextNeedsASolvedOrUnlockedLevel() {
        Smuzzle game = launch();
        // Before level 1 is solved, the nonext button only shows a toast.
        game.findViewById(R.id.nonext).performClick();
        assertEquals("Solve this puzzle to unlock a new level", ShadowToast.getTextOfLatestToast());
        assertEquals("   Level: 1 of 75", text(game, R.id.guilevel));
        solve(game);
        game.findViewById(R.id.next).performClick();
        assertEquals("   Level: 2 of 75", text(game, R.id.guilevel));
    }

    @Test
    public void gridGrowsFromTwoByTwoToTwoRowsOfThreeToThreeByThree() {
        // Level 35 still uses two columns; level 36 switches to two rows of three, and level 61 to
        // three by three.
        save(35, 60);
        Smuzzle game = launch();
        assertEquals(2, rows(game).get(0).size());
        game.findViewById(R.id.next).performClick();
        assertEquals("   Level: 36 of 75", text(game, R.id.guilevel));
        assertEquals(2, rows(game).size());
        assertEquals(3, rows(game).get(0).size());
        save(60, 60);
        game = launch();
        game.findViewById(R.id.next).performClick();
        assertEquals(3, rows(game).size());
        assertEquals(3, rows(game).get(0).size());
    }

    @Test
    public void soundsPlayUnlessMutedAndAreReleasedOnClose() {
        ActivityController<Smuzzle> controller = Robolectric.buildActivity(Smuzzle.class).setup();
        assertTrue(played(R.raw.newpuzzle));
        drag(controller.get(), 0, 1);
        assertTrue(played(R.raw.drop));
        SoundManager.setMute(true);
        controller.get().findViewById(R.id.menu).performClick();
        assertFalse(played(R.raw.button));
        // Destroying the activity must release the pool, which leaves SoundManager.soundPool null.
        controller.pause().stop().destroy();
        assertNull(SoundManager.soundPool);
    }
}
