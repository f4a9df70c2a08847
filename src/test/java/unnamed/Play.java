/*
 * Shared by all three test classes. midlet boots the emulator once and stops its frame thread, so
 * frames, press and game run screens by hand. get, set and call reach private fields and methods
 * by reflection.
 */
package unnamed;

import com.tlabs.GameShellMidlet;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once in MicroEmulator's Headless host, stops its frame loop and lets a test
 * run the frames itself.
 */
final class Play {

	static GameShellMidlet midlet;

	static GameShellMidlet midlet() throws Exception {
		if (midlet == null) {
			// Record stores are kept in memory, and the device is resizable at 240 by 320, which
			// ShellTest resizes.
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320", "com.tlabs.GameShellMidlet" });
			midlet = (GameShellMidlet) MIDletBridge.getCurrentMIDlet();
			// pauseApp sets loop to null, so run leaves its loop after its current sleep of at
			// most 50 ms; the 300 ms wait lets that happen before the tests call frame themselves.
			MIDletBridge.getMIDletAccess(midlet).pauseApp();
			Thread.sleep(300);
		}
		return midlet;
	}

	static Canvas screen() throws Exception {
		return (Canvas) get(midlet(), "screen");
	}

	static void frames(int n) throws Exception {
		for (int i = 0; i < n; ++i) midlet().frame();
	}

	static void press(int gameAction) throws Exception {
		Canvas screen = screen();
		int key = screen.getKeyCode(gameAction);
		if (screen instanceof MitosisScreen) ((MitosisScreen) screen).keyPressed(key);
		else ((MitosisGame) screen).keyPressed(key);
	}

	/** A game started from a new menu with the given settings, its "Ready!" time passed. */
	static MitosisGame game(int speed, int infection, boolean hardMode) throws Exception {
		midlet();
		Settings.getInstance().speed = speed;
		Settings.getInstance().infection = infection;
		Settings.getInstance().hardMode = hardMode;
		midlet().setScreen(new MitosisScreen(midlet));
		// The first frame makes the new menu current and runs its init. After FIRE, two frames let
		// the menu start the game and make it current, and 30 more pass its Ready time.
		frames(1);
		press(Canvas.FIRE);
		frames(2);
		MitosisGame game = (MitosisGame) screen();
		frames(30);
		return game;
	}

	static Object get(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields declared on the object's own class, so a field
		// declared on a superclass such as GameScreen is not found here.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static void set(Object owner, String name, Object value) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}

	static Object call(Object owner, String name) throws Exception {
		Method method = owner.getClass().getDeclaredMethod(name);
		method.setAccessible(true);
		return method.invoke(owner);
	}

	static int rgb(Image image, int x, int y) {
		int[] pixel = new int[1];
		image.getRGB(pixel, 0, 1, x, y, 1, 1);
		// Masks off alpha so results compare directly with 0xRRGGBB constants.
		return pixel[0] & 0xFFFFFF;
	}

	static Image painted(Canvas screen) throws Exception {
		Image image = Image.createImage(screen.getWidth(), screen.getHeight());
		// getMethod finds only public methods, so this works only for a screen that declares paint
		// public; Canvas itself has it protected.
		Method paint = screen.getClass().getMethod("paint", javax.microedition.lcdui.Graphics.class);
		paint.invoke(screen, image.getGraphics());
		return image;
	}

}
