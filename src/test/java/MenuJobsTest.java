/*
 * Checks the start sequence and the main menu, help, credits and character-choice screens by
 * sending keys to the one running MIDlet through GameDriver, then reading canvas and menu state
 * (partly private fields, by reflection) and the colours the game drew. All tests share that
 * MIDlet, so each must start and end on screen 1, the main menu. The @Before step asserts this and
 * puts the cursor back on the first option.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** Jobs 1 to 4 and 6: the start and the menus, driven by keys on the running MIDlet. */
public class MenuJobsTest {
	private final StreetPenaltyCanvas canvas = GameDriver.canvas;

	@Before
	public void atMainMenuOnPlay() {
		assertEquals(1, canvas.pantallaactiva);
		// Three UP presses reach option 1 from any of the four options, because the cursor stops
		// at the top.
		GameDriver.action(Canvas.UP, 3);
	}

	@Test
	public void startShowsLogoAndTitleForTwoSecondsEachThenTheMainMenu() {
		// menuAt is stamped when the menu first exists, so the logo and the title together must
		// have taken at least 4000 ms.
		assertTrue(GameDriver.menuAt - GameDriver.STARTED >= 4000);
		assertFalse("the trial check ran and registered the copy", StreetPenaltyCanvas.demogui.EsDemo);
		// MicroEmulator names itself as the platform and gets its own frame delay.
		assertEquals("MicroEmulator", System.getProperty("microedition.platform"));
		// These are the frame delay and global speed chosen for this platform; RulesTest checks
		// the values for other handsets.
		assertEquals(40, StreetPenaltyCanvas.VELOC);
		assertEquals(2, StreetPenaltyCanvas.VELOCGLOBAL);
		GameDriver.waitForPixel("titulo", 120, 5, 3000);
		GameDriver.waitForPixel("pelotamenu", 25, 87, 3000);
	}

	@Test
	public void menuCursorStopsAtBothEndsAndFireOpensTheChosenScreen() {
		GameDriver.action(Canvas.UP, 1);
		assertEquals(1, StreetPenaltyCanvas.menu.getOpcionElegida());
		GameDriver.action(Canvas.DOWN, 5);
		assertEquals(4, StreetPenaltyCanvas.menu.getOpcionElegida());
		// With the cursor on option 4, the menu ball is drawn beside it at y 212.
		GameDriver.waitForPixel("pelotamenu", 25, 212, 3000);
		GameDriver.action(Canvas.UP, 1);
		assertEquals(3, StreetPenaltyCanvas.menu.getOpcionElegida());
		GameDriver.fire();
		assertEquals(3, canvas.pantallaactiva);
		GameDriver.fire();
		assertEquals(1, canvas.pantallaactiva);
	}

	@Test
	public void helpScrollsWithinItsBoundsAndFireGoesBack() {
		GameDriver.action(Canvas.DOWN, 1);
		GameDriver.fire();
		assertEquals(4, canvas.pantallaactiva);
		GameDriver.waitForPixel("helptit", 120, 16, 3000);
		Menu menu = StreetPenaltyCanvas.menu;
		GameDriver.action(Canvas.DOWN, 3);
		// Each DOWN press moves the text up 4 pixels from 39, so three presses give 27. Sixty
		// presses either way hit the bounds, -145 at the bottom and 43 at the top.
		assertEquals(39 - 12, GameDriver.getInt(menu, "yayuda"));
		GameDriver.action(Canvas.DOWN, 60);
		assertEquals(-145, GameDriver.getInt(menu, "yayuda"));
		GameDriver.action(Canvas.UP, 60);
		assertEquals(43, GameDriver.getInt(menu, "yayuda"));
		GameDriver.fire();
		assertEquals(1, canvas.pantallaactiva);
	}

	@Test
	public void creditsScrollByThemselvesAndWrapRound() {
		GameDriver.action(Canvas.DOWN, 2);
		GameDriver.fire();
		assertEquals(3, canvas.pantallaactiva);
		Menu menu = StreetPenaltyCanvas.menu;
		// No key is pressed here: ycreditos drops below its start while the credits scroll on
		// their own.
		GameDriver.waitFor("the credits to scroll", () -> GameDriver.getInt(menu, "ycreditos") < 250, 3000);
		GameDriver.waitForPixel("creditstit", 120, 16, 3000);
		// Skip the long scroll: the credits are put where they have just left the screen.
		GameDriver.set(menu, "ycreditos", 260 - 300 - 235);
		GameDriver.waitFor("the credits to wrap", () -> GameDriver.getInt(menu, "ycreditos") > 200, 3000);
		GameDriver.fire();
		assertEquals(1, canvas.pantallaactiva);
	}

	@Test
	public void characterChoiceShowsArrowsOnlyWhereThereIsMoreAndPlayStartsLevelOne() {
		GameDriver.fire();
		assertEquals(2, canvas.pantallaactiva);
		Menu menu = StreetPenaltyCanvas.menu;
		GameDriver.action(Canvas.LEFT, 1);
		assertEquals(1, menu.getPersonajeEleg());
		// At character 1 only the right arrow is shown, and at character 3 only the left one.
		assertFalse(GameDriver.getBool(menu, "mflechai"));
		assertTrue(GameDriver.getBool(menu, "mflechad"));
		GameDriver.action(Canvas.RIGHT, 1);
		GameDriver.waitForPixel("nomjug", 120, 10, 3000);
		GameDriver.waitForPixel("flechaizq", 5, 160, 3000);
		GameDriver.waitForPixel("flechader", 235, 160, 3000);
		GameDriver.action(Canvas.RIGHT, 2);
		assertEquals(3, menu.getPersonajeEleg());
		assertTrue(GameDriver.getBool(menu, "mflechai"));
		assertFalse(GameDriver.getBool(menu, "mflechad"));
		// Option 3 on this screen leads back to screen 1.
		GameDriver.action(Canvas.DOWN, 2);
		assertEquals(3, menu.getSeleccOpcion());
		GameDriver.fire();
		assertEquals(1, canvas.pantallaactiva);

		GameDriver.fire();
		// Reopening the screen resets the choice to character 1.
		assertEquals(1, menu.getPersonajeEleg());
		GameDriver.action(Canvas.RIGHT, 1);
		GameDriver.action(Canvas.UP, 1);
		GameDriver.fire();
		// Screen 99 is the penalty round, started with the chosen kicker at level 1.
		assertEquals(99, canvas.pantallaactiva);
		assertEquals(2, StreetPenaltyCanvas.personajeelegido);
		assertEquals(1, StreetPenaltyCanvas.nivel);
		GameDriver.waitForShot();
		// Finishing returns to the main menu, so the next test's @Before holds.
		GameDriver.finish();
	}
}
