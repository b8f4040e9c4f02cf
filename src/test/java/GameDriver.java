import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet once per test JVM in MicroEmulator's headless mode (record
 * stores in memory) and drives it through the phone's key events, as a player would.
 */
final class GameDriver {
	static final long STARTED = System.currentTimeMillis();
	static long menuAt;
	static final StreetPenaltyCanvas canvas = start();

	private GameDriver() {
	}

	private static StreetPenaltyCanvas start() {
		Headless.main(new String[] {"--resizableDevice", "240", "320", "--usesystemclassloader", "StreetPenalty"});
		waitFor("the main menu", () -> StreetPenaltyCanvas.menu != null, 20000);
		menuAt = System.currentTimeMillis();
		return (StreetPenaltyCanvas) MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
	}

	static void waitFor(String what, BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			pause(2);
		}
	}

	/** Waits until the condition has held for 50 ms, past the short gaps between two cards. */
	static void waitForSteady(String what, BooleanSupplier condition, long millis) {
		long[] since = {0};
		waitFor(what, () -> {
			if (!condition.getAsBoolean())
				since[0] = 0;
			else if (since[0] == 0)
				since[0] = System.currentTimeMillis();
			return since[0] != 0 && System.currentTimeMillis() - since[0] >= 50;
		}, millis);
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Presses and releases a key, then waits until the phone's event thread has handled it. */
	static void key(int code) {
		send(code);
		sync();
	}

	static void send(int code) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
	}

	static void action(int gameAction, int times) {
		for (int i = 0; i < times; i++)
			key(canvas.getKeyCode(gameAction));
	}

	static void fire() {
		action(Canvas.FIRE, 1);
	}

	static void sync() {
		CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(done::countDown);
		try {
			if (!done.await(10, TimeUnit.SECONDS))
				fail("key events not handled");
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static Object get(Object owner, String name) {
		try {
			return field(owner, name).get(owner);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	static int getInt(Object owner, String name) {
		return (Integer) get(owner, name);
	}

	static void set(Object owner, String name, Object value) {
		try {
			field(owner, name).set(owner, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Presses a key that leaves a screen while holding the canvas, as the game loop does while it
	 * draws a frame: what the frame draws must stay until that frame is done.
	 */
	static void keyDuringAFrame(int code, Object drawn, Supplier<Object> current) {
		synchronized (canvas) {
			send(code);
			pause(300);
			assertSame("dropped in the middle of a frame", drawn, current.get());
		}
		sync();
	}

	private static Field field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(name);
	}

	static Juego juego() {
		return (Juego) get(canvas, "juego");
	}

	static Tecnica tecnica() {
		return (Tecnica) get(canvas, "tecnica");
	}

	/** The colour of the pixel the game last drew at x, y. */
	static int pixel(int x, int y) {
		return rgb((Image) get(canvas, "offscreenBuffer"), x, y);
	}

	/** The flat colour of a placeholder image. */
	static int colourOf(String image) {
		try {
			return rgb(Image.createImage("/" + image + ".png"), 0, 0);
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	private static int rgb(Image image, int x, int y) {
		int[] argb = new int[1];
		image.getRGB(argb, 0, 1, x, y, 1, 1);
		return argb[0] & 0xffffff;
	}

	/** Waits until the game has drawn the placeholder image's colour at x, y. */
	static void waitForPixel(String image, int x, int y, long millis) {
		int colour = colourOf(image);
		waitFor(image + " on screen", () -> pixel(x, y) == colour, millis);
	}

	static void waitForMenu() {
		int title = colourOf("titulo");
		waitFor("the main menu", () -> canvas.pantallaactiva == 1 && pixel(120, 5) == title, 5000);
	}

	/** Pauses the round and chooses Finish. */
	static void finish() {
		key(Canvas.KEY_STAR);
		action(Canvas.DOWN, 1);
		fire();
		waitForMenu();
	}

	/** From the main menu: Play, pick the kicker, Play, and wait until the first shot can be taken. */
	static void toPenaltyRound(int kicker) {
		fire();
		action(Canvas.RIGHT, kicker - 1);
		fire();
		waitForShot();
	}

	static void waitForShot() {
		waitForSteady("the penalty round's marker", () -> canvas.pantallaactiva == 99 && juego() != null
				&& juego().pantallaactiva == 2 && juego().activoprec && !StreetPenaltyCanvas.teclasbloq, 15000);
	}

	/** Sets the first eight shots to goals, as chance could give them, and takes the ninth. */
	static void winPenaltyRound() {
		set(juego(), "resultadospenales", new int[] {2, 2, 2, 2, 2, 2, 2, 2, 0});
		set(juego(), "intentoactual", 8);
		key(Canvas.KEY_NUM5);
		waitForHeading();
	}

	/** Waits for a new heading round's card, then for the end of its cards. */
	static void waitForHeading() {
		waitFor("the heading round's card", () -> canvas.pantallaactiva == 100 && tecnica() != null
				&& getBool(tecnica(), "mostrarcartel"), 20000);
		waitForSteady("the heading round", () -> canvas.pantallaactiva == 100
				&& !getBool(tecnica(), "mostrarcartel") && !StreetPenaltyCanvas.teclasbloq, 10000);
	}

	static boolean getBool(Object owner, String name) {
		return (Boolean) get(owner, name);
	}

	/** Keeps the kicker under the ball with keys 4 and 6 until done holds. */
	static void headUntil(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("the kicker did not reach the goal in time");
			Tecnica t = tecnica();
			if (t != null && canvas.pantallaactiva == 100 && !StreetPenaltyCanvas.teclasbloq) {
				Pelota ball = (Pelota) get(t, "pelota");
				int gap = ball.getX() + ball.getWidth() / 2 - (getInt(t, "xjugador") + 42);
				if (gap < -15)
					MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Canvas.KEY_NUM4);
				else if (gap > 15)
					MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Canvas.KEY_NUM6);
			}
			pause(1);
		}
	}
}
