/*
 * Checks the game's rules directly on fresh Juego, Pelota and Tecnica objects drawn onto
 * off-screen images, setting private fields through GameDriver's reflection helpers. These rules
 * are shot outcomes, series results, headers, heading targets per level and the speed chosen per
 * handset. Several tests change static fields of StreetPenaltyCanvas and Tecnica; nivel and the
 * platform property are put back afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

/** The rules the jobs rest on: shots, series, headers, targets and handset speed. */
public class RulesTest {
	/**
	 * Reading GameDriver.canvas starts the MIDlet for this JVM before any test runs.
	 */
	private static final StreetPenaltyCanvas canvas = GameDriver.canvas;

	private static Graphics screen() {
		// Each call gives a new 240x320 off-screen image, so nothing is drawn on the phone's
		// screen.
		return Image.createImage(240, 320).getGraphics();
	}

	private static Juego shotAt(int marker, int keeper, int side) {
		// The marker and the keeper are set before Patear, so the outcome depends only on these
		// values and is stored in slot 0.
		Juego round = new Juego(screen(), 240, 320);
		GameDriver.set(round, "xprecvline", marker);
		round.posiarquero = keeper;
		round.Patear(side);
		return round;
	}

	private static int result(Juego round) {
		return ((int[]) GameDriver.get(round, "resultadospenales"))[0];
	}

	@Test
	public void shotOutsideTheBarsCentreWindowMissesOnEachSide() {
		for (int side = 1; side <= 3; side++) {
			// 109 and 131 are one pixel outside the 110 to 130 window.
			for (int marker : new int[] {109, 131}) {
				Juego round = shotAt(marker, 4, side);
				assertEquals(side, round.pelotadireccion);
				assertEquals(1, result(round));
			}
		}
	}

	@Test
	public void shotInsideTheWindowIsSavedOnlyOnTheSideTheKeeperDivesTo() {
		// rows: keeper left (2), right (3), centre (4); columns: shot left, centre, right
		int[][] direction = {{7, 5, 6}, {4, 5, 9}, {4, 8, 6}};
		for (int keeper = 2; keeper <= 4; keeper++) {
			for (int side = 1; side <= 3; side++) {
				Juego round = shotAt(side == 2 ? 110 : 130, keeper, side);
				int expected = direction[keeper - 2][side - 1];
				assertEquals(expected, round.pelotadireccion);
				// Codes 7 to 9 are saves and store 1, while goals store 2.
				assertEquals(expected >= 7 ? 1 : 2, result(round));
			}
		}
	}

	private static int series(int... results) {
		Juego round = new Juego(screen(), 240, 320);
		// Slots not given stay 0.
		System.arraycopy(results, 0, GameDriver.get(round, "resultadospenales"), 0, results.length);
		return round.getGano();
	}

	@Test
	public void seriesIsWonOnMoreGoalsLostOnMoreMissesAndTiedOtherwise() {
		assertEquals(2, series(2, 1, 2));
		assertEquals(1, series(1, 2, 1));
		// Two goals and two misses make a tie, which gives 0.
		assertEquals(0, series(2, 1, 0, 0, 2, 1));
	}

	private static Pelota ballAt(int x, int y) throws IOException {
		Pelota ball = new Pelota(Image.createImage("/pelota.png"), 12, 12, 240, 320, x, 200);
		ball.setPosition(x, y);
		return ball;
	}

	@Test
	public void headersAreCountedUntilTheTargetAndADroppedBallIsLost() throws IOException {
		// The static head sprite is placed at 100, 200 so that the ball at 120, 195 overlaps it.
		Tecnica.cabezatrans = new Sprite(Image.createImage("/cabezatrans1.png"), 85, 120);
		Tecnica.cabezatrans.setFrame(1);
		Tecnica.cabezatrans.setPosition(100, 200);
		Pelota ball = ballAt(120, 195);
		// With a target of 2, the second header sets state 2 (done).
		ball.setCantCabecitas(2);
		assertTrue(ball.rebotePelota());
		assertEquals(1, (int) ball.getCabezasos());
		assertEquals(0, ball.getEstado());
		assertTrue("the ball starts its arc above the head", ball.getY() + 12 <= 200);
		ball.setPosition(120, 195);
		assertTrue(ball.rebotePelota());
		assertEquals(2, ball.getEstado());

		// At y 309 and x 20 the ball is far from the head, so it is lost and its state becomes 1.
		Pelota dropped = ballAt(20, 320 - 11);
		assertFalse(dropped.rebotePelota());
		assertEquals(1, dropped.getEstado());
	}

	@Test
	public void eachLevelsHeadingTargetIsSet() throws IOException {
		int[] targets = {15, 25, 35, 40, 45};
		StreetPenaltyCanvas.personajeelegido = 1;
		for (int level = 1; level <= 5; level++) {
			StreetPenaltyCanvas.nivel = level;
			Tecnica round = new Tecnica(screen(), 240, 320, false);
			assertEquals(targets[level - 1], GameDriver.getInt(GameDriver.get(round, "pelota"), "cantcabecitas"));
		}
		// nivel is shared with the running MIDlet, so it is set back to 1.
		StreetPenaltyCanvas.nivel = 1;
	}

	@Test
	public void speedComesFromTheHandsetThePlatformNames() throws IOException {
		String platform = System.getProperty("microedition.platform");
		try {
			System.setProperty("microedition.platform", "Nokia6300/07.21");
			// Building the canvas picks the speeds from the platform: the Nokia name gives 1 and
			// 3, and the wtk name gives 7 and 2.
			new StreetPenaltyCanvas();
			assertEquals(1, StreetPenaltyCanvas.VELOC);
			assertEquals(3, StreetPenaltyCanvas.VELOCGLOBAL);
			System.setProperty("microedition.platform", "SunMicrosystems_wtk");
			new StreetPenaltyCanvas();
			assertEquals(7, StreetPenaltyCanvas.VELOC);
			assertEquals(2, StreetPenaltyCanvas.VELOCGLOBAL);
		} finally {
			System.setProperty("microedition.platform", platform);
			// Rebuilding with the restored property brings back the MicroEmulator values, 40 and
			// 2.
			new StreetPenaltyCanvas();
		}
		assertEquals(40, StreetPenaltyCanvas.VELOC);
		assertEquals(2, StreetPenaltyCanvas.VELOCGLOBAL);
	}
}
