/*
 * Drives MitosisGame frame by frame through Play. Each test starts a game with chosen settings and
 * overwrites private fields such as grid, score and timer by reflection. It then runs frames or
 * presses keys and reads back the state, message, effects and stored best score. All tests share
 * one MIDlet and one in-memory record store, so a best score written by one test is still there
 * for the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;

public class GameTest {

	/**
	 * The values the game's private state field is compared with; these three are the only ones
	 * the tests check.
	 */
	private static final int PLAYING = 0, GAME_OVER = 3, LEVEL_CLEAR = 5;

	/**
	 * Reaches through the game's effects field into the EffectList's Vector and counts the entries
	 * of the given type; with Effect.class every entry counts.
	 */
	private static int count(MitosisGame game, Class type) throws Exception {
		Vector effects = (Vector) Play.get(Play.get(game, "effects"), "effects");
		int n = 0;
		for (int i = 0; i < effects.size(); ++i) if (type.isInstance(effects.elementAt(i))) ++n;
		return n;
	}

	/**
	 * Sends the key codes straight to keyPressed without Play.press's game-action lookup; chars
	 * such as '6' and '*' equal the MIDP KEY_NUM6 and KEY_STAR codes.
	 */
	private static void type(MitosisGame game, int... keys) {
		for (int key : keys) game.keyPressed(key);
	}

	/** Fills column 0 to row 13, lets the next push end the game and ticks on to the menu. */
	private static void endByFullColumn(MitosisGame game, int score) throws Exception {
		// Column 0 is filled in rows 0 to 13, leaving only row 14 empty, and grid[9][0] holds 6 as
		// in the other boards these tests build.
		int[][] grid = new int[10][15];
		for (int row = 0; row < 14; ++row) grid[0][row] = 1;
		grid[9][0] = 6;
		Play.set(game, "grid", grid);
		Play.set(game, "score", score);
		// With timer at 1 the next frame pushes, and the full column ends the game; the 80 frames
		// after it carry the game back to the menu.
		Play.set(game, "timer", 1);
		Play.frames(1);
		assertEquals(GAME_OVER, Play.get(game, "state"));
		assertEquals("GAME OVER! :(", Play.get(game, "message"));
		Play.frames(80);
	}

	/**
	 * Reads the first int of the mitosis_hs record, the layout finishGame writes; this throws if
	 * the store has no record yet.
	 */
	private static int best() throws Exception {
		return new DataInputStream(new ByteArrayInputStream(SaveManager.loadRecord("mitosis_hs"))).readInt();
	}

	@Test
	public void playMovesShootsAndScoresOnTheLevelsBlue() throws Exception {
		MitosisGame game = Play.game(1, 1, false);
		Image frame = Play.painted(game);
		// Level 1's background is checked at two pixels before the board is replaced.
		assertEquals(0x00009C, Play.rgb(frame, 2, 100));
		assertEquals(0x003090, Play.rgb(frame, 60, 200));

		int[][] grid = new int[10][15];
		grid[3] = new int[] { 2, 6, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		grid[9][0] = 6;
		Play.set(game, "grid", grid);
		// LEFT is held for 10 frames and then released with its own key code, since Play has no
		// release helper; the cursor must end in column 3.
		Play.set(game, "currentCell", 1);
		Play.press(Canvas.LEFT);
		Play.frames(10);
		game.keyReleased(game.getKeyCode(Canvas.LEFT));
		Play.frames(10);
		assertEquals(3, Play.get(game, "cursorCol"));

		// Firing the held 1 into column 3 must leave row 0 as 1 and rows 1 to 3 empty, make 2 the
		// held cell and give a score of 200.
		Play.press(Canvas.FIRE);
		Play.frames(5);
		assertEquals(1, grid[3][0]);
		assertEquals(0, grid[3][1] + grid[3][2] + grid[3][3]);
		assertEquals(2, Play.get(game, "currentCell"));
		assertEquals(200, game.getScore());
		assertEquals(1, count(game, BurstEffect.class));
		assertEquals(1, count(game, FloatingText.class));
		// Of all effects, one burst and one floating text are taken off; twelve others must
		// remain.
		assertEquals(12, count(game, Effect.class) - 2);
		// Forty frames later every effect's life has run out and the game is still playing.
		Play.frames(40);
		assertEquals(0, count(game, Effect.class));
		assertEquals(PLAYING, Play.get(game, "state"));
	}

	@Test
	public void clearedLevelBringsTheNextWithARowMoreEverySecond() throws Exception {
		// With an empty grid, one FIRE is enough to clear the level within seven frames.
		MitosisGame game = Play.game(1, 2, false);
		Play.set(game, "grid", new int[10][15]);
		Play.press(Canvas.FIRE);
		Play.frames(7);
		assertEquals(LEVEL_CLEAR, Play.get(game, "state"));
		assertEquals("Level Clear!", Play.get(game, "message"));
		// Thirty frames later level 2 is announced with its own background and rows is 2.
		Play.frames(30);
		assertEquals("Ready! Level 2", Play.get(game, "message"));
		assertEquals(0x9C9C40, Play.rgb(Play.painted(game), 2, 100));
		assertEquals(2, game.rows);
		// levelClear is called directly to reach level 3. Every column must then be filled in rows
		// 0 to 2 and empty in row 3, with five of those cells holding 6.
		Play.call(game, "levelClear");
		Play.frames(30);
		assertEquals(3, game.rows);
		int[][] grid = (int[][]) Play.get(game, "grid");
		int antibodies = 0;
		for (int col = 0; col < 10; ++col) {
			assertTrue(grid[col][2] != 0 && grid[col][3] == 0);
			for (int row = 0; row < 3; ++row) if (grid[col][row] == 6) ++antibodies;
		}
		assertEquals(5, antibodies);
	}

	@Test
	public void fullColumnEndsTheGameAndTheBestScoreStays() throws Exception {
		// A score of 1000000 is stored first; the later game with 100 must leave it in place
		// because finishGame writes only a higher score.
		endByFullColumn(Play.game(1, 1, false), 1000000);
		assertTrue(Play.screen() instanceof MitosisScreen);
		assertEquals(1000000, best());
		endByFullColumn(Play.game(1, 1, false), 100);
		assertEquals(1000000, best());
	}

	@Test
	public void pushesComeFasterAsTheScoreGrows() throws Exception {
		// Score 30000 with timer 1: the next frame must put a cell in column 0, move dropColumn to
		// 1 and reset timer to 55.
		MitosisGame game = Play.game(1, 1, false);
		Play.set(game, "score", 30000);
		Play.set(game, "timer", 1);
		Play.frames(1);
		assertTrue(((int[][]) Play.get(game, "grid"))[0][0] != 0);
		assertEquals(1, Play.get(game, "dropColumn"));
		assertEquals(55, Play.get(game, "timer"));
	}

	@Test
	public void hardModeBringsWildcardsAndBombs() throws Exception {
		// Over twenty generated grids at infection 10, a 5 or 7 must appear only when hard mode is
		// on.
		for (int hard = 0; hard < 2; ++hard) {
			MitosisGame game = Play.game(1, 10, hard == 1);
			boolean special = false;
			for (int i = 0; i < 20; ++i) {
				Play.call(game, "generateGrid");
				for (int[] column : (int[][]) Play.get(game, "grid")) for (int cell : column) special |= cell == 5 || cell == 7;
			}
			assertEquals(hard == 1, special);
		}
		MitosisGame game = Play.game(1, 1, true);
		int[][] grid = new int[10][15];
		// Rows 4 to 6 of columns 2 to 8 hold 2, and column 5 has a 7 at row 5. After a 1 is fired,
		// columns 3 to 7 of those rows must be empty while columns 2 and 8 keep their 2s, two
		// columns either side of column 5.
		for (int col = 2; col < 9; ++col) grid[col][4] = grid[col][5] = grid[col][6] = 2;
		grid[5] = new int[] { 0, 0, 0, 0, 2, 7, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		grid[9][0] = 6;
		Play.set(game, "grid", grid);
		Play.set(game, "currentCell", 1);
		Play.press(Canvas.FIRE);
		Play.frames(8);
		for (int col = 3; col < 8; ++col) assertEquals(0, grid[col][4] + grid[col][5] + grid[col][6]);
		assertEquals(2, grid[2][5]);
		assertEquals(2, grid[8][5]);

		// Column 5 is rebuilt with 6, 3 and 2 at rows 8 to 10. Firing a held 5 must clear all
		// three, and afterwards the held cell must be between 1 and 4.
		grid[5] = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 6, 3, 2, 0, 0, 0, 0 };
		Play.set(game, "currentCell", 5);
		Play.press(Canvas.FIRE);
		Play.frames(8);
		assertEquals(0, grid[5][8] + grid[5][9] + grid[5][10]);
		int held = ((Integer) Play.get(game, "currentCell")).intValue();
		assertTrue(held >= 1 && held <= 4);
	}

	@Test
	public void cheatsWorkAsAGamesFirstKeys() throws Exception {
		MitosisGame game = Play.game(1, 1, false);
		// Each code is typed as a new game's first keys: 6398* must clear the level, 7283* must
		// turn on showFps and 3323* must end the game.
		type(game, '6', '3', '9', '8', '*');
		assertEquals(LEVEL_CLEAR, Play.get(game, "state"));
		game = Play.game(1, 1, false);
		type(game, '7', '2', '8', '3', '*');
		assertEquals(Boolean.TRUE, Play.get(game, "showFps"));
		game = Play.game(1, 1, false);
		type(game, '3', '3', '2', '3', '*');
		assertEquals(GAME_OVER, Play.get(game, "state"));
	}

	@Test
	public void musicLoopsAndStopsWhenTheGameIsLeft() throws Exception {
		MitosisGame game = Play.game(1, 1, false);
		Player player = (Player) Play.get(SoundPlayer.getInstance(), "player");
		// The game's music must be playing with loop count -1, which in MMAPI means it repeats
		// without end.
		assertEquals(Player.STARTED, player.getState());
		// MicroEmulator's MIDI player keeps the loop count here.
		assertEquals(-1, Play.get(player, "iLoopCount"));
		// The game-over code and 80 frames bring the menu back.
		type(game, '3', '3', '2', '3', '*');
		Play.frames(80);
		assertTrue(Play.screen() instanceof MitosisScreen);
		// The player is closed from the callSerially task that frame queues for the screen left,
		// so the test polls for up to 100 × 20 ms. SoundPlayer must then hold a different player
		// or none.
		for (int i = 0; i < 100 && player.getState() != Player.CLOSED; ++i) Thread.sleep(20);
		assertEquals(Player.CLOSED, player.getState());
		assertFalse(player == Play.get(SoundPlayer.getInstance(), "player"));
	}

}
