import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 5, in a JVM of its own since it ends the MIDlet. */
public class ExitJobTest {
	@Test
	public void exitInTheMainMenuStopsTheLoopAndEndsTheMidlet() {
		StreetPenaltyCanvas canvas = GameDriver.canvas;
		GameDriver.action(Canvas.DOWN, 3);
		assertEquals(4, StreetPenaltyCanvas.menu.getOpcionElegida());
		// no wait for the event thread here: the MIDlet it would wait on is ending
		GameDriver.send(canvas.getKeyCode(Canvas.FIRE));
		GameDriver.waitFor("the game loop to stop", () -> !GameDriver.getBool(canvas, "mTrucking"), 3000);
		GameDriver.waitFor("the MIDlet to be destroyed",
				() -> !(MIDletBridge.getCurrentMIDlet() instanceof StreetPenalty), 3000);
	}
}
