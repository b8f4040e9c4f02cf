/*
 * Plays penalty rounds with the keys. Each shot's expected outcome is worked out from the marker
 * position and the keeper's position. The test then checks the ball direction, the stored result,
 * the banner and the mark on the side board, and the series result decides which screen comes
 * next. The second test covers the pause menu: help, resume and finish. Both tests end on the main
 * menu that the other test files expect.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** Jobs 7 and 8 in the penalty round, played with the keys 4, 5, 6 and *. */
public class PenaltyRoundTest {
	private final StreetPenaltyCanvas canvas = GameDriver.canvas;

	@Before
	public void atMainMenu() {
		assertEquals(1, canvas.pantallaactiva);
	}

	private static boolean keeperCovers(int keeper, int side) {
		// Keeper 2 saves shots to the left (side 1), keeper 4 to the centre (side 2) and keeper 3
		// to the right (side 3).
		return keeper == 2 && side == 1 || keeper == 4 && side == 2 || keeper == 3 && side == 3;
	}

	@Test
	public void nineShotsWithBannersAndBoardThenTheOutcomeDecidesTheNextScreen() {
		GameDriver.toPenaltyRound(1);
		Juego round = GameDriver.juego();
		int[] results = (int[]) GameDriver.get(round, "resultadospenales");
		int[] keys = {Canvas.KEY_NUM4, Canvas.KEY_NUM5, Canvas.KEY_NUM6};
		for (int shot = 0; shot < 9; shot++) {
			// Sides cycle 1, 2, 3, so each of the keys 4, 5 and 6 is used three times.
			int side = shot % 3 + 1;
			// even shots are timed for the window, odd ones well off it; the rule decides either way
			boolean aim = shot % 2 == 0;
			GameDriver.waitFor("the marker", () -> {
				int at = GameDriver.getInt(round, "xprecvline");
				// Aimed shots wait for 114 to 126, inside the 110 to 130 window, which leaves room
				// for the marker to move before the key is handled.
				return aim ? 114 <= at && at <= 126 : at < 100 || at > 140;
			}, 5000);
			GameDriver.key(keys[side - 1]);
			int x = GameDriver.getInt(round, "xprecvline");
			// The expected outcome is taken from the marker position read after the shot was
			// handled.
			boolean onTarget = 110 <= x && x <= 130;
			int direction = round.pelotadireccion;
			String banner;
			if (!onTarget) {
				// Direction codes are the side for a miss, the side plus 6 for a save, and the
				// side plus 3 for a goal. For example, a centre shot that is saved gives 8.
				assertEquals(side, direction);
				banner = "missed";
			} else if (keeperCovers(round.posiarquero, side)) {
				assertEquals(side + 6, direction);
				banner = "outch";
			} else {
				assertEquals(side + 3, direction);
				banner = "goal";
			}
			assertEquals(banner.equals("goal") ? 2 : 1, results[shot]);
			GameDriver.waitForPixel(banner, 120, 165, 5000);
			int mark = GameDriver.colourOf(results[shot] == 2 ? "marcacert" : "marcnoacert");
			// Marks stack upward 11 pixels apart: shot 0 is read at y 143 and shot 8 at y 55.
			assertEquals(mark, GameDriver.pixel(7, 138 - 11 * shot + 5));
			if (shot < 8)
				GameDriver.waitForShot();
		}
		// A result of 2 (won) leads to the heading round, 1 (lost) to the menu, and anything else
		// to a new level-1 round.
		switch (round.getGano()) {
		case 2:
			GameDriver.waitForHeading();
			break;
		case 1:
			GameDriver.waitForMenu();
			assertEquals(1, StreetPenaltyCanvas.nivel);
			return;
		default:
			GameDriver.waitFor("level 1 again", () -> GameDriver.juego() != round, 5000);
			assertEquals(1, StreetPenaltyCanvas.nivel);
			GameDriver.waitForShot();
		}
		GameDriver.finish();
	}

	@Test
	public void pauseStopsPlayOffersHelpAndFinish() {
		GameDriver.toPenaltyRound(3);
		Juego round = GameDriver.juego();
		GameDriver.key(Canvas.KEY_STAR);
		// getMenu is true while the round is paused.
		assertTrue(round.submenu.getMenu());
		int x = GameDriver.getInt(round, "xprecvline");
		GameDriver.pause(100);
		assertEquals("the marker stands still", x, GameDriver.getInt(round, "xprecvline"));
		GameDriver.key(Canvas.KEY_NUM5);
		// Key 5 while paused leaves slot 0 at 0, so no shot was taken.
		assertEquals("no shot while paused", 0, ((int[]) GameDriver.get(round, "resultadospenales"))[0]);
		// The highlight sits at y 136 on option 1 and at y 160 on option 2, and the cursor stops
		// at both.
		GameDriver.waitForPixel("selecc2", 65, 136, 3000);
		GameDriver.action(Canvas.UP, 1);
		assertEquals(1, round.submenu.getSeleccOpcion());
		GameDriver.action(Canvas.DOWN, 2);
		assertEquals(2, round.submenu.getSeleccOpcion());
		GameDriver.waitForPixel("selecc2", 65, 160, 3000);
		GameDriver.action(Canvas.UP, 1);
		GameDriver.fire();
		// Help opens screen 4; leaving it returns to the round, which is still paused.
		assertEquals(4, canvas.pantallaactiva);
		GameDriver.fire();
		assertEquals(99, canvas.pantallaactiva);
		assertTrue(round.submenu.getMenu());
		GameDriver.key(Canvas.KEY_STAR);
		assertFalse(round.submenu.getMenu());
		GameDriver.waitFor("the marker to move again", () -> GameDriver.getInt(round, "xprecvline") != x, 3000);
		GameDriver.key(Canvas.KEY_STAR);
		GameDriver.action(Canvas.DOWN, 1);
		// Finish is pressed while the canvas is held, and the round object must survive until that
		// frame ends. The round is replaced once the menu is back.
		GameDriver.keyDuringAFrame(canvas.getKeyCode(Canvas.FIRE), round, GameDriver::juego);
		GameDriver.waitForMenu();
		assertNotSame(round, GameDriver.juego());
		assertEquals(1, canvas.pantallaactiva);
	}
}
