import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/** Jobs 9, 10 and 8 in the heading round, reached by winning a penalty round. */
public class HeadingRoundTest {
	private final StreetPenaltyCanvas canvas = GameDriver.canvas;

	@Before
	public void atMainMenu() {
		assertEquals(1, canvas.pantallaactiva);
	}

	private static Pelota ball(Tecnica round) {
		return (Pelota) GameDriver.get(round, "pelota");
	}

	private static void waitForBanner(String banner) {
		GameDriver.waitForPixel(banner, 120, 165, 10000);
	}

	/**
	 * Puts the ball below the kicker's feet, where a ball he misses falls. Left to chance, a
	 * still kicker heads most balls and three drops take minutes at the handset's pace.
	 */
	private static void dropTheBall() {
		Pelota ball = ball(GameDriver.tecnica());
		GameDriver.waitFor("the ball to drop", () -> {
			ball.setPosition(ball.getX(), 320);
			return ball.getEstado() == 1;
		}, 5000);
	}

	@Test
	public void headersCountedUpToTheTargetWinTheNextLevelsPenaltyRound() {
		GameDriver.toPenaltyRound(2);
		GameDriver.winPenaltyRound();
		Tecnica round = GameDriver.tecnica();
		assertEquals(15, GameDriver.getInt(ball(round), "cantcabecitas"));
		assertEquals(3, StreetPenaltyCanvas.tecnicavida);
		int x = GameDriver.getInt(round, "xjugador");
		DisplayAccess keys = MIDletBridge.getMIDletAccess().getDisplayAccess();
		keys.keyPressed(Canvas.KEY_NUM6);
		keys.keyRepeated(Canvas.KEY_NUM6);
		keys.keyReleased(Canvas.KEY_NUM6);
		GameDriver.sync();
		assertEquals(x + 3 * 17, GameDriver.getInt(round, "xjugador"));
		GameDriver.headUntil(() -> ball(round).getCabezasos() >= 1, 10000);
		assertEquals(1, (int) ball(round).getCabezasos());
		// headers 2 to 13 are counted as made: they take half a minute at the handset's pace
		GameDriver.set(ball(round), "cuentacabezasos", 13);
		GameDriver.headUntil(() -> ball(round).getEstado() == 2, 15000);
		assertEquals(15, (int) ball(round).getCabezasos());
		waitForBanner("winner");
		GameDriver.waitForShot();
		assertEquals(2, StreetPenaltyCanvas.nivel);
		GameDriver.finish();
	}

	@Test
	public void eachDroppedBallCostsALifeUntilGameOver() {
		GameDriver.toPenaltyRound(1);
		GameDriver.winPenaltyRound();
		for (int lives = 3; lives > 0; lives--) {
			Tecnica round = GameDriver.tecnica();
			dropTheBall();
			waitForBanner("missed");
			// a player still pressing 6 as the banner ends, while the next round is being built
			while (GameDriver.tecnica() == round || GameDriver.tecnica() == null) {
				GameDriver.send(Canvas.KEY_NUM6);
				GameDriver.pause(2);
			}
			GameDriver.sync();
			GameDriver.waitForHeading();
			assertEquals(lives - 1, StreetPenaltyCanvas.tecnicavida);
			assertNotSame(round, GameDriver.tecnica());
		}
		dropTheBall();
		waitForBanner("gameover");
		GameDriver.waitForMenu();
	}

	@Test
	public void pauseStopsTheBallOffersHelpAndFinish() {
		GameDriver.toPenaltyRound(1);
		GameDriver.winPenaltyRound();
		Tecnica round = GameDriver.tecnica();
		GameDriver.key(Canvas.KEY_STAR);
		assertTrue(round.getPausado());
		int y = ball(round).getY();
		GameDriver.pause(100);
		assertEquals("the ball stands still", y, ball(round).getY());
		// as a header's repaint running past the pause leaves the clip
		((Graphics) GameDriver.get(canvas, "g")).clipRect(0, 50, 240, 320);
		GameDriver.fire();
		assertEquals(4, canvas.pantallaactiva);
		GameDriver.waitForPixel("helptit", 120, 16, 3000);
		GameDriver.fire();
		assertEquals(100, canvas.pantallaactiva);
		GameDriver.key(Canvas.KEY_STAR);
		assertFalse(round.getPausado());
		GameDriver.headUntil(() -> ball(round).getCabezasos() >= 1, 10000);
		GameDriver.key(Canvas.KEY_STAR);
		GameDriver.action(Canvas.DOWN, 2);
		assertEquals(2, round.submenu.getSeleccOpcion());
		GameDriver.keyDuringAFrame(canvas.getKeyCode(Canvas.FIRE), round, GameDriver::tecnica);
		GameDriver.waitForMenu();
		assertEquals(1, canvas.pantallaactiva);
	}

	@Test
	public void winningLevelFiveShowsTheCelebrationAndFiveGoesToTheCredits() {
		GameDriver.toPenaltyRound(3);
		StreetPenaltyCanvas.nivel = 5;
		GameDriver.winPenaltyRound();
		Pelota ball = ball(GameDriver.tecnica());
		assertEquals(45, GameDriver.getInt(ball, "cantcabecitas"));
		// the first 43 headers are counted as made: they take two minutes at the handset's pace
		GameDriver.set(ball, "cuentacabezasos", 43);
		GameDriver.headUntil(() -> canvas.pantallaactiva == 5, 15000);
		Object party = GameDriver.get(canvas, "congrat");
		Papelito[] confetti = (Papelito[]) GameDriver.get(party, "mpapelitos");
		Sprite kicker = (Sprite) GameDriver.get(party, "jugador");
		Set<Integer> frames = new HashSet<>();
		GameDriver.waitFor("a paper to fall off the screen", () -> {
			frames.add(kicker.getFrame());
			return confetti[0].getY() > 320;
		}, 10000);
		GameDriver.waitFor("the paper back at the top", () -> confetti[0].getY() < 0, 10000);
		assertEquals(2, frames.size());
		GameDriver.keyDuringAFrame(Canvas.KEY_NUM5, party, () -> GameDriver.get(canvas, "congrat"));
		assertEquals(3, canvas.pantallaactiva);
		GameDriver.fire();
		GameDriver.waitForMenu();
	}
}
