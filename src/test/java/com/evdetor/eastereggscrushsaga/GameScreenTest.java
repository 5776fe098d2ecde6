/*
 * Drives GameScreen rounds over boards laid out by hand: selection, a scoring swap and its
 * cascade, an undone swap, and how each mode ends. lay overwrites the random board through setTile
 * and fixes the Random, so refills are the same on every run.
 */
package com.evdetor.eastereggscrushsaga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdetor.eastereggscrushsaga.sprites.CandyTile;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	// Rows from the top. No line and a single move, (0,4) with (0,5): its column of 2s clears, and
	// the 4 that falls to the bottom row makes a row of 4s, the chain's second link.
	private static final String[] BOARD = {"01234501", "23450123", "45012345", "01234501",
			"23450123", "45012345", "21234501", "24450123"};
	// No line and no move.
	private static final String[] STUCK = {"01234501", "23450123", "45012345", "01234501",
			"23450123", "45012345", "01234501", "23450123"};

	private static GameScreen start(String mode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameScreen.class).putExtra("mode", mode);
		return Robolectric.buildActivity(GameScreen.class, intent).setup().get();
	}

	private static GameScreen lay(String mode, String[] rows) {
		// rows[row] is read left to right as columns, so the strings look like the screen.
		GameScreen game = start(mode);
		// A known refill: after the chain, seed 3 leaves a move, so endless keeps the board.
		game.random = new Random(3);
		for (int row = 0; row < 8; row++) {
			for (int column = 0; column < 8; column++) {
				game.setTile(column, row, rows[row].charAt(column) - '0');
			}
		}
		return game;
	}

	private static void tap(GameScreen game, int column, int row) {
		App.tap(game, game.board[column][row].getSprite());
	}

	private static void assertBackInTheMenu(GameScreen game) {
		assertEquals(MainMenu.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void aLineScoresFadesAndRefillsAndWhatFallsMakesChainTwo() {
		GameScreen game = lay("endless", BOARD);
		CandyTile top = game.board[0][0];
		// Selecting, moving the selection to a far tile and tapping it again leaves nothing
		// selected.
		tap(game, 0, 4);
		assertSame(game.board[0][4], game.selected);
		tap(game, 7, 0);
		assertSame(game.board[7][0], game.selected);
		tap(game, 7, 0);
		assertNull(game.selected);

		// Swapping (0,4) with (0,5) gives column 0 the types 0,2,4,0,4,2,2,2, so rows 5 to 7 clear
		// for 3 × 10 = 30 and (0,7) is fading at once.
		tap(game, 0, 4);
		tap(game, 0, 5);
		assertEquals(30, game.score);
		assertEquals(1, game.board[0][7].getState());
		CandyTile waiting = game.board[3][3];
		// A tap while busy selects nothing and leaves its tile in place.
		tap(game, 3, 3);
		assertNull(game.selected);

		// Two seconds covers both fades: the 4 falling to row 7 meets the 4s in columns 1 and 2,
		// scoring 3 × 20 at chain 2, and the top tile, falling 3 rows then 1, ends at row 4.
		App.idle(2000);
		assertEquals(30 + 3 * 20, game.score);
		assertEquals(2, game.chain);
		assertFalse(game.busy);
		assertSame(top, game.board[0][4]);
		assertEquals(4, top.getRow());
		for (CandyTile[] column : game.board) {
			for (CandyTile tile : column) {
				assertEquals(0, tile.getState());
			}
		}
		assertSame(waiting, game.board[3][3]);
	}

	@Test
	public void aSwapThatMakesNoLineIsUndone() {
		GameScreen game = lay("endless", BOARD);
		CandyTile tile = game.board[3][0];
		// Swapped, row 0 reads 0,1,2,4,3,5,0,1 and neither column gains a run of three.
		tap(game, 3, 0);
		tap(game, 4, 0);
		assertSame(tile, game.board[3][0]);
		assertEquals(3, tile.getColumn());
		assertEquals(0, game.score);
		assertFalse(game.busy);
	}

	@Test
	public void classicEndsWithNoMoveLeftAndReturnsToTheMenu() {
		GameScreen game = lay("classic", STUCK);
		game.settle();
		assertTrue(game.gameOver);
		tap(game, 0, 0);
		assertNull(game.selected);
		// 1.5 s is under the 40 ticks the final score stays; 2.1 s in all is past them.
		App.idle(1500);
		assertNull(shadowOf(game).getNextStartedActivity());
		App.idle(600);
		assertBackInTheMenu(game);
	}

	@Test
	public void timerEndsAtZero() {
		GameScreen game = start("timer");
		// Just before the 1200th tick the round still runs; 0.6 s later it has ended, and 2.1 s
		// more passes the end delay.
		App.idle(59_500);
		assertFalse(game.gameOver);
		App.idle(600);
		assertTrue(game.gameOver);
		App.idle(2100);
		assertBackInTheMenu(game);
	}

	@Test
	public void endlessReplacesAStuckBoardAndBackReturnsToTheMenu() {
		GameScreen game = lay("endless", STUCK);
		CandyTile tile = game.board[0][0];
		game.settle();
		assertFalse(game.gameOver);
		// A different tile object in (0,0) shows fillBoard replaced the board.
		assertNotSame(tile, game.board[0][0]);
		App.back(game);
		assertBackInTheMenu(game);
	}
}
